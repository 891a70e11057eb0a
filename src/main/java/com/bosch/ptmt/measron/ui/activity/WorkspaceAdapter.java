package com.bosch.ptmt.measron.ui.activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;

import java.util.List;

/** The workspaces among the items of the older list screens (shared with the list adapter), of a project. */
public class WorkspaceAdapter {
    private final List<Persistable> items;
    private final ProjectBaseActivity activity;
    private final CoordinatorLayout rootView;
    private final String projectUUID;

    public WorkspaceAdapter(List<Persistable> items, ProjectBaseActivity activity, CoordinatorLayout rootView, String projectUUID) {
        this.items = items;
        this.activity = activity;
        this.rootView = rootView;
        this.projectUUID = projectUUID;
    }

    public int getItemCount() {
        return items.size();
    }
}
