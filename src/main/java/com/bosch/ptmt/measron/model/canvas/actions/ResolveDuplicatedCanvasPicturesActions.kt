/*
 * Reconciles pictures recorded as duplicated in a local database with the canvases that use them.
 * execute loads the duplicate entries and gathers the photo markup references of all active
 * canvases. For each entry it picks the first reference whose markup image file name matches,
 * ignoring extensions. handlePhotoMarkupRefs then replaces a reference on the entry's own canvas
 * with a reference to a new copy of that markup, saves the canvas and deletes the entry. Any
 * exception ends the run and is returned as Err.
 */
package com.bosch.ptmt.measron.model.canvas.actions

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.cloudconnectionhandler.utils.StringUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.SuspendResultAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.DeleteDuplicatedPictureFromLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.GetAllDuplicatedPicturesFromLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureEntity
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class ResolveDuplicatedCanvasPicturesActions @Inject constructor(
    private val getAllDuplicatedPicturesFromLocalDbAction: GetAllDuplicatedPicturesFromLocalDbAction,
    private val deletePictureFromLocalDbAction: DeleteDuplicatedPictureFromLocalDbAction,
    private val localCanvasRepository: LocalCanvasRepository,
    private val localPhotoMarkupRepository: PhotoMarkupRepository
) : SuspendResultAction<Unit>() {
    override suspend fun execute(): Result<Unit, Exception> {
        try {
            val duplicatePictureEntitiesResult = getAllDuplicatedPicturesFromLocalDbAction.invoke(true)
            // get() yields null when the lookup failed, so a failed lookup returns Ok just like
            // having no duplicates.
            val duplicatePictureEntities = duplicatePictureEntitiesResult.get()
            if (duplicatePictureEntities.isNullOrEmpty()) {
                return Ok(Unit)
            }
            // A failed canvas lookup counts as no active canvases, so no entry matches and the run
            // ends with Ok.
            val activeCanvases = localCanvasRepository.getAllActiveCanvases().get() ?: emptyList()
            // References from every active canvas go into one list in canvas order, and repeated
            // references are kept.
            val photoMarkupReferences = mutableListOf<String?>()
            activeCanvases.forEach { canvasModel ->
                photoMarkupReferences.addAll(canvasModel.photoMarkupReferences())
            }
            // Each duplicate entry is handled once, with the first reference of any active canvas
            // whose markup file name matches it.
            duplicatePictureEntities.forEach { duplicatePictureEntity ->
                photoMarkupReferences.firstOrNull { photoMarkupRef ->
                    StringUtils.getFileNameWithoutExtension(
                        localPhotoMarkupRepository.getLocalPhotoMarkup(photoMarkupRef!!).get()?.imageFilename
                    ) == StringUtils.getFileNameWithoutExtension(duplicatePictureEntity.pictureFileName)
                }?.let { photoMarkupRef ->
                    handlePhotoMarkupRefs(photoMarkupRef, duplicatePictureEntity)
                }
            }
            // Entries that matched no reference stay in the database for a later run.
            return Ok(Unit)
        } catch (e: Exception) {
            // Entries handled before the exception keep their canvas changes and deletions.
            return Err(e)
        }
    }

    private suspend fun handlePhotoMarkupRefs(
        photoMarkupRef: String,
        duplicatePictureEntity: DuplicatePictureEntity
    ) = runBlocking {
        val localPhotoMarkup = localPhotoMarkupRepository.getLocalPhotoMarkup(photoMarkupRef).get()
        // Names are compared without extensions, so an image "a.jpg" matches an entry "a.png".
        if(StringUtils.getFileNameWithoutExtension(localPhotoMarkup?.imageFilename) ==
            StringUtils.getFileNameWithoutExtension(duplicatePictureEntity.pictureFileName)){
            // The canvas edited is the one named by the entry's canvasId, not necessarily the
            // canvas holding photoMarkupRef. If that canvas is not found, the entry is still
            // deleted below.
            localCanvasRepository.getLocalCanvas(duplicatePictureEntity.canvasId).get()
                ?.let { canvasModel ->
                    // First reference whose markup is missing or points at the duplicated picture
                    val refToBeRemoved: String? = canvasModel.photoMarkupReferences()?.firstOrNull {
                            ref ->
                        val photoMarkupModel = MMPhotoMarkup.getPhotoMarkupModel(ref)
                        // Unlike the matching above, this compares full file names including
                        // extensions.
                        photoMarkupModel?.imageFilename == duplicatePictureEntity.pictureFileName ||
                            photoMarkupModel == null
                    }
                    // At most one reference is removed, and none when nothing matched.
                    refToBeRemoved?.let { ref -> canvasModel.photoMarkupReferences().remove(ref) }
                    // The copy is made from the matched markup's uuid. Its reference is then
                    // resolved through the repository, and that markup's uuid is added to the
                    // canvas.
                    val duplicatedPhotoMarkupModelRef =
                        MMPhotoMarkup.duplicatePhotoMarkup(localPhotoMarkup?.uuid)
                    canvasModel.addPhotoMarkupReferenceToCanvas(
                        localPhotoMarkupRepository.getLocalPhotoMarkup(
                            duplicatedPhotoMarkupModelRef!!
                        ).get()?.uuid
                    )
                    canvasModel.modifiedDate = DateUtils.currentDateTime
                    localCanvasRepository.saveLocalCanvas(canvasModel)

                }
            // This runs whenever the names matched, whether or not a canvas was found and saved.
            deletePictureFromLocalDbAction.invoke(duplicatePictureEntity)

        }
    }
}
