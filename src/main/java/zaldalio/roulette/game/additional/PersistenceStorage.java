/*
 * Every put opens an editor and applies it, so the value is readable at once while the disk write
 * happens in the background. All methods share the one static preferences object.
 */
package zaldalio.roulette.game.additional;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings and saved state in SharedPreferences. init must run before any other call.
 * A missing int or long reads as -1 and a missing string as null.
 */
public class PersistenceStorage {

    /**
     * The preferences file name. Changing it starts from an empty store and leaves the old values
     * behind.
     */
    private static final String STORAGE_NAME = "roulette_storage";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public static void addBooleanProperty(String name, boolean value) {
        sPreferences.edit().putBoolean(name, value).apply();
    }

    public static boolean getBooleanProperty(String name) {
        return getBooleanProperty(name, false);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public static boolean getBooleanProperty(String name, boolean defaultValue) {
        return sPreferences.getBoolean(name, defaultValue);
    }

    public static void addIntProperty(String name, int value) {
        sPreferences.edit().putInt(name, value).apply();
    }

    /**
     * -1 is also a storable value, so a stored -1 can't be told apart from a missing key; the same
     * holds for getLongProperty.
     */
    public static int getIntProperty(String name) {
        return sPreferences.getInt(name, -1);
    }

    public static void addLongProperty(String name, long value) {
        sPreferences.edit().putLong(name, value).apply();
    }

    public static long getLongProperty(String name) {
        return sPreferences.getLong(name, -1);
    }

    public static void addStringProperty(String name, String value) {
        sPreferences.edit().putString(name, value).apply();
    }

    public static String getStringProperty(String name) {
        return sPreferences.getString(name, null);
    }
}
