/*
 * Tests the project screen's view model through the application's dependency component under
 * Robolectric. Each test saves projects and canvases into the local repositories, builds the view
 * model from a saved-state handle carrying the project uuid, then calls its callbacks. It checks
 * both the ProjectUiItem the view model publishes and what the repositories now hold. View-model
 * work finishes asynchronously, so each check after an action first polls with waitUntil until the
 * expected state appears. Navigation requests are read from navigationLiveData and, where the
 * intent matters, run on a host activity so the started intent can be inspected.
 */
package com.bosch.ptmt.measron.ui.project

import android.content.Intent
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserSubscriptionData
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.Navigate
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToFinishWithResult
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The project screen's jobs, through its view model and the navigation it asks for. */
@RunWith(RobolectricTestRunner::class)
class ProjectViewModelTest {

    /**
     * The tests save and read data through repositories taken from the same component that
     * constructs the view model in open.
     */
    private val component = Measr.get().component
    private val projects = component.get(ProjectRepository::class.java)
    private val canvases = component.get(LocalCanvasRepository::class.java)

    /**
     * Gives each canvas the uuid "c-" plus its name, so "Kitchen" becomes "c-Kitchen", and saves
     * it at once. The tests rely on that prefix to load canvases by uuid. Both the created and the
     * modified date take date.
     */
    private fun canvas(name: String, date: String = DateUtils.currentDateTime) =
        CanvasModel(date, name, "c-$name", "", date, null, null, null).also { canvases.saveLocalCanvas(it) }

    /**
     * Saves one canvas per name first, then the project that references their uuids in the given
     * order, named "Project " followed by the uuid. setUp runs before the save, so flags such as
     * read-only, demo or the customer model are stored with the project.
     */
    private fun project(uuid: String, vararg canvasNames: String, setUp: ProjectModel.() -> Unit = {}): ProjectModel {
        val now = DateUtils.currentDateTime
        val refs = canvasNames.map { canvas(it).uuid }
        return ProjectModel(name = "Project $uuid", createdDate = now, modifiedDate = now, uuid = uuid, canvasRefs = refs)
            .apply(setUp).also { projects.saveLocalProject(it) }
    }

    /**
     * Extra pairs join "project_uuid" in the saved-state handle, which is how the move-in test
     * passes its canvas and source project. onResume starts the load. The method returns only once
     * the title, the canvas count and the sheet entity are all present, so a project that never
     * reaches canvasCount fails inside waitUntil.
     */
    private fun open(uuid: String, canvasCount: Int, vararg extras: Pair<String, Any?>): ProjectViewModel {
        val handle = SavedStateHandle(mapOf("project_uuid" to uuid, *extras))
        val viewModel = component.construct(ProjectViewModel::class.java, handle) as ProjectViewModel
        viewModel.onResume()
        // the canvases and the project's details (its entity, the create button) are applied apart
        waitUntil { viewModel.item()?.meonToolbarData?.title == "Project $uuid" && viewModel.entities.value.size == canvasCount &&
            viewModel.item()?.bottomSheetDialogData?.entity != null }
        assertEquals(canvasCount, viewModel.entities.value.size)
        return viewModel
    }

    /**
     * Stays null until the view model has published a ResultUiModel whose result is a
     * ProjectUiItem, so callers that run before loading use the safe call.
     */
    private fun ProjectViewModel.item() = (modelLiveData.value as? ResultUiModel)?.result as? ProjectUiItem

    private fun ProjectViewModel.names() = entities.value.map { it.data.name }

    /**
     * Throws if no listed canvas has that name; if several share it, the first in the current list
     * order is returned.
     */
    private fun ProjectViewModel.canvasEntity(name: String) = entities.value.first { it.data.name == name }

    /** The project's own entity, as the toolbar's context menu hands it to the sheet. */
    private fun ProjectViewModel.projectEntity(): UIEntity {
        // The entity is read only after the sheet flag is set, so it is the one this tap produced.
        onContextItemTap()
        waitUntil { item()!!.shouldShowBottomSheetDialog }
        return item()!!.bottomSheetDialogData.entity!!
    }

    private fun ProjectViewModel.navigation(): Navigate? {
        // Blocks until the view model has posted a navigation, then returns it.
        waitUntil { navigationLiveData.value != null }
        return navigationLiveData.value
    }

