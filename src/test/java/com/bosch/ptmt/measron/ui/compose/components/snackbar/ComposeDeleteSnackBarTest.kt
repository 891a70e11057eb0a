/*
 * Checks under Robolectric that ComposeDeleteSnackBar, bound to a bare BaseViewModel, shows the
 * x_deleted message for the name given to showDeleteSnackBar. It also checks that the message
 * leaves both the view model's state and the screen after the 300 ms duration. ComposeRoots
 * supplies the texts and the idling between steps.
 */
package com.bosch.ptmt.measron.ui.compose.components.snackbar

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.DeleteSnackBarData
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeDeleteSnackBarTest {

    @Test
    fun aTrashedEntityIsAnnouncedUntilTheSnackbarTimesOut() {
        // Installed before setContent so that texts() can find the snackbar's root.
        ComposeRoots.install()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The snackbar state is the base view model's own; no injected member is needed.
        val viewModel = object : BaseViewModel() {}
        // 300 ms, so the polling below, up to 50 rounds of a 20 ms sleep plus idling, outlasts it.
        activity.setContent { ComposeDeleteSnackBar(viewModel, DeleteSnackBarData(autoDismissDuration = 300L)) }

        viewModel.showDeleteSnackBar("Kitchen")
        ComposeRoots.idle()
        val message = activity.getString(R.string.x_deleted, "Kitchen")
        // The texts found are printed in the failure message.
        assertTrue(ComposeRoots.texts().toString(), ComposeRoots.texts().contains(message))

        // It goes away by itself once its duration has passed.
        repeat(50) {
            // Sleeps only while the message is still set; once it is null the remaining rounds do
            // nothing.
            if (viewModel.deleteSnackBarMessage.value != null) {
                Thread.sleep(20)
                ComposeRoots.idle()
            }
        }
        assertNull(viewModel.deleteSnackBarMessage.value)
        // The text must also be gone from the semantics tree, not only from the state.
        assertFalse(ComposeRoots.texts().contains(message))
    }
}
