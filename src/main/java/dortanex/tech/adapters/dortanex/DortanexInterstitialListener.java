/*
 * Adapts the network's interstitial callbacks to the mediation layer's
 * InterstitialAdapterListener, one call per callback. Load and show failures arrive as a text plus
 * RequestInfo and leave as an AdException. A shown ad is reported with MediationInfo built when
 * that event comes in, while loaded and closed carry no data.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.InterstitialAdapterListener;

/**
 * Passes the ad network's interstitial callbacks on to the mediation listener, errors mapped by
 * DortanexAdapter.mapError.
 */
class DortanexInterstitialListener implements InterstitialAd.Listener {

    private final InterstitialAdapterListener listener;

    DortanexInterstitialListener(InterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(String error, RequestInfo requestInfo) {
        listener.onAdLoadFailed(DortanexAdapter.mapError(error, requestInfo));
    }

    @Override
    public void onAdShown() {
        listener.onAdShown(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onAdShowFailed(String error, RequestInfo requestInfo) {
        listener.onAdShowFailed(DortanexAdapter.mapError(error, requestInfo));
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }
}
