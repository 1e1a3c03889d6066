/*
 * Adds the three rewarded-only events to the interstitial forwarding, each passed straight on. The
 * subclass keeps its own typed reference to the same listener because the parent's field is
 * private and of the interstitial type only.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * The interstitial callbacks plus the rewarded ad's video and reward events.
 */
class DortanexRewardedListener extends DortanexInterstitialListener implements RewardedAd.Listener {

    private final RewardedAdapterListener listener;

    DortanexRewardedListener(RewardedAdapterListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onVideoStarted() {
        listener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted() {
        listener.onVideoCompleted();
    }

    @Override
    public void onUserRewarded() {
        listener.onUserRewarded();
    }
}
