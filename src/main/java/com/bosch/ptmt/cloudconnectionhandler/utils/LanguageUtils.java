package com.bosch.ptmt.cloudconnectionhandler.utils;

/**
 * Date text in the form the stored items use.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** The current date and time as stored in the items' date fields. */
    public static String now() {
        return DateUtils.getCurrentDateTime();
    }

    /**
     * The text of the "System" language choice: the given text followed by the device's language
     * in that language, e.g. "system (English)".
     */
    public static String getSystemLanguageText(String systemText) {
        java.util.Locale device = java.util.Locale.getDefault();
        return systemText + " (" + device.getDisplayLanguage(device) + ")";
    }
}
