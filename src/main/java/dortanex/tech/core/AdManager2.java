/*
 * Keeps one mediation adapter per ad unit id for each of three ad formats, picked by an int code,
 * and routes load, show, readiness and teardown calls to it. Shared settings (publisher id,
 * consent, debug flag, custom parameters, targeting, listeners and banner config) are held here
 * and copied into an adapter when loadAd configures it, so they should be set before loading. Only
 * loadAd creates adapters; showAd, isReady, canLoad, isLoading and destroyAd just look up existing
 * ones. initialize passes the app id to SdkService and starts an asynchronous HTTP GET whose
 * result goes to VersionCallback.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dortanex.tech.core.mediation.BannerMediationAdapter;
import dortanex.tech.core.mediation.InterstitialMediationAdapter;
import dortanex.tech.core.mediation.RewardedMediationAdapter;
import dortanex.tech.core.services.SdkService;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

/**
 * Used as a process-wide singleton through getInstance; the maps and fields below are plain,
 * unsynchronized state.
 */
public final class AdManager2 {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdManager2 instance;
    /**
     * Stored by the static setContextHolder and handed to every adapter that loadAd configures.
     */
    private AppLifecycle.ActivityRef activityRef;
    /**
     * Keyed by ad unit id; each format has its own map, so the same id can have an interstitial, a
     * banner and a rewarded adapter at once.
     */
    private final HashMap<String, InterstitialMediationAdapter> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, RewardedMediationAdapter> rewardedWaterfalls = new HashMap<>();
    private final HashMap<String, BannerMediationAdapter> bannerWaterfalls = new HashMap<>();
    /**
     * Copied into every map from buildParams after the fixed entries, so a custom key equal to
     * "publisherID" or to a unit-id key overrides that entry; the "CABINET" entry also serves as
     * the log tag and goes to SdkService.initialize.
     */
    private final HashMap<String, String> customParams = new HashMap<>();
    private final HashMap<String, String> targeting = new HashMap<>();
    /**
     * No-op defaults keep adapters non-null even if no listener is set; an adapter keeps the
     * listener it was built with, so a later setter call does not reach adapters already in the
     * map.
     */
    private InterstitialListener interstitialListener = new NoOpInterstitialListener();
    private RewardedListener rewardedListener = new NoOpRewardedListener();
    /**
     * Read only when a banner adapter is created, the same as bannerConfig below.
     */
    private MediationEventSink eventTracker = new MediationCallback();
    /**
     * Stays null until setBannerConfig is called, and a banner adapter created before then is
     * built with null.
     */
    private BannerConfig bannerConfig;
    private boolean consent = false;
    /**
     * A null value means unset; hasPublisherId and canLoad depend on that, while an empty string
     * counts as set.
     */
    private String publisherId;
    private boolean debugEnabled = false;

    public void putCustomParam(String key, String value)
    {
        customParams.put(key, value);
    }

    /**
     * Overwrites any adapter already mapped to the id; getInterstitialWaterfall calls it only
     * after finding the key absent.
     */
    private void createInterstitialWaterfall(final String adUnitId) {
        log("Create new interstitial waterfall for " + adUnitId);
        interstitialWaterfalls.put(
                adUnitId,
                new InterstitialMediationAdapter(adUnitId, interstitialListener));
    }

    private void setPublisherId(String id)
    {
        publisherId = id;
    }

    private void destroyInterstitialWaterfall(final String adUnitId) {
        log("Destroy interstitial waterfall for " + adUnitId);
        interstitialWaterfalls.remove(adUnitId);
    }

    /**
     * Returns null when no adapter exists and never creates one; showAd, isReady and the other
     * query methods depend on that.
     */
    private InterstitialMediationAdapter findInterstitialWaterfall(final String adUnitId) {
        if (interstitialWaterfalls.containsKey(adUnitId)) {
            return interstitialWaterfalls.get(adUnitId);
        }
        return null;
    }

