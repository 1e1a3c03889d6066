/*
 * Loads one rewarded ad through the SDK and shows it as soon as it loads. It reports to the
 * caller's listener when the ad is shown, closed, fails or grants a reward. On close, the listener
 * learns whether the ad stayed on screen for at least 5 seconds. That time rule is kept apart from
 * the SDK's own reward callback.
 */
package zaldalio.roulette.game.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

/**
 * Same pattern as InterstitialAd, with the rewarded type and ID. Every load starts a new
 * waterfall with its own SDK rewarded listener.
 */
public class RewardedAd {

    private static final String TAG = "RewardedAd";
    private boolean isWaitingOver = false;

    public RewardedAd() {}

    public void loadAd(Activity activity, OnRewardedAdListener listener) {
        // Cleared on every load, so a flag set by an earlier ad on this object does not carry over
        // to the next one.
        isWaitingOver = false;

        // As in InterstitialAd, the previous waterfall is dropped so the listener below is used.
        Yabbi.destroyAd(Yabbi.REWARDED, AdManager.YABBY_REWARDED_ID);
        Yabbi.setRewardedListener(new RewardedListener() {
            @Override
            public void onRewardedLoaded(AdPayload adPayload) {
                // Shows the ad as soon as loading finishes, with no wait for the caller. The type
                // and ID match the load call at the end.
                Yabbi.showAd(activity, Yabbi.REWARDED, AdManager.YABBY_REWARDED_ID);
            }

            @Override
            public void onRewardedLoadFail(AdPayload adPayload, AdException adException) {
                Log.e(TAG, "RewardedLoad failed: " + adException.getMessage());
                // Only the toast is posted to the UI thread. The listener is called on whatever
                // thread the SDK uses for the callback.
                activity.runOnUiThread(() -> Toast.makeText(activity, "Rewarded load fail: " + adException.getMessage(), Toast.LENGTH_SHORT).show());
                listener.onRewardedAdFailed(new Exception(adException.getMessage()));
            }

            @Override
            public void onRewardedShown(AdPayload adPayload) {
                // The ad counts as watched once it has been on screen for 5 seconds.
                new Handler(Looper.getMainLooper()).postDelayed(() -> isWaitingOver = true, 5000);
                listener.onRewardedAdShowed();
            }

            @Override
            public void onRewardedShowFailed(AdPayload adPayload, AdException adException) {
                Log.e(TAG, "RewardedShow failed: " + adException.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity, "Rewarded show fail: " + adException.getMessage(), Toast.LENGTH_SHORT).show());
                listener.onRewardedAdFailed(new Exception(adException.getMessage()));
            }

            @Override
            public void onRewardedVideoStarted(AdPayload adPayload) {

            }

            @Override
            public void onRewardedVideoCompleted(AdPayload adPayload) {

            }

            @Override
            public void onUserRewarded(AdPayload adPayload) {
                // Forwards the SDK's own reward signal. InfoDialog ignores it and uses the
                // 5-second flag passed on close instead.
                listener.onRewardedAdReward(true);
            }

            @Override
            public void onRewardedClosed(AdPayload adPayload) {
                // If the ad is closed after 3 seconds, the timer has not fired yet and false is
                // passed. The timer still sets the flag later, but nobody reads it after this.
                listener.onRewardedAdClosed(isWaitingOver);
            }
        });

        Yabbi.loadAd(activity, Yabbi.REWARDED, AdManager.YABBY_REWARDED_ID);
    }

    /**
     * The reward argument of onRewardedAdClosed is the 5-second on-screen flag. The rewarded
     * argument of onRewardedAdReward comes from the SDK.
     */
    public interface OnRewardedAdListener {
        void onRewardedAdShowed();

        void onRewardedAdClosed(boolean reward);

        void onRewardedAdFailed(Exception exception);

        void onRewardedAdReward(boolean rewarded);
    }
}
