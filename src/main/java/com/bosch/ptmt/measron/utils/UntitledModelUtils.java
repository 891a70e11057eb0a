package com.bosch.ptmt.measron.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Numbers of default names such as "Room 3" or "Photo 2". */
public final class UntitledModelUtils {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)\\s*$");

    private UntitledModelUtils() {
    }

    /** The number a name ends with ("Room 12" gives "12"); null when it ends with none. */
    public static String getNumberFromString(String name) {
        Matcher matcher = TRAILING_NUMBER.matcher(name);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The number for the next default name: the smallest positive number not in {@code existing}. */
    public static int getNumberOfElements(Integer[] existing) {
        Set<Integer> used = new HashSet<>();
        for (Integer number : existing) {
            used.add(number);
        }
        int next = 1;
        while (used.contains(next)) {
            next++;
        }
        return next;
    }
}
