/*
 * Supplies the init parameters; AdControl passes a lambda that returns its parameters plus app_id.
 */
package dortanex.tech.unfiled;

import java.util.Map;

public interface AdapterInitializationParameters {

    Map<String, Object> getServerParameters();
}
