package zaldalio.roulette.game.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

/**
 * Each loadAd starts a new waterfall with its own SDK interstitial listener, so only the latest
 * caller receives callbacks.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private boolean isWaitingOver = false;

    public InterstitialAd() {}

    public void loadAd(Activity activity, OnInterstitialAdListener listener) {
        isWaitingOver = false;

        // The SDK gives a waterfall the listener it has when the waterfall is created, so the
        // previous one is dropped for the listener below to be used.
        Yabbi.destroyAd(Yabbi.INTERSTITIAL, AdManager.YABBY_INTERSTITIAL_ID);
        Yabbi.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded(AdPayload adPayload) {
                // Shown as soon as loading finishes. The type and ID must match the loadAd call
                // below.
                Yabbi.showAd(activity, Yabbi.INTERSTITIAL, AdManager.YABBY_INTERSTITIAL_ID);
            }

            @Override
            public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {
                Log.e(TAG, "InterstitialLoad failed: " + adException.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity, "Interstitial load fail: " + adException.getDescription(),
                        Toast.LENGTH_SHORT).show());
                // Load failures and show failures both reach the caller through
                // onInterstitialAdFailed. The toast is posted to the UI thread because the
                // callback thread is not assumed.
                listener.onInterstitialAdFailed(new Exception(adException.getMessage()));
            }

            @Override
            public void onInterstitialShown(AdPayload adPayload) {
                // The ad counts as watched once it has been on screen for 5 seconds.
                new Handler(Looper.getMainLooper()).postDelayed(() -> isWaitingOver = true, 5000);
                listener.onInterstitialAdShowed();
            }

            @Override
            public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {
                Log.e(TAG, "InterstitialShow failed: " + adException.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity, "Interstitial show fail: " + adException.getDescription(),
                        Toast.LENGTH_SHORT).show());
                listener.onInterstitialAdFailed(new Exception(adException.getMessage()));
            }

            @Override
            public void onInterstitialClosed(AdPayload adPayload) {
                listener.onInterstitialAdClosed(isWaitingOver);
            }
        });
        // Called after setInterstitialListener so load results reach the new listener.
        Yabbi.loadAd(activity, Yabbi.INTERSTITIAL, AdManager.YABBY_INTERSTITIAL_ID);
    }

    public interface OnInterstitialAdListener {
        void onInterstitialAdShowed();

        void onInterstitialAdClosed(boolean rewarded);

        void onInterstitialAdFailed(Exception exception);
    }
}
