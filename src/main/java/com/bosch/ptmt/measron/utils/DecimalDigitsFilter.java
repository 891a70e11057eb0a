/*
 * Checks the whole text that an edit would leave, returning null to accept the edit or an empty
 * string to refuse it. A comma counts as a dot. Example with limits 3, 2, 500: "12,5" is accepted,
 * "1.234" is refused for its decimals, "600" for its value.
 */
package com.bosch.ptmt.measron.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave more than {@code maxIntegerDigits} digits before the decimal
 * separator (a dot or a comma), more than {@code maxDecimals} after it, or a value above
 * {@code maxValue}.
 */
public class DecimalDigitsFilter implements InputFilter {

    private final int maxIntegerDigits;
    private final int maxDecimals;
    private final double maxValue;

    public DecimalDigitsFilter(int maxIntegerDigits, int maxDecimals, double maxValue) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimals = maxDecimals;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text before dstart, the inserted part of source, then the text after dend, so pastes
        // and deletions are checked the same way as typing.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Emptying the field is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        String normalized = result.replace(',', '.');
        int separator = normalized.indexOf('.');
        // A second separator makes the first and last index differ.
        if (separator != normalized.lastIndexOf('.')) {
            return "";
        }
        String integerPart = separator < 0 ? normalized : normalized.substring(0, separator);
        String decimalPart = separator < 0 ? "" : normalized.substring(separator + 1);
        if (!integerPart.matches("\\d*") || !decimalPart.matches("\\d*")) {
            return "";
        }
        // With maxDecimals 0 even a bare separator is refused.
        if (integerPart.length() > maxIntegerDigits || decimalPart.length() > maxDecimals
                || (maxDecimals == 0 && separator >= 0)) {
            return "";
        }
        // A lone separator has no number, so it is allowed. "5." is parsed as "5.0" and ".5" as
        // "0.5".
        if (!normalized.equals(".")) {
            double value = Double.parseDouble(normalized.endsWith(".") ? normalized + "0" : normalized.startsWith(".") ? "0" + normalized : normalized);
            if (value > maxValue) {
                return "";
            }
        }
        return null;
    }
}
