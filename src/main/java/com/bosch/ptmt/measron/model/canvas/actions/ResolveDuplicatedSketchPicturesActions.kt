/*
 * Cleans up locally recorded duplicate pictures by re-linking them to sketches on active canvases.
 * It reads the duplicate records that are not tied to uploads and collects the photo markups
 * attached to sketches of active canvases. Each record is matched to one of those markups by base
 * file name. For a match, the sketch named in the record drops its stale markup and gets a fresh
 * copy of the matched markup instead. The sketch is then saved and the record deleted. Any
 * exception is returned as an Err result instead of being thrown.
 */
package com.bosch.ptmt.measron.model.canvas.actions

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.utils.StringUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.SuspendResultAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.DeleteDuplicatedPictureFromLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.GetAllDuplicatedPicturesFromLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureEntity
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import javax.inject.Inject

class ResolveDuplicatedSketchPicturesActions @Inject constructor(
    private val getAllDuplicatedPicturesFromLocalDbAction: GetAllDuplicatedPicturesFromLocalDbAction,
    private val projectRepository: ProjectRepository,
    private val deletePictureFromLocalDbAction: DeleteDuplicatedPictureFromLocalDbAction,
    private val localCanvasRepository: LocalCanvasRepository,
    private val localPhotoMarkupRepository: PhotoMarkupRepository,
) :
    SuspendResultAction<Unit>() {
    override suspend fun execute(): Result<Unit, Exception> {
        return try {
            val listOfDuplicate =
                getAllDuplicatedPicturesFromLocalDbAction.invoke(isUploadAction = false)
                    .get() ?: listOf()
            // Returning early skips loading every active canvas, sketch and markup when there is
            // nothing to resolve.
            if (listOfDuplicate.isEmpty()) return Ok(Unit)
            // A failed or null repository result is treated as no active canvases.
            val activeCanvases = localCanvasRepository.getAllActiveCanvases().get() ?: listOf()
            val assignedSketches =
                activeCanvases.flatMap(CanvasModel::sketchReferences).mapNotNull(MMSketch::load)
            val assignedPhotoMarkups = assignedSketches.flatMap(MMSketch::getAllAttachedPhotoMarkupIds)
                .mapNotNull { localPhotoMarkupRepository.getLocalPhotoMarkup(it).get() }
            // Each duplicate record is handled once, with the first assigned markup whose base
            // file name matches it.
            listOfDuplicate
                .forEach { f ->
                    assignedPhotoMarkups.firstOrNull { e ->
                        StringUtils.getFileNameWithoutExtension(e.imageFilename) ==
                            StringUtils.getFileNameWithoutExtension(f.pictureFileName)
                    }?.let { e ->
                        handleAttacheToSketchPhotos(e, f)
                    }
                }
            Ok(Unit)
        } catch (e: Exception) {
            // Records already handled before the exception stay changed and deleted; only the
            // remaining ones are skipped.
            Err(e)
        }

    }

    private suspend fun handleAttacheToSketchPhotos(
        assignedPhotoMarkup: MMPhotoMarkup?,
        photo: DuplicatePictureEntity
    ) {
        // This repeats the base-name match from execute, so this method also works when called
        // with an unchecked markup.
        if (StringUtils.getFileNameWithoutExtension(assignedPhotoMarkup?.imageFilename) ==
            StringUtils.getFileNameWithoutExtension(photo.pictureFileName)
        ) {
            // The canvas and sketch come from the duplicate record's ids, not from the sketch the
            // matched markup was found in.
            val canvas = localCanvasRepository.getLocalCanvas(photo.canvasId).get()
            val sketch = MMSketch.load(photo.sketchId)
            // If either cannot be loaded, the sketch is left untouched, but the record is still
            // deleted below.
            if (sketch != null && canvas != null) {
                // First attached markup that shows the duplicated picture or no longer exists
                val removedImage = sketch.allAttachedPhotoMarkupIds
                    ?.find {
                        val photoMarkupModel = MMPhotoMarkup.getPhotoMarkupModel(it)
                        // This compares full file names with extensions, unlike the base-name
                        // match above. A markup whose model cannot be loaded also counts as
                        // removable.
                        photoMarkupModel?.imageFilename == photo.pictureFileName || photoMarkupModel == null
                    }
                removedImage?.let {
                    // The id is removed from both the attached-id list and the reference list so
                    // the two stay in step.
                    sketch.allAttachedPhotoMarkupIds?.remove(it)
                    sketch.removeSingleReference(it)
                }
                // The copy gets a new id, and the repository is asked for it so that its uuid can
                // be attached.
                val photoId = MMPhotoMarkup.duplicatePhotoMarkup(assignedPhotoMarkup?.uuid)
                val newPhotoMarkup = localPhotoMarkupRepository.getLocalPhotoMarkup(photoId).get()
                sketch.allAttachedPhotoMarkupIds?.add(newPhotoMarkup?.uuid)
                sketch.addReference(MMModelType.PHOTO_MARKUP, listOf(newPhotoMarkup?.uuid))
                sketch.saveSketch(
                    canvas.uuid,
                    photo.projectId,
                    false,
                    true,
                    false,
                    projectRepository,
                    localCanvasRepository
                )
            }
            // The record is deleted whenever the base names matched, even when the canvas or
            // sketch could not be loaded.
            deletePictureFromLocalDbAction.invoke(photo)
        }
    }
}
