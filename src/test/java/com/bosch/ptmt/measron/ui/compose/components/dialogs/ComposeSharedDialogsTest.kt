/*
 * Tests the shared Compose rename, alert and sort dialogs under Robolectric. setUp installs
 * ComposeRoots before building the activity, so the roots of the dialog windows get recorded. Each
 * test sets content with an interaction object that records its callbacks. It then drives the
 * dialog through ComposeRoots (idle, typeInto, click by text, texts) and asserts what reached
 * those callbacks.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.base.RenameDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogItem
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.AlertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.SortDialogInteraction
import com.bosch.ptmt.measron.utils.TextValidationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeSharedDialogsTest {

    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        // Must come before any content is shown: install clears the roots and records only those
        // created afterwards.
        ComposeRoots.install()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @Test
    fun renameDialogRefusesAnEmptyNameAndHandsBackAValidOne() {
        val entity = UICanvasEntity(UIEntityData(name = "Room", uuid = "u1"))
        var confirmed: String? = null
        // Held as Compose state, so the copy made on each name change recomposes the dialog with
        // the new validity flag.
        var data by mutableStateOf(RenameDialogData(entity = entity))
        val interaction = object : RenameDialogInteraction {
            override fun openRenameDialog(entity: UIEntity) {}
            override fun onEntityNameChangeInDialog(entityName: String) {
                // Validity is recomputed from TextValidationUtils for each typed name, as a view
                // model would do.
                data = data.copy(hasValidEntityName = TextValidationUtils.isValidName(entityName))
            }
            override fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity) {
                confirmed = entityName
            }
            override fun onRenameDialogDismiss() {}
        }
        activity.setContent { ComposeRenameDialog(true, data, interaction) }
        ComposeRoots.idle()

        // editable() takes the first node with a SetText action, here the dialog's name field.
        ComposeRoots.typeInto(ComposeRoots.editable(), "")
        // click returns false when Save is disabled or has no click action, so an empty name
        // reaches no confirmation and the error text shows instead.
        assertFalse(ComposeRoots.click(activity.getString(R.string.save)))
        assertTrue(ComposeRoots.texts().contains(activity.getString(R.string.errors_validation_invalidInput)))
        assertNull(confirmed)

        // Once a valid name is typed, Save clicks through and the typed text is what
        // onRenameDialogConfirmation receives.
        ComposeRoots.typeInto(ComposeRoots.editable(), "Kitchen")
        assertTrue(ComposeRoots.click(activity.getString(R.string.save)))
        assertEquals("Kitchen", confirmed)
    }

    @Test
    fun alertDialogHandsBackItsEntityOnThePrimaryButton() {
        val entity = UICanvasEntity(UIEntityData(name = "Room", uuid = "u2"))
        var primary: UIEntity? = null
        var secondary = 0
        val interaction = object : AlertDialogInteraction {
            override fun onAlertDialogPrimaryButtonClicked(entity: UIEntity?) { primary = entity }
            override fun onAlertDialogSecondaryButtonClicked() { secondary++ }
            override fun onAlertDialogCloseClicked() {}
            override fun onAlertDialogCancelClicked() {}
        }
        // The dialog data carries the entity that the primary button hands back.
        activity.setContent { ComposeAlertDialog(true, AlertDialogData(entity = entity), interaction) }
        ComposeRoots.idle()

        // OK is clicked as the primary button; the secondary counter staying 0 shows that only the
        // primary callback ran.
        assertTrue(ComposeRoots.click(activity.getString(R.string.ok)))
        assertEquals(entity, primary)
        assertEquals(0, secondary)
    }

    @Test
    fun sortDialogHandsBackTheTappedOrder() {
        var chosen = 0
        val interaction = object : SortDialogInteraction {
            override fun openSortDialog() {}
            override fun onSortOptionSelected(textRes: Int) { chosen = textRes }
            override fun dismissSortDialog() {}
        }
        // Two items named by the ok and save strings; the test taps the save item, so its resource
        // id should come back.
        val data = SortDialogData(items = setOf(SortDialogItem(R.string.ok, true), SortDialogItem(R.string.save)))
        activity.setContent { ComposeSortDialog(true, data, interaction) }
        ComposeRoots.idle()

        // The click must find an enabled action, and the callback gets that item's string resource
        // id.
        assertTrue(ComposeRoots.click(activity.getString(R.string.save)))
        assertEquals(R.string.save, chosen)
    }
}
