package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Shares one measurement's JSON file (a content uri of the app's file provider). */
class ToShareAsJSON(private val uri: Uri) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/json")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
