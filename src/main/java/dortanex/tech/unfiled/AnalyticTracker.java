package dortanex.tech.unfiled;

/**
 * Receives the analytic events an ad network reports for the ad it serves.
 */
public interface AnalyticTracker {

    void trackEvent(String event);
}
