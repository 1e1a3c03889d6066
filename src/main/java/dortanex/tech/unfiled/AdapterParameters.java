package dortanex.tech.unfiled;

import java.util.Map;

/**
 * What an adapter gets for one load or show: its unit id, the server parameters and the consent.
 */
public interface AdapterParameters {

    String getAdUnitId();

    Map<String, Object> getServerParameters();

    boolean hasUserConsent();
}
