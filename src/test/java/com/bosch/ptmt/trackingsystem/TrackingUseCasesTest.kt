/*
 * Exercises the tracking use cases and repositories against an in-memory Room database, which
 * setUp creates fresh for each test and tearDown closes. Each use case wraps a repository built on
 * one DAO, and reads come back as flows whose first value is taken. One test instead goes through
 * ApiSyncOperationInteractionImpl, which is built with no arguments and relies on the Koin graph
 * the application has started.
 */
package com.bosch.ptmt.trackingsystem

import androidx.room.Room
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionPatternRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionSessionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.ProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Product
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.DeleteInteractionPatternUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.GetInteractionPatternUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.InsertTrackInteractionPatternUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.DeleteInteractionSessionUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.GetInteractionSessionUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.InsertInteractionSessionUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.DeleteInteractionTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.GetInteractionByTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.GetInteractionCountByTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.InsertInteractionTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.apiSyncOperationInteraction.ApiSyncOperationInteractionImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.get
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingUseCasesTest {

    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // In-memory, so nothing carries over between tests; main-thread queries are allowed
        // because runBlocking and the raw query below run on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        // Closing the database discards its in-memory data.
        db.close()
    }

    @Test
    fun interactionsAreStoredCountedAndDeletedByType() = runBlocking {
        // The repository is given Dispatchers.IO for its work.
        val repository = InteractionRepositoryImpl(db.interactionDao(), Dispatchers.IO)
        val insert = InsertInteractionTypeUseCase(repository)
        insert.insertType(Interaction("PDF - sketch", Date(1000)))
        insert.insertType(Interaction("PDF - sketch", Date(2000)))
        // Two interactions of one type and one of another, so counts and deletes can be checked
        // per type.
        insert.insertType(Interaction("XLS - list", Date(3000)))

        // first() takes the flow's current value and completes.
        assertEquals(2, GetInteractionCountByTypeUseCase(repository).getCountByType("PDF - sketch").first())
        // Interactions come back in the order they were inserted, 1000 before 2000.
        assertEquals(
            listOf(Date(1000), Date(2000)),
            GetInteractionByTypeUseCase(repository).getInteractionsByType("PDF - sketch").first().map { it.date }
        )
        DeleteInteractionTypeUseCase(repository).deleteType("PDF - sketch")
        assertEquals(0, GetInteractionCountByTypeUseCase(repository).getCountByType("PDF - sketch").first())
        // Deleting one type leaves the other type's row in place.
        assertEquals(1, GetInteractionCountByTypeUseCase(repository).getCountByType("XLS - list").first())
    }

    @Test
    fun sessionIsTheLatestUntilDeleted() = runBlocking {
        val repository = InteractionSessionRepositoryImpl(db.interactionSessionDao(), Dispatchers.IO)
        // An empty table yields no session.
        assertNull(GetInteractionSessionUseCase(repository).getSession().first())
        InsertInteractionSessionUseCase(repository).insertSession("HomeActivity")
        InsertInteractionSessionUseCase(repository).insertSession("CanvasListActivity")

        // With two sessions stored, the getter returns the later insert.
        assertEquals("CanvasListActivity", GetInteractionSessionUseCase(repository).getSession().first()?.screen)
        DeleteInteractionSessionUseCase(repository).deleteSession()
        assertNull(GetInteractionSessionUseCase(repository).getSession().first())
    }

    @Test
    fun patternIsReplacedPerTypeAndReadsZeroWhenAbsent() = runBlocking {
        val repository = InteractionPatternRepositoryImpl(db.interactionPatternDao(), Dispatchers.IO)
        val get = GetInteractionPatternUseCase(repository)
        // An absent pattern reads as count 0, not null.
        assertEquals(0, get.getPattern(ActionType.AppRating).first().count)

        InsertTrackInteractionPatternUseCase(repository).insertPattern(InteractionPattern(ActionType.AppRating, 3))
        // A second insert for the same type replaces the first, so the count is 4, not 3 or 7.
        InsertTrackInteractionPatternUseCase(repository).insertPattern(InteractionPattern(ActionType.AppRating, 4))
        assertEquals(4, get.getPattern(ActionType.AppRating).first().count)

        DeleteInteractionPatternUseCase(repository).deleteByType(ActionType.AppRating)
        // After the delete, reads fall back to count 0.
        assertEquals(0, get.getPattern(ActionType.AppRating).first().count)
    }

    @Test
    fun syncOperationsGoThroughTheKoinGraph() = runBlocking {
        // The application (Measr) has started the Koin graph.
        run {
            val interaction = ApiSyncOperationInteractionImpl()
            // The first entry has null additional data.
            interaction.createNew(ApiSyncOperationType.UPDATE_SUBSCRIPTION_DATA, null)
            interaction.createNew(ApiSyncOperationType.UPDATE_SUBSCRIPTION_DATA, "{planId: pro}")

            // The pending check runs on Dispatchers.IO.
            val pending = withContext(Dispatchers.IO) {
                interaction.checkForPendingStatusesByType(ApiSyncOperationType.UPDATE_SUBSCRIPTION_DATA)
            }
            // Both pending entries come back in creation order, and the null additional data reads
            // back as an empty string.
            assertEquals(listOf("", "{planId: pro}"), pending.map { it.additionalData })
            // The latest is the second entry created.
            assertEquals("{planId: pro}", interaction.getLatestOfType(ApiSyncOperationType.UPDATE_SUBSCRIPTION_DATA)?.additionalData)

            // deleteAll clears the store, so there is no latest entry.
            interaction.deleteAll()
            assertNull(interaction.getLatestOfType(ApiSyncOperationType.UPDATE_SUBSCRIPTION_DATA))
        }
    }

    @Test
    fun logEntryIsSavedToTheLocalDatabase() = runBlocking {
        // The action is an invokable object, called directly with the log entry.
        SaveLogToLocalDbAction(LogRepositoryImpl(db.logDao()))(
            LogData(environment = Environment.CLOUD_DATA_SYNC.environment, action = "SYNC_PROJECT", details = "{uuid: 1}")
        )
        // Reads the logs table with raw SQL rather than the DAO to see what was stored; use closes
        // the cursor.
        db.query("SELECT environment, action, details FROM logs", null).use { cursor ->
            assertTrue(cursor.moveToFirst())
            // The stored environment is the enum's environment string.
            assertEquals("CLOUD_DATA_SYNC", cursor.getString(0))
            assertEquals("SYNC_PROJECT", cursor.getString(1))
            assertEquals("{uuid: 1}", cursor.getString(2))
        }
    }

    @Test
    fun productWithPriorityPrefersTheOfferOverTheRegularPlan() = runBlocking {
        val repository = ProductRepositoryImpl(db.productDao())
        // A regular yearly plan and a monthly offer with a trial, both under product id "pro".
        repository.saveProduct(Product(id = "a", productId = "pro", basePlanId = "year", paymentDuration = PaymentDuration.YEAR))
        repository.saveProduct(
            Product(id = "b", productId = "pro", basePlanId = "month", isRegularProduct = false,
                hasMonthlyTrial = true, paymentDuration = PaymentDuration.MONTH)
        )

        // With an empty second argument, the offer (isRegularProduct false) wins over the regular
        // plan.
        assertEquals("month", repository.getProductByIdWithPriority("pro", "").get()?.basePlanId)
        // With "month" excluded, the next choice is the yearly plan.
        assertEquals("year", repository.getProductIdWithSecondHighestPriority("pro", "month").get()?.basePlanId)
        // The offer's monthly trial makes "pro" report a trial; an id with no stored product
        // reports false.
        assertEquals(true, repository.isTrialAvailableForProductId("pro").get())
        assertEquals(false, repository.isTrialAvailableForProductId("export").get())
    }
}
