package com.bosch.ptmt.measron.data.repository.canvas

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.persistence.writeTextAtomically
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.canvas.CanvasModel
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
 * The canvases kept on the device, one JSON file per canvas (`Canvas/<uuid>.json` in the app's
 * files), beside the projects of [ProjectRepository]. A canvas in the trash keeps its file and
 * carries its deleted date until it is deleted for good.
 */
@Singleton
class LocalCanvasRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val gson = Gson()

    private val canvasFolder: File
        get() = File(context.filesDir, ProjectRepository.CANVAS_FOLDER).apply { mkdirs() }

    private fun canvasFile(uuid: String): File = File(canvasFolder, "$uuid.json")

    private fun readCanvas(file: File): CanvasModel? =
        try {
            gson.fromJson(file.readText(), CanvasModel::class.java)
        } catch (e: Exception) {
            Logger.e("Failed to read canvas ${file.name}: ${e.message}", e)
            null
        }

    private fun loadAll(): List<CanvasModel> =
        (canvasFolder.listFiles { file -> file.name.endsWith(".json") }?.sortedBy { it.name } ?: emptyList())
            .mapNotNull { readCanvas(it) }

    /** Ok(null) when no canvas has that uuid; Err when its file cannot be read. */
    fun getLocalCanvas(uuid: String?): Result<CanvasModel?, Exception> {
        if (uuid.isNullOrEmpty()) return Ok(null)
        val file = canvasFile(uuid)
        if (!file.exists()) return Ok(null)
        return try {
            Ok(gson.fromJson(file.readText(), CanvasModel::class.java))
        } catch (e: Exception) {
            Err(e)
        }
    }

    /** The canvas as [getLocalCanvas] reads it, its elements known by their references. */
    fun getLocalCanvasWithAttachableElements(uuid: String?): Result<CanvasModel?, Exception> = getLocalCanvas(uuid)

    /** Writes the canvas and gives it back. A canvas without uuid is refused. */
    fun saveLocalCanvas(canvasModel: CanvasModel): Result<CanvasModel?, Exception> {
        val uuid = canvasModel.uuid
        if (uuid.isNullOrBlank()) return Err(IllegalArgumentException("A canvas needs a uuid"))
        return try {
            canvasFile(uuid).writeTextAtomically(gson.toJson(canvasModel, CanvasModel::class.java))
            Ok(canvasModel)
        } catch (e: Exception) {
            Logger.e("Failed to save canvas $uuid: ${e.message}", e)
            Err(e)
        }
    }

    fun updateModifiedDate(uuid: String?) {
        getLocalCanvas(uuid).component1()?.let {
            it.modifiedDate = DateUtils.currentDateTime
            saveLocalCanvas(it)
        }
    }

    /** The canvases not in the trash. */
    fun getAllActiveCanvases(): Result<List<CanvasModel>, Exception> =
        try {
            Ok(loadAll().filterNot { it.softDeleted })
        } catch (e: Exception) {
            Err(e)
        }

    /** The canvases in the trash, most recently deleted first. */
    fun getAllDeletedCanvases(): Result<List<CanvasModel>, Exception> =
        try {
            Ok(loadAll().filter { it.softDeleted }.sortedByDescending { it.deletedDate })
        } catch (e: Exception) {
            Err(e)
        }

    val softDeletedCanvasesCount: Int
        get() = getAllDeletedCanvases().component1()?.size ?: 0

    val mostRecentSoftDeletedCanvasDate: String?
        get() = getAllDeletedCanvases().component1()?.firstOrNull()?.deletedDate

    /** Moves the canvas to the trash. */
    fun softDeleteLocalCanvas(uuid: String?, reason: DeleteReason): Result<CanvasModel, Exception> {
        val canvas = getLocalCanvas(uuid).component1()
            ?: return Err(Exception("Canvas model with uuid: $uuid was not found"))
        // The trash counts its retention days from the modified date, so the deletion stamps it.
        canvas.deletedDate = DateUtils.currentDateTime
        canvas.modifiedDate = canvas.deletedDate
        canvas.deleteReason = reason
        saveLocalCanvas(canvas).component2()?.let { return Err(it) }
        return Ok(canvas)
    }

    /** Takes the canvas out of the trash. */
    fun restoreLocalCanvas(uuid: String?): Result<CanvasModel?, Exception> {
        val canvas = getLocalCanvas(uuid).component1()
            ?: return Err(Exception("Canvas model with uuid: $uuid was not found"))
        if (!canvas.softDeleted) return Err(IllegalStateException("Canvas $uuid is not in the trash"))
        canvas.deletedDate = null
        canvas.deleteReason = null
        canvas.modifiedDate = DateUtils.currentDateTime
        return saveLocalCanvas(canvas)
    }

    /** Removes the canvas's file only. */
    fun deleteLocalCanvas(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        canvasFile(uuid).delete()
    }

    /** Removes the canvas for good together with its thumbnail. */
    fun hardDeleteLocalCanvas(canvasUUID: String?) {
        if (canvasUUID.isNullOrEmpty()) return
        getLocalCanvas(canvasUUID).component1()?.imageFilename?.takeIf { it.isNotEmpty() }?.let {
            File(File(context.filesDir, THUMBNAIL_FOLDER), it).delete()
        }
        deleteLocalCanvas(canvasUUID)
    }

    /**
     * The number for a new workspace of a project holding [canvasReferences]: one more than the
     * highest number that ends the names of those canvases, and never less than their count + 1.
     */
    fun getNextWorkspaceNumber(canvasReferences: List<String>): Int {
        val highest = canvasReferences.mapNotNull { uuid ->
            getLocalCanvas(uuid).component1()?.name?.let { TRAILING_NUMBER.find(it)?.value?.toIntOrNull() }
        }.maxOrNull() ?: 0
        return maxOf(highest, canvasReferences.size) + 1
    }

    companion object {
        const val THUMBNAIL_FOLDER = "ThumbImages"
        private val TRAILING_NUMBER = Regex("\\d+$")
    }
}
