/*
 * Every method has an empty body, so any event that arrives while this listener is in place is
 * dropped. Subclasses may override just the events they need.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Stands in until the app sets its own interstitial listener.
 */
public class NoOpInterstitialListener implements InterstitialListener {

    @Override
    public void onInterstitialLoaded(AdPayload adPayload) {
    }

    @Override
    public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onInterstitialShown(AdPayload adPayload) {
    }

    @Override
    public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onInterstitialClosed(AdPayload adPayload) {
    }
}
