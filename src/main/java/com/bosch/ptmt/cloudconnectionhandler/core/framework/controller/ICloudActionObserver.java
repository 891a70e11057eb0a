package com.bosch.ptmt.cloudconnectionhandler.core.framework.controller;

/**
 * Told when one cloud step has finished.
 */
public interface ICloudActionObserver<T> {

    void onComplete(T result);
}
