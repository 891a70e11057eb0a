package com.bosch.ptmt.measron.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Parses numbers the user typed. */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The number in {@code text} (a comma or a dot as the decimal separator), rounded to
     * {@code decimalPlaces}; 0 when the text holds no number.
     */
    public static double parseNumber(String text, int decimalPlaces) {
        if (text == null) {
            return 0;
        }
        double value;
        try {
            value = Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException notANumber) {
            return 0;
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(decimalPlaces, 0), RoundingMode.HALF_UP).doubleValue();
    }
}
