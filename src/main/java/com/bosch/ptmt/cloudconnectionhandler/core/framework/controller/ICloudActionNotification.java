package com.bosch.ptmt.cloudconnectionhandler.core.framework.controller;

/**
 * What the sync engine tells the screen while it works.
 */
public interface ICloudActionNotification {

    void refreshUI(String uuid);

    void showErrorMessage(String message);

    void syncCompleted(boolean isProjectModified);
}
