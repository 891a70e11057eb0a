/*
 * Keeps projects as one JSON file per UUID, using a Gson configured with MMProjectExclStrategy for
 * synchronous reads and for writes through save. update copies fields from a CloudProject onto an
 * existing MMProjectModel, strips canvas data and writes the model back. delete removes both the
 * project file and its thumbnail image. The IRepositoryObserver overloads of getById and save work
 * through a fresh GenericPersistenceLayer per call and report the loaded model, null, TRUE or
 * FALSE to the observer.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.impl;

import cloudproject.CloudProject;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.AuthorizedUsersBean;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.MMProjectExclStrategy;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.MMProjectModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.BaseRepository;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.ILocalRepository;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.IRepositoryObserver;
import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;

import com.bosch.ptmt.measron.data.DataInspector;
import storage.FileStorage;

public class LocalProjectRepository extends BaseRepository<MMProjectModel> implements ILocalRepository<CloudProject, MMProjectModel> {

    public LocalProjectRepository(String folderName, GenericPersistenceLayer<MMProjectModel> persistenceLayer, DataInspector inspector) {
        // Null arguments default to the folder "Project" and a new persistence layer. The
        // exclusion strategy decides which MMProjectModel fields Gson skips when both reading and
        // writing.
        super(folderName != null ? folderName : "Project",
                persistenceLayer == null ? new GenericPersistenceLayer<>(MMProjectModel.class) : persistenceLayer,
                inspector, (new GsonBuilder()).setExclusionStrategies(new ExclusionStrategy[]{new MMProjectExclStrategy()}).create());
    }

    @Override
    public void saveCloudModels(List<CloudProject> projects, IRepositoryObserver<Boolean> observer) {
    }

    @Override
    public void saveCloudModel(CloudProject project, IRepositoryObserver<Boolean> observer) {
    }

    /**
     * Overwrites the target's descriptive fields from the cloud project and marks it as not
     * offline-only. The UUID is not copied, so the model keeps saving to its existing file.
     */
    private void map(CloudProject cloudProject, MMProjectModel mmProjectModel) {
        mmProjectModel.setName(cloudProject.name);
        mmProjectModel.setCreatedDate(cloudProject.createdDate);
        mmProjectModel.setModifiedDate(cloudProject.modifiedDate);
        mmProjectModel.setAuthorizedUsers(AuthorizedUsersBean.map(cloudProject.getAuthorizedUsers()));
        mmProjectModel.setIsDemo(cloudProject.isDemo());
        mmProjectModel.setReadOnly(cloudProject.isReadOnly());
        mmProjectModel.setOfflineOnly(false);
        mmProjectModel.setImageFilename(cloudProject.imageFilename);
        mmProjectModel.setIsHomeWorkspaces(cloudProject.isHomeWorkspaces());
        mmProjectModel.setProjectCustomerModel(cloudProject.getProjectCustomerModel());
    }

    @Override
    public boolean delete(String projectId, IRepositoryObserver<Boolean> observer) {
        try {
            // Returns false only when one of these steps throws. The results of File.delete are
            // not checked, so a project file that is already gone still yields true.
            getFile(projectId).delete();

            //Thumbnail image also exist for the project, need to delete it.
            String thumbNailFileName = projectId + ".png";
            // The thumbnail sits in a separate ThumbImages folder as <projectId>.png and is
            // removed only if it exists.
            File thumbNailFolder = FileStorage.getFolder("ThumbImages");
            File thumbNailFile = new File(thumbNailFolder, thumbNailFileName);
            if (thumbNailFile.exists())
                thumbNailFile.delete();

            return true;
        } catch (Exception ex){
            return false;
        }
    }

    public MMProjectModel getById(String projectId) {
        // Reads with the repository's Gson so the exclusion strategy applies. Any exception while
        // reading or parsing returns null.
        try {
            File projectFile = getFile(projectId);
            String jsonStr = FileStorage.readFile(projectFile);
            return gson.fromJson(jsonStr, MMProjectModel.class);
        } catch (Exception ex){
            return null;
        }
    }

    /**
     * Order matters here: fields are mapped first, canvas data is then removed from the model, and
     * only then is it written, so the saved file reflects both changes.
     */
    public void update(CloudProject cloudProject, MMProjectModel mmProjectModel) {
        map(cloudProject, mmProjectModel);
        mmProjectModel.removeCanvasReferenceAndCanvas();
        save(mmProjectModel);
    }

    /**
     * Passes the repository's Gson to the persistence layer so the write can use the same
     * exclusion strategy as getById.
     */
    public void save(MMProjectModel mmProjectModel) {
        File projectFile = this.getFile(mmProjectModel.getUUID());
        persistenceLayer.saveToFile(projectFile.getAbsolutePath(), mmProjectModel, gson);
    }

    @Override
    public void getById(String projectId, IRepositoryObserver<MMProjectModel> observer){
        // Loads through a fresh persistence layer. Success is cast to MMProjectModel and failure
        // is reported as null.
        GenericPersistenceLayer<MMProjectModel> persistence = new GenericPersistenceLayer<>(MMProjectModel.class);
        persistence.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem loadedItem) {
                observer.onComplete((MMProjectModel) loadedItem);
            }

            @Override
            public void onLoadFailure(Throwable exception) {
                observer.onComplete(null);
            }
        });
        persistence.loadFromFile(projectId);
    }

    @Override
    public void save(MMProjectModel mmProjectModel, IRepositoryObserver<Boolean> observer){
        // Each call registers its observer on a new layer, outside the shared persistenceLayer
        // field, and maps save success to TRUE and failure to FALSE.
        GenericPersistenceLayer<MMProjectModel> persistence = new GenericPersistenceLayer<>(MMProjectModel.class);
        persistence.addSaveDataObserver(new SaveDataObserver() {
            @Override
            public void onSaveFailure(Throwable exception) {
                observer.onComplete(Boolean.FALSE);
            }

            @Override
            public void onSaveSuccess(String fileName) {
                observer.onComplete(Boolean.TRUE);
            }
        });
        persistence.saveToFile(mmProjectModel.getUUID(), mmProjectModel);
    }
}
