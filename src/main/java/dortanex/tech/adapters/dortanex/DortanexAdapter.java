/*
 * Adapts a mediation layer's calls onto the dortanex interstitial and rewarded ad objects.
 * initialize must succeed first: it stores the server's app_id as publisherId, and both load
 * methods refuse to run without it. Each load builds an AdConfig from that ID, the ad unit ID and
 * optional server parameters, creates a fresh ad, wires analytics, consent and a listener wrapper,
 * then starts loading. A show reuses the last loaded ad but routes its callbacks to the listener
 * passed to the show call. mapError and mapExtInfo turn an error message and request details into
 * an AdException carrying a code and a map of request IDs.
 */
package dortanex.tech.adapters.dortanex;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Bridges the mediation interface to the dortanex ad objects. It holds at most one interstitial and
 * one rewarded ad, and each load replaces the previous one.
 */
public class DortanexAdapter implements UnfiledMediationAdapter {
    /**
     * Replaced on each loadRewarded and cleared by destroyRewarded; showRewarded reports a show
     * failure while it is null.
     */
    private RewardedAd rewardedAd;
    /**
     * Follows the same life cycle as rewardedAd, through loadInterstitial, showInterstitial and
     * destroyInterstitial.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only by a successful initialize; a non-null value is what isInitialized reports, and
     * both loads also reject it when empty.
     */
    private String publisherId;
    /**
     * Wrapped in a new AnalyticListener for each ad at load time, so setting a new tracker later
     * does not reach an ad that was already created.
     */
    private AnalyticTracker analyticTracker;

    /**
     * Checks the known message substrings in a fixed order and returns the first match; unmatched
     * text falls through to code 1 with the raw text kept as the message. errorText must be
     * non-null, since contains is called on it. Example: "Error receiving a response. The request
     * timed out." matches both timeout phrases and gives code 3, while "The request timed out."
     * alone gives code 1.
     */
    public static AdException mapError(String errorText, RequestInfo requestInfo) {
        if (errorText.contains("Invalid application id")) {
            return new AdException(6, mapExtInfo(requestInfo));
        }
        // The unit ID mismatch shares code 6 with the invalid application ID case.
        if (errorText.contains("Incorrect unitID! UnitID is setup for different ad type.")) {
            return new AdException(6, mapExtInfo(requestInfo));
        }
        // Both phrases must appear; either one alone does not match here.
        if (errorText.contains("Error receiving a response.") && errorText.contains("The request timed out.")) {
            return new AdException(3, mapExtInfo(requestInfo));
        }
        if (errorText.contains("No content")) {
            return new AdException(4, mapExtInfo(requestInfo));
        }
        return new AdException(1, errorText, mapExtInfo(requestInfo));
    }

    /**
     * Only the currency and the adapter name are filled in; the other three fields are null.
     */
    static MediationInfo mapMediationInfo() {
        return new MediationInfo(null, null, "RUB", null, "DortanexAdapter");
    }

    @Override
    public String getShortName() {
        return "core";
    }

    @Override
    public String getSdkVersion() {
        return "1.5.1";
    }

    @Override
    public String getAdapterVersion() {
        return "1.5.1";
    }

    @Override
    public boolean isInitialized() {
        return publisherId != null;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        // The server parameter must be a String or this cast throws a ClassCastException. A null
        // or empty app_id reports failure with code 7 and leaves publisherId untouched, so an
        // adapter initialized earlier stays initialized.
        String appId = (String) parameters.getServerParameters().get("app_id");
        if (appId == null || appId.isEmpty()) {
            listener.onInitializationFailed(new AdException(7));
            return;
        }
        publisherId = appId;
        listener.onInitializationFinished();
    }

    @Override
    public void setAnalyticTracker(AnalyticTracker analyticTracker) {
        this.analyticTracker = analyticTracker;
    }

    @Override
    public void loadInterstitial(final Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        // This guard also covers a load before initialize, which is reported to the listener as a
        // load failure with code 6 rather than thrown.
        if (adUnitId == null || adUnitId.isEmpty() || publisherId == null || publisherId.isEmpty()) {
            listener.onAdLoadFailed(new AdException(6));
            return;
        }
        // PUBLISHER_URL and CABINET are optional; a missing key passes null into AdConfig.
        final String publisherUrl = (String) parameters.getServerParameters().get("PUBLISHER_URL");
        final String cabinet = (String) parameters.getServerParameters().get("CABINET");
        final String platform = getPlatformName(parameters);
        AdConfig adConfig = new AdConfig(publisherId, adUnitId, publisherUrl, cabinet, platform);
        // Overwrites any earlier interstitial, so a previously loaded one can no longer be shown.
        interstitialAd = new InterstitialAd(adConfig, activity);
        interstitialAd.setAnalyticReporter(new AnalyticListener(analyticTracker));
        interstitialAd.setUserConsent(parameters.hasUserConsent());
        // The listener is attached before loadAd so that load callbacks reach the caller of
        // loadInterstitial.
        interstitialAd.setListener(new DortanexInterstitialListener(listener));
        interstitialAd.loadAd(activity);
    }

