/*
 * Runs sign-in and sign-out through AuthRepositoryImpl and AppAuth against a local OAuth server,
 * with the test acting as the browser. Before each test, the server starts, HTTPS connections are
 * made to accept its certificate, and the auth URL is pointed at it. Every GlobalEvent the tracker
 * emits is collected into a list that the assertions read. Parts of the repository's work finish
 * on other threads, so waitFor idles the main looper until the expected event arrives or ten
 * seconds pass. The tests cover a full round trip, a code the server never issued, and a null
 * redirect intent.
 */
package com.bosch.ptmt.cloudconnectionhandler.auth

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.GetAppEnvironmentAction
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogout
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginFailureEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ShowBoschDialog
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.measron.browse
import com.bosch.ptmt.measron.installBrowser
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.cloud.LocalOAuthServer

/**
 * Sign-in and sign-out through AuthRepositoryImpl and AppAuth against the OAuth stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryImplTest {

    private val server = LocalOAuthServer()
    private val context = RuntimeEnvironment.getApplication()
    private val tracker = GlobalEventTracker()
    private val events = mutableListOf<GlobalEvent>()
    /**
     * With Unconfined, the collector starts at once in the launching thread, so it is subscribed
     * before the repository emits anything.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * An in-memory database for the repository's log; allowMainThreadQueries lets Room run queries
     * on the thread Robolectric treats as main.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var repository: AuthRepositoryImpl

    @Before
    fun setUp() {
        server.start()
        // Every HttpsURLConnection opened after this uses the server's trusting context, including
        // those made by AppAuth and by browse.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSslContext().socketFactory)
        CloudEnvironment.setAuthUrl(context, server.baseUrl())
        // The collector is launched before the repository is built, so none of its events are
        // missed.
        scope.launch { tracker.events.collect { events.add(it) } }
        repository = AuthRepositoryImpl(
            context, tracker, LogRepositoryImpl(db.logDao()), AuthPreferences(context),
            AppSharedPreference(context), GetAppEnvironmentAction(context)
        )
    }

    @After
    fun tearDown() {
        scope.cancel()
        // The in-memory log database is left open: the repository writes its log on Room's own
        // thread, and closing while that write opens the database deadlocks both.
        server.stop()
    }

    /**
     * Polls instead of blocking. Each pass idles the main looper so posted callbacks run, then
     * sleeps 20 ms. After 10 000 ms the assertion fails and lists the events seen.
     */
    private fun waitFor(event: GlobalEvent) {
        val end = System.currentTimeMillis() + 10_000
        while (event !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("$event expected, got $events", event in events)
    }

    @Test
    fun signInAndSignOut() {
        repository.login()
        // Without a browser on the device, login emits only the dialog event and no InitiateLogin.
        assertEquals(listOf<GlobalEvent>(ShowBoschDialog), events) // no browser on the device yet
        installBrowser()
        repository.login()
        // Once a browser is installed, the same call ends with InitiateLogin.
        assertEquals(InitiateLogin, events.last())

        // The authorization intent carries the request as JSON under authRequest; reading it back
        // gives the URL to open and the state the redirect must echo.
        val request = AuthorizationRequest.jsonDeserialize(
            repository.getAuthorizationRequestIntent().getStringExtra("authRequest")!!
        )
        // browse opens the authorization URL without following redirects and returns the Location
        // header, which carries the code and state.
        val redirect = browse(request.toUri())
        repository.handleAuthorizationResponseIntent(
            AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        )
        // The code exchange finishes off this thread, so the test waits for the success event
        // before checking the login state.
        waitFor(LoginSuccessEvent)
        assertTrue(repository.isUserLoggedIn())
        // The server now holds exactly the one session this sign-in created.
        assertEquals(1, server.sessionCount())

        repository.logout()
        assertEquals(InitiateLogout, events.last())
        // The end-session request is read the same way; the state from the redirect is copied into
        // the response so that it matches the request.
        val endSession = EndSessionRequest.jsonDeserialize(
            repository.getEndSessionRequestIntent()!!.getStringExtra("authRequest")!!
        )
        val back = browse(endSession.toUri())
        repository.handleEndSessionResponseIntent(
            EndSessionResponse.Builder(endSession).setState(back.getQueryParameter("state")).build().toIntent()
        )
        waitFor(LogoutSuccessEvent)
        // Sign-out removed the session on the server, bringing the count back to zero.
        assertEquals(0, server.sessionCount())
    }

    @Test
    fun aRejectedCodeIsALoginFailure() {
        installBrowser()
        val request = AuthorizationRequest.jsonDeserialize(
            repository.getAuthorizationRequestIntent().getStringExtra("authRequest")!!
        )
        // The state matches the request, so only the unissued code differs; the server refuses it,
        // and the repository reports LoginFailureEvent.
        val response = AuthorizationResponse.Builder(request).setState(request.state)
            .setAuthorizationCode("not-issued").build()
        repository.handleAuthorizationResponseIntent(response.toIntent())
        waitFor(LoginFailureEvent)
    }

    @Test
    fun aFailedRedirectIsALoginFailure() {
        // With a null intent, the failure event is already in the list when the call returns, so
        // no waitFor is needed.
        repository.handleAuthorizationResponseIntent(null)
        assertFalse(repository.isUserLoggedIn())
        // Compared by simple class name; single() also checks that it is the only event emitted.
        assertEquals("LoginFailureEvent", events.single().javaClass.simpleName)
    }
}
