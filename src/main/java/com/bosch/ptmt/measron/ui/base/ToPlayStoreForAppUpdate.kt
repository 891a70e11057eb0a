package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Opens the app's page in the Play Store, where the update is installed. */
object ToPlayStoreForAppUpdate : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        )
    }
}
