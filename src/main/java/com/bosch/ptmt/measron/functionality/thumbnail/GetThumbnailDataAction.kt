/*
 * Builds the data for drawing a canvas thumbnail: it loads a canvas by id and, only when the
 * canvas has no image filename, gathers its notes, photo markups and sketches, plus each sketch's
 * own notes and markups. createThumbnailGenerationData starts these loads at the same time. Every
 * typed fetch goes through fetchModelsParallel, which runs one coroutine per id and leaves out any
 * item that fails or comes back null.
 */
package com.bosch.ptmt.measron.functionality.thumbnail

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.ui.base.UISketchGenerationData
import com.bosch.ptmt.measron.ui.base.UIThumbnailGenerationData
import com.bosch.ptmt.measron.utils.getOrNull
import com.github.michaelbull.result.get
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import javax.inject.Inject

class GetThumbnailDataAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val noteRepository: NoteRepository,
    private val photoMarkupRepository: PhotoMarkupRepository
) : SuspendAction<String, UIThumbnailGenerationData?> {

    /**
     * Returns null when no canvas comes back for the id or when its imageFilename is non-empty.
     */
    override suspend fun invoke(input: String): UIThumbnailGenerationData? =
        localCanvasRepository.getLocalCanvas(input)
            .getOrNull()
            ?.takeIf { it.imageFilename.isNullOrEmpty() }
            ?.let { canvas -> createThumbnailGenerationData(canvas) }

    private suspend fun createThumbnailGenerationData(
        canvas: CanvasModel
    ): UIThumbnailGenerationData = coroutineScope {
        // The three top-level loads start together, so canvas notes and markups keep loading while
        // the sketches are awaited.
        val canvasNotesDeferred = async { fetchNotes(canvas.noteReferences()) }
        val canvasPhotoMarkupsDeferred = async { fetchPhotoMarkups(canvas.photoMarkupReferences()) }
        val sketchAssociatedDataDeferred = async { fetchSketches(canvas.sketchReferences()) }
        val mmSketches = sketchAssociatedDataDeferred.await()
        // Each sketch's notes and markups depend on the loaded sketch, so one child task per
        // sketch starts only once the sketch list has arrived.
        val uiSketchesGenerationDataDeferred: List<Deferred<UISketchGenerationData>> =
            mmSketches.map { sketch ->
                async {
                    UISketchGenerationData(
                        sketch = sketch,
                        notes = fetchNotes(sketch.noteReferences()),
                        photoMarkups = fetchPhotoMarkups(sketch.photoMarkupReferences())
                    )
                }
            }
        // awaitAll keeps the order of mmSketches, so sketches follow the canvas's reference order,
        // minus any that failed to load.
        val uiSketchesGenerationData = uiSketchesGenerationDataDeferred.awaitAll()

        UIThumbnailGenerationData(
            canvas = canvas,
            notes = canvasNotesDeferred.await(),
            photoMarkups = canvasPhotoMarkupsDeferred.await(),
            sketches = uiSketchesGenerationData
        )
    }

    private suspend fun fetchNotes(uuids: List<String>): List<NoteModel> =
        fetchModelsParallel(uuids) { id -> noteRepository.getLocalNote(id).get() }

    private suspend fun fetchPhotoMarkups(uuids: List<String>): List<MMPhotoMarkup> =
        fetchModelsParallel(uuids) { id -> photoMarkupRepository.getLocalPhotoMarkup(id).get() }

    private suspend fun fetchSketches(uuids: List<String>): List<MMSketch> =
        fetchModelsParallel(uuids) { id -> MMSketch.load(id) }

    // Fetches all models concurrently; failed or missing ones are left out of the result.
    private suspend fun <T, R> fetchModelsParallel(uuids: List<T>, fetch: suspend (T) -> R?): List<R> =
        coroutineScope {
            // Example: for ids a, b and c, where b throws or yields null, the result holds a and c
            // in that order, because awaitAll keeps input order and filterNotNull drops the gap.
            uuids.map { id -> async { runCatching { fetch(id) }.getOrNull() } }
                .awaitAll()
                .filterNotNull()
        }
}
