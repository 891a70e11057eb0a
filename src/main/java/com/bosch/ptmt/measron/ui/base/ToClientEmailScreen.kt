package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Writes an e-mail to the project's client. */
class ToClientEmailScreen(private val email: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(email))))
    }
}
