package dortanex.tech.yabbi;

import android.app.Activity;

import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.core.DortanexCore;

/**
 * Main class for Yabbi SDK integration in Android applications.
 *
 * <p>Every call is delegated to {@link DortanexCore}.
 *
 * <p>Initialization Process:
 * <ol>
 *   <li>Call {@link #initialize(String, InitializationListener)} to start SDK</li>
 *   <li>Wait for initialization to complete</li>
 *   <li>Load and show ads using {@link #loadAd(Activity, int, String)} and {@link #showAd(Activity, int, String)}</li>
 * </ol>
 *
 * <p>Supported ad types:
 * <ul>
 *   <li>Interstitial ads ({@link #INTERSTITIAL})</li>
 *   <li>Banner ads ({@link #BANNER})</li>
 *   <li>Rewarded video ads ({@link #REWARDED})</li>
 * </ul>
 */
public class Yabbi {

    /**
     * Ad type constants to pass to SDK methods with ad type parameters.
     */
    public static final int INTERSTITIAL = 1;
    /**
     * These numbers are passed to DortanexCore as they are, and this class never validates adType.
     * Renumbering them changes what the core receives, and any other int is forwarded as well.
     */
    public static final int BANNER = 2;
    public static final int REWARDED = 3;

    /**
     * Initializes the Yabbi SDK with the provided application key and initialization listener.
     *
     * <p>Sets the publisher URL and cabinet custom parameters before initializing the core SDK.
     *
     * @param appKey Application key
     * @param listener Initialization result listener
     */
    public static void initialize(String appKey, InitializationListener listener) {
        // These are set before DortanexCore.initialize so they are already in place when the core
        // starts. They run on every call, so they come after any earlier setCustomParams call that
        // used the same keys.
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher-portal.example/publishers");
        DortanexCore.setCustomParams("CABINET", "Yabbi");

        // This runs after both custom parameters are set, and the listener is passed on unchanged.
        DortanexCore.initialize(appKey, listener);
    }

    /**
     * Sets custom parameters for initializing the SDK.
     *
     * @param key Parameter key
     * @param value Parameter value
     */
    public static void setCustomParams(String key, String value) {
        // This forwards unchanged. initialize sets the PUBLISHER_URL and CABINET keys itself, so a
        // value passed here for either key before initialize is followed by initialize's own
        // value.
        DortanexCore.setCustomParams(key, value);
    }

    /**
     * Sets metadata for sessions.
     *
     * @param key Metadata key
     * @param value Metadata value
     */
    public static void setMetaData(String key, String value) {
        DortanexCore.setMetaData(key, value);
    }

    /**
     * Checks if the Yabbi SDK is initialized.
     *
     * @return true if the SDK is initialized,
     *         false if initialization is not complete
     */
    public static boolean isInitialized() {
        return DortanexCore.isInitialized();
    }

    /**
     * Checks whether ad loading conditions are satisfied.
     *
     * @param adType Ad type (use constants {@link #INTERSTITIAL}, {@link #BANNER}, {@link #REWARDED})
     * @param placementName Placement name
     * @return true if ad can be loaded
     */
    public static boolean canLoadAd(int adType, String placementName) {
        return DortanexCore.canLoadAd(adType, placementName);
    }

    /**
     * Initiates loading of an ad of specified type for the specified placement.
     *
     * @param activity Current Activity
     * @param adType Ad type (use constants {@link #INTERSTITIAL}, {@link #BANNER}, {@link #REWARDED})
     * @param placementName Placement name
     */
    public static void loadAd(Activity activity, int adType, String placementName) {
        // This does not check isInitialized or canLoadAd first. Callers who need those guarantees
        // must call them before loading.
        DortanexCore.loadAd(activity, adType, placementName);
    }

    /**
     * Sets interstitial ad listener.
     *
     * @param listener Interstitial ad event listener
     */
    public static void setInterstitialListener(InterstitialListener listener) {
        DortanexCore.setInterstitialListener(listener);
    }

    /**
     * Sets rewarded ad listener.
     *
     * @param listener Rewarded ad event listener
     */
    public static void setRewardedListener(RewardedListener listener) {
        DortanexCore.setRewardedListener(listener);
    }

    /**
     * Enables or disables debug mode of the SDK.
     *
     * @param enabled true to enable debug mode, false to disable
     */
    public static void enableDebug(boolean enabled) {
        DortanexCore.enableDebug(enabled);
    }

    /**
     * Checks if an ad is loaded and ready for display.
     *
     * @param adType Ad type (use constants {@link #INTERSTITIAL}, {@link #BANNER}, {@link #REWARDED})
     * @param placementName Placement name
     * @return true if ad is loaded and ready to show
     */
    public static boolean isAdLoaded(int adType, String placementName) {
        return DortanexCore.isAdLoaded(adType, placementName);
    }

    /**
     * Checks if ad loading is in progress.
     *
     * @param adType Ad type (use constants {@link #INTERSTITIAL}, {@link #BANNER}, {@link #REWARDED})
     * @param placementName Placement name
     * @return true if ad is currently loading
     */
    public static boolean isAdLoading(int adType, String placementName) {
        return DortanexCore.isAdLoading(adType, placementName);
    }

    /**
     * Shows a loaded ad.
     *
     * @param activity Current Activity where ad should be shown
     * @param adType Ad type (use constants {@link #INTERSTITIAL}, {@link #BANNER}, {@link #REWARDED})
     * @param placementName Placement name
     */
    public static void showAd(Activity activity, int adType, String placementName) {
        // isAdLoaded is not checked here. The call reaches the core whether or not an ad for this
        // type and placement has finished loading.
        DortanexCore.showAd(activity, adType, placementName);
    }

    /**
     * Sets user consent to personalized ads.
     *
     * @param consent true if user allows personalized ads, false otherwise
     */
    public static void setUserConsent(boolean consent) {
        DortanexCore.setUserConsent(consent);
    }

    /**
     * Checks the current state of user consent
     * for personalized ad display.
     *
     * @return true if user has given consent to personalized ads
     */
    public static boolean hasUserConsent() {
        return DortanexCore.hasUserConsent();
    }

    /**
     * Returns the current version of the Yabbi SDK.
     *
     * @return The current SDK version as a string
     */
    public static String getSdkVersion() {
        return DortanexCore.getSdkVersion();
    }

    /**
     * Destroys all ad instances of the specified type.
     *
     * @param adType Ad type
     */
    public static void destroyAd(int adType) {
        DortanexCore.destroyAd(adType);
    }

    /**
     * Destroys a specific ad instance by type and placement.
     *
     * @param adType Ad type
     * @param placementName Placement name
     */
    public static void destroyAd(int adType, String placementName) {
        DortanexCore.destroyAd(adType, placementName);
    }
}
