/*
 * Extends the canvas list's view model and passes every repository and action straight to the
 * parent. The only inherited behaviour it changes is where the sort order is read from. It adds
 * four things: loading a project with its canvas references, the check against the basic cloud
 * configuration, navigation to the sketch screen and two ways to save a project. The picture
 * overload ends by calling the plain one, so both stamp the modification time.
 */
package com.bosch.ptmt.measron.ui.projectList

import android.graphics.Bitmap
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfigurationClient
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction
import com.bosch.ptmt.measron.model.canvas.CanvasViewModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.ToSketchActivity
import com.bosch.ptmt.measron.utils.BitmapUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ProductRepository
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * The view model of the older project screen (a project's canvases): as the canvas list's, sorted
 * by the project list's order, with the project's picture and the opening of its canvases.
 */
class ProjectViewModel @Inject constructor(
    projectRepo: ProjectRepository,
    noteRepo: NoteRepository,
    photoMarkupRepository: PhotoMarkupRepository,
    productRepo: ProductRepository,
    appRepo: AppRepository,
    remoteAppRepo: AppConfigurationClient,
    copyProjectAction: CopyProjectAction,
    remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository,
    getCloudSyncStatusAction: GetCloudSyncStatusAction,
    onLogoutActionForProjects: OnLogoutActionForProjects,
    cloudUserRepository: com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository,
    saveLogAction: SaveLogToLocalDbAction
) : CanvasViewModel(
    projectRepo, noteRepo, photoMarkupRepository, productRepo, appRepo, remoteAppRepo, copyProjectAction,
    remoteProjectRepository, getCloudSyncStatusAction, onLogoutActionForProjects, cloudUserRepository, saveLogAction
) {

    /**
     * Read from the shared preferences on each access, so a change to the project list's sort
     * applies here the next time it is read.
     */
    override val sortOrder: String get() = appSharedPreference.projectListSort

    /**
     * Unlike getLocalProject below, this loads the project together with its canvas references; it
     * is null when the lookup yields no value.
     */
    fun getProjectModel(uuid: String?): ProjectModel? = projectRepo.getLocalProjectWithCanvasReferences(uuid).get()

    /** Whether the cloud's configuration for this user is another than the basic one ("type0"). */
    fun isDifferentFromType0(): Boolean =
        AppConfiguration.load(Measr.getContext())?.configType?.let { it != "type0" } ?: false

    fun toSketchActivity(projectUUID: String?, canvasUUID: String?, canvasName: String?) {
        goTo(ToSketchActivity(canvasName, canvasUUID, projectUUID))
    }

    fun updateProject(projectModel: ProjectModel) {
        // Every save through this method stamps the current time as the modification date before
        // writing.
        projectModel.modifiedDate = DateUtils.currentDateTime
        projectRepo.saveLocalProject(projectModel)
    }

    /** The project's picture becomes [bitmap], stored as [imageFilename]; without a bitmap it has none. */
    fun updateProject(uuid: String?, imageFilename: String?, bitmap: Bitmap?) {
        // An unknown UUID ends here without saving anything.
        val project = projectRepo.getLocalProject(uuid).get() ?: return
        if (bitmap != null && imageFilename != null) {
            // The bitmap is written to the ThumbImages folder under the bare name, while the
            // project records that name with ".png" added, so "kitchen" is stored as
            // "kitchen.png".
            BitmapUtils.saveImage(imageFilename, bitmap, "ThumbImages")
            project.imageFilename = "$imageFilename.png"
        } else {
            // A missing bitmap or name clears the picture to an empty name rather than null, and
            // no image file is deleted here.
            project.imageFilename = ""
        }
        updateProject(project)
    }
}
