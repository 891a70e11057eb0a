package com.bosch.ptmt.measron.data.repository.project

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.persistence.writeTextAtomically
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.github.michaelbull.result.get
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.map
import kotlinx.coroutines.runBlocking
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The projects kept on the device, one JSON file per project (`Project/<uuid>.json` in the app's
 * files). A project in the trash keeps its file and carries its deleted date until it is deleted
 * for good.
 */
@Singleton
class ProjectRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val gson = Gson()

    private val canvasRepository = LocalCanvasRepository(context)

    private val projectFolder: File
        get() = File(context.filesDir, PROJECT_FOLDER).apply { mkdirs() }

    private val canvasFolder: File
        get() = File(context.filesDir, CANVAS_FOLDER)

    private fun projectFile(uuid: String): File = File(projectFolder, "$uuid.json")

    /** The files of every stored project. */
    val localProjectFiles: List<File>
        get() = projectFolder.listFiles { file -> file.name.endsWith(".json") }?.sortedBy { it.name } ?: emptyList()

    private fun readProject(file: File): ProjectModel? =
        try {
            gson.fromJson(file.readText(), ProjectModel::class.java)
        } catch (e: Exception) {
            Logger.e("Failed to read project ${file.name}: ${e.message}", e)
            null
        }

    private fun loadAll(): List<ProjectModel> = localProjectFiles.mapNotNull { readProject(it) }

    /** Ok(null) when no project has that uuid; Err when its file cannot be read. */
    fun getLocalProject(uuid: String?): Result<ProjectModel?, Exception> {
        if (uuid.isNullOrEmpty()) return Ok(null)
        val file = projectFile(uuid)
        if (!file.exists()) return Ok(null)
        return try {
            Ok(gson.fromJson(file.readText(), ProjectModel::class.java))
        } catch (e: Exception) {
            Err(e)
        }
    }

    /** The project with its canvas list filled from its references. */
    fun getLocalProjectWithCanvasReferences(uuid: String?): Result<ProjectModel?, Exception> =
        when (val result = getLocalProject(uuid)) {
            is Ok -> Ok(result.value?.apply {
                canvasReferences().filterNot { canvasReferencesIds.contains(it) }.forEach { canvasReferencesIds.add(it) }
            })
            is Err -> result
        }

    /** The canvases of the project that are on the device (none for an unknown project). */
    fun getProjectCanvases(uuid: String?): List<CanvasModel> =
        getLocalProject(uuid).get()?.canvasReferences().orEmpty().mapNotNull { canvasRepository.getLocalCanvas(it).get() }

    /** The home workspace (the project that holds the canvases made outside of projects). */
    fun getInternalProject(): Result<ProjectModel?, Exception> =
        try {
            Ok(loadAll().firstOrNull { it.isHomeWorkspace && !it.isDeleted })
        } catch (e: Exception) {
            Err(e)
        }

    fun getLocalDemoProject(): Result<ProjectModel?, Exception> =
        try {
            Ok(loadAll().firstOrNull { it.isDemo && !it.isDeleted })
        } catch (e: Exception) {
            Err(e)
        }

    /** Writes the project and gives it back, or Err when the file cannot be written. A project without uuid is refused. */
    fun saveLocalProject(projectModel: ProjectModel): Result<ProjectModel, Exception> {
        val uuid = projectModel.uuid
        require(!uuid.isNullOrBlank()) { "A project needs a uuid" }
        projectModel.addCanvasReferences()
        return try {
            projectFile(uuid).writeTextAtomically(gson.toJson(projectModel))
            Ok(projectModel)
        } catch (e: Exception) {
            Err(e)
        }
    }

    /** Saves a changed project; a change made by the user stamps it modified and to be synced. */
    fun updateLocalProject(projectModel: ProjectModel, createdByUser: Boolean, callee: String) {
        if (createdByUser) {
            projectModel.modifiedDate = DateUtils.currentDateTime
            projectModel.syncStatus = CanvasSyncStatusType.SYNCING
        }
        Logger.d("Project ${projectModel.uuid} updated by $callee")
        saveLocalProject(projectModel)
    }

    fun updateModifiedDate(uuid: String?) {
        getLocalProject(uuid).component1()?.let {
            it.modifiedDate = DateUtils.currentDateTime
            saveLocalProject(it)
        }
    }

    /**
     * Every project, in the trash or not. [returnDemo] false leaves the demo project out;
     * [includeTransient] false leaves the home workspace out.
     */
    fun getAllProjects(returnDemo: Boolean, includeTransient: Boolean): List<ProjectModel> =
        loadAll().filter { (returnDemo || !it.isDemo) && (includeTransient || !it.isHomeWorkspace) }

    /** The projects not in the trash, filtered as [getAllProjects] does. */
    fun getAllActiveProjects(returnDemo: Boolean, includeTransient: Boolean): List<ProjectModel> =
        getAllProjects(returnDemo, includeTransient).filterNot { it.isDeleted }

    /** The projects in the trash, most recently deleted first. */
    fun getAllDeletedProjects(): List<ProjectModel> =
        loadAll().filter { it.isDeleted }.sortedByDescending { it.deletedDate }

    val softDeletedProjectsCount: Int
        get() = getAllDeletedProjects().size

    val mostRecentSoftDeletedProjectDate: String?
        get() = getAllDeletedProjects().firstOrNull()?.deletedDate

    /** Moves the project to the trash. The home workspace cannot be deleted. */
    fun softDeleteLocalProject(uuid: String?, reason: DeleteReason): Result<ProjectModel, Exception> {
        val project = getLocalProject(uuid).component1()
            ?: return Err(Exception("Project model with uuid: $uuid was not found"))
        if (project.isHomeWorkspace) return Err(IllegalStateException("The home workspace cannot be deleted"))
        // The trash counts its retention days from the modified date, so the deletion stamps it.
        project.deletedDate = DateUtils.currentDateTime
        project.modifiedDate = project.deletedDate
        project.deleteReason = reason
        return saveLocalProject(project)
    }

    /** Takes the project out of the trash. */
    fun restoreLocalProject(uuid: String?): Result<ProjectModel, Exception> {
        val project = getLocalProject(uuid).component1()
            ?: return Err(Exception("Project model with uuid: $uuid was not found"))
        if (!project.isDeleted) return Err(IllegalStateException("Project $uuid is not in the trash"))
        project.deletedDate = null
        project.deleteReason = null
        project.modifiedDate = DateUtils.currentDateTime
        return saveLocalProject(project)
    }

    /** Removes the project's file only. */
    fun deleteLocalProject(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        projectFile(uuid).delete()
    }

    /** Removes the project for good together with the canvases it holds. */
    fun hardDeleteLocalProjectWithReferences(uuid: String?) {
        val project = getLocalProject(uuid).component1() ?: return
        (project.canvasReferences() + project.canvasReferencesIds).toSet().forEach {
            File(canvasFolder, "$it.json").delete()
        }
        deleteLocalProject(uuid)
    }

    /** Takes the canvas out of the project's list and references and moves it to the trash. */
    /**
     * Copies the canvas (its sketches, photo markups, notes and thumbnail too) into the project and
     * saves the project listing the copy; a project not stored yet is stored with it. Without a
     * project, a copy made from the home page goes to the internal project. With
     * [readonlyToLocal] the copy can be edited and is kept on the device only; a duplicated
     * workspace gets the copy word after its name. Gives the saved copy.
     */
    fun duplicateWorkspaceForProject(
        projectModel: ProjectModel?,
        canvasUUID: String,
        fromHomePage: Boolean,
        readonlyToLocal: Boolean,
        duplicateWorkspace: Boolean
    ): Result<CanvasModel, Exception> {
        val project = projectModel
            ?: (if (fromHomePage) getInternalProject().component1() else null)
            ?: return Err(IllegalArgumentException("No project to copy the canvas $canvasUUID into"))
        val copyAction = CopyCanvasAction(canvasRepository, NoteRepository(), DuplicateThumbnailPathAction(ThumbnailRepository(context)))
        val copy = runBlocking { copyAction(canvasUUID) }
            ?: return Err(IllegalArgumentException("No canvas $canvasUUID"))
        val now = DateUtils.currentDateTime
        copy.createdDate = now
        copy.modifiedDate = now
        if (duplicateWorkspace) copy.name = "${copy.name} ${context.getString(R.string.copy)}"
        if (readonlyToLocal) {
            copy.readOnly = false
            copy.isOfflineOnly = true
        }
        return canvasRepository.saveLocalCanvas(copy).andThen {
            project.addCanvasReferenceToProject(copy.uuid)
            project.modifiedDate = now
            saveLocalProject(project).map { copy }
        }
    }

    fun deleteCanvasFromProject(projectId: String?, canvasId: String) {
        getLocalProject(projectId).component1()?.let {
            it.removeCanvasReferenceFromProject(canvasId)
            saveLocalProject(it)
        }
        canvasRepository.softDeleteLocalCanvas(canvasId, DeleteReason.USER_INITIATED)
    }

    /** Puts a canvas taken out of the trash back into the home workspace, which takes its modified date. */
    fun restoreCanvasToInternalProject(canvasUUID: String, modifiedDate: String): Result<ProjectModel, Exception> {
        val project = getInternalProject().component1()
            ?: return Err(Exception("No home workspace to restore canvas $canvasUUID into"))
        project.addCanvasReferenceToProject(canvasUUID)
        project.modifiedDate = modifiedDate
        return saveLocalProject(project)
    }

    companion object {
        const val PROJECT_FOLDER = "Project"
        const val CANVAS_FOLDER = "Canvas"
    }
}
