/*
 * Robolectric tests that drive the home view model, and in a few cases the whole HomeActivity,
 * against the app component's own repositories and preferences. Each test saves projects through
 * the project helper and gets a view model from open, which builds it, calls onCreate and waits
 * until the resumed list shows the expected names. It then calls a view model action and polls
 * with waitUntil until the LiveData or flows show the result. Tests that need real screen
 * behaviour, such as back handling, started activities or rendered texts, use launchHome, which
 * pauses frames and installs the Compose roots before building the activity. Several tests clear
 * global billing or WorkManager state at their end.
 */
package com.bosch.ptmt.measron.ui.home

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.waitUntil
import standin.cloud.LocalCloudServer
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserSubscriptionData
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.UpdateBluetoothState
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.AppStartTest
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MeasrComponent
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.ui.base.ToShareProject
import com.bosch.ptmt.measron.iap.InAppSubscriptionPurchase
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.UserSubscriptionFlowManager
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToTrashActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.promotionkit.data.remote.PromotionService
import com.bosch.ptmt.promotionkit.model.PromotionTarget
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.get
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import androidx.work.WorkManager
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.periodic.resetSyncSingletons
import com.bosch.ptmt.measron.data.periodic.resetWorkManager
import com.bosch.ptmt.measron.ui.compose.ComposeRoots

