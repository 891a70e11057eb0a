/*
 * Binds each tracking repository interface to its implementation, built from the DAOs that
 * DatabaseModule provides. Every binding is @Singleton, so all classes that inject a repository
 * share one instance for the life of the application. The module is internal, so it reaches Hilt
 * through HiltWrapper_RepositoryModule, which includes it. Three repositories also take the
 * CoroutineDispatcher binding, which AppModule supplies as Dispatchers.IO; the rest get only a DAO
 * or nothing.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.ApiSyncOperationRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionPatternRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionSessionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.LogRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.MultiLicenseProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.ProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.RegularProductRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.LogRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ProductRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The tracking repositories, each kept once for the application.
 */
@Module
@InstallIn(SingletonComponent::class)
internal object RepositoryModule {

    /**
     * The dispatcher here is the unqualified CoroutineDispatcher. Adding a second unqualified
     * CoroutineDispatcher binding to the same component would make Dagger fail the build with a
     * duplicate binding.
     */
    @Provides
    @Singleton
    fun provideInteractionRepository(interactionDao: InteractionDao, dispatcher: CoroutineDispatcher): InteractionRepository =
        InteractionRepositoryImpl(interactionDao, dispatcher)

    /**
     * AppModule's provider is unscoped, but it returns Dispatchers.IO each time, so all three
     * repositories share one dispatcher.
     */
    @Provides
    @Singleton
    fun provideInteractionPatternRepository(interactionPatternDao: InteractionPatternDao, dispatcher: CoroutineDispatcher): InteractionPatternRepository =
        InteractionPatternRepositoryImpl(interactionPatternDao, dispatcher)

    @Provides
    @Singleton
    fun provideInteractionSessionRepository(interactionSessionDao: InteractionSessionDao, dispatcher: CoroutineDispatcher): InteractionSessionRepository =
        InteractionSessionRepositoryImpl(interactionSessionDao, dispatcher)

    /**
     * No dispatcher here; the sync-operation repository gets only its DAO.
     */
    @Provides
    @Singleton
    fun provideApiSyncOperationRepository(apiSyncOperationDao: ApiSyncOperationDao): ApiSyncOperationRepository =
        ApiSyncOperationRepositoryImpl(apiSyncOperationDao)

    /**
     * ProductRepository and RegularProductRepository are two separate singletons built over the
     * same ProductDao, so both work through the same DAO and database.
     */
    @Provides
    @Singleton
    fun provideProductRepository(productDao: ProductDao): ProductRepository = ProductRepositoryImpl(productDao)

    @Provides
    @Singleton
    fun provideRegularProductRepository(productDao: ProductDao): RegularProductRepository =
        RegularProductRepositoryImpl(productDao)

    /**
     * Built without any DAO, so nothing in this module ties it to the tracking database.
     */
    @Provides
    @Singleton
    fun provideMultiLicenseProductRepository(): MultiLicenseProductRepository = MultiLicenseProductRepositoryImpl()

    /**
     * SaveLogToLocalDbAction injects this LogRepository, so every log entry saved there goes
     * through this single instance to the database's log DAO.
     */
    @Provides
    @Singleton
    fun provideLogRepository(logDao: LogDao): LogRepository = LogRepositoryImpl(logDao)
}
