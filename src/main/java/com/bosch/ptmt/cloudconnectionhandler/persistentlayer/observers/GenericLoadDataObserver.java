/*
 * Typed load observer: a successful load delivers the item as T, a subtype of MMBaseItem, and a
 * failure arrives as a Throwable.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;

public interface GenericLoadDataObserver<T extends MMBaseItem> extends LoadDataObserver {
    void onLoadDataSuccess(T loadedItem);
    @Override
    void onLoadFailure(Throwable exception);
}
