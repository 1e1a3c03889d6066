package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.unfiled.AnalyticTracker;

/**
 * Hands the ad network's analytic events to the mediation layer's tracker.
 */
class AnalyticListener implements InterstitialAd.AnalyticReporter {

    private final AnalyticTracker tracker;

    AnalyticListener(AnalyticTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(String event) {
        tracker.trackEvent(event);
    }
}
