/*
 * Binds the project and canvas repository interfaces to their implementations. Each implementation
 * is built directly from the singleton Retrofit client that NetworkModule provides.
 */
package com.bosch.ptmt.cloudconnectionhandler.di.module

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.api.CanvasClient
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.api.ProjectClient
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The cloud repositories that are asked for by their interface.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * Unscoped, so every injection gets a new ProjectRepositoryImpl. Any state it holds is not
     * shared between the classes that inject it.
     */
    @Provides
    @JvmStatic
    fun provideProjectRepository(projectClient: ProjectClient): ProjectRepository =
        ProjectRepositoryImpl(projectClient)

    /**
     * Same for canvases: a fresh CanvasRepository on each injection, wrapping the one shared
     * CanvasClient.
     */
    @Provides
    @JvmStatic
    fun provideCanvasRepository(canvasClient: CanvasClient): ICanvasRepository =
        CanvasRepository(canvasClient)
}
