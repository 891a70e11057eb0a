package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Turns a canvas as kept on the device into the cloud's form and back. The references (the uuids
 * of the canvas's sketches, photo markups and notes by type) travel as a JSON object; the photo
 * markups themselves, with their shapes, go up in the referenced objects under their model type.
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

    /** The canvas with the photo markups it references (each with its shapes) in the cloud's form. */
    @JvmStatic
    fun toCloudCanvasRecursiveModel(canvas: CanvasModel): CloudCanvasRecursiveModel {
        val markups = canvas.photoMarkupReferences().mapNotNull { MMPhotoMarkup.getPhotoMarkupModel(it) }
            .map { PhotoMarkupModelFactory.toCloudRecursivePhotoMarkupModel(it.apply { addShapeObjects(this) }) }
        return CloudCanvasRecursiveModel(toCloudCanvasModel(canvas),
            JsonObject().apply { add(MMModelType.PHOTO_MARKUP.value, gson.toJsonTree(markups)) })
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
