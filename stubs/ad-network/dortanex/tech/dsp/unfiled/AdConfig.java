/*
 * Stand-in for the dortanex ad network's ad configuration (the network is not part of this
 * project; see README, "Stand-ins").
 */
package dortanex.tech.dsp.unfiled;

public final class AdConfig {

    private final String publisherId;
    private final String adUnitId;
    private final String publisherUrl;
    private final String cabinet;
    private final String platform;

    public AdConfig(String publisherId, String adUnitId, String publisherUrl, String cabinet, String platform) {
        this.publisherId = publisherId;
        this.adUnitId = adUnitId;
        this.publisherUrl = publisherUrl;
        this.cabinet = cabinet;
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "publisher: " + publisherId + "\nunit: " + adUnitId + "\nportal: " + publisherUrl
                + "\ncabinet: " + cabinet + "\nplatform: " + platform;
    }
}
