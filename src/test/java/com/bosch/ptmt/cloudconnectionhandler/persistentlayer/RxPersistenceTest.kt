/*
 * Saves a project model through GenericPersistenceLayer into a fresh temporary folder, then waits
 * on a latch for the save observer's success callback. It then loads the file back with
 * RxPersistence.maybeLoad and checks the name. Loading a file that does not exist completes empty,
 * so blockingGet returns null.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.MMProjectModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RxPersistenceTest {

    @Test
    fun savedItemIsLoadedBackAndAMissingFileCompletesEmpty() {
        val folder = Files.createTempDirectory("persistence").toFile()
        // The Project subfolder is not created here; the save must succeed without it existing
        // beforehand.
        val file = File(folder, "Project/p1.json")
        val project = MMProjectModel().apply { name = "Kitchen"; uuid = "p1" }

        val saved = CountDownLatch(1)
        GenericPersistenceLayer(MMProjectModel::class.java).apply {
            addSaveDataObserver(object : SaveDataObserver {
                override fun onSaveSuccess(fileName: String) = saved.countDown()
                override fun onSaveFailure(exception: Throwable) = throw AssertionError(exception)
            })
        }.saveToFile(file.absolutePath, project)
        // The save finishes asynchronously, hence the latch. On failure the observer throws
        // instead of counting down, so this wait times out after five seconds.
        assertTrue(saved.await(5, TimeUnit.SECONDS))

        val loaded = RxPersistence.maybeLoad(MMProjectModel::class.java, file).blockingGet()
        assertEquals("Kitchen", loaded.name)
        assertNull(RxPersistence.maybeLoad(MMProjectModel::class.java, File(folder, "missing.json")).blockingGet())
    }
}
