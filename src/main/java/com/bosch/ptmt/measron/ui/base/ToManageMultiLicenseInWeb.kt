package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment

/** Opens the cloud's web page where the licences of a multi-licence are managed. */
object ToManageMultiLicenseInWeb : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(CloudEnvironment.getBaseUrl(activity).trimEnd('/') + "/licenses"))
        )
    }
}
