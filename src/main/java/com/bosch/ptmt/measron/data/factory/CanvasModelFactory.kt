package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.data.persistence.JsonFileProvider
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Turns a canvas as kept on the device into the cloud's form and back. The references (the uuids
 * of the canvas's sketches, photo markups and notes by type) travel as a JSON object; the photo
 * markups, sketches (with their walls and wall objects) and notes themselves go up in the
 * referenced objects under their model types.
 */
object CanvasModelFactory {

    private val gson = Gson()
    private val referencesType = object : TypeToken<LinkedHashMap<String, List<String>>>() {}.type

    @JvmStatic
    fun toCloudCanvasModel(canvas: CanvasModel): CloudCanvasModel = CloudCanvasModel().apply {
        setUUID(canvas.uuid)
        name = canvas.name
        createdDate = canvas.createdDate
        modifiedDate = canvas.modifiedDate
        editModeDate = canvas.editModeDate
        imageFilename = canvas.imageFilename
        setReadOnly(canvas.isReadOnly)
        setOfflineOnly(canvas.isOfflineOnly)
        references = gson.toJsonTree(canvas.references).asJsonObject
    }

    /**
     * The canvas with what it and its sketches reference: the photo markups (each with its shapes)
     * in the cloud's form; the sketches, their walls (with the wall measurements) and the walls'
     * doors, windows, openings and passages, and the notes, each in its store's JSON.
     */
    @JvmStatic
    fun toCloudCanvasRecursiveModel(canvas: CanvasModel): CloudCanvasRecursiveModel {
        val sketches = canvas.sketchReferences().mapNotNull { MMSketch.load(it) }
        val walls = sketches.flatMap { it.allWalls }
        val markups = (canvas.photoMarkupReferences() + sketches.flatMap { it.allAttachedPhotoMarkupIds })
            .mapNotNull { MMPhotoMarkup.getPhotoMarkupModel(it) }
            .map { PhotoMarkupModelFactory.toCloudRecursivePhotoMarkupModel(it.apply { addShapeObjects(this) }) }
        val notes = (canvas.noteReferences() + sketches.flatMap { it.allAttachedNoteIds }).mapNotNull { NoteModel.getNoteModel(it) }
        return CloudCanvasRecursiveModel(toCloudCanvasModel(canvas), JsonObject().apply {
            add(MMModelType.PHOTO_MARKUP.value, gson.toJsonTree(markups))
            (sketches + walls + walls.flatMap { it.wallObjects }).groupBy { it.modelType }
                .forEach { (type, items) -> add(type, JsonFileProvider.GSON.toJsonTree(items)) }
            add(MMModelType.NOTE.value, gson.toJsonTree(notes))
        })
    }

    /**
     * The device's copy of a cloud canvas; isSynced marks it as in step with the cloud. A canvas
     * of the home workspace project is never read-only on the device.
     */
    @JvmStatic
    fun create(cloudCanvas: CloudCanvasModel, isSynced: Boolean, isHomeWorkspace: Boolean): CanvasModel =
        CanvasModel().apply {
            setUUID(cloudCanvas.uuid)
            name = cloudCanvas.name
            createdDate = cloudCanvas.createdDate
            modifiedDate = cloudCanvas.modifiedDate
            editModeDate = cloudCanvas.editModeDate
            imageFilename = cloudCanvas.imageFilename
            isReadOnly = cloudCanvas.isReadOnly && !isHomeWorkspace
            isOfflineOnly = cloudCanvas.isOfflineOnly
            cloudCanvas.references?.let { references = gson.fromJson(it, referencesType) }
            if (isSynced) syncStatus = CanvasSyncStatusType.SYNCED
        }
}
