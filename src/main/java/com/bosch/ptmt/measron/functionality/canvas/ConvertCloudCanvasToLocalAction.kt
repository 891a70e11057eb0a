package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudRecursivePhotoMarkupModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.persistence.JsonFileProvider
import com.bosch.ptmt.measron.data.persistence.provider.Providers.withElements
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.photoMarkup.MapCloudToLocalPhotoMarkupAction
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import javax.inject.Inject

/**
 * Saves a canvas read from the cloud on the device, marked as synced. The caller adds it to its
 * project's references. What its referenced objects hold is saved first: the photo markups with
 * their shapes (a markup's picture that is not on the device is queued for the sync's download),
 * the notes through their store, and the sketches as cloud data, each with its walls and their
 * doors, windows, openings and passages.
 */
class ConvertCloudCanvasToLocalAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val mapCloudToLocalPhotoMarkupAction: MapCloudToLocalPhotoMarkupAction,
    private val pictureDao: PictureDao,
    private val projectRepository: ProjectRepository,
    private val noteRepository: NoteRepository
) : SuspendAction<ConvertCloudCanvasToLocalInput, Result<Unit, Exception>> {

    private val gson = Gson()

    override suspend fun invoke(input: ConvertCloudCanvasToLocalInput): Result<Unit, Exception> {
        val content = input.remoteCanvas.content
            ?: return Err(IOException("Cloud canvas ${input.localCanvasUUID} has no content"))
        val canvas = CanvasModelFactory.create(content, true, input.isHomeWorkspace).apply {
            setUUID(input.localCanvasUUID)
        }
        val objects = input.remoteCanvas.referencedObjects
        objects?.getAsJsonArray(MMModelType.PHOTO_MARKUP.value)?.forEach {
            val cloudMarkup = gson.fromJson(it, CloudRecursivePhotoMarkupModel::class.java)
            mapCloudToLocalPhotoMarkupAction(cloudMarkup)
            val markup = MMPhotoMarkup.getPhotoMarkupModel(cloudMarkup.content.uuid)
            if (markup?.isImageDownloadFromCloudPending == true) {
                pictureDao.insertPicture(PictureData(markup.imageFilename, input.localProjectUUID,
                    input.localCanvasUUID, markup.uuid, markup.imageFilename, false))
            }
        }
        objects?.getAsJsonArray(MMModelType.NOTE.value)?.forEach { noteRepository.saveLocalNote(gson.fromJson(it, NoteModel::class.java)) }
        // A wall reads its doors, windows, openings and passages from their stores.
        listOf(MMModelType.DOOR to Door::class.java, MMModelType.WINDOW to Window::class.java,
            MMModelType.OPENING to Opening::class.java, MMModelType.PASSAGE to Passage::class.java)
            .forEach { (type, cls) -> objects.stored(type, cls).forEach { it.save() } }
        val walls = objects.stored(MMModelType.WALL, WallModel::class.java).associateBy { it.uuid }
        objects.stored(MMModelType.SKETCH, MMSketch::class.java).forEach {
            it.withElements(walls::get).saveSketch(input.localCanvasUUID, input.localProjectUUID, true, false, false,
                projectRepository, localCanvasRepository)
        }
        return when (val saved = localCanvasRepository.saveLocalCanvas(canvas)) {
            is Ok -> Ok(Unit)
            is Err -> Err(saved.error)
        }
    }

    /** The items of [type] in the referenced objects, read as their store reads them. */
    private fun <T> JsonObject?.stored(type: MMModelType, cls: Class<T>): List<T> =
        this?.getAsJsonArray(type.value)?.map { JsonFileProvider.GSON.fromJson(it, cls) }.orEmpty()
}
