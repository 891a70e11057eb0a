package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The public wrapper Hilt puts around the internal {@link RepositoryModule}.
 */
@Module(includes = RepositoryModule.class)
@InstallIn(SingletonComponent.class)
public final class HiltWrapper_RepositoryModule {
}
