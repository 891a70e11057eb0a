package com.bosch.ptmt.measron.data.business;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.github.michaelbull.result.Result;

import java.io.File;

/**
 * Copies a canvas into a project (the home workspace when none is given and the copy is made
 * from the home list) and stores the copy and the project through the given layers, which tell
 * their observers: the canvas layer first, then the project layer.
 */
final class CanvasTransfer {

    private CanvasTransfer() {
    }

    /** A read-only canvas becomes an editable copy on the device. */
    static void convertCanvas(Context context, ProjectModel project, CanvasModel canvas, GenericPersistenceLayer canvasLayer,
                              boolean fromHomePage, boolean readonlyToLocal, boolean duplicateWorkspace) {
        saveCanvasToProject(context, project, canvas, null, canvasLayer, fromHomePage, readonlyToLocal, duplicateWorkspace);
    }

    @SuppressWarnings("unchecked")
    static void saveCanvasToProject(Context context, ProjectModel project, CanvasModel canvas, GenericPersistenceLayer projectLayer,
                                    GenericPersistenceLayer canvasLayer, boolean fromHomePage, boolean readonlyToLocal,
                                    boolean duplicateWorkspace) {
        ProjectRepository repository = new ProjectRepository(context);
        Result<CanvasModel, Exception> result = repository.duplicateWorkspaceForProject(project, canvas.getUUID(),
                fromHomePage, readonlyToLocal, duplicateWorkspace);
        CanvasModel copy = result.component1();
        if (copy == null) {
            SaveFailureHandler.errorSavingFile(result.component2(), context, BusinessConstants.CANVAS_BUSINESS_TAG);
            return;
        }
        if (canvasLayer != null) {
            copy.saveUpdatedCanvas(canvasLayer);
        }
        ProjectModel owner = project != null ? project : repository.getInternalProject().component1();
        if (projectLayer != null && owner != null) {
            projectLayer.saveToFile(projectFile(context, owner.getUUID()).getPath(), owner);
        }
    }

    static File projectFile(Context context, String uuid) {
        return new File(new File(context.getFilesDir(), ProjectRepository.PROJECT_FOLDER), uuid + ".json");
    }
}
