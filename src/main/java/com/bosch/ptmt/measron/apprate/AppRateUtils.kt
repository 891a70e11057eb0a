/*
 * Shows a rating dialog whose yes button opens the app's details page in the store app, or the
 * store's web page when no app can open the store link.
 */
package com.bosch.ptmt.measron.apprate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.bosch.ptmt.measron.R

/** Asks the user to rate the app; yes opens the app's page in the store. */
fun showInAppReviewDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.rate_app_title)
        .setMessage(R.string.rate_app_message)
        .setPositiveButton(R.string.rate_app_positive) { _, _ ->
            val page = Uri.parse("market://details?id=${activity.packageName}")
            // A device without an app for the market link throws ActivityNotFoundException here,
            // which switches to the web address.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, page))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
            }
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
