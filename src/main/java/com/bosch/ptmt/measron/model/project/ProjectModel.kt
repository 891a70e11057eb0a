package com.bosch.ptmt.measron.model.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.MMProjectModel
import android.content.Context
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.DeleteReason
import com.github.michaelbull.result.get
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem
import com.google.gson.annotations.SerializedName

/**
 * A project as kept on the device: its metadata, its canvases (by uuid), its sync state and,
 * once in the trash, when and why it was deleted.
 */
class ProjectModel @JvmOverloads constructor(
    name: String? = null,
    createdDate: String? = null,
    modifiedDate: String? = null,
    imageFilename: String? = null,
    uuid: String? = null,
    canvasRefs: List<String> = ArrayList(),
    projectCustomerModel: ProjectCustomerModel? = null,
    isOfflineOnly: Boolean = false
) : MMProjectModel() {

    @SerializedName("syncStatus")
    var syncStatus: CanvasSyncStatusType? = null

    @SerializedName("editModeDate")
    var editModeDate: String? = null

    /** Set when the project went to the trash; null while it is active. */
    @SerializedName("deletedDate")
    var deletedDate: String? = null

    @SerializedName("deleteReason")
    var deleteReason: DeleteReason? = null

    @SerializedName("canvasReferencesIds")
    var canvasReferencesIds: MutableList<String> = ArrayList(canvasRefs)
        get() {
            if (field == null) field = ArrayList()
            return field
        }

    init {
        this.name = name
        this.createdDate = createdDate
        this.modifiedDate = modifiedDate
        this.imageFilename = imageFilename
        this.uuid = uuid
        this.modelType = "project"
        setProjectCustomerModel(projectCustomerModel)
        setOfflineOnly(isOfflineOnly)
    }

    val isDeleted: Boolean
        get() = deletedDate != null

    val id: String?
        get() = uuid

    /** The canvas uuids in the project's references. */
    fun canvasReferences(): List<String> = getCanvasReferences()

    /** Writes the canvas list into the project's references. */
    fun addCanvasReferences() {
        addReference(MMModelType.CANVAS, canvasReferencesIds)
    }

    /** Adds a canvas to the project's list, once (the references follow with [addCanvasReferences]). */
    fun setCanvasReferencesId(canvasUUID: String) {
        if (!canvasReferencesIds.contains(canvasUUID)) canvasReferencesIds.add(canvasUUID)
    }

    /**
     * The home workspace's canvases [canvasUUIDs] became this project's: they join its list, leave
     * the home workspace, and both are stored.
     */
    fun updateHomeScreenProjectModel(canvasUUIDs: List<String>, context: Context) {
        val repository = ProjectRepository(context)
        canvasUUIDs.forEach { setCanvasReferencesId(it) }
        addCanvasReferences()
        repository.saveLocalProject(this)
        repository.getInternalProject().get()?.takeIf { it.uuid != uuid }?.let { home ->
            canvasUUIDs.forEach { home.removeCanvasReferenceFromProject(it) }
            repository.saveLocalProject(home)
        }
    }

    /** Adds a canvas to the project, once. */
    fun addCanvasReferenceToProject(canvasUUID: String) {
        if (!canvasReferencesIds.contains(canvasUUID)) {
            canvasReferencesIds.add(canvasUUID)
        }
        addCanvasReferences()
    }

    fun removeCanvasReferenceFromProject(canvasUUID: String?) {
        if (canvasUUID == null) return
        canvasReferencesIds.remove(canvasUUID)
        removeReference(canvasUUID)
    }

    /**
     * Deletes the canvas file [dataFileName] (and, unless it is a move, its sketches, notes,
     * markups and thumbnail), as every persistable item does.
     */
    fun removeCanvasJson(dataFileName: String, isMoveCanvas: Boolean): Boolean =
        object : BasePersistableItem() {}.removeCanvasJson(dataFileName, isMoveCanvas)

    companion object {
        /** The stored project with that uuid, with its canvas references, or null. */
        @JvmStatic
        fun getProjectModel(uuid: String?): ProjectModel? =
            ProjectRepository(Measr.getContext()).getLocalProjectWithCanvasReferences(uuid).get()
    }
}
