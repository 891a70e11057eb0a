package com.bosch.ptmt.measron

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.Signature
import android.net.Uri
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserLegalAcceptance
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserProfile
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.LocalCloudServer
import standin.cloud.LocalOAuthServer

/** A browser AppAuth accepts, as a device would have. */
fun installBrowser() {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val component = ComponentName("com.android.chrome", "com.android.chrome.Main")
    pm.addActivityIfNotPresent(component)
    pm.getInternalMutablePackageInfo(component.packageName).signatures = arrayOf(Signature("0102"))
    pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("http"); addDataScheme("https")
    })
}

/** What the browser does: opens the page and hands back the redirect it ends on. */
fun browse(uri: Uri): Uri {
    val connection = URL(uri.toString()).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val location = connection.getHeaderField("Location")
    connection.disconnect()
    return Uri.parse(location)
}

/**
 * The sign-in page that [screen] opened for its result, followed to the server's redirect, which
 * goes back to [screen] as the page's result.
 */
fun signInOnThePage(screen: Activity) {
    val page = shadowOf(screen).nextStartedActivityForResult
    val request = AuthorizationRequest.jsonDeserialize(page.intent.getStringExtra("authRequest")!!)
    val response = AuthorizationResponse.Builder(request).fromUri(browse(request.toUri())).build()
    shadowOf(screen).receiveResult(page.intent, Activity.RESULT_OK, response.toIntent())
}

/**
 * Points the app's sign-in and cloud at the stand-ins, with a browser on the device and the user
 * ann@example.com in the cloud, who has accepted the terms or not.
 */
fun useSignInStandIns(oauth: LocalOAuthServer, cloud: LocalCloudServer, termsAccepted: Boolean) {
    val app = Measr.get()
    HttpsURLConnection.setDefaultSSLSocketFactory(oauth.trustingSslContext().socketFactory)
    CloudEnvironment.setAuthUrl(app, oauth.baseUrl())
    CloudEnvironment.setBaseUrl(app, cloud.baseUrl())
    installBrowser()
    runBlocking {
        app.component.get(UserRepository::class.java).updateUserConfiguration(UserConfigurationRequest(
            userAccountDataRequest = UserAccountDataRequest(UserLegalAcceptance(termsAccepted, termsAccepted),
                userProfile = UserProfile(email = "ann@example.com"))))
    }
}
