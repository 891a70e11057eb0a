/*
 * Joins the load and save observer callbacks into one type without adding members.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers;

public interface PersistenceObserver extends LoadDataObserver, SaveDataObserver {

}
