package com.bosch.ptmt.measron.ui.activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;

import java.util.List;

/**
 * The items of the older list screens (projects and workspaces), shared with the workspace
 * adapter; with the canvas being moved, its project, the demo project and the search text.
 */
public class ListAdapter {
    private final List<Persistable> items;
    private final ProjectBaseActivity activity;
    private final CoordinatorLayout rootView;
    private final String movingCanvasUUID;
    private final String projectUUID;
    private final String demoProjectUUID;
    private final String searchText;

    public ListAdapter(List<Persistable> items, ProjectBaseActivity activity, CoordinatorLayout rootView,
                       String movingCanvasUUID, String projectUUID, String demoProjectUUID, String searchText) {
        this.items = items;
        this.activity = activity;
        this.rootView = rootView;
        this.movingCanvasUUID = movingCanvasUUID;
        this.projectUUID = projectUUID;
        this.demoProjectUUID = demoProjectUUID;
        this.searchText = searchText;
    }

    public int getItemCount() {
        return items.size();
    }
}
