package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Where the banner waterfalls report their events; {@link MediationCallback} is the one the SDK
 * has.
 */
public interface MediationEventSink {

    void onBannerLoaded(AdPayload adPayload);

    void onBannerLoadFail(AdPayload adPayload, AdException adException);

    void onBannerShown(AdPayload adPayload);

    void onBannerShowFailed(AdPayload adPayload, AdException adException);

    void onBannerImpression(AdPayload adPayload);
}
