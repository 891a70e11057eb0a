/*
 * Registers the interaction-session use cases with Koin as factories around a repository resolved
 * by type; with createdAtStart false and factory scope, nothing is built at startup and each
 * request yields a new instance.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.DeleteInteractionSessionUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.GetInteractionSessionUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession.InsertInteractionSessionUseCase
import org.koin.dsl.module

val interactionSessionUseCaseModule = module(createdAtStart = false) {
    // If no loaded module binds the repository type that get() asks for, Koin throws when this use
    // case is requested.
    factory {
        InsertInteractionSessionUseCase(interactionSessionRepository = get())
    }

    factory {
        DeleteInteractionSessionUseCase(interactionSessionRepository = get())
    }

    factory {
        GetInteractionSessionUseCase(interactionSessionRepository = get())
    }
}
