package com.bosch.ptmt.measron.functionality.logo

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserMeasData
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserProfile
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.user.OnLoginSuccessAction
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.LocalCloudServer
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository

/**
 * The user configuration fetched after a sign-in brings the company logo along: one set on this
 * device goes up with the configuration, and another device gets it from the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class CompanyLogoSyncTest {

    private val server = LocalCloudServer().also { it.start() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLogoGoesUpAndComesDownWithTheSignIn() = runBlocking {
        CloudEnvironment.setBaseUrl(Measr.context, server.baseUrl())
        val component = Measr.get().component
        val remoteUsers = component.get(RemoteUserRepository::class.java)
        val localUsers = component.get(UserRepository::class.java)
        val pdf = component.get(PDFRepository::class.java)
        val signedIn = component.get(OnLoginSuccessAction::class.java)
        remoteUsers.updateUserConfiguration(UserConfigurationRequest(
            userMeasData = UserMeasData(),
            userAccountDataRequest = UserAccountDataRequest(userProfile = UserProfile(userID = "u-1", preferableLanguage = "en_US"))
        ))

        // This device has a logo, the cloud has none: it goes up and the configuration is sent.
        val logo = CompanyLogo("logo.png", "2024-05-04T10:00:00.000Z")
        pdf.getCompanyLogo("logo.png").writeBytes(byteArrayOf(1, 2, 3))
        localUsers.saveLocalUserConfiguration(UserConfigurationResponse(userMeasData = UserMeasData(logo)))
        signedIn()
        val sent = remoteUsers.getUserConfiguration().get()!!
        assertEquals(logo, sent.userMeasData!!.companyLogo)
        assertEquals("en-US", sent.userAccountDataResponse!!.userProfile!!.preferableLanguage)
        assertEquals(logo, localUsers.getLocalUserConfiguration().get()!!.userMeasData!!.companyLogo)

        // Another device (no logo yet) gets it from the cloud, named in the configuration the PDF reads.
        pdf.getCompanyLogo("logo.png").delete()
        localUsers.deleteLocalUserConfiguration()
        signedIn()
        assertArrayEquals(byteArrayOf(1, 2, 3), pdf.getCompanyLogo("logo.png").readBytes())
        assertEquals(logo, localUsers.getLocalUserConfiguration().get()!!.userMeasData!!.companyLogo)
    }
}