    /**
     * Get-or-create lookup, so the result is never null; only loadAd uses it.
     */
    private InterstitialMediationAdapter getInterstitialWaterfall(final String adUnitId) {
        if (interstitialWaterfalls.containsKey(adUnitId)) {
            return interstitialWaterfalls.get(adUnitId);
        }
        createInterstitialWaterfall(adUnitId);
        return interstitialWaterfalls.get(adUnitId);
    }

    /**
     * The banner adapter captures the current eventTracker and bannerConfig, so setting either
     * later has no effect on it.
     */
    private void createBannerWaterfall(final String adUnitId) {
        log("Create new banner waterfall for " + adUnitId);
        bannerWaterfalls.put(
                adUnitId,
                new BannerMediationAdapter(adUnitId, eventTracker, bannerConfig));
    }

    private BannerMediationAdapter findBannerWaterfall(final String adUnitId) {
        if (bannerWaterfalls.containsKey(adUnitId)) {
            return bannerWaterfalls.get(adUnitId);
        }
        return null;
    }

    private BannerMediationAdapter getBannerWaterfall(final String adUnitId) {
        if (bannerWaterfalls.containsKey(adUnitId)) {
            return bannerWaterfalls.get(adUnitId);
        }
        createBannerWaterfall(adUnitId);
        return bannerWaterfalls.get(adUnitId);
    }

    private void destroyBannerWaterfall(final String adUnitId) {
        log("Destroy banner waterfall for " + adUnitId);
        bannerWaterfalls.remove(adUnitId);
    }


    private void createRewardedWaterfall(final String adUnitId) {
        log("Create new rewarded waterfall for " + adUnitId);
        rewardedWaterfalls.put(
                adUnitId,
                new RewardedMediationAdapter(adUnitId, rewardedListener));
    }

    private RewardedMediationAdapter findRewardedWaterfall(final String adUnitId) {
        if (rewardedWaterfalls.containsKey(adUnitId)) {
            return rewardedWaterfalls.get(adUnitId);
        }
        return null;
    }

    private RewardedMediationAdapter getRewardedWaterfall(final String adUnitId) {
        if (rewardedWaterfalls.containsKey(adUnitId)) {
            return rewardedWaterfalls.get(adUnitId);
        }
        createRewardedWaterfall(adUnitId);
        return rewardedWaterfalls.get(adUnitId);
    }

    private void destroyRewardedWaterfall(final String adUnitId) {
        log("Destroy rewarded waterfall for " + adUnitId);
        rewardedWaterfalls.remove(adUnitId);
    }

    /**
     * Static entry point to the private setter; nothing else in this class assigns publisherId.
     */
    public static void setPublisherIdFor(AdManager2 manager, String id)
    {
        manager.setPublisherId(id);
    }

    /**
     * Returns the same reference it stores, so the caller can use it inline.
     */
    public static AppLifecycle.ActivityRef setContextHolder(
            final AdManager2 manager, final AppLifecycle.ActivityRef activityRef) {
        manager.activityRef = activityRef;
        return activityRef;
    }

    public static AppLifecycle.ActivityRef getContextHolder(
            final AdManager2 manager) {
        return manager.activityRef;
    }

    /**
     * Lazy creation without locking; every later call returns the same manager.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /**
     * Only null counts as missing, so an empty id passes this check.
     */
    public boolean hasPublisherId()
    {
        return publisherId != null;
    }

    public void setInterstitialListener(InterstitialListener listener)
    {
        interstitialListener = listener;
    }

    public void setRewardedListener(RewardedListener listener)
    {
        rewardedListener = listener;
    }

    public void setEventTracker(MediationEventSink eventTracker)
    {
        this.eventTracker = eventTracker;
    }

    public void addTargeting(String key, String value)
    {
        targeting.put(key, value);
    }

    public void setConsent(final boolean consent)
    {
        this.consent = consent;
    }

    public String getVersion()
    {
        return "1.5.1";
    }

    public boolean getConsent()
    {
        return consent;
    }

    public void setBannerConfig(BannerConfig bannerConfig)
    {
        this.bannerConfig = bannerConfig;
    }

