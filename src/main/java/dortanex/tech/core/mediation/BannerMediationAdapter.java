/*
 * Wraps a banner ad unit so a mediation adapter can load, show and destroy it, turning the
 * adapter's callbacks into banner events on a MediationEventSink. load and show build fresh
 * parameters from this control and the mediation adapter's class name, then hand this object to
 * the adapter as its callback listener. Each callback logs and forwards getPayload() to the sink,
 * calling into the AdControl base first where it calls super. Failures are tagged with this
 * class's formatted name before they are forwarded.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.MediationEventSink;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class BannerMediationAdapter extends AdControl implements BannerAdapterListener {

    private final MediationEventSink listener;
    private final BannerConfig config;

    /**
     * Static accessor for the banner configuration given to the constructor; it returns the same
     * reference with no copy.
     */
    public static BannerConfig getConfig(BannerMediationAdapter adapter) {
        return adapter.config;
    }

    public BannerMediationAdapter(String adUnitId, MediationEventSink listener, BannerConfig config) {
        super(adUnitId);
        this.listener = listener;
        this.config = config;
    }

    /**
     * Uses the raw getClass().getName() of the current mediation adapter, so getMediationAdapter()
     * must return non-null when this runs.
     */
    public BannerAdapterParameters createParameters() {
        return new BannerParameters(this, getMediationAdapter().getClass().getName());
    }

    @Override
    public void onAdShowFailed(AdException adException) {
        super.onAdShowFailed(adException);
        log("onBannerShowFailed: " + adException.getDescription());
        // The cause tag is set before forwarding, so the sink receives the exception already
        // marked with this class.
        adException.setCaused(SdkUtils.getFormattedClassName(BannerMediationAdapter.class));
        listener.onBannerShowFailed(getPayload(), adException);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        log("onBannerShown");
        listener.onBannerShown(getPayload());
    }

    /**
     * Unlike the other lifecycle callbacks, no superclass method runs here; only the log and the
     * sink call happen.
     */
    @Override
    public void onImpression(MediationInfo mediationInfo) {
        log("onBannerImpression");
        listener.onBannerImpression(getPayload());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        log("onBannerLoaded");
        listener.onBannerLoaded(getPayload());
    }

    @Override
    public void show(Activity activity, UnfiledMediationAdapter adapter) {
        adapter.showBanner(activity, createParameters(), this);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public void load(Activity activity, UnfiledMediationAdapter adapter) {
        BannerAdapterParameters parameters = createParameters();
        // Registers this control as the analytic tracker before the load call starts, so it is in
        // place for whatever the adapter reports during loading.
        adapter.setAnalyticTracker(this);
        adapter.loadBanner(activity, parameters, this);
    }

    @Override
    public void destroy() {
        // Banner-specific teardown on the current mediation adapter comes before the shared base
        // teardown.
        getMediationAdapter().destroyBanner();
        super.destroy();
    }

    @Override
    public void onLoadFailed(AdException adException) {
        // Load failure skips the superclass and goes straight to logging, tagging and the sink.
        log("onBannerLoadFail: " + adException.getDescription());
        adException.setCaused(SdkUtils.getFormattedClassName(BannerMediationAdapter.class));
        listener.onBannerLoadFail(getPayload(), adException);
    }
}
