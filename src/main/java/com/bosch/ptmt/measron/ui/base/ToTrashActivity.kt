package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.trash.TrashActivity

/** Opens the trash. */
object ToTrashActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, TrashActivity::class.java))
        applyRightToLeftTransition(activity)
    }
}
