/*
 * App-facing rewarded events: the interstitial set plus video start, video completion and reward.
 * The rewarded test expects them in the order shown, started, completed, rewarded, closed.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface RewardedListener {

    void onRewardedLoaded(AdPayload adPayload);

    void onRewardedLoadFail(AdPayload adPayload, AdException adException);

    void onRewardedShown(AdPayload adPayload);

    void onRewardedShowFailed(AdPayload adPayload, AdException adException);

    void onRewardedVideoStarted(AdPayload adPayload);

    void onRewardedVideoCompleted(AdPayload adPayload);

    void onUserRewarded(AdPayload adPayload);

    void onRewardedClosed(AdPayload adPayload);
}
