/*
 * Tests the cloud repositories over real HTTP against a local server. The server is started before
 * each test and stopped after it. Setup points CloudEnvironment's base URL at the server and then
 * builds the Retrofit instance that every client in a test is made from. The tests round-trip a
 * project with a canvas, a user configuration, and a thumbnail through its upload and download
 * URLs. They also post a measurement to the EU data act endpoint and check that a stopped server
 * becomes an Err, which CloudError turns into a failed ResultMessage.
 */
package com.bosch.ptmt.cloudconnectionhandler

import android.app.Application
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserMeasData
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act.EUDataActRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.error.CloudError
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepositoryImpl
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import standin.cloud.LocalCloudServer
import java.io.File

/**
 * The cloud clients against the localhost stand-in of the cloud service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudClientsTest {

    /**
     * One server per test instance; JUnit makes a new instance for each test, so no state carries
     * between tests.
     */
    private val server = LocalCloudServer()
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        server.start()
        val context = RuntimeEnvironment.getApplication()
        // Set before provideRetrofit runs; that call receives the context, so it can pick up this
        // URL when it builds the instance.
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient())
    }

    /**
     * Some tests have already stopped the server, so this second stop must be harmless.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Each call builds a new model, so the duplicate check below sends an equal but separate
     * object.
     */
    private fun project(uuid: String, name: String) = CloudProjectModel().apply {
        setUUID(uuid); this.name = name; modifiedDate = "2024-05-01T10:00:00.000Z"
    }

    @Test
    fun projectAndCanvasGoUpAndComeBack() = runBlocking {
        val projects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        val canvases = CanvasRepository(NetworkModule.provideCanvasClient(retrofit))

        // The project has to exist first, because the canvas is then created under its id, p-1.
        assertTrue(projects.createProject(project("p-1", "Kitchen")) is Ok)
        val canvas = CloudCanvasModel().apply { setUUID("c-1"); name = "Floor plan" }
        assertTrue(canvases.createCanvas("p-1", CloudCanvasRecursiveModel(canvas, null)) is Ok)

        val back = projects.getProjectById("p-1").get()!!
        assertEquals("Kitchen", back.name)
        // The canvas made under p-1 now shows in that project's canvas references, so the server
        // links the two.
        assertEquals(listOf("c-1"), back.references.canvas)
        assertEquals("Floor plan", canvases.getCanvasById("c-1", "p-1").get()!!.body()!!.content.name)
        // With this single project, getProjects(0, 100) reports one page.
        assertEquals(1, projects.getProjects(0, 100).get()!!.totalPages)

        // The same project again is refused, with the server's error text.
        val duplicate = projects.createProject(project("p-1", "Kitchen"))
        // A second create with the same UUID comes back as an Err whose message contains the
        // server's duplicate_key text.
        assertTrue(duplicate.getError()!!.message!!.contains("duplicate_key"))
    }

    @Test
    fun userConfigurationAndPicturesGoUpAndComeBack() = runBlocking {
        val users = UserRepository(NetworkModule.provideUserClient(retrofit))
        val logo = CompanyLogo("logo.png", "2024-05-01T10:00:00.000Z")
        assertTrue(users.updateUserConfiguration(UserConfigurationRequest(userMeasData = UserMeasData(logo))) is Ok)
        assertEquals(logo, users.getUserConfiguration().get()!!.userMeasData!!.companyLogo)

        // The thumbnail calls below refer to project p-2, so it is created first; this result is
        // not checked.
        ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit)).createProject(project("p-2", "Hall"))
        val pictures = PhotoMarkupRepository(NetworkModule.providePictureClient(retrofit))
        // The repository hands back a URL rather than sending the file; the bytes are then PUT
        // there with a plain OkHttp client, outside Retrofit.
        val uploadUrl = pictures.uploadProjectThumbnail(File("thumb.png"), "p-2", "thumb.png").get()!!
        OkHttpClient().newCall(Request.Builder().url(uploadUrl).put(byteArrayOf(1, 2, 3).toRequestBody()).build()).execute().close()
        // The separate download URL returns the same three bytes, so both URLs address one stored
        // object.
        val downloadUrl = pictures.downloadProjectThumbnail("p-2", "thumb.png").get()!!
        val bytes = OkHttpClient().newCall(Request.Builder().url(downloadUrl).build()).execute().use { it.body!!.bytes() }
        assertEquals(listOf<Byte>(1, 2, 3), bytes.toList())
    }

    @Test
    fun aDeviceMeasurementGoesToTheEUDataActEndpoint() {
        val repository = EUDataActRepository(NetworkModule.provideEUDataActClient(retrofit))
        // No runBlocking is needed: sendJson is a plain call whose result offers isSuccess and
        // isFailure.
        assertTrue(repository.sendJson("{\"uuid\":\"m-1\",\"distance\":2.5}").isSuccess)
        // The server keeps the bodies it receives; single() also checks that exactly one
        // measurement arrived.
        assertEquals("m-1", server.euDataActMeasurements().single().get("uuid").asString)
        // Stopping the server mid-test makes the next send report a failure instead of throwing.
        server.stop()
        assertTrue(repository.sendJson("{}").isFailure)
    }

    @Test
    fun aStoppedServerIsReportedAsAFailedResult() = runBlocking {
        val projects = ProjectRepositoryImpl(NetworkModule.provideProjectClient(retrofit))
        // The server is stopped before any request, so the listing cannot connect and must come
        // back as an Err.
        server.stop()

        val result = projects.getProjects(0, 100)
        assertTrue(result is Err)

        val message = ResultMessage<Boolean>("SyncProjects")
        // processError fills the message from the error: it marks the message as unsuccessful and
        // gives it a non-empty error text.
        CloudError.processError(message, result.getError())
        assertFalse(message.isSuccessful)
        assertTrue(message.error.errorMessage.isNotEmpty())
    }
}
