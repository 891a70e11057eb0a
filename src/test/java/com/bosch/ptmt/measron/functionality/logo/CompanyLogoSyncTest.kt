package com.bosch.ptmt.measron.functionality.logo

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserMeasData
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserProfile
import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoRepository
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureAction
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.cloud.LocalCloudServer
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository

/**
 * The user configuration is fetched and sent, and the company logo goes up from one device and
 * comes down to another.
 */
@RunWith(RobolectricTestRunner::class)
class CompanyLogoSyncTest {

    private val server = LocalCloudServer().also { it.start() }
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLogoGoesUpAndComesDown() = runBlocking {
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        val http = NetworkModule.provideOkHttpClient()
        val retrofit = NetworkModule.provideRetrofit(context, http)
        val remoteUsers = RemoteUserRepository(NetworkModule.provideUserClient(retrofit))
        val logos = LogoRepository(NetworkModule.provideLogoClient(retrofit))
        val pdf = PDFRepository(context)
        val localUsers = UserRepository(context)
        val process = ProcessCompanyLogoAction(
            localUsers,
            DownloadCompanyLogoFromCloudAction(logos, DownloadPhotoMarkupFromAzureAction(http), pdf),
            remoteUsers,
            UploadCompanyLogoToCloudAction(logos, UploadPhotoMarkupToAzureAction(http), pdf)
        )
        remoteUsers.updateUserConfiguration(UserConfigurationRequest(
            userMeasData = UserMeasData(),
            userAccountDataRequest = UserAccountDataRequest(userProfile = UserProfile(userID = "u-1", preferableLanguage = "en_US"))
        ))

        // This device has a logo, the cloud has none: it goes up and the configuration is sent.
        val logo = CompanyLogo("logo.png", "2024-05-04T10:00:00.000Z")
        pdf.getCompanyLogo("logo.png").writeBytes(byteArrayOf(1, 2, 3))
        localUsers.saveLocalUserConfiguration(UserConfigurationResponse(userMeasData = UserMeasData(logo)))
        process(remoteUsers.getUserConfiguration().get()!!)
        val sent = remoteUsers.getUserConfiguration().get()!!
        assertEquals(logo, sent.userMeasData!!.companyLogo)
        assertEquals("en-US", sent.userAccountDataResponse!!.userProfile!!.preferableLanguage)

        // Another device (no logo yet) gets it from the cloud.
        pdf.getCompanyLogo("logo.png").delete()
        localUsers.deleteLocalUserConfiguration()
        process(remoteUsers.getUserConfiguration().get()!!)
        assertArrayEquals(byteArrayOf(1, 2, 3), pdf.getCompanyLogo("logo.png").readBytes())
    }
}
