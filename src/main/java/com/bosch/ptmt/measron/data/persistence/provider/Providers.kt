package com.bosch.ptmt.measron.data.persistence.provider

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.data.persistence.JsonFileProvider
import com.bosch.ptmt.measron.data.persistence.getDoorPersistence
import com.bosch.ptmt.measron.data.persistence.getOpeningPersistence
import com.bosch.ptmt.measron.data.persistence.getPassagePersistence
import com.bosch.ptmt.measron.data.persistence.getPhotoMarkupPersistence
import com.bosch.ptmt.measron.data.persistence.getSketchPersistence
import com.bosch.ptmt.measron.data.persistence.getWallModelPersistence
import com.bosch.ptmt.measron.data.persistence.getWindowPersistence
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window

/**
 * The providers of the elements of a canvas; those with a store read from it.
 */
object Providers {

    private val noteProvider by lazy { JsonFileProvider("Note", NoteModel::class.java) }

    /** Reads a sketch with its walls (each with its doors, windows, openings and passages) and the ids of its notes and photo markups. */
    private val sketchProvider = object : Provider<MMSketch> {
        override fun provide(uuid: String?): MMSketch? = getSketchPersistence().provide(uuid)?.withElements { WallModel.load(it) }
    }

    /** The sketch with the ids of its elements and its walls as [wall] gives them, each with its stored doors, windows, openings and passages. */
    fun MMSketch.withElements(wall: (String) -> WallModel?): MMSketch {
        setAllWallReferenceIds(getReferences(MMModelType.WALL))
        setAllAttachedPhotoMarkupIds(getReferences(MMModelType.PHOTO_MARKUP))
        setAllAttachedNoteIds(getReferences(MMModelType.NOTE))
        val walls = allWallReferenceIds.mapNotNull(wall)
        walls.forEach { wall ->
            // The measured values are kept in the wall's measurements.
            wall.mtMeasurementHeight?.value?.takeIf { it > 0 }?.let { wall.setMeasureHeight(it) }
            wall.mtMeasurementLength?.value?.takeIf { it > 0 }?.let { wall.setMeasureLength(it, true, wall.wallState) }
            wall.addWallObjects()
        }
        setWallIds(walls.toMutableList())
        updateWallPointsOnLoad()
        return this
    }

    @JvmStatic
    fun getSketchProvider(): Provider<MMSketch> = sketchProvider

    @JvmStatic
    fun getWallModelProvider(): Provider<WallModel> = getWallModelPersistence()

    @JvmStatic
    fun getDoorProvider(): Provider<Door> = getDoorPersistence()

    @JvmStatic
    fun getWindowProvider(): Provider<Window> = getWindowPersistence()

    @JvmStatic
    fun getOpeningProvider(): Provider<Opening> = getOpeningPersistence()

    @JvmStatic
    fun getPassageProvider(): Provider<Passage> = getPassagePersistence()

    @JvmStatic
    fun getPhotoMarkupProvider(): Provider<MMPhotoMarkup> = getPhotoMarkupPersistence()

    @JvmStatic
    fun getNoteProvider(): Provider<NoteModel> = noteProvider
}
