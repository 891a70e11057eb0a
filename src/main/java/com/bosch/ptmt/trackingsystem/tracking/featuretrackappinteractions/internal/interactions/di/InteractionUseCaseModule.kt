/*
 * Registers six interaction use cases with Koin, each built on demand from one dependency that
 * Koin resolves by the type of the constructor's parameter.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.DeleteAllInteractionsUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.DeleteInteractionTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.GetAllInteractionsUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.GetInteractionByTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.GetInteractionCountByTypeUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions.InsertInteractionTypeUseCase
import org.koin.dsl.module

/**
 * Koin module for interaction-related use cases.
 * Provides factories for interacting with the interaction data source.
 */
val interactionUseCaseModule = module {
    // As a factory, every injection builds a fresh InsertInteractionTypeUseCase, so no instance is
    // shared between injection points; the five definitions below behave the same way.
    factory {
        // get() picks the dependency by the constructor parameter's type, and if no loaded module
        // defines that type, Koin throws when this use case is first requested rather than at
        // startup.
        InsertInteractionTypeUseCase(get())
    }
    factory {
        GetInteractionCountByTypeUseCase(get())
    }
    factory {
        DeleteInteractionTypeUseCase(get())
    }
    factory {
        DeleteAllInteractionsUseCase(get())
    }
    factory {
        GetInteractionByTypeUseCase(get())
    }
    factory {
        GetAllInteractionsUseCase(get())
    }
}
