package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.logo.LogoSelectionActivity
import com.bosch.ptmt.measron.utils.ConstantsUtils

/** Opens the company logo choice of the PDF export, with the logo in use (or none). */
class ToLogoSelectionActivity(private val imageUri: Uri?) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, LogoSelectionActivity::class.java)
                .putExtra(ConstantsUtils.KEY_COMPANY_LOGO, imageUri)
        )
        applyRightToLeftTransition(activity)
    }
}
