/*
 * Declares a Koin module that builds the four API sync operation use cases, each from a repository
 * Koin resolves when the use case is requested.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.DeleteApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetTheLatestSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.SaveApiSyncOperationUseCase
import org.koin.dsl.module

@Suppress("unused")
val apiSyncOperationUseCaseModule = module {
    // factory creates a new use case on every injection, and get() fails at that moment unless the
    // started Koin modules define the repository type.
    factory { SaveApiSyncOperationUseCase(apiSyncOperationRepository = get()) }
    factory { GetApiSyncOperationUseCase(apiSyncOperationRepository = get()) }
    factory { DeleteApiSyncOperationUseCase(apiSyncOperationRepository = get()) }
    factory { GetTheLatestSyncOperationUseCase(apiSyncOperationRepository = get()) }
}
