/*
 * A stateless singleton navigation that starts the trash screen by class name, with no extras,
 * then applies the right-to-left transition.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the trash. */
object ToTrashActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.trash.TrashActivity"))
        applyRightToLeftTransition(activity)
    }
}
