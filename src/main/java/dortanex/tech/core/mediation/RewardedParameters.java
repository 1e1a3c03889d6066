package dortanex.tech.core.mediation;

/**
 * A rewarded ad takes the same parameters as an interstitial.
 */
public class RewardedParameters extends InterstitialParameters {

    public RewardedParameters(AdControl control, String adapterClassName) {
        super(control, adapterClassName);
    }
}
