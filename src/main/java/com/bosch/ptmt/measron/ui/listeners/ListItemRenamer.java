/*
 * Wraps a list's EditNameListener so that a rename from the dialog is first written to local
 * storage and only then passed on to the list. The item and its list position are fixed when the
 * wrapper is made, so the model and position the dialog reports are ignored. A ProjectModel goes
 * through the project name action, and any other item goes through the canvas one.
 */
package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction;
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.base.RenameActionInput;

/**
 * Stores the new name of a project or canvas renamed in a list, then tells the list, with the
 * item's position there.
 */
public class ListItemRenamer implements EditNameListener {
    private final Persistable item;
    private final int position;
    private final EditNameListener listListener;

    public ListItemRenamer(Persistable item, int position, EditNameListener listListener) {
        this.item = item;
        this.position = position;
        this.listListener = listListener;
    }

    @Override
    public void updateOnEditName(DataItem ignoredModel, String newName, int ignoredPosition) {
        // The rename is keyed by the item's UUID alone, so the dialog's model argument plays no
        // part in what gets stored.
        RenameActionInput input = new RenameActionInput(item.getUUID(), newName);
        if (item instanceof ProjectModel) {
            new UpdateLocalProjectNameAction(new ProjectRepository(Measr.getContext())).invoke(input);
        } else {
            new UpdateLocalCanvasNameAction(new LocalCanvasRepository(Measr.getContext())).invoke(input);
        }
        // The list is told after the store call returns, with the position captured at
        // construction. The cast needs every item handed in to also be a DataItem, or it throws a
        // ClassCastException here.
        listListener.updateOnEditName((DataItem) item, newName, position);
    }
}
