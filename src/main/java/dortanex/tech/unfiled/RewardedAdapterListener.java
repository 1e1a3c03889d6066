package dortanex.tech.unfiled;

/**
 * The interstitial events plus the video progress and the reward.
 */
public interface RewardedAdapterListener extends InterstitialAdapterListener {

    void onVideoStarted();

    void onVideoCompleted();

    void onUserRewarded();
}
