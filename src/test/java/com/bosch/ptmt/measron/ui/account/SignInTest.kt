/*
 * Robolectric tests that drive sign-up from the home screen, through the account and sign-up
 * screens, against a local OAuth server and a local cloud server. They then check the login state,
 * the stored user configuration, the queued cloud sync and the local data that is kept or cleared.
 * Each test wires the app to both servers with useSignInStandIns, launches home with frames paused
 * and moves from screen to screen by taking the intent the previous controller started.
 * signInOnThePage completes the login page, and waitWithFrames advances the main looper a frame at
 * a time until the app reacts.
 */
package com.bosch.ptmt.measron.ui.account

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.browse
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.periodic.resetSyncSingletons
import com.bosch.ptmt.measron.data.periodic.resetWorkManager
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.signInOnThePage
import com.bosch.ptmt.measron.ui.SignupCredentialsActivity
import com.bosch.ptmt.measron.ui.UserAccountActivity
import com.bosch.ptmt.measron.ui.UserAccountEditActivity
import com.bosch.ptmt.measron.ui.home.HomeActivity
import com.bosch.ptmt.measron.useSignInStandIns
import com.github.michaelbull.result.get
import java.time.Duration
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.cloud.LocalCloudServer
import standin.cloud.LocalOAuthServer