/** The home screen's jobs, through its view model. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * The app component supplies every repository and view model used here, so the data a test
     * saves is the data the screen reads.
     */
    private val component = Measr.get().component
    private val projects = component.get(ProjectRepository::class.java)
    private val prefs = component.get(AppSharedPreference::class.java)

    /**
     * Saves a local project whose uuid is its name in lower case with spaces turned into hyphens,
     * so "Old Shed" becomes "old-shed". Tests later look projects up by that uuid, for example
     * "old" after "Old" was renamed. With home set, the project is the home workspace, whose
     * canvases are listed in its place.
     */
    private fun project(name: String, modified: String = DateUtils.currentDateTime, home: Boolean = false): ProjectModel {
        val model = ProjectModel(name = name, createdDate = modified, modifiedDate = modified, uuid = name.lowercase().replace(' ', '-'))
        // The flag is set before saving so that the stored project carries it.
        model.setIsHomeWorkspaces(home)
        projects.saveLocalProject(model)
        return model
    }

    /**
     * Builds the view model through the component with an empty SavedStateHandle, then resumes it
     * and returns only once its list holds exactly the expected names in that order. With no names
     * given, it waits for an empty list.
     */
    private fun open(vararg expected: String): HomeViewModel {
        val viewModel = component.construct(HomeViewModel::class.java, SavedStateHandle()) as HomeViewModel
        // As the screen does when it attaches the view model: it starts listening to app events.
        viewModel.onCreate(object : LifecycleOwner {
            // The test never moves this fresh registry past its initial state, so nothing tied to
            // later lifecycle states runs.
            override val lifecycle = LifecycleRegistry(this)
        })
        return viewModel.resumed(*expected)
    }

    /** The screen shown again: its list loads anew. */
    private fun HomeViewModel.resumed(vararg expected: String): HomeViewModel {
        // Counts the scope's active child jobs before resuming, such as the listener that onCreate
        // started, so the wait below can tell when the jobs that resuming added have ended.
        val listening = viewModelScope.coroutineContext.job.children.count { it.isActive }
        onResume()
        // The list may already match before the load ends (an empty one does): wait until the jobs
        // that resuming started have ended, so no late load resets what a test sets.
        waitUntil {
            // The check uses <= rather than == because a job that was alive before resuming may
            // itself have ended in the meantime.
            names() == expected.toList() &&
                viewModelScope.coroutineContext.job.children.count { it.isActive } <= listening
        }
        return this
    }

    /** The home screen as the splash starts it; [beforeStart] runs once the screen is created. */
    private fun launchHome(beforeStart: (HomeActivity) -> Unit = {}): HomeActivity {
        // The device button spins without end: frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        // An earlier test's home may have left Compose's frame dispatcher waiting.
        ComposeRoots.install()
        // Only create() runs here, so beforeStart can reach the activity and its view model before
        // start and resume do their startup work.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        beforeStart(controller.get())
        // postCreate(null) passes no saved state, as on a first launch.
        val home = controller.start().postCreate(null).resume().visible().get()
        // With frames paused, advancing the main looper's clock by one second lets posted startup
        // work and pending frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    /**
     * Returns the texts that AppStartTest.collectTexts finds under the window after Compose and
     * the main looper have settled, so that assertions see the latest composition.
     */
    private fun HomeActivity.texts(): List<String> {
        ComposeRoots.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return mutableListOf<String>().also { AppStartTest.collectTexts(window.decorView, it) }
    }

    /**
     * Gives the names in display order; an entity without data gives null, so comparing against a
     * list of strings fails while such an entry is present.
     */
    private fun HomeViewModel.names() = entities.value.map { it.data?.name }
    /**
     * first throws when no entity has that name, so a missing entity fails the test at the lookup.
     */
    private fun HomeViewModel.entity(name: String): UIEntity = entities.value.first { it.data?.name == name }
    /**
     * Runs pending main looper tasks first, so that state the view model posted through the looper
     * has arrived. The cast fails if the latest value is not a ResultUiModel holding a HomeUiItem.
     */
    private fun HomeViewModel.item(): HomeUiItem {
        shadowOf(Looper.getMainLooper()).idle()
        return (modelLiveData.value as ResultUiModel).result as HomeUiItem
    }

    @Test
    fun listsTheHomeCanvasesAndProjectsInTheSavedOrderAndSortsAgain() {
        val home = project("Home", home = true)
        // Adds one canvas to the home project; the list then shows it as "Workspace 1".
        runBlocking { component.get(AddCanvasToProjectAction::class.java)(home.uuid!!) }
        project("beta")
        project("Alpha")
        // With name ascending, the expected order is "Alpha", "beta", "Workspace 1". A
        // case-sensitive sort would give "Alpha", "Workspace 1", "beta", so this order shows the
        // comparison ignores case.
        prefs.sort = AppSharedPreference.SortingType.NAME_ASCENDING.value

        // The home workspace itself is not listed: its canvases are.
        val viewModel = open("Alpha", "beta", "Workspace 1")

        viewModel.openSortDialog()
        assertTrue(viewModel.item().shouldShowSortDialog)
        // Choosing name descending reverses the list and writes the choice into prefs.sort, which
        // the last assertion reads back.
        viewModel.onSortOptionSelected(R.string.name_descending)
        waitUntil { viewModel.names() == listOf("Workspace 1", "beta", "Alpha") }
        assertEquals(listOf("Workspace 1", "beta", "Alpha"), viewModel.names())
        assertEquals(AppSharedPreference.SortingType.NAME_DESCENDING.value, prefs.sort)
    }

    @Test
    fun searchKeepsOnlyMatchingNamesAndCancelShowsAllAgain() {
        // Kitchen gets a fixed, older modified date while Garage uses the current time, so with
        // newest first Garage lists before Kitchen.
        project("Kitchen", modified = "2024-05-03T10:00:00.000Z")
        project("Garage")
        val viewModel = open("Garage", "Kitchen")

        // "kit" matches "Kitchen" even though the case differs.
        viewModel.filterEntities("kit")
        waitUntil { viewModel.names() == listOf("Kitchen") }
        assertEquals(listOf("Kitchen"), viewModel.names())

        viewModel.closeSearchTap()
        waitUntil { viewModel.names() == listOf("Garage", "Kitchen") }
        assertEquals(listOf("Garage", "Kitchen"), viewModel.names())
        // Leaving the screen and coming back keeps the whole list.
        assertEquals(listOf("Garage", "Kitchen"), viewModel.resumed("Garage", "Kitchen").names())
    }

    @Test
    fun createProjectSavesItAndOpensIt() {
        // No expected names: the home starts with an empty list.
        val viewModel = open()

        // The create dialog is opened first, as the screen does. createProject then saves the
        // project and hands it back as projectDataForResult, which the screen opens.
        viewModel.openCreateDialog()
        viewModel.createProject()
        waitUntil { viewModel.item().projectDataForResult != null }

        val opened = viewModel.item().projectDataForResult!!
        // The name is compared with the copy stored under the returned uuid, which shows the
        // project was really saved.
        assertEquals(opened.name, projects.getLocalProject(opened.uuid).get()!!.name)
        assertFalse(viewModel.item().shouldShowCreateDialog)
    }

    @Test
    fun createCanvasAddsItToTheHomeProjectAndOpensIt() {
        val home = project("Home", home = true)
        project("Porch")
        val viewModel = open("Porch")

        // With a home project present, the new canvas goes into it; only the result that opens the
        // canvas is awaited, not the list.
        viewModel.createCanvas()
        waitUntil { viewModel.item().canvasDataForResult != null }

        val opened = viewModel.item().canvasDataForResult!!
        assertTrue(opened.isNewCanvas)
        // The home project is read back from storage, so the canvas reference must have been saved
        // and not only set on a model in memory.
        assertTrue(projects.getLocalProject(home.uuid).get()!!.canvasReferences().contains(opened.canvasUUID))
    }

    @Test
    fun renameRefusesEmptyAndInvalidNamesAndSavesAValidOne() {
        project("Old")
        val viewModel = open("Old")
        // Choosing rename from the project's menu opens the rename dialog for that entity.
        viewModel.onBottomSheetItemClicked(R.string.rename_0, BottomSheetType.PROJECT, viewModel.entity("Old"))
        assertTrue(viewModel.item().shouldShowRenameDialog)

        // A name of only spaces and a name containing a slash are both refused; each change is
        // checked as it is typed.
        viewModel.onEntityNameChangeInDialog("  ")
        assertFalse(viewModel.item().renameDialogData.hasValidEntityName)
        viewModel.onEntityNameChangeInDialog("a/b")
        assertFalse(viewModel.item().renameDialogData.hasValidEntityName)
        viewModel.onEntityNameChangeInDialog("New")
        assertTrue(viewModel.item().renameDialogData.hasValidEntityName)
        viewModel.onRenameDialogConfirmation("New", viewModel.entity("Old"))
        waitUntil { viewModel.names() == listOf("New") }

        // The uuid stays "old", since it came from the first name, while the stored name becomes
        // "New".
        assertEquals("New", projects.getLocalProject("old").get()!!.name)
    }

    @Test
    fun makeACopyAddsASecondProject() {
        project("Site")
        val viewModel = open("Site")

        // The original stays, and a second project whose name also starts with "Site" is added.
        viewModel.onBottomSheetItemClicked(R.string.make_copy, BottomSheetType.PROJECT, viewModel.entity("Site"))
        waitUntil { viewModel.names().size == 2 }

        assertEquals(2, viewModel.names().size)
        assertTrue(viewModel.names().all { it!!.startsWith("Site") })
    }

    @Test
    fun moveToTrashDropsTheProjectAnnouncesItAndTheTrashOpens() {
        project("Shed")
        val viewModel = open("Shed")

        viewModel.onBottomSheetItemClicked(R.string.action_moveToTrash, BottomSheetType.PROJECT, viewModel.entity("Shed"))
        // The project is only marked deleted and can still be loaded by its uuid, while the trash
        // card counts it.
        waitUntil { projects.getLocalProject("shed").get()?.isDeleted == true && viewModel.item().trashCardData.entitiesCount == 1 }

        assertEquals(1, viewModel.item().trashCardData.entitiesCount)
        assertTrue(viewModel.names().isEmpty())
        // The snackbar message is the trashed project's name.
        assertEquals("Shed", viewModel.deleteSnackBarMessage.value)
        viewModel.toTrash()
        assertEquals(ToTrashActivity, viewModel.navigationLiveData.value)
    }

    @Test
    fun withTheStoresOffersShareSendsAnUnpaidUserToTheSubscriptionScreen() {
        project("Office")
        val viewModel = open("Office")
        // The billing stand-in answers its products (unpaid user), handed on as HomeActivity does.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answered = false
        InAppSubscriptionPurchase(activity, null, null, null, { products ->
            viewModel.checkForDiscountOrTrialOffers(products)
            viewModel.checkArePlayStoreProductsAvailable(products)
            answered = true
        }, UserSubscriptionFlowManager.getAvailableSkus(), component.get(UserRepository::class.java))
        // Repository where the stored store offers, such as the trial for the pro product, are
        // read.
        val offers = component.get(RegularProductRepository::class.java)
        // Room answers off the main thread only.
        fun trialOffered() = runBlocking(Dispatchers.IO) { offers.isTrialAvailableForRegularProductId("com.bosch.ptmt.measron.pro").get() }
        // Waits until the products callback has run and the trial offer is stored, so that the
        // view model's gating sees an unpaid user who has a trial on offer.
        waitUntil { answered && trialOffered() == true }
        // A reload makes the toolbar reflect the unpaid state, which shows as its upgrade label.
        viewModel.loadEntities()
        waitUntil { viewModel.item().meonToolbarData.labelRes == R.string.upgrade_0 }

        // For an unpaid user, share is gated and leads to the subscription screen instead.
        viewModel.onBottomSheetItemClicked(R.string.share_0, BottomSheetType.PROJECT, viewModel.entity("Office"))

        assertTrue(viewModel.navigationLiveData.value is ToSubscriptionActivity)
        // The stored trial offer is still in place after the redirect.
        assertEquals(true, trialOffered())

        // Once the user has paid for pro export, the share goes ahead.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, Measr.get().packageName),
            component.get(EncryptedSharedPreference::class.java))
        // Re-evaluates the feature conditions so that the recorded purchase counts before the
        // second share.
        component.get(FeatureManager::class.java).updateConditions()
        viewModel.onBottomSheetItemClicked(R.string.share_0, BottomSheetType.PROJECT, viewModel.entity("Office"))
        assertTrue(viewModel.navigationLiveData.value is ToShareProject)
        // Removes the owned subscription from TestPlayStore so that later tests start unpaid.
        TestPlayStore.reset()
    }

    @Test
    fun aLockedCloudProjectAndAHomeCanvasBecomeLocalCopiesAndLeaveTheCloud() = runBlocking {
        // A local cloud server, stopped in finally even when an assertion fails.
        val server = LocalCloudServer().start()
        try {
            // Points the cloud client at the local server, so the repositories below create and
            // delete their data there.
            CloudEnvironment.setBaseUrl(Measr.context, server.baseUrl())
            val remoteProjects = component.get(CloudProjectRepository::class.java)
            val remoteCanvases = component.get(ICanvasRepository::class.java)
            val canvases = component.get(LocalCanvasRepository::class.java)
            // Older than the projects: the list shows Barn before Porch (newest first) even when both are made within one millisecond.
            val earlier = "2024-05-03T10:00:00.000Z"
            // Each canvas is saved locally as read-only; the checks at the end expect the
            // converted copies to be writable.
            fun canvas(uuid: String, name: String) = CanvasModel(earlier, name, uuid, null,
                earlier, emptyList(), emptyList(), emptyList()).apply { readOnly = true; canvases.saveLocalCanvas(this) }
            // Two pairs: the home project with canvas Porch, and the read-only project Barn with
            // canvas Loft. The home project itself is not listed, so the list shows Barn and the
            // home canvas Porch.
            val inCloud = listOf(project("Home", home = true) to canvas("c-porch", "Porch"),
                project("Barn").apply { isReadOnly = true } to canvas("c-loft", "Loft"))
            inCloud.forEach { (project, canvas) ->
                project.addCanvasReferenceToProject(canvas.uuid)
                projects.saveLocalProject(project)
                remoteProjects.createProject(ProjectModelFactory.toCloudProjectModel(project))
                remoteCanvases.createCanvas(project.uuid, CloudCanvasRecursiveModel(CanvasModelFactory.toCloudCanvasModel(canvas), null))
            }
            val viewModel = open("Barn", "Porch")

            // The convert dialog's button, on the project and on the home canvas.
            listOf(Triple(true, "Barn", "barn"), Triple(false, "Porch", "c-porch")).forEach { (isProject, name, uuid) ->
                viewModel.openConvertDialog(isProject, viewModel.entity(name))
                // Converts the entity that the dialog holds, as its button does.
                viewModel.convertCloudToLocalEntity(viewModel.item().convertDialogData.entity!!)
                waitUntil { viewModel.entities.value.none { it.data?.uuid == uuid } && viewModel.names().contains(name) }
                assertFalse(viewModel.item().shouldShowConvertDialog)
            }

            // Barn no longer exists on the server.
            assertNull(server.project("barn"))
            // The lookup of Porch under the home project ("home") gives a response with no body
            // once Porch has left the cloud.
            assertNull(remoteCanvases.getCanvasById("c-porch", "home").get()!!.body())
            // The old local Barn under uuid "barn" is gone, so its copy is found by name among the
            // active projects.
            assertNull(projects.getLocalProject("barn").get())
            val barn = projects.getAllActiveProjects(returnDemo = false, includeTransient = false).single { it.name == "Barn" }
            // The home project now references exactly one canvas, the copy of Porch.
            val porch = projects.getLocalProject("home").get()!!.canvasReferences().map { canvases.getLocalCanvas(it).get()!! }.single()
            val loft = canvases.getLocalCanvas(barn.canvasReferences().single()).get()!!
            // The converted project and both converted canvases are offline only and no longer
            // read-only.
            for ((offline, readOnly) in listOf(barn.isOfflineOnly to barn.isReadOnly, porch.offlineOnly to porch.readOnly, loft.offlineOnly to loft.readOnly)) {
                assertTrue(offline)
                assertFalse(readOnly)
            }
            assertEquals(listOf("Porch", "Loft"), listOf(porch.name, loft.name))
        } finally {
            server.stop()
        }
    }

    @Test
    fun backClosesTheMoveDialogBeforeTheScreen() {
        project("Barn")
        // A real activity is needed, so that the back dispatcher runs the screen's own callbacks.
        val home = launchHome()
        waitUntil { home.viewModel.names() == listOf("Barn") }
        home.viewModel.openMoveDialog(home.viewModel.entity("Barn"), null)

        // The first back press only closes the open dialog.
        home.onBackPressedDispatcher.onBackPressed()
        assertFalse(home.isFinishing)
        assertFalse(home.viewModel.item().shouldShowMoveDialog)
        // With no dialog left open, back finishes the activity.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun theDeviceButtonFollowsTheBluetoothStateAndAFailedMeasurementIsReported() {
        val viewModel = open()
        val events = component.get(GlobalEventTracker::class.java)
        var slmErrors = 0
        // Counts each slmError emission; observeForever needs no lifecycle owner.
        viewModel.slmError.observeForever { slmErrors++ }

        events.sendEvent(UpdateBluetoothState("SCANNING"))
        waitUntil { viewModel.isBleScanning.value }
        assertTrue(viewModel.isBleScanning.value)
        // Connecting turns scanning off and switches the device icon to the laser-on drawable.
        events.sendEvent(UpdateBluetoothState("CONNECTED"))
        waitUntil { viewModel.isBleConnected.value }
        assertEquals(R.drawable.ic_tool_glm_laser_on, viewModel.bleIcon.value)
        assertFalse(viewModel.isBleScanning.value)
        events.sendEvent(UpdateBluetoothState("Show slm error "))
        waitUntil { slmErrors == 1 }
        assertEquals(1, slmErrors)
    }

    @Test
    fun theItemMenuOffersTheActionsOnTheEntity() {
        project("Loft")
        val viewModel = open("Loft")

        // Opens the item menu for the project, as a long press or menu tap on it would.
        viewModel.openBottomSheetDialog(viewModel.entity("Loft"), BottomSheetType.PROJECT)

        val sheet = viewModel.item().bottomSheetDialogData
        assertTrue(viewModel.item().shouldShowBottomSheetDialog)
        assertEquals("Loft", sheet.title)
        val actions = sheet.items.map { it.textRes }
        // containsAll lets the menu offer further actions too; on failure the message lists the
        // actions that were offered.
        assertTrue(actions.toString(), actions.containsAll(listOf(R.string.make_copy, R.string.rename_0, R.string.action_moveToTrash)))
        // Cancel passes no entity and only closes the sheet.
        viewModel.onBottomSheetItemClicked(R.string.cancel, BottomSheetType.PROJECT, null)
        assertFalse(viewModel.item().shouldShowBottomSheetDialog)
    }

    @Test
    fun theToolbarsLabelOffersPlansToAnUnpaidUserAndItsMenuOpensTheAccount() {
        val viewModel = open()

        // With no purchase recorded, the pro label leads to the plans.
        viewModel.onProLabelTap()
        assertTrue(viewModel.navigationLiveData.value is ToSubscriptionActivity)
        viewModel.onEndItemTap()
        assertEquals(ToUserAccountActivityFromHome, viewModel.navigationLiveData.value)
    }

    @Test
    fun goingOfflineShowsTheBannerAndComingBackHidesIt() {
        val viewModel = open()

        // Going offline sets the info banner to the connection-lost message.
        viewModel.onNetworkConnectionStateChanged(false)
        assertTrue(viewModel.item().shouldShowInfoBanner)
        assertEquals(R.string.notification_dataConnectionLost, viewModel.item().infoBannerData.messageRes)
        viewModel.onNetworkConnectionStateChanged(true)
        assertFalse(viewModel.item().shouldShowInfoBanner)
    }

    @Test
    fun theExpiryDialogTellsOfAPlanSwitchOnceAndOfATrialEndingWithinAMonth() {
        // The user is signed in through a token before the expiry checks run.
        prefs.token = "token"
        prefs.showProToFreePlanSwitch = true
        val viewModel = open()
        assertTrue(viewModel.item().shouldShowExpiryDialog)
        assertEquals(R.string.you_have_switched_to_free_plan, viewModel.item().expiryDialogData.titleRes)
        // After gotIt and a new resume the dialog stays closed, so the plan switch notice appears
        // only once.
        viewModel.gotIt()
        viewModel.onResume()
        assertFalse(viewModel.item().shouldShowExpiryDialog)

        // A pro trial started today whose subscription ends in 20 days.
        val licences = component.get(EncryptedSharedPreference::class.java)
        // An owned pro cloud subscription whose trial starts now and ends 20 days from today, so
        // expiresInDates below is 20.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProCloud, Measr.get().packageName), licences)
        licences.setTrialPeriodForProCloud(DateUtils.currentDateTime)
        component.get(UserRepository::class.java).saveLocalUserConfiguration(UserConfigurationResponse(
            userSubscriptionData = UserSubscriptionData(Subscription(expirationDate = LocalDate.now().plusDays(20).toString()))))
        // Resuming evaluates the expiry state again with the new licence and configuration.
        viewModel.onResume()
        assertTrue(viewModel.item().shouldShowExpiryDialog)
        assertEquals(R.string.expiry_headline_yourProTrialExpiresIn, viewModel.item().expiryDialogData.titleRes)
        assertEquals(20, viewModel.item().expiryDialogData.expiresInDates)
        // Its white texts stand on the dialog's background.
        assertEquals(R.drawable.ic_plan_switch_bg, viewModel.item().expiryDialogData.backgroundImageRes)
        TestPlayStore.reset()
    }

    @Test
    fun onTheTrialsLastDayHomeOpensTheInformationThatItRanOutOnce() {
        prefs.token = "token"
        // The trial expiration dialog is armed, and the subscription's expiration date is today.
        prefs.setShowTrialExpirationDialog(true)
        val licences = component.get(EncryptedSharedPreference::class.java)
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProCloud, Measr.get().packageName), licences)
        licences.setTrialPeriodForProCloud(DateUtils.currentDateTime)
        component.get(UserRepository::class.java).saveLocalUserConfiguration(UserConfigurationResponse(
            userSubscriptionData = UserSubscriptionData(Subscription(expirationDate = LocalDate.now().toString()))))

        // launchHome starts the information screen; that screen is built from the recorded intent,
        // with its class looked up by name.
        val next = shadowOf(launchHome()).nextStartedActivity
        val information = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        val texts = mutableListOf<String>().also { AppStartTest.collectTexts(information.window.decorView, it) }
        assertTrue(texts.toString(), texts.contains(information.getString(R.string.you_have_switched_to_free_plan)))
        // Closing finishes the screen and clears the flag, so the information is shown only once.
        information.findViewById<android.view.View>(R.id.information_dialog_close)!!.performClick()
        assertTrue(information.isFinishing)
        assertFalse(prefs.getShowTrialExpirationDialog())
        TestPlayStore.reset()
    }

    @Test
    fun aFailedSyncShowsItsBannerUntilASyncSucceeds() {
        // The ERROR status is set after the helper has saved the project, so it is saved a second
        // time.
        project("Attic").apply { syncStatus = CanvasSyncStatusType.ERROR }.also { projects.saveLocalProject(it) }
        val viewModel = open("Attic")
        waitUntil { viewModel.item().shouldShowInfoBanner }
        assertEquals(R.string.not_synced, viewModel.item().infoBannerData.messageRes)

        // The stored project is read back, marked SYNCED and saved, before the banner is checked
        // again.
        projects.saveLocalProject(projects.getLocalProject("attic").get()!!.apply { syncStatus = CanvasSyncStatusType.SYNCED })
        // As the screen does once a sync completed.
        viewModel.displaySyncFailedStatusBannerIfNeeded()
        waitUntil { !viewModel.item().shouldShowInfoBanner }
        assertFalse(viewModel.item().shouldShowInfoBanner)
    }

    @Test
    fun aSignedInProCloudUsersProjectShowsWithItsSyncStatus() {
        // MMPreference and WorkManager outlive each test's application.
        resetSyncSingletons()
        // A signed-in user on the pro cloud plan, whose project has a sync warning.
        prefs.subscriptionType = SubscriptionType.PRO_CLOUD.name
        prefs.token = "signed-in"
        project("Attic").apply { syncStatus = CanvasSyncStatusType.WARNING }.also { projects.saveLocalProject(it) }
        val home = launchHome()
        waitUntil { home.texts().contains("Attic") }
        assertTrue(home.texts().toString(), home.texts().contains("Attic"))
        // Cancels any work the screen queued and resets WorkManager, so that the next test starts
        // without it.
        WorkManager.getInstance(home).cancelAllWork()
        resetWorkManager()
    }

    @Test
    fun thePromotionServicesCampaignShowsItsBanner() {
        // The promotion service runs a campaign with a banner.
        @Suppress("UNCHECKED_CAST")
        val singletons = MeasrComponent::class.java.getDeclaredField("singletons").apply { isAccessible = true }
            .get(component) as HashMap<String, Any>
        singletons[PromotionService::class.java.name] = object : PromotionService() {
            // Returns one banner target, whose title "Spring offer" is what the screen should
            // show.
            override fun fetchTargets(platformId: String) = listOf(
                PromotionTarget("spring", "t-1", platformId, emptyList(), "banner", "Spring offer", "https://example.com", emptyList()))
        }

        // The campaign's banner title appears among the rendered texts.
        assertTrue(launchHome().texts().contains("Spring offer"))
    }

    @Test
    fun anUpdateInThePlayStoreOpensTheUpdateScreenAtMostOnceAWeek() {
        // The fake update manager reports an update with version code 2 as available.
        val store = FakeAppUpdateManager(Measr.get())
        store.setUpdateAvailable(2)
        // A by-lazy property is kept in a field ending in $delegate. Setting that field to
        // lazyOf(store) makes the view model use the fake manager.
        fun withStore(home: HomeActivity) = HomeViewModel::class.java.getDeclaredField("appUpdateManager\$delegate")
            .apply { isAccessible = true }.set(home.viewModel, lazyOf(store))

        // Passed as beforeStart, so the swap happens after create and before start and resume.
        val home = launchHome(::withStore)
        val next = shadowOf(home).nextStartedActivity
        assertEquals("com.bosch.ptmt.measron.ui.milestone.MilestoneScreenActivity", next.component!!.className)
        assertEquals(DealOfferType.APP_UPDATE_AVAILABLE, next.getSerializableExtra("deal_offer_type"))

        // The update screen records when it was shown.
        prefs.previousScreenShownTime = System.currentTimeMillis()
        // A second launch within the week starts no activity.
        assertNull(shadowOf(launchHome(::withStore)).nextStartedActivity)
    }
}
