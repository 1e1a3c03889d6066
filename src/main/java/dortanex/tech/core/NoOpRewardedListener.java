/*
 * All eight rewarded events have empty bodies, so anything reported while this listener is
 * installed is lost, the reward included. Extending it lets an app override only some events, as
 * the rewarded test's anonymous subclass does.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Stands in until the app sets its own rewarded listener.
 */
public class NoOpRewardedListener implements RewardedListener {

    @Override
    public void onRewardedLoaded(AdPayload adPayload) {
    }

    @Override
    public void onRewardedLoadFail(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onRewardedShown(AdPayload adPayload) {
    }

    @Override
    public void onRewardedShowFailed(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onRewardedVideoStarted(AdPayload adPayload) {
    }

    @Override
    public void onRewardedVideoCompleted(AdPayload adPayload) {
    }

    @Override
    public void onUserRewarded(AdPayload adPayload) {
    }

    @Override
    public void onRewardedClosed(AdPayload adPayload) {
    }
}
