/*
 * Parses a cloud photo markup from JSON with Gson, maps it into the device's repository and reads
 * it back. It then loads the stored shapes into an MMPhotoMarkup and checks each one. The JSON
 * carries one line, one angle that has only a colour, one text label and an empty rectangle list.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup

import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudRecursivePhotoMarkupModel
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.github.michaelbull.result.get
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A photo markup as the cloud sends it (with its line, angle and text) is stored on the device
 * with its shapes; an angle that came without points lies at the origin.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoMarkupComesDownTest {

    /**
     * references lists the shape ids, and referencedObjects holds each shape's data. Only a-1
     * comes without points.
     */
    private val json = """
        {"content": {"uuid": "pm-1", "name": "Door frame", "imageFilename": "pm-1.jpg",
                     "createdDate": "2024-05-03T10:00:00.000Z", "modifiedDate": "2024-05-03T10:00:00.000Z",
                     "rawSize": [640, 480], "photoModelIndex": 2,
                     "attachableProperties": {"origin": [1, 2], "size": [30, 40], "displayStyle": "compact"},
                     "references": {"line": ["l-1"], "angle": ["a-1"], "text": ["t-1"], "rectangle": []}},
         "referencedObjects": {
             "referencedLines": [{"uuid": "l-1", "color": "red", "strength": 3, "startPoint": [1, 2], "endPoint": [5, 6]}],
             "referencedAngles": [{"uuid": "a-1", "color": "blue"}],
             "referencedTextLabels": [{"uuid": "t-1", "content": "80 cm", "centerPoint": [9, 9]}]}}
    """

    @Test
    fun aCloudMarkupIsStoredWithItsShapes() = runBlocking {
        // The repository comes from the app's component, so the markup is stored wherever that
        // repository keeps it.
        val repository = Measr.get().component.get(PhotoMarkupRepository::class.java)

        MapCloudToLocalPhotoMarkupAction(repository)(Gson().fromJson(json, CloudRecursivePhotoMarkupModel::class.java))

        val stored = repository.getLocalPhotoMarkup("pm-1").get()!!
        assertEquals("Door frame", stored.name)
        // The JSON gives displayStyle as compact, and the stored markup is expected to be in
        // thumbnail mode.
        assertTrue(stored.isThumbnailMode)
        // addShapeObjects rebuilds the shapes from the stored model. Each list read below must
        // hold exactly one entry, or single() throws.
        val markup = MMPhotoMarkup().apply { addShapeObjects(stored) }
        val line = markup.allWallLines.single()
        assertEquals(3, line.strength)
        assertArrayEquals(floatArrayOf(5f, 6f), line.endPoint, 0f)
        // The angle came without points, so its middle point is expected to be 0, 0.
        assertArrayEquals(floatArrayOf(0f, 0f), markup.allWallAngles.single().middlePoint, 0f)
        assertEquals("80 cm", markup.allTextBoxes.single().text)
    }
}
