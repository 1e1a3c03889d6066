/*
 * Banner callbacks: unlike interstitials there is no close, and impressions are reported with
 * MediationInfo.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterListener {

    void onAdLoaded();

    void onAdLoadFailed(AdException adException);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException adException);

    void onImpression(MediationInfo mediationInfo);
}
