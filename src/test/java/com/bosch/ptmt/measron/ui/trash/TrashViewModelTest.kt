/*
 * Checks TrashViewModel: seven days of retention on a free account and thirty on pro, entries past
 * their limit erased when the trash opens, restoring items, deleting one item or everything, and
 * the upgrade sheet. trash saves a project, soft-deletes it, and then backdates its modifiedDate.
 * trashCanvas files a canvas under a home workspace and then removes it from there. open builds
 * the view model through the application's factory, resumes it, and waits until entities are
 * listed. The work is asynchronous, so results are awaited with waitUntil.
 */
package com.bosch.ptmt.measron.ui.trash

import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trash: retention by plan, expiry, restore and delete for good. */
@RunWith(RobolectricTestRunner::class)
class TrashViewModelTest {

    private val component = Measr.get().component
    private val projects = component.get(ProjectRepository::class.java)

    /**
     * Example: trash("old", 9) leaves a deleted project whose modifiedDate is nine days before
     * now.
     */
    private fun trash(uuid: String, daysAgo: Long) {
        val now = DateUtils.currentDateTime
        projects.saveLocalProject(ProjectModel(name = "Project $uuid", createdDate = now, modifiedDate = now, uuid = uuid))
        // The backdating below comes after the soft delete, so the chosen date is the one that
        // stays stored.
        projects.softDeleteLocalProject(uuid, DeleteReason.USER_INITIATED)
        // The trash counts the retention from the date of the deletion.
        val project = projects.getLocalProject(uuid).get()!!
        project.modifiedDate = OffsetDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        projects.saveLocalProject(project)
    }

    private fun open(): TrashViewModel {
        // Empty creation extras are passed, since the factory builds the view model from the
        // application's component.
        val viewModel = Measr.get().viewModelFactory.create(TrashViewModel::class.java, MutableCreationExtras())
        viewModel.onResume()
        // open returns only once at least one entity is listed, so it is used only after something
        // has been trashed.
        waitUntil { viewModel.entities.value.isNotEmpty() }
        return viewModel
    }

    private fun TrashViewModel.item() = (modelLiveData.value as ResultUiModel).result as TrashUiItem

    @Test
    fun aFreeAccountKeepsTrashSevenDaysAndErasesWhatIsOlder() {
        // On the free seven-day limit, 2 days ago leaves 7 - 2 = 5 days, and 9 days ago is already
        // past the limit.
        trash("recent", 2)
        trash("old", 9)

        val viewModel = open()

        val entity = viewModel.entities.value.single()
        assertEquals("recent", entity.data?.uuid)
        assertEquals(5, entity.data?.daysUntilDeleted)
        assertEquals(7, viewModel.item().deletedAfterXDays)
        // The expired project is removed from the repository itself, not only hidden from the
        // list.
        assertNull(projects.getLocalProject("old").get())
    }

    @Test
    fun aProAccountKeepsTrashThirtyDays() {
        // The user has paid for pro export in the store.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, Measr.get().packageName),
            component.get(EncryptedSharedPreference::class.java))
        trash("old", 9)

        val viewModel = open()

