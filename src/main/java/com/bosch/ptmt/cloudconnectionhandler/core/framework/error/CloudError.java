package com.bosch.ptmt.cloudconnectionhandler.core.framework.error;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage;

import retrofit2.HttpException;

/**
 * A failed cloud request: the HTTP status (0 when no answer came) and a message for the user.
 */
public class CloudError {

    private final int errorCode;
    private final String errorMessage;

    public CloudError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Marks the result as failed and stores the error read from the exception. The repositories
     * wrap what the client threw, so the cause is looked at first.
     */
    public static <T> void processError(ResultMessage<T> result, Exception exception) {
        Throwable cause = exception != null && exception.getCause() != null ? exception.getCause() : exception;
        int code = cause instanceof HttpException ? ((HttpException) cause).code() : 0;
        String message = cause != null && cause.getMessage() != null ? cause.getMessage() : "Unknown error";
        result.setSuccessful(false);
        result.setError(new CloudError(code, message));
    }
}
