/*
 * Turns each banner event into one log line with the payload's type and unit. Failures append the
 * exception's message, which starts with the class the error passed through when setCaused was
 * used. Subclasses can override single events and keep the logging for the rest.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * The default banner event sink: it logs each event through AdManager2 (debug mode only).
 */
public class MediationCallback implements MediationEventSink {

    @Override
    public void onBannerLoaded(AdPayload adPayload) {
        AdManager2.getInstance().log("Banner loaded: " + adPayload);
    }

    @Override
    public void onBannerLoadFail(AdPayload adPayload, AdException adException) {
        AdManager2.getInstance().log("Banner load failed: " + adPayload + " " + adException.getMessage());
    }

    @Override
    public void onBannerShown(AdPayload adPayload) {
        AdManager2.getInstance().log("Banner shown: " + adPayload);
    }

    @Override
    public void onBannerShowFailed(AdPayload adPayload, AdException adException) {
        AdManager2.getInstance().log("Banner show failed: " + adPayload + " " + adException.getMessage());
    }

    @Override
    public void onBannerImpression(AdPayload adPayload) {
        AdManager2.getInstance().log("Banner impression: " + adPayload);
    }
}