    /** Runs the navigation on a host screen and returns the intent it started. */
    private fun started(navigate: Navigate?): Intent {
        // A bare AppCompatActivity is enough as host. Under Robolectric the intent that goTo
        // starts is recorded rather than launched, and nextStartedActivity takes it off that
        // record.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        navigate!!.goTo(activity)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun openingAProjectListsItsCanvases() {
        project("p", "Kitchen", "Bath")

        val viewModel = open("p", 2)

        // Compared as sets because this test makes no claim about the default order.
        assertEquals(setOf("Kitchen", "Bath"), viewModel.names().toSet())
        assertTrue(viewModel.item()!!.shouldShowCreateButton)
    }

    @Test
    fun createdCanvasIsAddedToTheProjectAndOpened() {
        project("p")
        val viewModel = open("p", 0)

        // On a project with no canvases, creating one both adds its reference to the project and
        // hands its uuids back for opening.
        viewModel.createCanvas()
        waitUntil { viewModel.item()?.canvasDataForResult != null }

        val opened = viewModel.item()!!.canvasDataForResult!!
        assertEquals("p", opened.projectUUID)
        assertEquals(listOf(opened.canvasUUID), projects.getLocalProject("p").get()!!.canvasReferences())
        // The first canvas of an empty project gets the default name "Workspace 1".
        assertEquals("Workspace 1", canvases.getLocalCanvas(opened.canvasUUID).get()!!.name)
    }

    @Test
    fun renamesACanvasAndTheProject() {
        project("p", "Old")
        val viewModel = open("p", 1)

        // Canvas and project renames go through the same confirmation callback; only the entity
        // passed decides which one is renamed.
        viewModel.onRenameDialogConfirmation("New", viewModel.canvasEntity("Old"))
        waitUntil { viewModel.names() == listOf("New") }
        viewModel.onRenameDialogConfirmation("Renamed", viewModel.projectEntity())
        waitUntil { viewModel.item()!!.meonToolbarData.title == "Renamed" }

        // The uuid "c-Old" still loads after the rename, so only the name changed.
        assertEquals("New", canvases.getLocalCanvas("c-Old").get()!!.name)
        assertEquals("Renamed", projects.getLocalProject("p").get()!!.name)
    }

    @Test
    fun sortsByNameBothWays() {
        project("p", "B", "A", "C")
        val viewModel = open("p", 3)

        // The sort option is chosen by its string resource id.
        viewModel.onSortOptionSelected(R.string.name_descending)
        waitUntil { viewModel.names() == listOf("C", "B", "A") }
        assertEquals(listOf("C", "B", "A"), viewModel.names())

        viewModel.onSortOptionSelected(R.string.name_ascending)
        waitUntil { viewModel.names() == listOf("A", "B", "C") }
        assertEquals(listOf("A", "B", "C"), viewModel.names())
    }

    @Test
    fun copiesStayOnTheDeviceWithoutAProCloudPlan() {
        project("p", "Plan")
        val viewModel = open("p", 1)

        // Without a pro cloud subscription the canvas copy is stored as offline-only, and its
        // reference is added to the same project.
        viewModel.onBottomSheetItemClicked(R.string.make_copy, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))
        waitUntil { viewModel.entities.value.size == 2 }
        val copy = canvases.getLocalCanvas(viewModel.canvasEntity("Plan Copy").data.uuid).get()!!
        assertTrue(copy.isOfflineOnly)
        assertEquals(2, projects.getLocalProject("p").get()!!.canvasReferences().size)

        // Copying the whole project ends the screen with ToFinish; the copy carries both canvas
        // references, the original and its copy.
        viewModel.onBottomSheetItemClicked(R.string.make_copy, BottomSheetType.PROJECT, viewModel.projectEntity())
        assertTrue(viewModel.navigation() is ToFinish)
        // Demo and transient projects are left out, and single fails if zero or several projects
        // named "Project p Copy" exist.
        val projectCopy = projects.getAllProjects(returnDemo = false, includeTransient = false).single { it.name == "Project p Copy" }
        assertTrue(projectCopy.isOfflineOnly)
        assertEquals(2, projectCopy.canvasReferences().size)

