package dortanex.tech.core.mediation;

import java.util.Map;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * The adapter's view of one control's load or show: unit id, server parameters and consent, as
 * the control holds them at the time of the call. The class name is the adapter's.
 */
public class InterstitialParameters implements AdapterParameters {

    private final AdControl control;
    private final String adapterClassName;

    public InterstitialParameters(AdControl control, String adapterClassName) {
        this.control = control;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        return control.getAdUnitId();
    }

    @Override
    public Map<String, Object> getServerParameters() {
        return control.getServerParameters();
    }

    @Override
    public boolean hasUserConsent() {
        return control.hasUserConsent();
    }

    @Override
    public String toString() {
        return adapterClassName + " " + getAdUnitId();
    }
}
