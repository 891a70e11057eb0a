package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment

/** Opens the cloud's web page where the user edits the account data. */
object ToEditDataInWeb : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(CloudEnvironment.getBaseUrl(activity).trimEnd('/') + "/account"))
        )
    }
}
