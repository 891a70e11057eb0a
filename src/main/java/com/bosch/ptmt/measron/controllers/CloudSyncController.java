/*
 * Runs one cloud sync pass over projects and photo markups. start resets the per-run flags and
 * asks the sync handler for the project lists. onNext then splits the common projects into
 * ready-to-sync and conflicting ones, sends a status event per project, applies any pending plan
 * switch and removes locally deleted projects. After that a chain of steps runs: push to local,
 * merge, push to cloud. Each step's observer calls onComplete with a command that picks the next
 * step, and the chain ends by downloading and then uploading pending pictures before reporting
 * whether anything changed. The fields cloudList, commonList and localList are shared by these
 * callbacks, so every step sees what earlier steps removed, and a conflict ends the run with a
 * conflict event instead.
 */
package com.bosch.ptmt.measron.controllers;

import android.util.Log;

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionNotification;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage;
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.project.action.IGetProjectListAction;
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel;
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventKt;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.cloudconnectionhandler.utils.SchedulerFactory;
import com.bosch.ptmt.measron.app.MMPreference;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.controllers.markup.UploadPendingPicturesToCloud;
import com.bosch.ptmt.measron.controllers.markup.UploadProjectThumbnailToCloud;
import com.bosch.ptmt.measron.controllers.project.CloudProjectMergeAction;
import com.bosch.ptmt.measron.controllers.project.CloudProjectPushToCloudAction;
import com.bosch.ptmt.measron.controllers.project.CloudProjectPushToLocalAction;
import com.bosch.ptmt.measron.data.CloudConflictProjects;
import com.bosch.ptmt.measron.data.business.ProjectBusinessExt;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction;
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesAction;
import com.bosch.ptmt.measron.functionality.canvas.remote.DeleteRemoteCanvasAction;
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction;
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud;
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPendingPhotoMarkupsAction;
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction;
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.ExecuteDownloadPendingPhotoMarkupsAction;
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadSinglePhotoMarkupAction;
import com.bosch.ptmt.measron.functionality.project.DuplicateLocalProjectAction;
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailUrlFromCloudAction;
import com.bosch.ptmt.measron.functionality.subscription.planSwitch.SwitchFromFreeToProPlanAction;
import com.bosch.ptmt.measron.functionality.subscription.planSwitch.SwitchFromFreeToProPlanInput;
import com.bosch.ptmt.measron.functionality.subscription.planSwitch.SwitchFromProToFreePlanAction;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.utils.CloudSyncBroadcastReceiver;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CloudSyncController implements IGetProjectListAction<CloudProjectModel>, ICloudActionObserver<String> {

    /**
     * Projects handed to toLocalAction.push; entries found in the local delete table are removed
     * before the chain starts.
     */
    List<CloudProjectModel> cloudList;
    /**
     * Common projects left after prepareProjectsToSync drops the conflicts; passed to
     * mergeAction.merge and also pruned by the local delete table.
     */
    List<CloudProjectModel> commonList;
    /**
     * Projects taken from the common list by ProjectBusinessExt.getOnlyLocalProjects; pushed to
     * the cloud as the last step.
     */
    List<ProjectModel> localList;
    String localSyncDateStarted;
    CloudProjectPushToLocalAction toLocalAction;
    CloudProjectPushToCloudAction toCloudAction;
    CloudProjectMergeAction mergeAction;
    UploadPendingPicturesToCloud uploadPendingPicturesToCloud;
    SyncCloudProjectHandler syncHandler;
    private final ICloudActionNotification notification;
    private ProjectRepository localProjectRepository;
    SaveLogToLocalDbAction saveLogToLocalDbAction;
    /**
     * Set in onNext when a synced local project was removed because it was deleted on the cloud;
     * isProjectModified counts it as a change.
     */
    boolean hasProjectDeletedOnCloud = false;
    /**
     * Set by prepareProjectsToSync when a home workspace conflicts; it makes onNext stop the chain
     * and leaves the conflict event to getCloudHomeWorkspaces.
     */
    boolean hasConflictWorkspaces = false;
    PhotoMarkupRepository remotePhotoMarkupRepository;
    private final CloudDatabase cloudDatabase;
    private final AppSharedPreference appPrefs;
    private final DownloadPendingPhotoMarkupsAction downloadPendingPhotoMarkupsAction;
    private final GlobalEventTracker globalEventTracker;
    private final SwitchFromProToFreePlanAction switchFromProToFreePlanAction;
    private final SwitchFromFreeToProPlanAction switchFromFreeToProPlanAction;

    /**
     * Builds the three step actions and the picture uploader from the same repositories,
     * preferences and notification, so every step of a run works on shared state.
     */
    public CloudSyncController(com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository remoteProjectRepository, ICanvasRepository remoteCanvasRepository,
                               PhotoMarkupRepository remotePhotoMarkupRepository, ICloudActionNotification notification,
                               CloudDatabase cloudDatabase, AppSharedPreference appPrefs, SaveLogToLocalDbAction saveLogToLocalDbAction,
                               ThumbnailRepository thumbnailRepository, ProjectRepository localProjectRepository,
                               DuplicateLocalProjectAction duplicateLocalProjectAction, DeleteRemoteCanvasAction deleteRemoteCanvasAction,
                               DownloadPendingPhotoMarkupsAction downloadPendingPhotoMarkupsAction,
                               GetRemoteProjectCanvasesAction getRemoteProjectCanvasesAction,
                               UploadSinglePhotoMarkupAction uploadSinglePhotoMarkupAction,
                               UploadProjectThumbnailToCloud uploadProjectThumbnailToCloud,
                               UploadFullCanvasActionOnCloud uploadFullCanvasActionOnCloud,
                               SyncCanvasesAction syncCanvasesAction,
                               DownloadProjectThumbnailUrlFromCloudAction downloadProjectThumbnailUrlFromCloudAction,
                               DownloadPhotoMarkupFromAzureAction downloadPhotoMarkupFromAzureAction,
                               GlobalEventTracker globalEventTracker,
                               ConvertCloudCanvasToLocalAction convertCloudCanvasToLocalAction,
                               SwitchFromProToFreePlanAction switchFromProToFreePlanAction,
                               SwitchFromFreeToProPlanAction switchFromFreeToProPlanAction) {

        this.remotePhotoMarkupRepository = remotePhotoMarkupRepository;

        // The handler is given this controller, which implements the list callbacks onNext and
        // getCloudHomeWorkspaces.
        syncHandler = new SyncCloudProjectHandler(this, remoteProjectRepository, remoteCanvasRepository, localProjectRepository);

        toLocalAction = new CloudProjectPushToLocalAction(remoteProjectRepository, notification, localProjectRepository,
                saveLogToLocalDbAction, appPrefs, getRemoteProjectCanvasesAction, remoteCanvasRepository,
                uploadFullCanvasActionOnCloud, syncCanvasesAction, downloadProjectThumbnailUrlFromCloudAction,
                downloadPhotoMarkupFromAzureAction, thumbnailRepository, globalEventTracker);
        toCloudAction = new CloudProjectPushToCloudAction(remoteProjectRepository, notification, thumbnailRepository,
                localProjectRepository, saveLogToLocalDbAction, duplicateLocalProjectAction,
                appPrefs, getRemoteProjectCanvasesAction, remoteCanvasRepository,
                uploadProjectThumbnailToCloud, uploadFullCanvasActionOnCloud, globalEventTracker,syncCanvasesAction);
        mergeAction = new CloudProjectMergeAction(remoteProjectRepository, notification, cloudDatabase, saveLogToLocalDbAction,
                thumbnailRepository, localProjectRepository, appPrefs, deleteRemoteCanvasAction,
                uploadProjectThumbnailToCloud, syncCanvasesAction, remoteCanvasRepository, downloadProjectThumbnailUrlFromCloudAction,
                downloadPhotoMarkupFromAzureAction,globalEventTracker,convertCloudCanvasToLocalAction, getRemoteProjectCanvasesAction);
        uploadPendingPicturesToCloud = new UploadPendingPicturesToCloud(cloudDatabase, thumbnailRepository, uploadSinglePhotoMarkupAction);
        this.cloudDatabase = cloudDatabase;
        this.appPrefs = appPrefs;
        this.localProjectRepository = localProjectRepository;
        this.saveLogToLocalDbAction = saveLogToLocalDbAction;
        this.downloadPendingPhotoMarkupsAction = downloadPendingPhotoMarkupsAction;
        this.globalEventTracker = globalEventTracker;
        this.notification = notification;
        this.switchFromProToFreePlanAction = switchFromProToFreePlanAction;
        this.switchFromFreeToProPlanAction = switchFromFreeToProPlanAction;

    }

    /**
     * The flags are reset for each run; otherwise a workspace conflict from the previous run would
     * end this run in onNext before anything syncs.
     */
    public void start() {
        hasProjectDeletedOnCloud = false;
        hasConflictWorkspaces = false;
        syncHandler.handle();
    }

    //GetCloudProjectList
    @Override
    public void onNext(List<CloudProjectModel> cloudProjectModels,
                       List<CloudProjectModel> commonProjectModelList,
                       ResultMessage<Boolean> t) {

        // On failure only handleError runs, so no step of the chain starts.
        if (t.isSuccessful()) {

            // Its result only feeds isProjectModified at the end of the run.
            hasProjectDeletedOnCloud = ProjectBusinessExt.deleteSyncedProjectWasDeleteOnCloud(commonProjectModelList, localProjectRepository, saveLogToLocalDbAction);
            localList = ProjectBusinessExt.getOnlyLocalProjects(commonProjectModelList);
            // prepareProjectsToSync may set hasConflictWorkspaces and request the home workspaces,
            // so it must run before the conflict check below.
            commonList = prepareProjectsToSync(commonProjectModelList);
            cloudList = cloudProjectModels;
            localSyncDateStarted = DateUtils.getCurrentDateTime();

            //Check the ConflictWorkspaceList for any merge related
            if (CloudConflictProjects.doCloudMergeConflictExists() || hasConflictWorkspaces) {
                // For a workspace conflict the event is sent later by getCloudHomeWorkspaces,
                // after the workspaces are compared, so it is skipped here to avoid sending it
                // twice.
                if (!hasConflictWorkspaces) {
                    globalEventTracker.sendEvent(GlobalEventKt.syncProjectConflict);
                }
                CloudSyncBroadcastReceiver.notifySyncFinished(Measr.getContext());
                return;
            }

            // Only common projects that also exist locally get an event. It is SYNCED when the
            // modified dates match and the project is writable, otherwise SYNCING; for example, a
            // read-only project with equal dates still reports SYNCING.
            for (CloudProjectModel cloudProjectModel : commonProjectModelList) {
                ProjectModel model = localProjectRepository.getLocalProjectWithCanvasReferences(cloudProjectModel.getUUID()).component1();
                if (model != null) {
                    if (DateUtils.isSame(cloudProjectModel.getModifiedDate(), model.getModifiedDate()) && !cloudProjectModel.isReadOnly()) {
                        globalEventTracker.sendEvent(new SyncStatusEvent(cloudProjectModel.getUUID(), cloudProjectModel.getName(), CanvasSyncStatusType.SYNCED, true));
                    } else {
                        globalEventTracker.sendEvent(new SyncStatusEvent(cloudProjectModel.getUUID(), cloudProjectModel.getName(), CanvasSyncStatusType.SYNCING, true));
                    }
                }
            }

            // A pending plan switch runs once. A free account sends the filtered commonList to the
            // pro-to-free action; otherwise the free-to-pro action gets the unfiltered common list
            // plus localList. The flag is then cleared so the next sync skips this block.
            if (appPrefs.getPlanSwitchStatus()) {
                if (SubscriptionType.from(appPrefs.getSubscriptionType()).isFreeAccount()
                ) {
                    SwitchFromProToFreePlanAction.ExecuteSwitchFromProToFreePlanAction.invoke(switchFromProToFreePlanAction, commonList);
                } else {
                    SwitchFromFreeToProPlanAction.ExecuteSwitchFromFreeToProPlanAction.invoke(switchFromFreeToProPlanAction,
                            new SwitchFromFreeToProPlanInput(commonProjectModelList,localList));
                }
                appPrefs.setPlanSwitchStatus(false);
            }

            // The first step is chosen only after locally deleted projects leave the lists. The
            // callback ignores the message, so it behaves the same whether or not anything was
            // deleted: cloud projects go first, then merge, then the local push, and onComplete
            // continues from whichever step ran.
            deleteSyncedProjectWasDeletedOnLocal(message -> {

                if (!cloudList.isEmpty())
                    toLocalAction.push(cloudList, this);
                else if (!commonList.isEmpty())
                    mergeAction.merge(commonList, this);
                else
                    toCloudAction.push(localList, this);
            });

        } else {
            handleError(t);
        }
    }

    /**
     * Shows the error text only when the result carries one; with a null result, error or message
     * nothing is shown.
     */
    protected <T> void handleError(ResultMessage<T> result) {
        if (result != null && result.getError() != null && result.getError().getErrorMessage() != null)
            notification.showErrorMessage(result.getError().getErrorMessage());
    }

    /**
     * Only a successful result records workspace conflicts and ends the run; otherwise this
     * callback does nothing.
     */
    @Override
    public void getCloudHomeWorkspaces(List<CloudCanvasModel> cloudCanvasModelList, ResultMessage<Boolean> booleanResultMessage) {
        //HomeWorkspace conflict check after synced completed
        if (booleanResultMessage.isSuccessful()) {
            // The flag is cleared first and set again only if a workspace is newly recorded as a
            // conflict; prepareProjectsToSync reads it on the next run.
            CloudConflictProjects.hasAnyConflictDeleteWorkspacesAfterSync = false;
            cloudCanvasModelList.forEach(workspace -> {
                CanvasModel localCanvasModel = CanvasModel.getCanvasModel(workspace.getUUID());
                Log.d("isThereConflictItem", "conflict workspace available: " + (localCanvasModel != null ? localCanvasModel.getModifiedDate() : null) + workspace.getModifiedDate() + MMPreference.getInstance().getCloudlastSyncDate());
                // A workspace is a conflict when a local canvas with the same UUID exists, both
                // sides changed since the last completed sync with different dates, and it is not
                // already listed.
                if (localCanvasModel != null && isThereConflictItem(localCanvasModel.getModifiedDate(), workspace.getModifiedDate()) && !CloudConflictProjects.doWorkspaceModelExists(workspace)) {
                    CloudConflictProjects.conflictWorkspaceList.add(workspace);
                    // Each new conflict overwrites the stored id, so after the loop it holds the
                    // UUID of the last conflicting workspace.
                    MMPreference.getInstance().setConflictItemId(workspace.getUUID());
                    CloudConflictProjects.hasAnyConflictDeleteWorkspacesAfterSync = true;
                }
            });
            // Persist local home workspaces that were deleted on the cloud
            CloudConflictProjects.addDeletedWorkspacesFromCloud(cloudCanvasModelList, localProjectRepository);
            // Workspaces collected as deleted on the cloud are saved locally;
            // prepareProjectsToSync clears this list later.
            if (!CloudConflictProjects.deletedCloudHomeWorkspaces.isEmpty()) {
                CloudConflictProjects.deletedCloudHomeWorkspaces.forEach(canvasHomeWorkspace -> {
                    canvasHomeWorkspace.saveUpdatedCanvas(new GenericPersistenceLayer<>(CanvasModel.class));
                });
            }
            // Sent on every successful result, even when no workspace conflicted; this is the
            // event onNext held back.
            globalEventTracker.sendEvent(GlobalEventKt.syncProjectConflict);
            CloudSyncBroadcastReceiver.notifySyncFinished(Measr.getContext());
        }
    }

    /**
     * Splits the common projects into the returned ready list and the shared conflict list. A
     * project conflicts only when it exists locally, isThereConflictItem holds, no cloud-deleted
     * home workspaces are pending and the workspace-conflict flag is set. Every other project is
     * ready unless the conflict list already holds it.
     */
    private List<CloudProjectModel> prepareProjectsToSync(List<CloudProjectModel> commonProjectModelList) {
        List<CloudProjectModel> readyForSync = new ArrayList<>();
        for (CloudProjectModel cloudProjectModel : commonProjectModelList) {
            ProjectModel localProjectModel = localProjectRepository.getLocalProjectWithCanvasReferences(cloudProjectModel.getUUID()).component1();
            if (localProjectModel != null) {
                if (isThereConflictItem(localProjectModel.getModifiedDate(), cloudProjectModel.getModifiedDate())
                        //If there is no deleted workspaces from cloud that are on local model, so if they're null then no need to resolve workspace conflict
                        && CloudConflictProjects.deletedCloudHomeWorkspaces.isEmpty()
                        && CloudConflictProjects.hasAnyConflictDeleteWorkspacesAfterSync) {
                    // A conflicting home workspace stops the scan: the workspaces are requested
                    // and the partial list is returned without checking later projects or running
                    // the cleanup below.
                    if (cloudProjectModel.isHomeWorkspace()) {
                        hasConflictWorkspaces = true;
                        CloudConflictProjects.homeWorkspaceProject = cloudProjectModel;
                        syncHandler.getAllHomeWorkspaces();
                        return readyForSync;
                    } else
                        addConflictProjectsInList(cloudProjectModel);
                } else {
                    addReadyForSyncProjects(cloudProjectModel, readyForSync);
                }
            } else {
                addReadyForSyncProjects(cloudProjectModel, readyForSync);
            }
        }
        // Clearing the deleted workspaces and setting the flag back to true turns conflict
        // detection on again for the next run after getCloudHomeWorkspaces turned it off.
        if (!CloudConflictProjects.deletedCloudHomeWorkspaces.isEmpty()) {
            CloudConflictProjects.deletedCloudHomeWorkspaces.clear();
        }
        if (!CloudConflictProjects.hasAnyConflictDeleteWorkspacesAfterSync) {
            CloudConflictProjects.hasAnyConflictDeleteWorkspacesAfterSync = true;
        }
        return readyForSync;
    }

    /**
     * if there is any exist model in the conflict list, then no need to add
     *
     * @param cloudProjectModel
     */
    private void addConflictProjectsInList(CloudProjectModel cloudProjectModel) {
        // The stored conflict id changes only when a project is newly added.
        if (!CloudConflictProjects.doModelExists(cloudProjectModel)) {
            CloudConflictProjects.conflictProjectList.add(cloudProjectModel);
            MMPreference.getInstance().setConflictItemId(cloudProjectModel.getUUID());
        }
    }

    /**
     * if there is any exist model in the ready for sync list, then no need to add
     *
     * @param cloudProjectModel,readyForSync
     */
    private void addReadyForSyncProjects(CloudProjectModel cloudProjectModel, List<CloudProjectModel> readyForSync) {
        // This uses the same CloudConflictProjects.doModelExists test as
        // addConflictProjectsInList, so a project recorded there is never returned as ready.
        if (!CloudConflictProjects.doModelExists(cloudProjectModel)) {
            readyForSync.add(cloudProjectModel);
        }
    }

    /**
     * Removes locally deleted projects from commonList and cloudList, then deletes them through
     * mergeAction, which is given the observer; with no deletions the observer is called directly.
     * When cloudDatabase is null or a merge conflict exists, nothing is read and the observer is
     * not called.
     */
    private void deleteSyncedProjectWasDeletedOnLocal(ICloudActionObserver<String> observer) {
        Logger.d("*** Step 2 deleteSyncedProjectWasDeletedOnLocal");
        if (cloudDatabase != null && !CloudConflictProjects.doCloudMergeConflictExists()) {
            // Function to delete all the synced projects which are locally deleted
            SchedulerFactory schedulerFactory = new SchedulerFactory();
            // Reads on the IO scheduler and delivers on a new thread, so the observer and the
            // first sync step start off the main thread.
            cloudDatabase.projectDeleteDao().getAllProjects().subscribeOn(schedulerFactory.io())
                    .observeOn(schedulerFactory.newThread())
                    .subscribe(projectDeleteDataList -> {
                                if (!isNullOrEmpty(projectDeleteDataList)) {
                                    for (ProjectDeleteData projectDeleteData : projectDeleteDataList) {
                                        // Pruning both lists keeps a project deleted locally from
                                        // being merged or pushed to local later in this run.
                                        removeFromList(commonList, projectDeleteData.getProjectID());
                                        removeFromList(cloudList, projectDeleteData.getProjectID());
                                    }
                                    mergeAction.deleteProjects(projectDeleteDataList, observer);
                                } else {
                                    observer.onComplete("Delete Empty List");
                                }
                            }
                    );
        }
    }

    /**
     * Removes only the first project with the given UUID, and a missing id leaves the list
     * unchanged; the iterator allows removal during the walk without a
     * ConcurrentModificationException.
     */
    private void removeFromList(List<CloudProjectModel> list, String id) {
        Iterator<CloudProjectModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUUID().equals(id)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * The arguments are used as modified dates. A conflict needs both dates after the last
     * completed sync and different from each other. For example, with sync completed at T, local
     * at T+5 minutes and cloud at T+7 minutes is a conflict, but local at T+5 and cloud at T-10 is
     * not, since only the local side changed.
     */
    private boolean isThereConflictItem(String localProjectModelList, String cloudProjectModelList) {
        boolean isLocalDateAfterSyncIsCompleted = DateUtils.after(localProjectModelList, MMPreference.getInstance().getCloudSyncCompleted());
        boolean isCloudDateAfterSyncIsCompleted = DateUtils.after(cloudProjectModelList, MMPreference.getInstance().getCloudSyncCompleted());
        boolean isLocalAndCloudDateEqual = DateUtils.isSame(localProjectModelList, cloudProjectModelList);
        Log.d("isThereConflictItem", "isLocalDateAfterSyncIsCompleted: " + localProjectModelList + " " + cloudProjectModelList + " " + MMPreference.getInstance().getCloudSyncCompleted());
        return isLocalDateAfterSyncIsCompleted && isCloudDateAfterSyncIsCompleted && !isLocalAndCloudDateEqual;
    }

    //ActionObserver
    @Override
    public void onComplete(String command) {
        // Each step's observer reports a command and this switch starts the next step:
        // PUSH_TO_LOCAL leads to merge, MERGE_DATA to the push to cloud and PUSH_COMPLETED to the
        // picture sync; any other command only refreshes the UI.
        switch (command) {
            case Commands.PUSH_TO_LOCAL:
                mergeAction.merge(commonList, this);
                break;
            case Commands.MERGE_DATA:
                toCloudAction.push(localList, this);
                break;
            case Commands.PUSH_COMPLETED:
                syncPendingPhotoMarkup(remotePhotoMarkupRepository);
                break;
            default:
                notification.refreshUI("onComplete");
                break;
        }
    }

    /**
     * Downloads and then uploads pending pictures, then reports completion with whether this run
     * changed any project.
     */
    private void syncPendingPhotoMarkup(PhotoMarkupRepository remotePhotoMarkupRepository) {
        downloadPendingMarkup(observer -> {
            Logger.d("method= last time " + MMPreference.getInstance().getCloudlastSyncDate());
            notification.syncCompleted(isProjectModified());
        }, remotePhotoMarkupRepository);
    }

    private void downloadPendingMarkup(ICloudActionObserver<Boolean> observer, PhotoMarkupRepository remotePhotoMarkupRepository) {
        // Pictures loaded with false take the download path; results are delivered on the main
        // thread.
        cloudDatabase.pictureDao().loadAllPictures(false)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pictureDataList -> {
                    if (!isNullOrEmpty(pictureDataList)) {
                        // The callback ignores its argument, so the upload runs even when the
                        // download reported false.
                        downloadOrUploadPictures(pictureDataList, false, arg -> uploadPendingMarkup(observer, remotePhotoMarkupRepository), remotePhotoMarkupRepository);
                    } else {
                        uploadPendingMarkup(observer, remotePhotoMarkupRepository);
                    }
                });
    }

    private void uploadPendingMarkup(ICloudActionObserver<Boolean> observer, PhotoMarkupRepository remotePhotoMarkupRepository) {
        // Pictures loaded with true are uploaded; a null or empty list goes straight to
        // completion.
        cloudDatabase.pictureDao().loadAllPictures(true)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pictureDataList -> {
                    if (!isNullOrEmpty(pictureDataList)) {
                        downloadOrUploadPictures(pictureDataList, true, arg -> observer.onComplete(true), remotePhotoMarkupRepository);
                    } else {
                        observer.onComplete(true);
                    }
                });
    }

    /**
     * Uploads through uploadPendingPicturesToCloud or downloads on a CompletableFuture pool
     * thread. A download exception is logged and reported as false instead of being thrown, so the
     * chain still reaches its end.
     */
    public void downloadOrUploadPictures(List<PictureData> pictureDataList, boolean shouldUpload, ICloudActionObserver<Boolean> observer, PhotoMarkupRepository remotePhotoMarkupRepository) {
        if (shouldUpload) {
            uploadPendingPicturesToCloud.invoke(pictureDataList, arg -> {
                Logger.d("Cloud Pending Upload Complete");
                observer.onComplete(true);
            });
        } else {
            // The observer is called on the pool thread, not on the thread that called this
            // method.
            CompletableFuture.runAsync(() -> {
                try {
                    ExecuteDownloadPendingPhotoMarkupsAction.downloadPendingPhotoMarkups(pictureDataList, downloadPendingPhotoMarkupsAction);
                    Logger.d("Cloud Pending Download Complete");
                    observer.onComplete(true);
                } catch (Exception e) {
                    Logger.e("Error downloading pending photo markups", e);
                    observer.onComplete(false);
                }
            });
        }
    }

    /**
     * Treats null like empty, so DAO results and fields not yet assigned can be passed.
     */
    protected <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when any local-only or cloud-only project was left after pruning, the merge updated a
     * project, or a cloud deletion removed a local project; empty lists with no merge update and
     * no deletion give false.
     */
    private boolean isProjectModified() {
        return !isNullOrEmpty(localList) || !isNullOrEmpty(cloudList) || mergeAction.isProjectUpdated || hasProjectDeletedOnCloud;
    }
}
