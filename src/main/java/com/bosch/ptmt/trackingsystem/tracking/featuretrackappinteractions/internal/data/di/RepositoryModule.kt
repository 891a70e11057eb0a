/*
 * Wires the interaction-tracking repositories into Koin so callers depend only on the domain
 * repository interfaces. Each repository is a singleton built from a DAO and, for three of the
 * four, a CoroutineDispatcher. Koin resolves those arguments from the graph when a repository is
 * first requested, so the DAO definitions must be loaded alongside this module or resolution fails
 * at that point.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.ApiSyncOperationRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionPatternRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.InteractionSessionRepositoryImpl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

val repositoryModule = module {
    // Koin fills each get() by the parameter's type: the first becomes the DAO and the second the
    // CoroutineDispatcher declared below.
    single<InteractionRepository> { provideTrackInteractionRepository(get(), get()) }
    single<InteractionPatternRepository> { provideInteractionPatternRepository(get(), get()) }
    single<InteractionSessionRepository> { provideTrackInteractionSessionRepository(get(), get()) }
    // Takes only the DAO, so this implementation receives no dispatcher from the graph.
    single<ApiSyncOperationRepository> { provideApiSyncOperationRepository(get()) }
    // A factory runs on every lookup, but Dispatchers.IO is a shared object, so each call yields
    // the same dispatcher. Any unqualified CoroutineDispatcher request in the graph therefore gets
    // IO.
    factory<CoroutineDispatcher> { provideIoDispatcher() }
}

/**
 * Returning the interface type keeps the singles exposing only the domain contract rather than the
 * Impl class.
 */
private fun provideTrackInteractionRepository(
    interactionDao: InteractionDao,
    dispatcher: CoroutineDispatcher
): InteractionRepository {
    return InteractionRepositoryImpl(interactionDao, dispatcher)
}

private fun provideInteractionPatternRepository(
    interactionPatternDao: InteractionPatternDao,
    dispatcher: CoroutineDispatcher
): InteractionPatternRepository {
    return InteractionPatternRepositoryImpl(interactionPatternDao, dispatcher)
}

private fun provideTrackInteractionSessionRepository(
    interactionSessionDao: InteractionSessionDao,
    dispatcher: CoroutineDispatcher
): InteractionSessionRepository {
    return InteractionSessionRepositoryImpl(interactionSessionDao, dispatcher)
}

/**
 * Unlike the other helpers, this one has no dispatcher parameter, matching the single get() in its
 * definition.
 */
private fun provideApiSyncOperationRepository(apiSyncOperationDao:
                                              ApiSyncOperationDao): ApiSyncOperationRepository {
    return ApiSyncOperationRepositoryImpl(apiSyncOperationDao)
}

private fun provideIoDispatcher(): CoroutineDispatcher {
    return Dispatchers.IO // Dispatchers available through kotlinx.coroutines dependency
}
