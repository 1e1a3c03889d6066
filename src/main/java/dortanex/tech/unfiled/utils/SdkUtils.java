package dortanex.tech.unfiled.utils;

public final class SdkUtils {

    private SdkUtils() {
    }

    /**
     * The simple name, as logs and exceptions show a class.
     */
    public static String getFormattedClassName(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
