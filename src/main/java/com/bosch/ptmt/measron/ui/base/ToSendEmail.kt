package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R

/**
 * Opens an e-mail to the support (or, with [isLoopDeskEmail], the service desk) with [subject];
 * the body names the signed-in user's e-mail when there is one.
 */
class ToSendEmail(
    private val subject: String = "",
    private val encryptedPrefs: EncryptedSharedPreference,
    private val isLoopDeskEmail: Boolean = false
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val address = activity.getString(if (isLoopDeskEmail) R.string.email_address_service_desk else R.string.email_address_support)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        encryptedPrefs.remoteUserEmail?.let { intent.putExtra(Intent.EXTRA_TEXT, "User: $it") }
        activity.startActivity(intent)
    }
}
