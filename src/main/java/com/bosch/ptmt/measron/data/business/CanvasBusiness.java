/*
 * Coordinates canvas operations for the home screen: converting a read-only cloud canvas into a
 * local one, deleting, duplicating inside or outside a project, and merging two canvases into a
 * new project. Each asynchronous operation creates its own GenericPersistenceLayer instances,
 * registers load and save observers, then starts the load; later steps run inside success
 * callbacks, usually chaining a canvas save and then a project save. Results go to the home screen
 * through IHomeAdapter, and failures go to LoadFailureError or SaveFailureHandler tagged with a
 * BusinessConstants tag. Conversion first goes through ConvertAction, whose launcher result
 * decides whether the local copy is made.
 */
package com.bosch.ptmt.measron.data.business;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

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
import com.bosch.ptmt.measron.ui.base.BaseViewModel;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.NumberUtils;
import com.bosch.ptmt.measron.utils.UntitledModelUtils;
import com.bosch.ptmt.na.measrOn.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CanvasBusiness {

    /**
     * Receives the refresh calls once delete, duplicate, merge or conversion steps finish.
     */
    private final IHomeAdapter homeAdapter;
    /**
     * Holds the launcher and the result callback; convertToLocal replaces the callback before each
     * launch, so a result is handled with whatever callback the most recent call set.
     */
    public ConvertAction action;

    /**
     * The activity, view models and inspector are handed straight to ConvertAction; this class
     * keeps no other reference to them.
     */
    public CanvasBusiness(IHomeAdapter homeAdapter, BaseViewModel vm, PurchaseInfo vm2, AppCompatActivity action, DataInspector dataInspector) {
        this.homeAdapter = homeAdapter;
        this.action = new ConvertAction(action, vm, vm2, dataInspector);
    }

    /**
     * Copies the cached canvas for uuid into local storage with a null parent project via
     * CanvasTransfer.convertCanvas, after adding attachable elements to the model; the observer
     * from getSaveDataObserver then removes the original.
     */
    private void convertReadOnlyToLocal(Context context, final String uuid) {
        final CanvasModel originalCanvas = CanvasModel.getCanvasModel(uuid);
        originalCanvas.addAttachableElements();

        ProjectModel parentProject = null;

        final GenericPersistenceLayer persistenceLayerCanvas = new GenericPersistenceLayer<>(CanvasModel.class);
        persistenceLayerCanvas.addSaveDataObserver(getSaveDataObserver(context, uuid));

        CanvasTransfer.convertCanvas(context, parentProject, originalCanvas, persistenceLayerCanvas, true,
                true, true);
    }

    /**
     * On success the original canvas is deleted (no project UUID, only the canvas UUID) and the
     * home list refreshed, so the original is removed only after its copy saved; on failure the
     * error is reported and the original stays.
     */
    private SaveDataObserver getSaveDataObserver(Context context, String uuid) {
        return new SaveDataObserver() {

            @Override
            public void onSaveSuccess(String url) {
                BasePersistableItem.deleteProjectAndCanvas(null, uuid, false, false, new ProjectRepository(context));
                homeAdapter.updateHomeAdapterOnDelete();
            }

            @Override
            public void onSaveFailure(Throwable throwable) {
                SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
            }
        };
    }

    /**
     * Throws NullPointerException if ProjectBusinessExt has no internal project. Sends the project
     * and canvas UUIDs through the launcher; the conversion itself runs later in onConvertResult.
     */
    public void convertToLocal(final Context context, final Persistable cloudPojoCanvas) {
        ProjectModel readOnlyProject = ProjectBusinessExt.getInternalProject();
        Objects.requireNonNull(readOnlyProject);
        ConvertAction action = this.action;
        ConvertRequest request = new ConvertRequest(readOnlyProject.getUUID(), cloudPojoCanvas.getUUID());
        // The callback captures this call's context and canvas, so the launcher result applies to
        // the canvas launched last.
        action.callback = result -> onConvertResult(context, cloudPojoCanvas, result);
        action.launcher.launch(request);
    }

    /**
     * Registers no observer: deletion is requested with the application context from Measr and the
     * home adapter is refreshed right after.
     */
    public void delete(String projectUUID, String canvasUUID) {
        BasePersistableItem.deleteProjectAndCanvas(projectUUID, canvasUUID, false, false, new ProjectRepository(Measr.getContext()));
        homeAdapter.updateHomeAdapterOnDelete();
    }

    /**
     * Chain: load the canvas by uuid, save a copy with no parent project, read the new canvas UUID
     * from the saved file URL, and when the project layer reports success refresh the home list
     * with the duplicate.
     */
    public void duplicateWorkspace(final Context context, String uuid) {
        final GenericPersistenceLayer persistenceLayerCanvas = new GenericPersistenceLayer<>(CanvasModel.class);
        final GenericPersistenceLayer persistenceLayerProject = new GenericPersistenceLayer<>(ProjectModel.class);
        LoadDataObserver loadDataObserver = new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                final CanvasModel canvasModel = (CanvasModel) dataItem;
                canvasModel.addAttachableElements();
                ProjectModel project = null;
                persistenceLayerCanvas.addSaveDataObserver(new SaveDataObserver() {
                    @Override
                    public void onSaveFailure(Throwable throwable) {
                        SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
                    }

                    @Override
                    public void onSaveSuccess(String url) {
                        String[] splitUrl = url.split("/");
                        // The new UUID is the last URL path segment without ".json"; for example
                        // "folder/abc.json" splits to ["folder", "abc.json"] and gives "abc".
                        String canvasUUID = splitUrl[splitUrl.length - 1].replace(".json", "");
                        final CanvasModel duplicatedCanvas = CanvasModel.getCanvasModel(canvasUUID);
                        // Registered inside the canvas save callback so the looked-up
                        // duplicatedCanvas is in scope for the home update.
                        persistenceLayerProject.addSaveDataObserver(new SaveDataObserver() {
                            @Override
                            public void onSaveFailure(Throwable throwable) {
                                SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
                            }

                            @Override
                            public void onSaveSuccess(String url) {
                                homeAdapter.updateHomeAdapterOnMerge(duplicatedCanvas);
                            }
                        });
                    }
                });
                // Both persistence layers are supplied here, unlike
                // duplicateWorkspaceInsideProject, which passes null for the canvas layer.
                CanvasTransfer.saveCanvasToProject(context, project, canvasModel, persistenceLayerProject,
                        persistenceLayerCanvas, true, false, true);
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                LoadFailureError.errorLoadingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
            }
        };
        persistenceLayerCanvas.addLoadDataObserver(loadDataObserver);
        // The load starts only after the observer is attached, so its result reaches
        // onLoadDataSuccess.
        new CanvasModel().getCanvasByID(uuid, persistenceLayerCanvas);
    }

    /**
     * Loads the canvas and saves a copy into the given project with no canvas persistence layer,
     * so only the project save is observed; success refreshes the project's workspace list.
     */
    public void duplicateWorkspaceInsideProject(final Context context, String uuid, final ProjectModel project) {
        final GenericPersistenceLayer persistenceLayerCanvas = new GenericPersistenceLayer<>(CanvasModel.class);
        final GenericPersistenceLayer persistenceLayerProject = new GenericPersistenceLayer<>(ProjectModel.class);
        LoadDataObserver loadDataObserver = new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                CanvasModel canvasModel = (CanvasModel) dataItem;
                canvasModel.addAttachableElements();
                persistenceLayerProject.addSaveDataObserver(new SaveDataObserver() {
                    @Override
                    public void onSaveFailure(Throwable throwable) {
                        SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
                    }

                    @Override
                    public void onSaveSuccess(String url) {
                        homeAdapter.updateProjectWorkspaces();
                    }
                });
                CanvasTransfer.saveCanvasToProject(context, project, canvasModel, persistenceLayerProject,
                        null, false, false, true);
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                LoadFailureError.errorLoadingFile(throwable, context, BusinessConstants.CANVAS_BUSINESS_TAG);
            }
        };
        persistenceLayerCanvas.addLoadDataObserver(loadDataObserver);
        new CanvasModel().getCanvasByID(uuid, persistenceLayerCanvas);
    }

    /**
     * Builds a new project named with the next free number, copies canvasPojo1 into it, and after
     * the canvas and project saves hands off to mergeWorkspace with canvasPojo2 as main and
     * canvasPojo1 as child. Context must be a CanvasListActivity or the cast throws
     * ClassCastException.
     */
    public void mergeWorkspaces(final Context context, final Persistable canvasPojo1,
                                final Persistable canvasPojo2) {
        final GenericPersistenceLayer persistentLayer2Canvas = new GenericPersistenceLayer<>(CanvasModel.class);
        final GenericPersistenceLayer persistentLayer2Project = new GenericPersistenceLayer<>(ProjectModel.class);
        String projectUUID = JsonUtils.createIdentifier();
        ProjectModel parentProject = new ProjectModel();
        // Stays 0 if scanning existing names throws, giving a name made of the R.string.project
        // text, a space and 0.
        int number = 0;
        String projectName;
        CanvasListActivity refactorActivity = ((CanvasListActivity) context);
        Objects.requireNonNull(refactorActivity);
        // Collect the numbers already used in default project names to pick the next one
        Set<Integer> projectNumbers = new HashSet<>();
        try {
            List<ProjectModel> projects = ProjectBusinessExt.getAllProjects();
            if (!projects.isEmpty()) {
                for (ProjectModel project : projects) {
                    String projectNameDatabase = project.getName();
                    // Only names containing the localized project string count; a name whose
                    // extracted number fails to parse is skipped after its stack trace is printed,
                    // so one bad name does not stop the scan.
                    if (projectNameDatabase.contains(refactorActivity.getResources().getString(R.string.project))) {
                        String projectNumberString = UntitledModelUtils.getNumberFromString(projectNameDatabase);
                        try {
                            projectNumbers.add(Integer.valueOf(projectNumberString));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Each used number is stored once in the set, so duplicated project names add no extra
            // entries before nextNumber picks the new one.
            number = NumberUtils.nextNumber(projectNumbers.toArray(new Integer[projectNumbers.size()]));
        } catch (Exception e) {
            // Any failure in the scan, such as a null list or name, is only logged and leaves
            // number at 0.
            Log.e("CanvasListActivity", e.getMessage());
        }
        projectName = context.getResources().getString(R.string.project) + " " + number;
        // The project exists only in memory here; its UUID is later used to fetch the saved model.
        parentProject.setUUID(projectUUID);
        parentProject.setName(projectName);
        parentProject.setImageFilename("");
        LoadDataObserver loadDataObserver = new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                final CanvasModel cloudCanvas = (CanvasModel) dataItem;
                persistentLayer2Canvas.addSaveDataObserver(new SaveDataObserver() {
                    @Override
                    public void onSaveSuccess(String url) {
                        String[] splitUrl = url.split("/");
                        String newUUID = splitUrl[splitUrl.length - 1].replace(".json", "");
                        // If the URL ends in "/" the extracted UUID is empty, no project observer
                        // is added and the merge goes no further.
                        if (!newUUID.equals("")) {
                            final CanvasModel newCanvas = CanvasModel.getCanvasModel(newUUID);
                            newCanvas.addAttachableElements();
                            persistentLayer2Project.addSaveDataObserver(new SaveDataObserver() {
                                @Override
                                public void onSaveFailure(Throwable throwable) {
                                    SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.PROJECT_BUSINESS_TAG);
                                }

                                @Override
                                public void onSaveSuccess(String url) {
                                    // Re-reads the saved project by UUID and adds canvas
                                    // references before the second step; the argument order swaps
                                    // the two sources, so canvasPojo2 becomes the main canvas.
                                    ProjectModel newParentProject = ProjectModel.getProjectModel(parentProject.getUUID());
                                    newParentProject.addCanvasReferences();
                                    mergeWorkspace(context, canvasPojo2, canvasPojo1, newCanvas, newParentProject);
                                }
                            });

                        }
                    }

                    @Override
                    public void onSaveFailure(Throwable throwable) {
                        SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.PROJECT_BUSINESS_TAG);
                    }
                });
                // Saves the first canvas into the new parent project; the project layer's success
                // triggers mergeWorkspace.
                CanvasTransfer.saveCanvasToProject(context, parentProject, cloudCanvas, persistentLayer2Project,
                        persistentLayer2Canvas, false, false, false);
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                LoadFailureError.errorLoadingFile(throwable, context, BusinessConstants.PROJECT_BUSINESS_TAG);
            }
        };
        persistentLayer2Canvas.addLoadDataObserver(loadDataObserver);
        // Starts the merge chain by loading the first canvas.
        new CanvasModel().getCanvasByID(canvasPojo1.getUUID(), persistentLayer2Canvas);
    }

    /**
     * Second merge step: loads mainCanvasPojo's canvas and saves it into mProject without a canvas
     * layer. On project save, the home-screen project model is updated from both source UUIDs,
     * both source canvases are deleted through the activity, and the home list is refreshed with
     * the project.
     */
    private void mergeWorkspace(final Context context, final Persistable mainCanvasPojo, final Persistable childCanvasPojo,
                                final CanvasModel destinationCanvas, final ProjectModel mProject) {
        // Main UUID first, then child; this list is what updateHomeScreenProjectModel receives.
        List<String> fromUUIDList = new ArrayList<>();
        fromUUIDList.add(mainCanvasPojo.getUUID());
        fromUUIDList.add(childCanvasPojo.getUUID());
        final GenericPersistenceLayer persistentLayerCanvas = new GenericPersistenceLayer<>(CanvasModel.class);
        final GenericPersistenceLayer persistentLayerProject = new GenericPersistenceLayer<>(ProjectModel.class);
        LoadDataObserver loadDataObserver = new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                final CanvasModel mainCanvas = (CanvasModel) dataItem;
                persistentLayerProject.addSaveDataObserver(new SaveDataObserver() {
                    @Override
                    public void onSaveFailure(Throwable throwable) {
                        SaveFailureHandler.errorSavingFile(throwable, context, BusinessConstants.PROJECT_BUSINESS_TAG);
                    }

                    @Override
                    public void onSaveSuccess(String url) {
                        ProjectModel.getProjectModel(mProject.getUUID());
                        // Context is cast to CanvasListActivity for the deletions, so this step
                        // also needs that activity type.
                        mProject.updateHomeScreenProjectModel(fromUUIDList, context);
                        ((CanvasListActivity) context).deleteCanvas(mainCanvasPojo);
                        ((CanvasListActivity) context).deleteCanvas(childCanvasPojo);
                        homeAdapter.updateHomeAdapterOnMerge(mProject);
                    }
                });
                CanvasTransfer.saveCanvasToProject(context, mProject, mainCanvas, persistentLayerProject,
                        null, false, false, false);
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                LoadFailureError.errorLoadingFile(throwable, context, BusinessConstants.PROJECT_BUSINESS_TAG);
            }
        };
        persistentLayerCanvas.addLoadDataObserver(loadDataObserver);
        // Unlike the other loads, the identifier passed here carries the ".json" suffix.
        new CanvasModel().getCanvasByID(mainCanvasPojo.getUUID() + ".json", persistentLayerCanvas);
    }

    /**
     * Only an explicit TRUE starts the conversion; a FALSE or null result leaves the canvas as it
     * is.
     */
    private void onConvertResult(Context context, Persistable cloudPojoCanvas, Boolean flag) {
        if (Boolean.TRUE.equals(flag)) {
            this.convertReadOnlyToLocal(context, cloudPojoCanvas.getUUID());
        }
    }
}
