/*
 * Runs project actions from the home screen (convert, duplicate, delete, merge) through the
 * persistence layer and refreshes the home adapter once each one settles. Each save-based action
 * builds a GenericPersistenceLayer, registers its observers first, and only then starts a save or
 * load, so list updates and deletions happen inside those callbacks. Conversion goes through the
 * shared ConvertAction: convertToLocal sets its callback and submits a request, and the callback
 * saves the project and deletes the original. Merging chains a canvas load, a combined save of
 * canvas and project, and finally folds the canvas into the project.
 */
package com.bosch.ptmt.measron.data.business;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.DataInspector;
import com.bosch.ptmt.measron.data.providers.IHomeAdapter;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.iap.PurchaseInfo;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.CanvasListActivity;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.ui.user.account.SessionManager;

import java.util.ArrayList;

/**
 * Custom business for projects
 */
public class ProjectBusiness {
    /**
     * Told to refresh after every delete, merge and duplicate so the home list matches what was
     * persisted.
     */
    private final IHomeAdapter homeAdapter;
    /**
     * Shared by every convertToLocal call; its callback is reassigned on each call, so a result
     * goes to whichever callback is set when the action reports.
     */
    public ConvertAction action;

    public ProjectBusiness(IHomeAdapter homeAdapter, ProjectRepository dataRepository,
                           PurchaseInfo uiLogicHelper, SessionManager sessionStore,
                           DataInspector fileUtil) {
        this.homeAdapter = homeAdapter;

        // Only the adapter is kept here; the other collaborators are handed to ConvertAction.
        action = new ConvertAction(sessionStore, dataRepository, uiLogicHelper, fileUtil);
    }

    /**
     * Converts a read only project to local project
     *
     * @param context Android context
     * @param projectUUID  UUID of the project to convert
     */
    private void convertReadOnlyToLocal(Context context, String projectUUID) {
        ProjectModel projectItem = ProjectModel.getProjectModel(projectUUID);

        GenericPersistenceLayer projectPL = new GenericPersistenceLayer<>(ProjectModel.class);

        // Registered before the save starts so the outcome reaches this observer.
        projectPL.addSaveDataObserver(new SaveDataObserver() {
            @Override
            public void onSaveSuccess(String uuid) {
                // Runs only after the save succeeded, so the project under projectUUID is deleted
                // only once the save has gone through.
                BasePersistableItem.deleteProjectAndCanvas(projectUUID, null, true, false, new ProjectRepository(context));
                homeAdapter.updateHomeAdapterOnDelete();
            }

            @Override
            public void onSaveFailure(Throwable e) {
                SaveFailureHandler.errorSavingFile(e, context, BusinessConstants.PROJECT_BUSINESS_TAG);
            }
        });

        PersistenceService.save(context, projectItem, true, projectPL);
    }

    /**
     * Callback function to convert read only project to local project
     *
     * @param context Android context
     * @param UUID  UUID of the project to convert
     * @param vbool result passed by the convert action (not used)
     */
    private void convertReadOnlyToLocalOnResult(Context context, String UUID, Boolean vbool) {
        // The result flag is ignored, so conversion proceeds whether the action reports true or
        // false.
        convertReadOnlyToLocal(context, UUID);
    }

    /**
     * Method to add a workspace to a project
     *
     * @param context Android context
     * @param storeProject - project the workspace is added to
     * @param workspace - workspace to add
     * @param mergedWorkspace - merged workspace model
     */
    private void mergeWorkspaceToProject(Context context, Persistable storeProject, Persistable workspace, CanvasModel mergedWorkspace) {
        // Any other store type is skipped silently, with no merge and no adapter refresh.
        if (storeProject instanceof ProjectModel) {

            ArrayList<String> canvasLotToMerge = new ArrayList<String>();

            // The list holds exactly one UUID, the canvas being merged in.
            canvasLotToMerge.add(workspace.getUUID());

            final ProjectModel projectModelStore = (ProjectModel) storeProject;

            projectModelStore.updateHomeScreenProjectModel(canvasLotToMerge, context);

            ((CanvasListActivity)context).deleteCanvas(workspace);
            // Called after the standalone canvas is deleted so the list shows it inside the
            // project.
            homeAdapter.updateHomeAdapterOnMerge(storeProject);
        }
    }

    /**
     * Runs the convert action for a project and converts it to a local project once the action reports back.
     * @param context      Android context
     * @param sourceItem - UUID of the project to convert.
     */
    public void convertToLocal(final Context context, String sourceItem) {
        ConvertRequest convertAction = new ConvertRequest(sourceItem);
        // The lambda captures this call's context and UUID.
        action.callback = ok -> convertReadOnlyToLocalOnResult(context, sourceItem, ok);
        // Runs asynchronously; nothing is converted until the callback fires.
        action.executor.execute(convertAction);
    }

    public void delete(String UUID) {
        // Uses the application context from Measr, since no caller context is passed in.
        BasePersistableItem.deleteProjectAndCanvas(UUID, null, true, false, new ProjectRepository(Measr.getContext()));
        homeAdapter.updateHomeAdapterOnDelete();
    }

