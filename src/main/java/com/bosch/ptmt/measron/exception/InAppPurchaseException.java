package com.bosch.ptmt.measron.exception;

/**
 * A store purchase could not be started.
 */
public class InAppPurchaseException extends Exception {

    public InAppPurchaseException(String message) {
        super(message);
    }

    public InAppPurchaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
