package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.DeleteApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetTheLatestSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.SaveApiSyncOperationUseCase
import org.koin.dsl.module

@Suppress("unused")
val apiSyncOperationUseCaseModule = module {
    factory { SaveApiSyncOperationUseCase(apiRepository = get()) }
    factory { GetApiSyncOperationUseCase(apiRepository = get()) }
    factory { DeleteApiSyncOperationUseCase(apiRepository = get()) }
    factory { GetTheLatestSyncOperationUseCase(apiRepository = get()) }
}
