package com.bosch.ptmt.measron.ui.informationDialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivityInformationDialogBinding

/**
 * Tells the user that the pro trial has run out and the free plan applies (opened once, on the
 * trial's last day, from home and from the older canvas list); its button closes it.
 */
class InformationDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityInformationDialogBinding>(this, R.layout.activity_information_dialog)
        findViewById<View>(R.id.information_dialog_close)!!.setOnClickListener { finish() }
    }
}