        // 30 - 9 = 21 days left under the pro limit.
        assertEquals(21, viewModel.entities.value.single().data?.daysUntilDeleted)
        assertEquals(30, viewModel.item().deletedAfterXDays)
        // The recorded licence is reset here so it does not carry into later tests of this class.
        TestPlayStore.reset()
    }

    @Test
    fun restoreBringsTheProjectBackAndDeleteErasesItForGood() {
        trash("kept", 1)
        trash("gone", 1)
        val viewModel = open()
        // false sorts before true, so "kept" comes first and the destructuring takes the two
        // entries in that order.
        val (kept, gone) = viewModel.entities.value.sortedBy { it.data?.uuid != "kept" }

        viewModel.onBottomSheetItemClicked(R.string.button_restore, BottomSheetType.TRASH_BIN, kept)
        waitUntil { projects.getLocalProject("kept").get()?.isDeleted == false }
        // Deleting permanently first posts a confirmation dialog; the deletion only runs once its
        // positive action is invoked.
        viewModel.onBottomSheetItemClicked(R.string.button_deletePermanently, BottomSheetType.TRASH_BIN, gone)
        val dialog = viewModel.userRequestLiveData.value as ShowBoschAlertDialog
        // The headline is resolved through the application's resources, which the test expects to
        // give "Warning".
        assertEquals("Warning", Measr.get().getString(dialog.headlineRes))
        dialog.positiveAction!!.invoke()
        waitUntil { projects.getLocalProject("gone").get() == null }

        assertFalse(projects.getLocalProject("kept").get()!!.isDeleted)
        assertNull(projects.getLocalProject("gone").get())
    }

    /**
     * The canvas repository comes from the same component as the project repository used above.
     */
    private val canvases = component.get(LocalCanvasRepository::class.java)

    /** A canvas of the home workspace, moved to the trash as the home screen does it. */
    private fun trashCanvas(uuid: String) {
        val now = DateUtils.currentDateTime
        canvases.saveLocalCanvas(CanvasModel(now, "Canvas $uuid", uuid, "", now, null, null, null))
        // The home workspace is saved listing the canvas, so removing the canvas from it below
        // moves the canvas to the trash.
        projects.saveLocalProject(ProjectModel(name = "Home", createdDate = now, modifiedDate = now, uuid = "home",
            canvasRefs = listOf(uuid)).apply { setIsHomeWorkspaces(true) })
        projects.deleteCanvasFromProject("home", uuid)
    }

    @Test
    fun aTrashedCanvasIsListedWithItsDaysAndRestoresIntoHome() {
        trashCanvas("c")

        val viewModel = open()

        val entity = viewModel.entities.value.single()
        assertTrue(entity is UICanvasEntity)
        // The canvas was just deleted, so the whole seven-day free limit is left.
        assertEquals(7, entity.data?.daysUntilDeleted)
        viewModel.onBottomSheetItemClicked(R.string.button_restore, BottomSheetType.TRASH_BIN, entity)
        // The restore clears the deletion date first, then files the canvas back under home.
        waitUntil {
            canvases.getLocalCanvas("c").get()?.deletedDate == null &&
                projects.getLocalProject("home").get()?.canvasReferences() == listOf("c")
        }
        assertEquals(listOf("c"), projects.getLocalProject("home").get()!!.canvasReferences())
    }

    @Test
    fun deleteAllErasesEverythingAndClosesTheTrash() {
        trashCanvas("c")
        trash("p", 1)
        val viewModel = open()
        // One canvas and one project are listed together.
        assertEquals(2, viewModel.entities.value.size)

        // The context tap fills the bottom sheet with a single item, and its text resource is then
        // used as the action id.
        viewModel.onContextItemTap()
        val deleteAll = viewModel.item().bottomSheetDialogData.items.single().textRes
        // Deleting everything concerns no single entry, so no entity is passed.
        viewModel.onBottomSheetItemClicked(deleteAll, BottomSheetType.TRASH_BIN, null)
        (viewModel.userRequestLiveData.value as ShowBoschAlertDialog).positiveAction!!.invoke()
        // The trash closes itself once everything is erased, which the navigation value shows.
        waitUntil { viewModel.navigationLiveData.value != null }

        assertTrue(viewModel.navigationLiveData.value is ToFinish)
        assertNull(canvases.getLocalCanvas("c").get())
        assertNull(projects.getLocalProject("p").get())
    }

    @Test
    fun theUpgradeSheetShowsForAFreeUserWhenTheStoreOffersPro() {
        // The billing stand-in lists the pro products, so the store offers them.
        component.get(EncryptedSharedPreference::class.java).arePlayStoreProductsAvailable = true
        trash("p", 1)
        val viewModel = open()
        waitUntil { viewModel.item().shouldShowTrashProDialog }
        assertTrue(viewModel.item().shouldShowTrashProDialog)

        viewModel.upgradeToPro()
        assertTrue(viewModel.navigationLiveData.value is ToSubscriptionActivity)

        // Opting out clears the stored flag, so the upgrade sheet is not shown again.
        viewModel.donTShowThisAgain()
        assertFalse(component.get(AppSharedPreference::class.java).shouldShowTrashProDialog)
    }
}
