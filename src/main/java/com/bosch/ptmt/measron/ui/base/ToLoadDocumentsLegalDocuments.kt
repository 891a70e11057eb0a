package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.LegalDocumentsActivity

/** Opens the legal document of [type] ("terms", "dataPrivacy", ...). */
class ToLoadDocumentsLegalDocuments(
    private val type: String,
    private val barVisibility: Boolean,
    private val isRegisterMode: Boolean
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, LegalDocumentsActivity::class.java)
                .putExtra("legalDocumentType", type)
                .putExtra("barVisibility", barVisibility)
                .putExtra("isRegisterMode", isRegisterMode)
        )
        applyRightToLeftTransition(activity)
    }
}
