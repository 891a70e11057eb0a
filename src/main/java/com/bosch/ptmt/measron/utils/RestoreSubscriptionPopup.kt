/*
 * Shows a one-button alert whose message depends only on the flag given at construction; the
 * button closes the dialog with no listener.
 */
package com.bosch.ptmt.measron.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.bosch.ptmt.measron.R

/** Tells the user whether restoring the store's subscription found one. */
class RestoreSubscriptionPopup(private val context: Context, private val isSuccessful: Boolean) {

    /**
     * Each call builds and shows a new dialog.
     */
    fun showPopup() {
        AlertDialog.Builder(context)
            .setTitle(R.string.restore_subscription)
            .setMessage(if (isSuccessful) R.string.subscription_restored else R.string.subscription_nothingToRestore)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
