/*
 * App-facing interstitial events. Each carries the AdPayload naming the format and unit, and the
 * failure events also carry the AdException.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InterstitialListener {

    void onInterstitialLoaded(AdPayload adPayload);

    void onInterstitialLoadFail(AdPayload adPayload, AdException adException);

    void onInterstitialShown(AdPayload adPayload);

    void onInterstitialShowFailed(AdPayload adPayload, AdException adException);

    void onInterstitialClosed(AdPayload adPayload);
}
