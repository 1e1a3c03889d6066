/*
 * What an adapter reports back to the mediation layer for one interstitial load or show.
 */
package dortanex.tech.unfiled;

public interface InterstitialAdapterListener {

    void onAdLoaded();

    void onAdLoadFailed(AdException adException);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException adException);

    void onAdClosed();
}
