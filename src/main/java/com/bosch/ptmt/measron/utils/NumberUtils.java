package com.bosch.ptmt.measron.utils;

/**
 * Numbers in element names ("Note 3").
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The digits of {@code text} in their order ("Note 12" gives "12"), or null when it has none. */
    public static String extractNumber(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.length() == 0 ? null : digits.toString();
    }

    /** The number after the largest of {@code numbers}; 1 when there are none. */
    public static int nextNumber(Integer[] numbers) {
        int max = 0;
        if (numbers != null) {
            for (Integer number : numbers) {
                if (number != null && number > max) {
                    max = number;
                }
            }
        }
        return max + 1;
    }
}
