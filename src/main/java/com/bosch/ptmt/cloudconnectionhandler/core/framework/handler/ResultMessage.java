/*
 * CloudError.processError is the shown writer of failures: it sets isSuccessful to false and
 * stores a CloudError. data carries a successful step's payload, and message is optional text.
 * className is fixed at construction.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.framework.handler;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.error.CloudError;

/**
 * The outcome of a cloud step, named after the class that made it.
 */
public class ResultMessage<T> {

    private final String className;
    /**
     * Starts as true, so a step that never records a failure reports success.
     */
    private boolean isSuccessful = true;
    private String message;
    private T data;
    /**
     * Stays null unless a failure is recorded.
     */
    private CloudError error;

    public ResultMessage(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public CloudError getError() {
        return error;
    }

    public void setError(CloudError error) {
        this.error = error;
    }
}
