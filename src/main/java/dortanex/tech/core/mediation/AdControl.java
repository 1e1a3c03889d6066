package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.AppLifecycle;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * One ad unit's waterfall over the network adapter the SDK has (DortanexAdapter). AdManager2
 * hands it consent, parameters, targeting and debug flag, then the activity, which starts the
 * load; the format wrappers turn the adapter's callbacks into listener calls.
 */
public abstract class AdControl implements AnalyticTracker {

    private static final String TAG = "AdControl";

    private final String adUnitId;
    private final UnfiledMediationAdapter mediationAdapter = new DortanexAdapter();
    private final HashMap<String, String> parameters = new HashMap<>();
    private final HashMap<String, String> targeting = new HashMap<>();
    private AppLifecycle.ActivityRef activityRef;
    private boolean consent = false;
    private boolean debug = false;
    private boolean loading = false;
    private boolean ready = false;

    protected AdControl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract String getAdType();

    public abstract void load(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void show(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void onLoadFailed(AdException adException);

    /**
     * A unit takes a new load only while it is neither loading nor holding an unshown ad; with
     * verbose the reason for a refusal is logged.
     */
    public boolean canLoad(boolean verbose) {
        if (verbose && (loading || ready)) {
            Log.i(TAG, getAdType() + " " + adUnitId + (loading ? " is loading" : " is loaded"));
        }
        return !loading && !ready;
    }

    public boolean isLoading(boolean verbose) {
        if (verbose && loading) {
            Log.i(TAG, getAdType() + " " + adUnitId + " is loading");
        }
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setActivityRef(AppLifecycle.ActivityRef activityRef) {
        this.activityRef = activityRef;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters.clear();
        this.parameters.putAll(parameters);
    }

    public void addTargeting(HashMap<String, String> targeting) {
        this.targeting.putAll(targeting);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    /**
     * Starts the load, initializing the adapter first with the publisher id as its "app_id".
     */
    public void setActivity(Activity activity) {
        loading = true;
        ready = false;
        if (mediationAdapter.isInitialized()) {
            load(activity, mediationAdapter);
            return;
        }
        HashMap<String, Object> initParameters = new HashMap<>(parameters);
        initParameters.put("app_id", parameters.get("publisherID"));
        mediationAdapter.initialize(activity, () -> initParameters, new AdapterInitializationListener() {
            @Override
            public void onInitializationFinished() {
                log(mediationAdapter.getShortName() + " adapter initialized");
                load(activity, mediationAdapter);
            }

            @Override
            public void onInitializationFailed(AdException adException) {
                onAdLoadFailed(adException);
            }
        });
    }

    /**
     * Shows the loaded ad; without one the show fails at once.
     */
    public void show(Activity activity) {
        if (!ready) {
            onAdShowFailed(new AdException(1, getAdType() + " " + adUnitId + " is not loaded"));
            return;
        }
        show(activity, mediationAdapter);
    }

    public void destroy() {
        loading = false;
        ready = false;
    }

    public void onAdLoaded() {
        loading = false;
        ready = true;
    }

    public void onAdLoadFailed(AdException adException) {
        loading = false;
        ready = false;
        onLoadFailed(adException);
    }

    public void onAdShown(MediationInfo mediationInfo) {
        ready = false;
        log("Shown: " + mediationInfo);
    }

    public void onAdShowFailed(AdException adException) {
        loading = false;
        ready = false;
    }

    public void onAdClosed() {
        ready = false;
    }

    @Override
    public void trackEvent(String event) {
        log("Analytic event: " + event);
    }

    public UnfiledMediationAdapter getMediationAdapter() {
        return mediationAdapter;
    }

    public AdPayload getPayload() {
        return new AdPayload(getAdType(), adUnitId);
    }

    String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The parameters AdManager2 handed over with the targeting on top, as the adapter reads them.
     */
    Map<String, Object> getServerParameters() {
        HashMap<String, Object> serverParameters = new HashMap<>(parameters);
        serverParameters.putAll(targeting);
        return serverParameters;
    }

    boolean hasUserConsent() {
        return consent;
    }

    public void log(String message) {
        if (debug) {
            Log.i(TAG, getAdType() + " " + adUnitId + ": " + message);
        }
    }
}
