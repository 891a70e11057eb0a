/*
 * Holds the command strings passed to CloudSyncController.onComplete to choose the next sync step;
 * the class cannot be instantiated.
 */
package com.bosch.ptmt.measron.controllers;

public class Commands {

    public static final String PUSH_TO_LOCAL = "Local";
    public static final String MERGE_DATA = "Merge";
    public static final String PUSH_COMPLETED = "sync_completed";
    public static final String CONFLICT_WORKSPACE_DATA = "conflict_workspace_data";


    private Commands() {
        throw new IllegalStateException("Constant class");
    }
}
