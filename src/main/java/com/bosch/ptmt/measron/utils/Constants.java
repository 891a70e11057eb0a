package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;

/**
 * Values the stored elements share.
 */
public final class Constants {

    private Constants() {
    }

    /** Now, in the date format of the stored items. */
    public static String currentDate() {
        return DateUtils.getCurrentDateTime();
    }
}
