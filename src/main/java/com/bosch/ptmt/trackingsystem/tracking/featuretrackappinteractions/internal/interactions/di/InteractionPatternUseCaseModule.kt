/*
 * Registers the interaction-pattern use cases with Koin as factories, each wrapping a repository
 * that Koin resolves by type; every injection builds a fresh use case instance, so none of them
 * holds state between callers.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.DeleteInteractionPatternUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.GetInteractionPatternUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern.InsertTrackInteractionPatternUseCase
import org.koin.dsl.module

val interactionPatternUseCaseModule = module(createdAtStart = false) {
    // get() finds the repository by its type only when this factory runs, so a missing binding
    // fails at injection time.
    factory {
        InsertTrackInteractionPatternUseCase(interactionPatternRepository = get())
    }

    factory {
        DeleteInteractionPatternUseCase(interactionPatternRepository = get())
    }

    factory {
        GetInteractionPatternUseCase(interactionPatternRepository = get())
    }
}
