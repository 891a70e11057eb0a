/*
 * Drives OAuth login, token refresh and logout through AppAuth and reports each outcome as a
 * global event. Login and logout first check for a supported browser and only emit an initiate
 * event; the receiver of that event is expected to launch the intent from
 * getAuthorizationRequestIntent or getEndSessionRequestIntent, then pass the returned intent back
 * to the matching handle method. A successful code exchange stores a new AuthState in authPrefs,
 * and refreshToken later reads and rewrites that same state. Every outcome is written as a log
 * entry in the background.
 */
package com.bosch.ptmt.cloudconnectionhandler.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bosch.ptmt.cloudconnectionhandler.connection.GetAppEnvironmentAction
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogout
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginFailureEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.PromptLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ShowBoschDialog
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.cloudconnectionhandler.utils.AuthConfig
import com.bosch.ptmt.cloudconnectionhandler.utils.AuthConfigDev
import com.bosch.ptmt.cloudconnectionhandler.utils.AuthConfigInterface
import com.bosch.ptmt.cloudconnectionhandler.utils.BrowserUtil
import com.bosch.ptmt.cloudconnectionhandler.utils.EnvironmentType
import com.bosch.ptmt.cloudconnectionhandler.utils.NetworkUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.LogRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.get
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.browser.BrowserSelector

