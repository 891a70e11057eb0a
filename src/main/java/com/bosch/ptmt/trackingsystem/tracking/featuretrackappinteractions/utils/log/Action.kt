/*
 * Lists the kinds of event a log entry can record. Each constant carries a readable label in its
 * action field. The kinds cover app and cloud changes, sync errors and conflicts, store and
 * purchase steps, subscription changes, and client notification outcomes.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log

/**
 * What a log entry records.
 */
enum class Action(val action: String) {
    /**
     * The stored text is the label, not the constant's name, so renaming a constant leaves what is
     * logged unchanged.
     */
    APP("App"),
    CLOUD("Cloud"),
    CREATE("Create"),
    UPDATE("Update"),
    DELETE_PROJECT("Delete project"),
    DELETE_WORKSPACE("Delete workspace"),
    ADDED_IN_APP("Added in app"),
    ADDED_IN_CLOUD("Added in cloud"),
    UPDATED_IN_APP("Updated in app"),
    UPDATED_IN_CLOUD("Updated in cloud"),
    DELETED_IN_APP("Deleted in app"),
    DELETED_IN_CLOUD("Deleted in cloud"),
    SYNC_ERROR("Sync error"),
    CONFLICT_PRESENTED("Conflict presented"),
    CONFLICT_DECISION("Conflict decision"),
    OPEN_PLAY_STORE("Open play store"),
    PURCHASE_ATTEMPT("Purchase attempt"),
    PURCHASE_ERROR("Purchase error"),
    PURCHASE_VERIFIED("Purchase verified"),
    SUBSCRIPTION_CHANGED("Subscription changed"),
    CLIENT_NOTIFICATION_DID_SEND("Client notification did send"),
    CLIENT_NOTIFICATION_ACCEPTED("Client notification accepted"),
    CLIENT_NOTIFICATION_RETURNED_ERROR("Client notification returned error")
}
