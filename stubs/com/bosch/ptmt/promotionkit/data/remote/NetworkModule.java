// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
package com.bosch.ptmt.promotionkit.data.remote;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public final class NetworkModule {

    @Provides
    @Singleton
    public static PromotionService providePromotionService() {
        return new PromotionService();
    }
}