/**
 * The AuthRepositoryImpl class implements the AuthRepository interface and handles user authentication
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalEventTracker: GlobalEventTracker,
    private val logRepository: LogRepository,
    private val authPrefs: AuthPreferences,
    private val appSharedPreference: AppSharedPreference,
    internal val getLocalAppEnvironmentAction: GetAppEnvironmentAction
) : AuthRepository {

    /**
     * Keys sent with the authorization request: the prompt value and the name of the extra
     * identity-provider parameter.
     */
    companion object {
        private const val LOGIN = "login"
        private const val FORCE_IDP = "force_idp"
    }

    /**
     * Created on first use with the application context and then reused for every AppAuth request
     * this singleton makes.
     */
    private val authService: AuthorizationService by lazy { AuthorizationService(context) }

    /**
     * Blocks the calling thread on first access until the environment action finishes; get() turns
     * an error result into null, so a failed lookup counts as non-PROD below.
     */
    private val localAppEnvironment: EnvironmentType? by lazy {
        runBlocking { getLocalAppEnvironmentAction.invoke().get() }
    }

    /**
     * Initialize auth configuration based on App environment type
     */
    private val activeAuthConfig: AuthConfigInterface by lazy {
        // Production config is chosen if either check says PROD; for example isProduction false
        // with a local PROD environment still picks AuthConfig, while a null environment falls
        // through to AuthConfigDev.
        when (NetworkUtils.isProduction() || localAppEnvironment == EnvironmentType.PROD) {
            true -> AuthConfig(context)
            else -> AuthConfigDev(context)
        }
    }

    /**
     * Initializes the authorization service configuration.
     */
    private val authServiceConfig: AuthorizationServiceConfiguration by lazy {
        // No registration endpoint is given, so client credentials come only from the active
        // config; the end-session URI is what logout requests are built against.
        AuthorizationServiceConfiguration(
            Uri.parse(activeAuthConfig.AUTH_URL), // authorization endpoint
            Uri.parse(activeAuthConfig.TOKEN_URL), // token endpoint
            null, // registration endpoint
            Uri.parse(activeAuthConfig.LOGOUT_URL) // end session endpoint
        )
    }

    /**
     * Initializes the client authentication details.
     */
    private val clientAuthentication: ClientAuthentication by lazy {
        // Sends the client secret with HTTP Basic authentication on token exchange and refresh
        // calls.
        ClientSecretBasic(activeAuthConfig.CLIENT_SECRET)
    }

    /**
     * Does not start the browser itself; it only emits an event, or the fallback dialog event when
     * no supported browser is installed.
     */
    override fun login() {
        when (isSupportedBrowserAvailable(context)) {
            true -> globalEventTracker.sendEvent(InitiateLogin)
            else -> globalEventTracker.sendEvent(ShowBoschDialog)
        }
    }

    /**
     * Builds the authorization request.
     */
    private fun buildAuthRequest(config: AuthorizationServiceConfiguration): AuthorizationRequest {
        // Uses the authorization-code flow with prompt=login, so the provider asks for credentials
        // again even if it already has a session, and adds the force_idp parameter from the active
        // config.
        return AuthorizationRequest.Builder(
            config,
            activeAuthConfig.CLIENT_ID,
            ResponseTypeValues.CODE,
            Uri.parse(
                activeAuthConfig.REDIRECT_URL_LOGIN
            )
        )
            .setPrompt(LOGIN)
            .setAdditionalParameters(
                mapOf(
                    FORCE_IDP to activeAuthConfig.FORCE_IDP
                )
            )
            .setScope(activeAuthConfig.SCOPE)
            .build()
    }

    /**
     * Builds a fresh request on each call, so AppAuth creates new state and PKCE values for every
     * login attempt.
     */
    override fun getAuthorizationRequestIntent(): Intent {
        val request: AuthorizationRequest = buildAuthRequest(authServiceConfig)
        return authService.getAuthorizationRequestIntent(request)
    }

    /**
     * A null intent counts as a failed login rather than being ignored, so listeners always
     * receive either a success or a failure event.
     */
    override fun handleAuthorizationResponseIntent(data: Intent?) {
        data?.apply {
            when (
                val resp = AuthorizationResponse.fromIntent(this)
            ) {
                // AppAuth gives no response when the intent carries an error, so the error is read
                // from the same intent.
                null -> authorizationResponseFailure(this)
                else -> authorizationResponseSuccess(resp)
            }
        } ?: run {
            saveLogToDB("No authorization response intent data!")
            globalEventTracker.sendEvent(LoginFailureEvent)
        }
    }

    /**
     * Logs the response details, then swaps the authorization code for tokens; the login counts as
     * done only when the token callback succeeds.
     */
    private fun authorizationResponseSuccess(resp: AuthorizationResponse) {
        saveLogToDB(
            "Authorization successful:" +
                "state: ${resp.state}" +
                "scope: ${resp.scope}" +
                "accessTokenExpirationTime: ${resp.accessTokenExpirationTime}" +
                "tokenType: ${resp.tokenType}" +
                "hasAccessTokenExpired: ${resp.hasAccessTokenExpired()}"
        )
        // The callback runs asynchronously after this method returns, so the success or failure
        // event comes later.
        authService.performTokenRequest(
            resp.createTokenExchangeRequest(),
            clientAuthentication
        ) { response, e ->
            response?.apply {
                saveLogToDB(
                    "Token request successful:" +
                        "tokenType: $tokenType" +
                        "scope: $scope" +
                        "accessTokenExpirationTime: $accessTokenExpirationTime"
                )
                // Builds the state from the authorization response, then applies the token
                // response, giving a state that holds both the tokens and the refresh token used
                // by refreshToken.
                val newAuthState =
                    AuthState(
                        resp,
                        e
                    ).apply {
                        update(response, e)
                    }
                // Persisting the state here is what isUserLoggedIn and later refresh and logout
                // calls depend on.
                authPrefs.authState = newAuthState
                globalEventTracker.sendEvent(LoginSuccessEvent)
            } ?: run {
                // Reached when the token response is null; the exception message may itself be
                // null.
                saveLogToDB("Token request exception: ${e?.message}")
                globalEventTracker.sendEvent(LoginFailureEvent)
            }
        }
    }

    private fun authorizationResponseFailure(data: Intent) {
        saveLogToDB(AuthorizationException.fromIntent(data).toString())
        globalEventTracker.sendEvent(LoginFailureEvent)
    }

    /**
     * Returns true only when AppAuth hands back an access token; any failure returns false and
     * asks the user to log in again.
     */
    override suspend fun refreshToken(): Boolean {
        authPrefs.tokenRefreshInProgress = true

        // Reads the persisted state once; performActionWithFreshTokens may update this same
        // object, which is why it is written back on success.
        val authState: AuthState = authPrefs.authState

        return try {
            // Suspends until AppAuth calls back. The in-progress flag set above is cleared here on
            // success or failure and in the catch below.
            suspendCoroutine<Boolean> { continuation ->
                authState.performActionWithFreshTokens(
                    authService,
                    clientAuthentication
                ) { accessToken, idToken, ex ->
                    if (accessToken != null) {
                        saveLogToDB("Refresh token success!")
                        // Saves the state again so a rotated token or new expiry survives beyond
                        // this call.
                        authPrefs.authState = authState // store generated auth state
                        authPrefs.tokenRefreshInProgress = false
                        continuation.resume(true)
                    } else {
                        // No access token means the refresh failed, so the flag is cleared and a
                        // new login is prompted before the coroutine resumes.
                        saveLogToDB("{ Refresh token failure with exception: ${ex?.message}}")
                        authPrefs.tokenRefreshInProgress = false
                        globalEventTracker.sendEvent(PromptLogin)
                        continuation.resume(false)
                    }
                }
            }
        } catch (e: Exception) {
            // Covers exceptions raised while starting the refresh, so the in-progress flag is
            // never left set.
            saveLogToDB("{ Unexpected exception: ${e.message} }")
            authPrefs.tokenRefreshInProgress = false
            globalEventTracker.sendEvent(PromptLogin)
            return false
        }
    }

    /**
     * Mirrors login(): only signals that logout should start, with the same browser check.
     */
    override fun logout() {
        when (isSupportedBrowserAvailable(context)) {
            true -> globalEventTracker.sendEvent(InitiateLogout)
            else -> globalEventTracker.sendEvent(ShowBoschDialog)
        }
    }

    /**
     * Returns null if the chosen configuration is missing or building the intent fails, so callers
     * must handle a null intent.
     */
    override fun getEndSessionRequestIntent(shouldSkipAuthServiceConfig: Boolean): Intent? {
        var endSessionRequestIntent: Intent? = null
        try {
            // A true flag uses the configuration built from the active config; false uses the one
            // stored in authPrefs, which may be null.
            val authConfiguration = when (shouldSkipAuthServiceConfig) {
                true -> authServiceConfig
                else -> authPrefs.authorizationServiceConfiguration
            }
            // Sends the stored ID token as the hint, and the logout redirect comes from the active
            // config.
            authConfiguration?.let { config ->
                val endSessionRequest =
                    EndSessionRequest.Builder(config)
                        .setIdTokenHint(authPrefs.authState.idToken)
                        .setPostLogoutRedirectUri(Uri.parse(activeAuthConfig.REDIRECT_URL_LOGOUT))
                        .build()
                endSessionRequestIntent = authService.getEndSessionRequestIntent(endSessionRequest)
            }
        } catch (e: ActivityNotFoundException) {
            // A missing browser also shows the fallback dialog, and the method still returns null.
            saveLogToDB("No suitable browser found for logout request ${e.localizedMessage}")
            globalEventTracker.sendEvent(ShowBoschDialog)
        } catch (e: Exception) {
            // Other failures are only logged, without any event.
            saveLogToDB("Unexpected error while creating end session request ${e.localizedMessage}")
        }
        return endSessionRequestIntent
    }

    /**
     * Only a successful end-session response emits LogoutSuccessEvent; an error or a null intent
     * is just logged.
     */
    override fun handleEndSessionResponseIntent(data: Intent?) {
        data?.apply {
            when (EndSessionResponse.fromIntent(this)) {
                null -> {
                    // The error is read from the intent because no EndSessionResponse could be
                    // built from it.
                    val errorMessage = AuthorizationException.fromIntent(this).toString()
                    saveLogToDB(errorMessage)
                }
                else -> {
                    saveLogToDB("Logout from library success!")
                    globalEventTracker.sendEvent(LogoutSuccessEvent)
                }
            }
        } ?: run {
            // No event is sent here, unlike the login handler.
            saveLogToDB("No end session response intent data!")
        }
    }

    /**
     * Counts the user as logged in if either the stored AuthState is authorized or the separate
     * token preference is non-empty.
     */
    override fun isUserLoggedIn(): Boolean {
        return authPrefs.isAuthorized || appSharedPreference.token.isNotEmpty()
    }

    /**
     * A utility function to help log event entry to DB
     */
    private fun saveLogToDB(details: String = "") {
        // Each call starts its own IO coroutine and does not wait, so log writes are
        // fire-and-forget and may finish out of order.
        CoroutineScope(Dispatchers.IO).launch {
            logRepository.saveLogData(
                LogData(
                    id = null,
                    environment = Environment.SINGLE_KEY_ID.environment,
                    action = "APP_AUTH",
                    details = details
                )
            )
        }
    }

    /**
     * For the Login/logout feature, we need a supported browser on the device so we
     * use this method to help check that the device has one available
     */
    private fun isSupportedBrowserAvailable(context: Context): Boolean {
        // Lists every browser AppAuth detects on the device and checks each package name against
        // the supported list.
        val browserList = BrowserSelector.getAllBrowsers(context)
        var isBrowserAvailable = false
        // The result becomes true as soon as any detected package appears in the supported list;
        // an empty browser list gives false.
        browserList.forEach { browserDescriptor ->
            if (BrowserUtil.getSupportedBrowsers().contains(browserDescriptor.packageName)) {
                isBrowserAvailable = true
                return@forEach
            }
        }
        return isBrowserAvailable
    }
}
