package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel

/** Opens a note of a canvas (attached to a sketch when sketchUUID is not empty) for editing. */
class ToNoteAttachableActivity(
    private val noteModel: NoteModel,
    private val canvasUuid: String,
    private val projectUuid: String,
    private val sketchUUID: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // The sketch screen takes the answer under its request code for a note.
        activity.startActivityForResult(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.NoteAttachableActivity")
                .putExtra("NOTE_ID", noteModel.uuid)
                .putExtra("canvas_uuid", canvasUuid)
                .putExtra("project_uuid", projectUuid)
                .putExtra("SKETCH_ID", sketchUUID)
                .putExtra("IS_ATTACHED_TO_CANVAS", sketchUUID.isEmpty())
                .putExtra("IS_NEW_NOTE", false),
            3
        )
        applyRightToLeftTransition(activity)
    }
}
