package com.bosch.ptmt.measron.exception;

/** Content that an export cannot lay out (a slot or value outside the expected range). */
public class InvalidContentError extends Exception {
    public InvalidContentError(String message) {
        super(message);
    }
}
