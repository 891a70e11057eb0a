/*
 * Checks that the sync log wrapper writes one row into the tracking database's logs table. The row
 * stores the given string as details, and its environment and action hold fixed values that the
 * caller does not pass.
 */
package com.bosch.ptmt.measron.functionality.log

import androidx.room.Room
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction as TrackingSaveLog

@RunWith(RobolectricTestRunner::class)
class SaveLogToLocalDbActionTest {

    @Test
    fun syncLogIsSavedWithItsEnvironmentAndEvent() = runBlocking {
        // In-memory, with main-thread queries allowed because save runs inside runBlocking on the
        // test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        SaveLogToLocalDbAction(TrackingSaveLog(LogRepositoryImpl(db.logDao()))).save("{uuid: p1}")
        // The column order in the SELECT fixes the indexes 0, 1 and 2 read below, and moveToFirst
        // fails if no row was written.
        db.query("SELECT environment, action, details FROM logs", null).use { cursor ->
            assertTrue(cursor.moveToFirst())
            assertEquals("CLOUD_DATA_SYNC", cursor.getString(0))
            assertEquals("SYNC_PROJECT", cursor.getString(1))
            assertEquals("{uuid: p1}", cursor.getString(2))
        }
        db.close()
    }
}
