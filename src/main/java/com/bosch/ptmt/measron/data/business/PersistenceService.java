package com.bosch.ptmt.measron.data.business;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Copies of whole projects, and canvases merged into projects, stored through the given layers,
 * which tell their observers.
 */
final class PersistenceService {

    private PersistenceService() {
    }

    /**
     * Stores a copy of {@code project} with copies of its canvases; with {@code readonlyToLocal}
     * the copy is editable and kept on the device only.
     */
    @SuppressWarnings("unchecked")
    static void save(Context context, ProjectModel project, boolean readonlyToLocal, GenericPersistenceLayer projectLayer) {
        CopyProjectAction copyProjectAction = (CopyProjectAction) Measr.get().getComponent().get(CopyProjectAction.class);
        ProjectModel copy;
        try {
            copy = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> copyProjectAction.invoke(project.getUUID(), continuation));
        } catch (InterruptedException e) {
            SaveFailureHandler.errorSavingFile(e, context, BusinessConstants.PROJECT_BUSINESS_TAG);
            return;
        }
        if (copy == null) {
            return;
        }
        String now = DateUtils.getCurrentDateTime();
        copy.setCreatedDate(now);
        copy.setModifiedDate(now);
        if (readonlyToLocal) {
            copy.setReadOnly(false);
            copy.setOfflineOnly(true);
        }
        projectLayer.saveToFile(CanvasTransfer.projectFile(context, copy.getUUID()).getPath(), copy);
    }

    /** The canvas joins {@code project}, as a copy. */
    static void mergeAndSave(Context context, ProjectModel project, CanvasModel canvas, GenericPersistenceLayer projectLayer,
                             GenericPersistenceLayer canvasLayer, boolean fromHomePage, boolean readonlyToLocal,
                             boolean duplicateWorkspace) {
        CanvasTransfer.saveCanvasToProject(context, project, canvas, projectLayer, canvasLayer, fromHomePage,
                readonlyToLocal, duplicateWorkspace);
    }
}
