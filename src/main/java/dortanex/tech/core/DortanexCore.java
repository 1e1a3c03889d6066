/*
 * Exposes the SDK as static calls, each fetching the AdManager2 instance anew. Nothing is cached
 * here, so a replaced instance is used from the next call on. Ad types are int codes and units are
 * named by placement.
 */
package dortanex.tech.core;

import android.app.Activity;

/**
 * The static face of the SDK core that Yabbi calls: each call goes to the one AdManager2.
 */
public final class DortanexCore {

    /**
     * No instances; all use goes through the static methods.
     */
    private DortanexCore() {
    }

    public static void initialize(String appKey, InitializationListener listener) {
        AdManager2.getInstance().initialize(appKey, listener);
    }

    public static void setCustomParams(String key, String value) {
        AdManager2.getInstance().putCustomParam(key, value);
    }

    /**
     * Metadata goes to the manager's targeting, kept apart from the custom parameters of
     * setCustomParams.
     */
    public static void setMetaData(String key, String value) {
        AdManager2.getInstance().addTargeting(key, value);
    }

    /**
     * Initialized means a publisher id is held. The versions answer sets it once initialize
     * succeeds, so a failed initialize leaves this false.
     */
    public static boolean isInitialized() {
        return AdManager2.getInstance().hasPublisherId();
    }

    public static boolean canLoadAd(int adType, String placementName) {
        return AdManager2.getInstance().canLoad(adType, placementName);
    }

    public static void loadAd(Activity activity, int adType, String placementName) {
        AdManager2.getInstance().loadAd(activity, adType, placementName);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        AdManager2.getInstance().setInterstitialListener(listener);
    }

    public static void setRewardedListener(RewardedListener listener) {
        AdManager2.getInstance().setRewardedListener(listener);
    }

    public static void enableDebug(boolean enabled) {
        AdManager2.getInstance().setDebugMode(enabled);
    }

    public static boolean isAdLoaded(int adType, String placementName) {
        return AdManager2.getInstance().isReady(adType, placementName);
    }

    public static boolean isAdLoading(int adType, String placementName) {
        return AdManager2.getInstance().isLoading(adType, placementName);
    }

    public static void showAd(Activity activity, int adType, String placementName) {
        AdManager2.getInstance().showAd(activity, adType, placementName);
    }

    public static void setUserConsent(boolean consent) {
        AdManager2.getInstance().setConsent(consent);
    }

    public static boolean hasUserConsent() {
        return AdManager2.getInstance().getConsent();
    }

    public static String getSdkVersion() {
        return AdManager2.getInstance().getVersion();
    }

    /**
     * Works on the whole ad type through clearWaterfalls, and the overload below targets one
     * placement. The test shows that a unit still loading comes out neither loading nor blocked
     * from a new load.
     */
    public static void destroyAd(int adType) {
        AdManager2.getInstance().clearWaterfalls(adType);
    }

    public static void destroyAd(int adType, String placementName) {
        AdManager2.getInstance().destroyAd(adType, placementName);
    }
}