        // Once the cloud's configuration gives the user a pro cloud plan, a copy goes to the cloud too.
        component.get(UserRepository::class.java).saveLocalUserConfiguration(UserConfigurationResponse(
            userSubscriptionData = UserSubscriptionData(Subscription(type = "PRO_CLOUD_ANNUAL"))))
        viewModel.onBottomSheetItemClicked(R.string.make_copy, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))
        waitUntil { viewModel.entities.value.size == 3 }
        // Both copies are named "Plan Copy", so the new one is told apart from the first copy by
        // uuid.
        val cloudCopy = viewModel.entities.value.last { it.data.name == "Plan Copy" && it.data.uuid != copy.uuid }
        assertFalse(canvases.getLocalCanvas(cloudCopy.data.uuid).get()!!.isOfflineOnly)
    }

    @Test
    fun movesACanvasOutToHome() {
        project("p", "Plan")
        val viewModel = open("p", 1)

        // Moving a canvas out navigates to the home screen, passing the canvas uuid and the source
        // project id as extras.
        viewModel.onBottomSheetItemClicked(R.string.move_0, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))

        val intent = started(viewModel.navigation())
        assertEquals("com.bosch.ptmt.measron.ui.home.HomeActivity", intent.component!!.className)
        assertEquals("c-Plan", intent.getStringExtra("canvas_uuid"))
        assertEquals("p", intent.getStringExtra("projectId"))
    }

    @Test
    fun movesACanvasInFromHome() {
        // This project is flagged as holding the home workspace; its canvas is stored as
        // "c-Loose".
        project("home", "Loose") { setIsHomeWorkspaces(true) }
        project("p")
        // Home hands over the canvas and an empty source, which stands for the home workspace.
        val viewModel = open("p", 0, "canvasuuid" to "c-Loose", "projectId" to "")
        // These extras make the view model open the move dialog on load, named after the canvas
        // being moved.
        waitUntil { viewModel.item()!!.shouldShowMoveDialog }
        assertEquals("Loose", viewModel.item()!!.moveDialogData.entityName)

        viewModel.moveConfirmed("c-Loose", "")
        waitUntil { viewModel.names() == listOf("Loose") && !viewModel.item()!!.shouldShowMoveDialog }

        assertEquals(listOf("Loose"), viewModel.names())
        // After the move, the home project keeps no reference and the old uuid "c-Loose" no longer
        // loads, while "Loose" is listed in project p.
        assertTrue(projects.getLocalProject("home").get()!!.canvasReferences().isEmpty())
        assertNull(canvases.getLocalCanvas("c-Loose").get())
    }

    @Test
    fun trashesACanvasAndTheProject() {
        project("p", "Plan", "Keep")
        val viewModel = open("p", 2)

        // The list and the trash update separately, so both are awaited. The canvas goes to the
        // deleted canvases, and only "c-Keep" remains referenced.
        viewModel.onBottomSheetItemClicked(R.string.action_moveToTrash, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))
        waitUntil { viewModel.names() == listOf("Keep") && canvases.getAllDeletedCanvases().get()!!.isNotEmpty() }
        assertEquals(listOf("c-Plan"), canvases.getAllDeletedCanvases().get()!!.map { it.uuid })
        assertEquals(listOf("c-Keep"), projects.getLocalProject("p").get()!!.canvasReferences())

        // Trashing the project ends the screen with a result and keeps the project stored, marked
        // deleted.
        viewModel.onBottomSheetItemClicked(R.string.action_moveToTrash, BottomSheetType.PROJECT, viewModel.projectEntity())
        assertTrue(viewModel.navigation() is ToFinishWithResult)
        assertTrue(projects.getLocalProject("p").get()!!.isDeleted)
    }

    @Test
    fun clientDetailsOpenTheirAppsAndAnEmptyFieldOpensTheEditDialog() {
        // The customer has a phone and an address but no email, so the email tap exercises the
        // empty-field path.
        project("p") {
            projectCustomerModel = ProjectCustomerModel().apply {
                telephoneNumber = "0123 456"
                street = "Main Street 1"
                city = "Springfield"
            }
        }
        val viewModel = open("p", 0)

        viewModel.onClientPhoneClicked()
        val dial = started(viewModel.navigation())
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The space in the number is percent-encoded in the tel URI: "0123 456" becomes
        // "tel:0123%20456".
        assertEquals("tel:0123%20456", dial.dataString)

        viewModel.onClientAddressClicked()
        val map = started(viewModel.navigation())
        assertEquals(Intent.ACTION_VIEW, map.action)
        // Only the start of the geo query is checked, as the street is the first part of the
        // query.
        assertTrue(map.dataString!!.startsWith("geo:0,0?q=Main%20Street%201"))

        viewModel.onClientEmailClicked()
        waitUntil { viewModel.item()!!.shouldShowClientDetailsDialog }
        // With the email empty, the client details dialog opens with the email field selected, for
        // this project.
        assertEquals(R.id.textView_clientemail, viewModel.item()!!.clientDetailsData.selectedFiled)
        assertEquals("p", viewModel.item()!!.clientDetailsData.projectUUID)
    }

    @Test
    fun setsAndDeletesTheProjectImage() {
        project("p")
        val viewModel = open("p", 0)
        val thumbnails = component.get(ThumbnailRepository::class.java)

        viewModel.onProjectImageClicked()
        waitUntil { viewModel.item()!!.shouldShowImageOptionsDialog }
        // The image options dialog is opened first; an 8 by 8 bitmap is then stored as the project
        // image.
        viewModel.updateProjectImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        waitUntil { !viewModel.item()!!.projectImagePath.isNullOrEmpty() }
        // The stored project names the image file, and the thumbnail repository resolves that name
        // to an existing file.
        val imageName = projects.getLocalProject("p").get()!!.imageFilename!!
        assertTrue(thumbnails.getFile(imageName)!!.exists())

        viewModel.onDeleteProjectImageClicked()
        waitUntil { viewModel.item()!!.projectImagePath.isNullOrEmpty() }
        // Deleting leaves an empty file name rather than null, and the file is either unresolved
        // or no longer exists.
        assertEquals("", projects.getLocalProject("p").get()!!.imageFilename)
        assertFalse(thumbnails.getFile(imageName)?.exists() == true)
    }

    @Test
    fun sharingNeedsTheExportLicence() {
        val prefs = component.get(EncryptedSharedPreference::class.java)
        // The billing stand-in lists the pro products, so the store offers them.
        prefs.arePlayStoreProductsAvailable = true
        project("p", "Plan")
        val viewModel = open("p", 1)
        // Without the export purchase the toolbar hides the share button.
        assertFalse(viewModel.item()!!.meonToolbarData.shouldShowShareBtn)

        // The sheet is opened for the canvas before each share tap.
        viewModel.openBottomSheetDialog(viewModel.canvasEntity("Plan"), BottomSheetType.WORKSPACE)
        viewModel.onBottomSheetItemClicked(R.string.share_0, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))
        assertEquals("com.bosch.ptmt.measron.ui.iap.overview.SubscriptionActivity",
            started(viewModel.navigation()).component!!.className)

        // With the export purchase flagged, the same tap leads to the PDF export settings with the
        // canvas uuid instead of the subscription screen.
        prefs.isProExportPurchaseSku = true
        viewModel.openBottomSheetDialog(viewModel.canvasEntity("Plan"), BottomSheetType.WORKSPACE)
        viewModel.onBottomSheetItemClicked(R.string.share_0, BottomSheetType.WORKSPACE, viewModel.canvasEntity("Plan"))
        val share = started(viewModel.navigation())
        assertEquals("com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity", share.component!!.className)
        assertEquals("c-Plan", share.getStringExtra("canvas_uuid"))
    }

    @Test
    fun readOnlyAndDemoProjectsBlockEdits() {
        // On a read-only project the create button is hidden, and the rename and image requests
        // raise no dialog, while the convert dialog still opens.
        project("ro", "Plan") { isReadOnly = true }
        val readOnly = open("ro", 1)
        assertFalse(readOnly.item()!!.shouldShowCreateButton)
        readOnly.openRenameDialog(readOnly.canvasEntity("Plan"))
        readOnly.onProjectImageClicked()
        readOnly.openConvertDialog(true, readOnly.projectEntity())
        // Both earlier requests were made before the convert request, and their flags are read
        // only after the convert dialog has appeared.
        waitUntil { readOnly.item()!!.shouldShowConvertDialog }
        assertFalse(readOnly.item()!!.shouldShowRenameDialog)
        assertFalse(readOnly.item()!!.shouldShowImageOptionsDialog)
        // The convert dialog names its button.
        assertNotEquals(0, readOnly.item()!!.convertDialogData.btnConvertRes)

        // On a demo project, trashing a canvas shows the restricted-action snackbar and leaves the
        // canvas referenced.
        project("demo", "Sample") { setIsDemo(true) }
        val demo = open("demo", 1)
        demo.onBottomSheetItemClicked(R.string.action_moveToTrash, BottomSheetType.WORKSPACE, demo.canvasEntity("Sample"))
        waitUntil { demo.item()!!.shouldShowInfoSnackbar }
        assertEquals(R.string.demo_project_restricted_action_message, demo.item()!!.snackBarMessageId)
        assertEquals(listOf("c-Sample"), projects.getLocalProject("demo").get()!!.canvasReferences())
    }
}
