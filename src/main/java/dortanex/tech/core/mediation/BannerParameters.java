/*
 * Banner parameters read the unit id, server parameters and consent from the control, as an
 * interstitial's do.
 */
package dortanex.tech.core.mediation;

import dortanex.tech.unfiled.BannerAdapterParameters;

public class BannerParameters extends InterstitialParameters implements BannerAdapterParameters {

    public BannerParameters(AdControl control, String adapterClassName) {
        super(control, adapterClassName);
    }
}
