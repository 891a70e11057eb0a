package com.bosch.ptmt.measron.data.providers;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;

/**
 * A screen listing projects or canvases, told when the stored items changed so that it refreshes.
 */
public interface IHomeAdapter {

    /** An item was deleted. */
    void updateHomeAdapterOnDelete();

    /** An item was added or replaced (merged, duplicated, moved). */
    void updateHomeAdapterOnMerge(Persistable persistable);

    /** The canvases of a project changed. */
    void updateProjectWorkspaces();
}