    /**
     * Method to duplicate a project.
     * @param context      Android context
     * @param sourceItem - source project item to duplicate
     */
    public void duplicateProject(final Context context, String sourceItem) {
        ProjectModel projectItem = ProjectModel.getProjectModel(sourceItem);
        GenericPersistenceLayer projectPL = new GenericPersistenceLayer<>(ProjectModel.class);

        projectPL.addSaveDataObserver(new SaveDataObserver() {
            @Override
            public void onSaveSuccess(String UUIDWithJson) {

                // The save reports a path. For example, "projects/abc-123.json" splits into
                // ["projects", "abc-123.json"], and the last part with ".json" removed gives
                // "abc-123".
                String[] splitArray = UUIDWithJson.split("/");
                String workspaceUUID = splitArray[splitArray.length - 1].replace(".json", "");

                // An empty result, for example a last segment of just ".json", skips the adapter
                // update.
                if (!workspaceUUID.equals("")) {
                    // Loads the newly saved copy by its new UUID so the adapter adds the duplicate
                    // rather than the source.
                    ProjectModel projectModelItem = ProjectModel.getProjectModel(workspaceUUID);

                    homeAdapter.updateHomeAdapterOnMerge(projectModelItem);

                }
            }

            @Override
            public void onSaveFailure(Throwable e) {
                SaveFailureHandler.errorSavingFile(e, context, BusinessConstants.PROJECT_BUSINESS_TAG);
            }
        });

        PersistenceService.save(context, projectItem, false, projectPL);
    }

    /**
     * Method to add a Canvas/Workspace to a project.
     * @param context      Android context
     * @param storeProjectModelCanvas - canvas that is loaded and added to the project.
     * @param workspaceCanvas - target project
     */
    public void mergeProject(final Context context, Persistable storeProjectModelCanvas, Persistable workspaceCanvas) {
        GenericPersistenceLayer workspacePL = new GenericPersistenceLayer<>(CanvasModel.class);
        GenericPersistenceLayer projectPL = new GenericPersistenceLayer<>(ProjectModel.class);

        workspacePL.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem item) {
                CanvasModel workspace = (CanvasModel) item;
                // The attachable elements are filled in before the merge so they are saved with
                // the canvas.
                workspace.addAttachableElements();

                // Registered only after the load succeeds, so the canvas save observer exists only
                // for a canvas that actually loaded.
                workspacePL.addSaveDataObserver(new SaveDataObserver() {
                    @Override
                    public void onSaveSuccess(String UUIDWithJson) {

                        String[] splitArray = UUIDWithJson.split("/");
                        // Captured for the inner observer, whose own parameter shadows
                        // UUIDWithJson; the inner step uses this canvas UUID, not the project
                        // path.
                        String workspaceUUID = splitArray[splitArray.length - 1].replace(".json", "");

                        // The project observer is attached only inside the canvas-save success
                        // handler, so the final merge step needs the canvas save to report success
                        // first.
                        projectPL.addSaveDataObserver(new SaveDataObserver() {
                            @Override
                            public void onSaveSuccess(String UUIDWithJson) {
                                // The guard uses the UUID from the canvas save path; an empty one
                                // ends the chain without merging.
                                if (!workspaceUUID.equals("")) {
                                    CanvasModel workspaceModelItem = CanvasModel.getCanvasModel(workspaceUUID);
                                    workspaceModelItem.addAttachableElements();
                                    // The arguments are swapped relative to the parameter names:
                                    // the target project goes in as storeProject and the loaded
                                    // canvas as workspace, so the canvas UUID is added to the
                                    // project and the standalone canvas is deleted.
                                    mergeWorkspaceToProject(context, workspaceCanvas, storeProjectModelCanvas, workspaceModelItem);

                                }
                            }

                            @Override
                            public void onSaveFailure(Throwable e) {
                                SaveFailureHandler.errorSavingFile(e, context, BusinessConstants.PROJECT_BUSINESS_TAG);
                            }
                        });
                    }

                    @Override
                    public void onSaveFailure(Throwable e) {
                        // Failures here are tagged as canvas errors because this save belongs to
                        // the workspace layer.
                        SaveFailureHandler.errorSavingFile(e, context, BusinessConstants.CANVAS_BUSINESS_TAG);
                    }
                });

                // Casts the target to ProjectModel, so a target of any other type throws inside
                // this load callback.
                PersistenceService.mergeAndSave(context, (ProjectModel) workspaceCanvas, workspace, projectPL, workspacePL, false, false, false);

            }

            @Override
            public void onLoadFailure(Throwable e) {

                LoadFailureError.errorLoadingFile(e, context, BusinessConstants.CANVAS_BUSINESS_TAG);
            }
        });

        // Starts the chain; every later step runs from the load observer above.
        new CanvasModel().getCanvasByID(storeProjectModelCanvas.getUUID(), workspacePL);

    }
}
