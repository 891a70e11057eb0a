package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.LegalDocumentsActivity

/** Opens the service description ([text]) on the documents screen. */
class ToServiceDescriptionScreen(private val text: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, LegalDocumentsActivity::class.java)
                .putExtra("legalDocumentType", "serviceDescription")
                .putExtra("documentText", text)
        )
        applyRightToLeftTransition(activity)
    }
}
