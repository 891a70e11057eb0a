/*
 * Builds a plain-text send intent from a note and shows it in the system chooser, with the note's
 * title also used as the chooser's heading.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Shares a note's title and text through the system share sheet. */
class ToShareNote(private val title: String?, private val description: String?) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // orEmpty turns a null title or text into an empty string, so neither extra is ever put as
        // null.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title.orEmpty())
            .putExtra(Intent.EXTRA_TEXT, description.orEmpty())
        activity.startActivity(Intent.createChooser(intent, title.orEmpty()))
    }
}
