/*
 * Keeps one lazily created AdManager that initializes the ad SDK with the publisher ID and records
 * whether that succeeded. The interstitial and rewarded load methods first require Android P or
 * newer. If the SDK is ready they load at once; otherwise they initialize first and load from the
 * success callback, or report the failure to the caller's listener. Each load builds a fresh
 * InterstitialAd or RewardedAd, which runs the SDK's load-then-show flow. The manager also holds
 * the current User so dialogs can read it.
 */
package zaldalio.roulette.game.ads;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import zaldalio.roulette.game.models.User;

import dortanex.tech.core.InitializationListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Created by the first getInstance call, which also starts SDK initialization.
     */
    private static AdManager sInstance;

    public static final String PUBLISHER_ID = "YOUR_YABBI_PUBLISHER_ID";
    public static final String YABBY_INTERSTITIAL_ID = "YOUR_YABBI_INTERSTITIAL_ID";
    public static final String YABBY_REWARDED_ID = "YOUR_YABBI_REWARDED_ID";

    /**
     * Only the SDK callbacks set this. It stays false while initialization is pending or after it
     * failed, so a later load call initializes again.
     */
    private boolean isYabbyInitialized = false;

    private User mUser;

    /**
     * Only the call that creates the instance triggers initialize(); later calls return the same
     * object unchanged.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
            sInstance.initialize();
        }
        return sInstance;
    }

    public void initialize() {
        initialize(new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                Log.e(TAG, "Initialize success!");
                sInstance.isYabbyInitialized = true;
            }

            @Override
            public void onInitializeFailed(AdException adException) {
                Log.e(TAG, "Initialize failed: " + adException.getMessage());
                sInstance.isYabbyInitialized = false;
            }
        });
    }

    /**
     * Returns without calling the SDK once initialization has succeeded. Otherwise each call
     * starts an initialization whose result goes only to the given listener.
     */
    public void initialize(InitializationListener initializationListener) {
        if (isYabbyInitialized)
            return;

        Yabbi.initialize(PUBLISHER_ID, initializationListener);
    }

    public void loadInterstitialAd(Activity activity, InterstitialAd.OnInterstitialAdListener listener) {
        // Below Android P (API 28) nothing is loaded and the listener is never called, so the
        // caller gets no callback at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isYabbyInitialized) {
                // The SDK is not ready yet, so the load waits for the success callback instead of
                // being issued straight away.
                initialize(new InitializationListener() {
                    @Override
                    public void onInitializeSuccess() {
                        Log.e(TAG, "Initialize success!");
                        sInstance.isYabbyInitialized = true;
                        // Both the load and the failure report are posted to the activity's UI
                        // thread.
                        activity.runOnUiThread(() -> new InterstitialAd().loadAd(activity, listener));
                    }

                    @Override
                    public void onInitializeFailed(AdException adException) {
                        Log.e(TAG, "Initialize failed: " + adException.getMessage());
                        // The ad listener hears of the failure. The next load call retries
                        // initialization because the flag stays false.
                        sInstance.isYabbyInitialized = false;
                        activity.runOnUiThread(() -> listener.onInterstitialAdFailed(new Exception(adException.getMessage())));
                    }
                });
            } else
                new InterstitialAd().loadAd(activity, listener);
        } else
            Log.e(TAG, "Version < P");
    }

    public void loadRewardedAd(Activity activity, RewardedAd.OnRewardedAdListener listener) {
        // Same flow as loadInterstitialAd, but for the rewarded type and its listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isYabbyInitialized) {
                initialize(new InitializationListener() {
                    @Override
                    public void onInitializeSuccess() {
                        Log.e(TAG, "Initialize success!");
                        sInstance.isYabbyInitialized = true;
                        activity.runOnUiThread(() -> new RewardedAd().loadAd(activity, listener));
                    }

                    @Override
                    public void onInitializeFailed(AdException adException) {
                        Log.e(TAG, "Initialize failed: " + adException.getMessage());
                        sInstance.isYabbyInitialized = false;
                        activity.runOnUiThread(() -> listener.onRewardedAdFailed(new Exception(adException.getMessage())));
                    }
                });
            } else
                new RewardedAd().loadAd(activity, listener);
        } else
            Log.e(TAG, "Version < P");
    }

    /**
     * InfoDialog reads this through getUser while it is being built, so it must be set before that
     * dialog is created.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }
}
