/*
 * Wraps an interstitial ad unit for a mediation adapter, relaying loaded, shown, closed and
 * failure callbacks to an InterstitialListener along with this control's payload. load registers
 * this object as the adapter's analytic tracker and listener, then asks the adapter to load. show
 * asks the adapter to display the ad with newly built parameters. Failure callbacks stamp the
 * exception with this class's formatted name before it reaches the listener.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InterstitialMediationAdapter extends AdControl implements InterstitialAdapterListener {

    private final InterstitialListener listener;

    public InterstitialMediationAdapter(String adUnitId, InterstitialListener listener) {
        super(adUnitId);
        this.listener = listener;
    }

    /**
     * Unlike the banner and rewarded variants, this passes the mediation adapter's class through
     * SdkUtils.getFormattedClassName rather than using raw getName(). New parameters are built on
     * each load and each show.
     */
    private AdapterParameters createParameters() {
        String className = SdkUtils.getFormattedClassName(getMediationAdapter().getClass());
        return new InterstitialParameters(this, className);
    }

    @Override
    public void onAdClosed() {
        // Base-class handling runs before the listener hears of the close, as in the other
        // lifecycle callbacks here.
        super.onAdClosed();
        log("onInterstitialAdClosed");
        listener.onInterstitialClosed(getPayload());
    }

    @Override
    public void onAdShowFailed(AdException adException) {
        super.onAdShowFailed(adException);
        log("onInterstitialShowFailed: " + adException.getDescription());
        // The cause is set before the listener call, so the listener sees this class as the
        // source.
        adException.setCaused(SdkUtils.getFormattedClassName(InterstitialMediationAdapter.class));
        listener.onInterstitialShowFailed(getPayload(), adException);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        log("onInterstitialShown");
        listener.onInterstitialShown(getPayload());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        log("onInterstitialLoaded");
        listener.onInterstitialLoaded(getPayload());
    }

    @Override
    public void show(Activity activity, UnfiledMediationAdapter adapter) {
        adapter.showInterstitial(activity, createParameters(), this);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    @Override
    public void load(Activity activity, UnfiledMediationAdapter adapter) {
        AdapterParameters parameters = createParameters();
        // The tracker is set first so that it is registered before loadInterstitial can report
        // anything.
        adapter.setAnalyticTracker(this);
        adapter.loadInterstitial(activity, parameters, this);
    }

    @Override
    public void destroy() {
        // Interstitial-specific teardown on the mediation adapter comes before the shared
        // AdControl teardown.
        getMediationAdapter().destroyInterstitial();
        super.destroy();
    }

    @Override
    public void onLoadFailed(AdException adException) {
        // Load failure calls no superclass method; it only logs, tags the exception and notifies
        // the listener.
        log("onInterstitialLoadFail: " + adException.getDescription());
        adException.setCaused(SdkUtils.getFormattedClassName(InterstitialMediationAdapter.class));
        listener.onInterstitialLoadFail(getPayload(), adException);
    }
}