    /**
     * Only a missing PLATFORM value falls back to "android"; an empty string is passed through
     * unchanged.
     */
    private String getPlatformName(AdapterParameters parameters) {
        String platform = (String) parameters.getServerParameters().get("PLATFORM");
        return (platform == null) ? "android" : platform;
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        String adUnitId = parameters.getAdUnitId();
        if (adUnitId == null || adUnitId.isEmpty() || publisherId == null || publisherId.isEmpty()) {
            listener.onAdLoadFailed(new AdException(6));
            return;
        }
        final String publisherUrl = (String) parameters.getServerParameters().get("PUBLISHER_URL");
        final String cabinet = (String) parameters.getServerParameters().get("CABINET");
        final String platform = getPlatformName(parameters);
        AdConfig adConfig = new AdConfig(publisherId, adUnitId, publisherUrl, cabinet, platform);
        rewardedAd = new RewardedAd(adConfig, activity);
        rewardedAd.setAnalyticReporter(new AnalyticListener(analyticTracker));
        rewardedAd.setUserConsent(parameters.hasUserConsent());
        rewardedAd.setListener(new DortanexRewardedListener(listener));
        rewardedAd.loadAd(activity);
    }


    @Override
    public void showInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        if (interstitialAd == null) {
            listener.onAdShowFailed(new AdException(1, "interstitialAd is null"));
            return;
        }
        // Replaces the listener set at load time, so show callbacks go to the listener given here.
        interstitialAd.setListener(new DortanexInterstitialListener(listener));
        interstitialAd.showAd(activity);
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        if (rewardedAd == null) {
            listener.onAdShowFailed(new AdException(1, "rewardedAd is null"));
            return;
        }
        // As in showInterstitial, the listener passed to this show call takes over from the one
        // set at load time.
        rewardedAd.setListener(new DortanexRewardedListener(listener));
        rewardedAd.showAd(activity);
    }

    @Override
    public void destroyInterstitial() {
        // Only drops the reference; the next showInterstitial fails with "interstitialAd is null"
        // until another load.
        interstitialAd = null;
    }

    @Override
    public void destroyRewarded() {
        rewardedAd = null;
    }

    /**
     * Returns an empty map for a null requestInfo; otherwise it copies the request ID and the
     * per-network app, unit and placement IDs and the API key under fixed key names, and null
     * values are kept as entries. The key spellings mix "ID" and "Id", so readers of the map must
     * use them exactly as written.
     */
    private static HashMap<String, Object> mapExtInfo(RequestInfo requestInfo) {
        HashMap<String, Object> extInfo = new HashMap<>();
        if (requestInfo != null) {
            extInfo.put("requestID", requestInfo.getRequestID());
            extInfo.put("ironSourceAppID", requestInfo.getIronSourceAppID());
            extInfo.put("ironSourceInterstitialPlacementID", requestInfo.getIronSourceInterstitialPlacementID());
            extInfo.put("ironSourceRewardedPlacementID", requestInfo.getIronSourceRewardedPlacementID());
            extInfo.put("yandexInterstitialUnitID", requestInfo.getYandexInterstitialUnitID());
            extInfo.put("yandexRewardedUnitID", requestInfo.getYandexRewardedUnitID());
            extInfo.put("mintegralAppID", requestInfo.getMintegralAppID());
            extInfo.put("mintegralApiKey", requestInfo.getMintegralApiKey());
            extInfo.put("mintegralInterstitialPlacementId", requestInfo.getMintegralInterstitialPlacementID());
            extInfo.put("mintegralInterstitialUnitId", requestInfo.getMintegralInterstitialUnitID());
            extInfo.put("mintegralRewardedPlacementId", requestInfo.getMintegralRewardedPlacementID());
            extInfo.put("mintegralRewardedUnitId", requestInfo.getMintegralRewardedUnitID());
        }
        return extInfo;
    }
}
