/*
 * Wraps a rewarded ad unit for a mediation adapter and passes each adapter callback to a
 * RewardedListener together with getPayload(). Besides the load, show, close and failure events
 * shared with the other formats, it relays video start, video completion and user reward. The
 * loaded, shown, show-failed and closed callbacks first call into the AdControl base. The video,
 * reward and load-failure callbacks only log and forward.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class RewardedMediationAdapter extends AdControl implements RewardedAdapterListener {

    private final RewardedListener listener;

    public RewardedMediationAdapter(String adUnitId, RewardedListener listener) {
        super(adUnitId);
        this.listener = listener;
    }

    /**
     * Builds parameters from this control and the raw getName() of the current mediation adapter,
     * so that adapter must be non-null. A new object is made for every load and every show.
     */
    public AdapterParameters createParameters() {
        return new RewardedParameters(this, getMediationAdapter().getClass().getName());
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        log("onRewardedClosed");
        listener.onRewardedClosed(getPayload());
    }

    @Override
    public void onAdShowFailed(AdException adException) {
        super.onAdShowFailed(adException);
        log("onRewardedShowFailed: " + adException.getDescription());
        // The tag is applied before the listener call, so the listener sees this class as the
        // cause.
        adException.setCaused(SdkUtils.getFormattedClassName(RewardedMediationAdapter.class));
        listener.onRewardedShowFailed(getPayload(), adException);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        log("onRewardedShown");
        listener.onRewardedShown(getPayload());
    }

    /**
     * The reward goes to the listener as its own event, separate from onVideoCompleted; this class
     * does not link the two or check their order.
     */
    @Override
    public void onUserRewarded() {
        log("onUserRewarded");
        listener.onUserRewarded(getPayload());
    }

    @Override
    public void onVideoCompleted() {
        log("onVideoCompleted");
        listener.onRewardedVideoCompleted(getPayload());
    }

    @Override
    public void onVideoStarted() {
        log("onVideoStarted");
        listener.onRewardedVideoStarted(getPayload());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        log("onRewardedLoaded");
        listener.onRewardedLoaded(getPayload());
    }

    @Override
    public void show(Activity activity, UnfiledMediationAdapter adapter) {
        adapter.showRewarded(activity, createParameters(), this);
    }

    @Override
    public String getAdType() {
        return "rewarded";
    }

    @Override
    public void load(Activity activity, UnfiledMediationAdapter adapter) {
        AdapterParameters parameters = createParameters();
        // Registering the tracker before loadRewarded means it is already set when the adapter
        // starts loading.
        adapter.setAnalyticTracker(this);
        adapter.loadRewarded(activity, parameters, this);
    }

    @Override
    public void destroy() {
        // Releases the rewarded ad on the mediation adapter, then runs the base teardown.
        getMediationAdapter().destroyRewarded();
        super.destroy();
    }

    @Override
    public void onLoadFailed(AdException adException) {
        log("onRewardedLoadFail: " + adException.getDescription());
        // Load failure bypasses the superclass; the exception is tagged before the listener
        // receives it.
        adException.setCaused(SdkUtils.getFormattedClassName(RewardedMediationAdapter.class));
        listener.onRewardedLoadFail(getPayload(), adException);
    }
}
