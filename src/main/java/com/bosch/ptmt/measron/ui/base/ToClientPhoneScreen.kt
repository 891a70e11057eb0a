package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Opens the dialler with the client's phone number. */
class ToClientPhoneScreen(private val phone: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))))
    }
}
