package dortanex.tech.core;

/**
 * Where the banner waterfalls report their events; {@link MediationCallback} is the one the SDK
 * has.
 */
public interface MediationEventSink {
}
