package dortanex.tech.core;

/**
 * Names the ad an event is about: its format and unit id.
 */
public final class AdPayload {

    private final String adType;
    private final String adUnitId;

    public AdPayload(String adType, String adUnitId) {
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return adType + " " + adUnitId;
    }
}
