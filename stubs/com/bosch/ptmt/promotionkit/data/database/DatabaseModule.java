// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
package com.bosch.ptmt.promotionkit.data.database;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public final class DatabaseModule {

    @Provides
    @Singleton
    public static LocalSource provideLocalSource() {
        return new LocalSource();
    }
}
