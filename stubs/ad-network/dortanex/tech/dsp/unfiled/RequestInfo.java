/*
 * Stand-in for the dortanex ad network's record of one ad request (the network is not part of
 * this project; see README, "Stand-ins"). The stand-in has no partner networks, so only the
 * fields it is given are set.
 */
package dortanex.tech.dsp.unfiled;

import java.util.Map;

public final class RequestInfo {

    private final Map<String, String> fields;

    public RequestInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    public String getRequestID() {
        return fields.get("requestID");
    }

    public String getIronSourceAppID() {
        return fields.get("ironSourceAppID");
    }

    public String getIronSourceInterstitialPlacementID() {
        return fields.get("ironSourceInterstitialPlacementID");
    }

    public String getIronSourceRewardedPlacementID() {
        return fields.get("ironSourceRewardedPlacementID");
    }

    public String getYandexInterstitialUnitID() {
        return fields.get("yandexInterstitialUnitID");
    }

    public String getYandexRewardedUnitID() {
        return fields.get("yandexRewardedUnitID");
    }

    public String getMintegralAppID() {
        return fields.get("mintegralAppID");
    }

    public String getMintegralApiKey() {
        return fields.get("mintegralApiKey");
    }

    public String getMintegralInterstitialPlacementID() {
        return fields.get("mintegralInterstitialPlacementID");
    }

    public String getMintegralInterstitialUnitID() {
        return fields.get("mintegralInterstitialUnitID");
    }

    public String getMintegralRewardedPlacementID() {
        return fields.get("mintegralRewardedPlacementID");
    }

    public String getMintegralRewardedUnitID() {
        return fields.get("mintegralRewardedUnitID");
    }
}
