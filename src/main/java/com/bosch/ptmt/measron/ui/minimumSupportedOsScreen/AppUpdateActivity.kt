/*
 * An activity that checks Google Play for a newer version of this app as soon as it is created. It
 * asks Play Core's update manager for update info, which arrives asynchronously. If an update is
 * available, it shows a dialog offering either an immediate in-app update flow or the store
 * listing. Otherwise it shows a toast.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.bosch.ptmt.measron.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateActivity : AppCompatActivity() {

    /**
     * Request code handed to startUpdateFlowForResult, identifying the update flow's result among
     * this activity's results.
     */
    private val requestCodeUpdate = 1234

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        // The check runs on every creation, including recreation after a configuration change, so
        // the dialog can appear again.
        checkForUpdateAndPrompt()
    }

    private fun checkForUpdateAndPrompt() {
        Log.d("TAG", "checkForUpdateAndPrompt:  method entry" )
        Toast.makeText(this, "method entry" , Toast.LENGTH_LONG).show()
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        // A Play Core Task; the success listener below runs once the query completes, and no
        // failure listener is attached.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Availability states other than UPDATE_AVAILABLE, such as unknown or an update already in
        // progress, fall into the else branch and show the no-update toast.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Log.d("TAG", "checkForUpdateAndPrompt:  UPDATE_AVAILABLE" )
                Toast.makeText(this, "UPDATE_AVAILABLE" , Toast.LENGTH_LONG).show()
                // The dialog cannot be cancelled, so back or an outside tap does not dismiss it;
                // the user must choose an in-app IMMEDIATE (full-screen) update or the store.
                AlertDialog.Builder(this)
                    .setTitle("Update Available")
                    .setMessage("A new version of the app is available. Would you like to update now?")
                    .setPositiveButton("Update in-app") { _, _ ->
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            requestCodeUpdate
                        )
                    }
                    .setNegativeButton("Update via Play Store") { _, _ ->
                        openPlayStoreForUpdate()
                    }
                    .setCancelable(false)
                    .show()
            }else {
                Toast.makeText(this, "No update Available" , Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openPlayStoreForUpdate() {
        // The app's own package name forms the store listing id in both URIs below.
        val appPackageName = packageName
        // The market scheme needs an installed store app; if none resolves it,
        // ActivityNotFoundException sends the user to the web listing instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$appPackageName".toUri()
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // Fall back to the web store page when no store app is installed
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                )
            )
        }
    }

}