    // format: 1 = interstitial, 2 = banner, 3 = rewarded
    public void loadAd(final Activity activity, final int format, final String adUnitId) {
        // The activity goes to SdkService before the format switch, so it is recorded even for an
        // unknown code, which otherwise does nothing.
        SdkService.instance.setActivityInfo(activity);
        switch (format) {
            case 1: {
                // Settings are pushed only when the adapter's canLoad check passes; because they
                // are pushed again on each such call, consent or targeting changed after creation
                // reaches the adapter on the next successful loadAd.
                final InterstitialMediationAdapter adapter = getInterstitialWaterfall(adUnitId);
                if (adapter.canLoad(debugEnabled)) {
                    adapter.setConsent(consent);
                    adapter.setActivityRef(activityRef);
                    // Example: publisherId "p1", unit "u1" and customParams {CABINET=c} give
                    // {publisherID=p1, coreInterstitialUnitId=u1, CABINET=c}.
                    HashMap<String, String> params = buildParams("coreInterstitialUnitId", adUnitId);
                    adapter.setParameters(params);
                    adapter.addTargeting(targeting);
                    adapter.setDebugMode(debugEnabled);
                    adapter.setActivity(activity);
                }
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = getBannerWaterfall(adUnitId);
                if (adapter.canLoad(debugEnabled)) {
                    adapter.setConsent(consent);
                    adapter.setActivityRef(activityRef);
                    HashMap<String, String> params = buildParams("coreBannerUnitId", adUnitId);
                    adapter.setParameters(params);
                    adapter.addTargeting(targeting);
                    adapter.setDebugMode(debugEnabled);
                    adapter.setActivity(activity);
                }
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = getRewardedWaterfall(adUnitId);
                if (adapter.canLoad(debugEnabled)) {
                    adapter.setConsent(consent);
                    adapter.setActivityRef(activityRef);
                    HashMap<String, String> params = buildParams("coreRewardedUnitId", adUnitId);
                    adapter.setParameters(params);
                    adapter.addTargeting(targeting);
                    adapter.setDebugMode(debugEnabled);
                    adapter.setActivity(activity);
                }
                break;
            }
        }
    }

