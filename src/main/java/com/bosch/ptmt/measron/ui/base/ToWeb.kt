/*
 * Hands url to whichever app handles ACTION_VIEW for the parsed Uri; no extras or screen
 * transition are added.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Opens [url] in the browser. */
class ToWeb(private val url: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
