/*
 * Saves a note, waits until it is stored, and opens the note editor activity with NOTE_ID and
 * IS_ATTACHED_TO_CANVAS set. The test edits the title and description and taps save. It then
 * checks the stored note, the text an AdvancedTextView loads from the note's file, and the
 * activity's result. Writes happen on the persistence layer's thread, so stored polls the
 * repository with real sleeps instead of idling the main looper.
 */
package com.bosch.ptmt.measron.ui.sketch

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.ui.NoteAttachableActivity
import com.bosch.ptmt.measron.ui.widgets.AdvancedTextView
import com.bosch.ptmt.measron.utils.FileUtils
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A note added to a canvas is opened again in the note editor, edited and saved; its sheet shows the new text. */
@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {

    @Test
    fun editingAStoredNoteSavesItsNewTitleAndTextAndHandsItBack() {
        val repository = NoteRepository()
        val note = NoteModel().apply {
            name = "Kitchen"
            noteDescription = "tiles"
        }
        repository.saveLocalNote(note)
        // Waiting here means the editor opens on a note that is already stored, so its title field
        // is filled.
        stored(note.uuid) { it.name == "Kitchen" }

        val intent = Intent(Measr.get(), NoteAttachableActivity::class.java)
            .putExtra("NOTE_ID", note.uuid)
            .putExtra("IS_ATTACHED_TO_CANVAS", true)
        val activity = Robolectric.buildActivity(NoteAttachableActivity::class.java, intent).setup().get()
        assertEquals("Kitchen", activity.requireViewById<EditText>(R.id.note_title).text.toString())

        activity.requireViewById<EditText>(R.id.note_title).setText("Kitchen wall")
        activity.requireViewById<EditText>(R.id.note_description).setText("tiles\nup to 1.2 m")
        activity.requireViewById<android.view.View>(R.id.note_save).performClick()

        val stored = stored(note.uuid) { it.name == "Kitchen wall" }
        // The newline in the description is stored unchanged.
        assertEquals("tiles\nup to 1.2 m", stored.noteDescription)
        // The note's sheet on the canvas shows the text from the note's HTML file, rows kept.
        val sheet = AdvancedTextView(activity).apply { setFileName(FileUtils.getNoteFilePath(note.uuid)); loadData() }
        assertEquals("tiles\nup to 1.2 m", sheet.text.toString())
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(note.uuid, result.resultIntent.getStringExtra("NOTE_ID"))
        // The default is true, so a missing IS_NEW_NOTE extra fails this check rather than passing
        // it.
        assertFalse(result.resultIntent.getBooleanExtra("IS_NEW_NOTE", true))
    }

    /** Notes are written on the persistence layer's own thread: waits until [uuid] reads as [written]. */
    private fun stored(uuid: String?, written: (NoteModel) -> Boolean): NoteModel {
        // Up to 250 reads 20 ms apart, about 5 s, each through a new repository. The first note
        // for which written returns true is returned; if none does, an AssertionError names the
        // uuid.
        repeat(250) {
            NoteRepository().getLocalNote(uuid).get()?.takeIf(written)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("note $uuid not written")
    }
}