    /**
     * Builds a fresh map on each call, so adapters never share one; publisherId is stored even
     * when it is null.
     */
    private HashMap<String, String> buildParams(String unitIdKey, String adUnitId)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("publisherID", publisherId);
        params.put(unitIdKey, adUnitId);
        params.putAll(customParams);
        return params;
    }

    public void showAd(final Activity activity, final int format, final String adUnitId) {
        // Lookup only: if loadAd never ran for this format and id, nothing is shown and the miss
        // is logged just in debug mode; an unknown format does nothing.
        SdkService.instance.setActivityInfo(activity);
        switch (format) {
            case 1: {
                final InterstitialMediationAdapter adapter = findInterstitialWaterfall(adUnitId);
                if (adapter != null) {
                    adapter.show(activity);
                } else {
                    if(debugEnabled)
                    {
                        log("Ad is not loaded yet.");
                    }
                }
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = findRewardedWaterfall(adUnitId);
                if (adapter != null) {
                    adapter.show(activity);
                } else {
                    if(debugEnabled)
                    {
                        log("Ad is not loaded yet.");
                    }
                }
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = findBannerWaterfall(adUnitId);
                if (adapter != null) {
                    adapter.show(activity);
                } else {
                    if(debugEnabled)
                    {
                        log("Ad is not loaded yet.");
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns false when no adapter exists for the format and id, or the format code is unknown.
     */
    public boolean isReady(final int format, final String adUnitId) {
        switch (format) {
            case 1: {
                final InterstitialMediationAdapter adapter = findInterstitialWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isReady();
                }
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = findRewardedWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isReady();
                }
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = findBannerWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isReady();
                }
                break;
            }
        }
        return false;
    }

    /**
     * A missing publisher id or an unknown format gives false; a known format with no adapter yet
     * falls through to true, since loadAd would create one. Example: format 2 with no banner
     * adapter gives true. Adapters are always asked with false rather than the debug flag.
     */
    public boolean canLoad(final int format, final String adUnitId) {
        if(!hasPublisherId())
        {
            return false;
        }
        switch (format) {
            case 1: {
                final InterstitialMediationAdapter adapter = findInterstitialWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.canLoad(false);
                }
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = findRewardedWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.canLoad(false);
                }
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = findBannerWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.canLoad(false);
                }
                break;
            }
            default:
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when no adapter exists or the format is unknown; adapters are asked with false
     * rather than the debug flag.
     */
    public boolean isLoading(final int format, final String adUnitId) {
        switch (format) {
            case 1: {
                final InterstitialMediationAdapter adapter = findInterstitialWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isLoading(false);
                }
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = findRewardedWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isLoading(false);
                }
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = findBannerWaterfall(adUnitId);
                if (adapter != null) {
                    return adapter.isLoading(false);
                }
                break;
            }
        }
        return false;
    }

    /**
     * Removes map entries without calling destroy on the adapters, unlike destroyAd; an unknown
     * format clears nothing.
     */
    public void clearWaterfalls(final int format) {
        switch (format) {
            case 1: {
                interstitialWaterfalls.clear();
                break;
            }
            case 3: {
                rewardedWaterfalls.clear();
                break;
            }
            case 2: {
                bannerWaterfalls.clear();
                break;
            }
        }
    }

    /**
     * Destroys the adapter before removing it from its map, so the next loadAd for that id builds
     * a new adapter; a missing adapter or unknown format returns without action.
     */
    public void destroyAd(final int format, final String adUnitId) {
        switch (format) {
            case 1: {
                final InterstitialMediationAdapter adapter = findInterstitialWaterfall(adUnitId);
                if (adapter == null) {
                    return;
                }
                adapter.destroy();
                destroyInterstitialWaterfall(adUnitId);
                break;
            }
            case 3: {
                final RewardedMediationAdapter adapter = findRewardedWaterfall(adUnitId);
                if (adapter == null) {
                    return;
                }
                adapter.destroy();
                destroyRewardedWaterfall(adUnitId);
                break;
            }
            case 2: {
                final BannerMediationAdapter adapter = findBannerWaterfall(adUnitId);
                if (adapter == null) {
                    return;
                }
                adapter.destroy();
                destroyBannerWaterfall(adUnitId);
                break;
            }
        }
    }

    /**
     * The flag is set before logging, so the message appears only when status is true; SdkService
     * gets the same flag.
     */
    public void setDebugMode(boolean status)
    {
        debugEnabled = status;
        SdkService.instance.enableDebug(status);
        log("Debug mode enabled.");
    }

    /**
     * The tag comes from the "CABINET" custom parameter, so it is null unless putCustomParam set
     * that key first.
     */
    public void log(String message)
    {
        if(debugEnabled) {
            Log.i(customParams.get("CABINET"), message);
        }
    }

    /**
     * A null or empty appId fails at once through the listener with code 7 and skips SdkService
     * and the network call; the listener is used directly in that path, so it must not be null.
     */
    public void initialize(String appId, final InitializationListener listener)
    {
        if(appId == null || appId.isEmpty())
        {
            log("SDK not initialized. You must set publisherID from your account.");
            listener.onInitializeFailed(new AdException(7, "SDK not initialized. You must set publisherID from your account."));
            return;
        }
        SdkService.instance.initialize(appId, customParams.get("CABINET"));
        // The base URL is kept Base64-encoded and decoded at runtime; new String uses the platform
        // default charset and the fixed path is appended after it.
        byte[] baseUrlBytes = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String baseUrl = new String(baseUrlBytes);
        String url = baseUrl.concat("/api/versions2.json");
        // OkHttp3 client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // The client just built accepts the COMPATIBLE_TLS connection spec and gives up after 10
        // seconds each on connect, write and read.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once, so initialize finishes before any response; VersionCallback
        // gets this manager, the listener and the appId to report the result on OkHttp's worker
        // thread.
        client.newCall(request)
                .enqueue(new VersionCallback(this, listener, appId));
    }
}
