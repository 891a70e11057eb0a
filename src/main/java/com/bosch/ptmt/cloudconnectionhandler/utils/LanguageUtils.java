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
}
