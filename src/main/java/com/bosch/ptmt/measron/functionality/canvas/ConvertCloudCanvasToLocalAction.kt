package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudRecursivePhotoMarkupModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.photoMarkup.MapCloudToLocalPhotoMarkupAction
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject

/**
 * Saves a canvas read from the cloud on the device, marked as synced. The caller adds it to its
 * project's references. The photo markups in the canvas's referenced objects are saved with their
 * shapes, and a markup's picture that is not on the device is queued for the sync's download.
 */
class ConvertCloudCanvasToLocalAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val mapCloudToLocalPhotoMarkupAction: MapCloudToLocalPhotoMarkupAction,
    private val pictureDao: PictureDao
) : SuspendAction<ConvertCloudCanvasToLocalInput, Result<Unit, Exception>> {

    private val gson = Gson()

    override suspend fun invoke(input: ConvertCloudCanvasToLocalInput): Result<Unit, Exception> {
        val content = input.remoteCanvas.content
            ?: return Err(IOException("Cloud canvas ${input.localCanvasUUID} has no content"))
        val canvas = CanvasModelFactory.create(content, true, input.isHomeWorkspace).apply {
            setUUID(input.localCanvasUUID)
        }
        input.remoteCanvas.referencedObjects?.getAsJsonArray(MMModelType.PHOTO_MARKUP.value)?.forEach {
            val cloudMarkup = gson.fromJson(it, CloudRecursivePhotoMarkupModel::class.java)
            mapCloudToLocalPhotoMarkupAction(cloudMarkup)
            val markup = MMPhotoMarkup.getPhotoMarkupModel(cloudMarkup.content.uuid)
            if (markup?.isImageDownloadFromCloudPending == true) {
                pictureDao.insertPicture(PictureData(markup.imageFilename, input.localProjectUUID,
                    input.localCanvasUUID, markup.uuid, markup.imageFilename, false))
            }
        }
        return when (val saved = localCanvasRepository.saveLocalCanvas(canvas)) {
            is Ok -> Ok(Unit)
            is Err -> Err(saved.error)
        }
    }
}
