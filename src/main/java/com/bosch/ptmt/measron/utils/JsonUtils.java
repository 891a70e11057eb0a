package com.bosch.ptmt.measron.utils;

import java.util.UUID;

/** Helpers for the app's stored JSON entities. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** A new random identifier for an entity (a UUID in its text form). */
    public static String createIdentifier() {
        return UUID.randomUUID().toString();
    }
}
