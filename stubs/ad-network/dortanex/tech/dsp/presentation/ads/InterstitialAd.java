/*
 * Stand-in for the dortanex ad network's interstitial (the network is not part of this project;
 * see README, "Stand-ins"). A load always fills, on the main thread; a show without a load fails;
 * a show puts a plain full-screen ad with a close button over the activity, and closing it ends
 * the ad.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.RequestInfo;

public class InterstitialAd {

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(String error, RequestInfo requestInfo);

        void onAdShown();

        void onAdShowFailed(String error, RequestInfo requestInfo);

        void onAdClosed();
    }

    public interface AnalyticReporter {
        void onEvent(String event);
    }

    private final AdConfig config;
    private Listener listener;
    private AnalyticReporter analyticReporter;
    private boolean userConsent;
    private RequestInfo requestInfo;
    private boolean loaded;

    public InterstitialAd(AdConfig config, Activity activity) {
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAnalyticReporter(AnalyticReporter analyticReporter) {
        this.analyticReporter = analyticReporter;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    protected Listener getListener() {
        return listener;
    }

    public void loadAd(Activity activity) {
        requestInfo = new RequestInfo(Collections.singletonMap("requestID", UUID.randomUUID().toString()));
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            analyticReporter.onEvent("loaded");
            listener.onAdLoaded();
        });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            listener.onAdShowFailed("No content", requestInfo);
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText("Advertisement\n" + config + "\nconsent: " + userConsent);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(view -> dialog.dismiss());
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(dialogInterface -> {
            onClosing();
            listener.onAdClosed();
        });
        dialog.show();
        analyticReporter.onEvent("impression");
        listener.onAdShown();
        onShown();
    }

    protected void onShown() {
    }

    protected void onClosing() {
    }
}