/**
 * Signing up from home's account screen and signing out again, against the sign-in and cloud
 * stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The application object, used for component lookups, WorkManager and the application-wide
     * started-activity queue.
     */
    private val app = Measr.get()
    /**
     * JUnit creates a new instance for each test method, so each test gets its own pair of
     * servers, which tearDown stops.
     */
    private val oauth = LocalOAuthServer().start()
    private val cloud = LocalCloudServer().start()
    /**
     * Looked up once; every isUserLoggedIn assertion reads the login state through this
     * repository.
     */
    private val authRepository = app.component.get(AuthRepository::class.java)

    /** MMPreference and WorkManager keep the first application's state; each test has its own application. */
    @Before
    fun freshSingletons() {
        resetSyncSingletons()
    }

    @After
    fun tearDown() {
        // Queued sync work is cancelled before WorkManager is reset, so no work from this test
        // reaches the next one.
        WorkManager.getInstance(app).cancelAllWork()
        resetWorkManager()
        cloud.stop()
        oauth.stop()
    }

    /** Home as the splash starts it; the device button spins without end, so frames are paused. */
    private fun launchHome(): ActivityController<HomeActivity> {
        // While frames are paused, the choreographer only advances when the looper clock is moved
        // on, which is why the helpers below idle by time.
        ShadowChoreographer.setPaused(true)
        // setup() runs create, start and resume; the extra second of looper time lets the work
        // that home posts at start-up run.
        return Robolectric.buildActivity(HomeActivity::class.java).setup()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /** Opens the screen that [from] started last, the screen below stopping as it does on a device. */
    private fun <T : Activity> next(from: ActivityController<out Activity>, type: Class<T>): ActivityController<T> {
        // Each call takes one intent off the started queue, so intents for other screens started
        // earlier are dropped until the wanted class comes up.
        var intent = shadowOf(from.get()).nextStartedActivity
        while (intent.component?.className != type.name) intent = shadowOf(from.get()).nextStartedActivity
        // The caller is paused and stopped before the next screen is built, so its later
        // restart().resume() is a valid lifecycle step.
        from.pause().stop()
        // The recorded intent is reused so that its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Waits for [condition]. Frames are paused, and a screen waiting to lay out holds back the main
     * looper's plain messages (AppAuth's token answer among them): time passes a frame a step.
     */
    private fun waitWithFrames(condition: () -> Boolean) {
        // At most 200 rounds of 16 ms looper time and 10 ms real time, about 3.2 s of looper time.
        // It returns quietly on timeout, so the caller's assertions report the failure.
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // The real sleep gives other threads, such as HTTP calls to the local servers, time to
            // answer before the next frame.
            Thread.sleep(10)
        }
    }

    /** How many sign-in pages were opened since the last call. */
    private fun signInPages(): Int {
        // The queue is drained to empty, so the next call only counts pages opened after this one.
        var pages = 0
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return pages
            if (intent.component?.className == AuthorizationManagementActivity::class.java.name) pages++
        }
    }

    /** Home -> Account -> Sign up -> Sign up: the sign-up screen, with the page it opened. */
    private fun tapSignUp(home: ActivityController<HomeActivity>): ActivityController<SignupCredentialsActivity> {
        // The end item of home's bar opens the account screen.
        home.get().viewModel.onEndItemTap()
        val account = next(home, UserAccountActivity::class.java)
        account.get().signUpBinding.btnSignUp.performClick()
        val signUp = next(account, SignupCredentialsActivity::class.java)
        // The sign-up button on the credentials screen launches the sign-in page; idling lets that
        // launch go through.
        signUp.get().findViewById<View>(R.id.btn_sign_up)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return signUp
    }

    @Test
    fun signingUpFromHomesAccountOpensOnePageKeepsTheConfigurationAndQueuesTheFirstSync() {
        // With termsAccepted true, the sign-in is expected to finish without asking again.
        useSignInStandIns(oauth, cloud, termsAccepted = true)
        val home = launchHome()
        val signUp = tapSignUp(home)

        signInOnThePage(signUp.get())
        // The sign-up screen finishing is the signal that the login round trip has completed.
        waitWithFrames { signUp.get().isFinishing }
        assertTrue(authRepository.isUserLoggedIn())
        assertTrue(signUp.get().isFinishing)
        // The email comes from the profile the cloud server returned and was saved locally during
        // sign-in.
        assertEquals("ann@example.com", app.component.get(UserRepository::class.java).getLocalUserConfiguration().get()!!
            .userAccountDataResponse!!.userProfile!!.email)
        // single() also fails if no work or more than one work runs under the unique sync name, so
        // exactly one sync is queued.
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get()
        assertEquals(WorkInfo.State.ENQUEUED, sync.single().state)

        // Back on home: no second page.
        home.restart().resume()
        // Home comes back to the front; a second of looper time gives it the chance to open a
        // sign-in page if it would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The application queue has collected every start since launch, so a count of one means
        // home opened no second page.
        assertEquals(1, signInPages())
    }

    @Test
    fun withoutAcceptedTermsTheLocalDataIsClearedAndANewSignInAsked() {
        useSignInStandIns(oauth, cloud, termsAccepted = false)
        // A project already marked SYNCED is saved beforehand; refusing the terms must remove it.
        val synced = ProjectModel("Kitchen", "2024-05-03T10:00:00.000Z", "2024-05-03T10:00:00.000Z", uuid = "p-1")
            .apply { syncStatus = CanvasSyncStatusType.SYNCED }
        app.component.get(ProjectRepository::class.java).saveLocalProject(synced)
        val signUp = tapSignUp(launchHome())

        signInOnThePage(signUp.get())
        // The sign-up screen opens a new page.
        val newPage = { shadowOf(signUp.get()).peekNextStartedActivityForResult()?.intent?.component?.className }
        waitWithFrames { newPage() == AuthorizationManagementActivity::class.java.name }
        assertEquals(AuthorizationManagementActivity::class.java.name, newPage())
        // With the terms refused, the user configuration and the synced project are gone and the
        // screen stays open for a new sign-in.
        assertNull(app.component.get(UserRepository::class.java).getLocalUserConfiguration().get())
        assertNull(app.component.get(ProjectRepository::class.java).getLocalProject("p-1").get())
        assertFalse(signUp.get().isFinishing)
        // No sync work is queued when the sign-in is not accepted.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(CloudSyncScheduler.WORK_NAME).get().isEmpty())
    }

    @Test
    fun signingOutFromTheAccountClearsTheSignInAndTheCloudsProjectsAndWorkspaces() {
        useSignInStandIns(oauth, cloud, termsAccepted = true)
        // A project and a workspace of the home project, both in the cloud.
        val date = "2024-05-03T10:00:00.000Z"
        val projects = app.component.get(ProjectRepository::class.java)
        // A synced project that signing out must remove from the device.
        projects.saveLocalProject(ProjectModel("Kitchen", date, date, uuid = "p-1").apply { syncStatus = CanvasSyncStatusType.SYNCED })
        // The home workspace project, which references canvas c-1.
        projects.saveLocalProject(ProjectModel("Home", date, date, uuid = "home", canvasRefs = listOf("c-1")).apply { setIsHomeWorkspaces(true) })
        val canvases = app.component.get(LocalCanvasRepository::class.java)
        // The synced canvas that the home project references; its removal is the last step the
        // test waits for.
        canvases.saveLocalCanvas(CanvasModel(date, "Porch", "c-1", null, date, emptyList(), emptyList(), emptyList())
            .apply { syncStatus = CanvasSyncStatusType.SYNCED })
        val home = launchHome()
        val signUp = tapSignUp(home)
        signInOnThePage(signUp.get())
        waitWithFrames { signUp.get().isFinishing }
        assertTrue(authRepository.isUserLoggedIn())
        // Home is restarted after sign-in so that later intents are read from a resumed home.
        home.restart().resume()

        // Account -> personal data -> Logout -> confirm.
        home.get().viewModel.onEndItemTap()
        val account = next(home, UserAccountActivity::class.java)
        // The user data row opens the account edit screen, which holds the logout entry.
        account.get().signUpBinding.layoutUserData.performClick()
        val edit = next(account, UserAccountEditActivity::class.java)
        edit.get().logoutLayout.performClick()
        // Logout shows a confirmation dialog; its confirm button is pressed on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_confirm_logout)!!.performClick()
        edit.pause().stop()
        // The account screen goes through restart and resume once before it is stopped, as it
        // would when the user returns to it and leaves again.
        account.restart().resume().pause().stop()

        // Home opens the sign-out page; the server ends the session and redirects back.
        home.restart().resume()
        // Idling lets home start the end-session page after returning to the front.
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(home.get()).nextStartedActivityForResult
        // The end-session request is rebuilt from the JSON that the launch intent carries under
        // "authRequest".
        val endSession = EndSessionRequest.jsonDeserialize(page.intent.getStringExtra("authRequest")!!)
        // browse follows the request URI on the local OAuth server, which ends the session and
        // answers with the redirect URI.
        val back = browse(endSession.toUri())
        // Home receives RESULT_OK with a response whose state is copied from the redirect, as the
        // browser page would return it.
        shadowOf(home.get()).receiveResult(page.intent, Activity.RESULT_OK,
            EndSessionResponse.Builder(endSession).setState(back.getQueryParameter("state")).build().toIntent())
        // The wait ends when canvas c-1 is gone, the last item expected to be cleared.
        waitWithFrames { canvases.getLocalCanvas("c-1").get() == null }

        assertFalse(authRepository.isUserLoggedIn())
        // The OAuth server reports no open session after the end-session request.
        assertEquals(0, oauth.sessionCount())
        assertNull(projects.getLocalProject("p-1").get())
        assertNull(canvases.getLocalCanvas("c-1").get())
        assertNull(app.component.get(UserRepository::class.java).getLocalUserConfiguration().get())
    }
}
