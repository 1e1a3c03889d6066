/*
 * Stand-in for the dortanex ad network's rewarded ad (the network is not part of this project;
 * see README, "Stand-ins"): the interstitial stand-in whose video starts when it is shown and
 * completes, with the reward, when it is closed.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import dortanex.tech.dsp.unfiled.AdConfig;

public class RewardedAd extends InterstitialAd {

    public interface Listener extends InterstitialAd.Listener {
        void onVideoStarted();

        void onVideoCompleted();

        void onUserRewarded();
    }

    public RewardedAd(AdConfig config, Activity activity) {
        super(config, activity);
    }

    @Override
    protected void onShown() {
        ((Listener) getListener()).onVideoStarted();
    }

    @Override
    protected void onClosing() {
        ((Listener) getListener()).onVideoCompleted();
        ((Listener) getListener()).onUserRewarded();
    }
}
