package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * One ad network as the mediation layer drives it. Banners are optional: an adapter that does not
 * override them reports every banner load and show as failed, and has no banner to destroy.
 */
public interface UnfiledMediationAdapter {

    String getShortName();

    String getSdkVersion();

    String getAdapterVersion();

    boolean isInitialized();

    void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener);

    void setAnalyticTracker(AnalyticTracker analyticTracker);

    void loadInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyInterstitial();

    void destroyRewarded();

    default void destroyBanner() {
    }

    default void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(1, getShortName() + " adapter has no banners"));
    }

    default void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdShowFailed(new AdException(1, getShortName() + " adapter has no banners"));
    }
}
