/*
 * Builds one OkHttpClient and one Retrofit in the singleton component and creates each cloud API
 * interface from that Retrofit. All clients therefore share the timeouts, the connection pool and
 * the Gson converter. The base URL is read from CloudEnvironment only once, when Retrofit is first
 * built, so a later change of environment does not reach clients already created.
 */
package com.bosch.ptmt.cloudconnectionhandler.di.module

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfigurationClient
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.api.CanvasClient
import com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act.EUDataActClient
import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoClient
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PictureClient
import com.bosch.ptmt.cloudconnectionhandler.core.project.api.ProjectClient
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit clients of the cloud service, all on the base URL set in CloudEnvironment.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Applied to connect, read and write alike; read and write limits count per I/O operation, so
     * a long upload may exceed 30 seconds in total as long as no single write stalls that long.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * As a singleton its connection pool and dispatcher are reused by every Retrofit client below.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

    @Provides
    @Singleton
    @JvmStatic
    fun provideRetrofit(@ApplicationContext context: Context, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(CloudEnvironment.getBaseUrl(context))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    @Provides
    @Singleton
    @JvmStatic
    fun provideProjectClient(retrofit: Retrofit): ProjectClient = retrofit.create(ProjectClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun provideCanvasClient(retrofit: Retrofit): CanvasClient = retrofit.create(CanvasClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun providePictureClient(retrofit: Retrofit): PictureClient = retrofit.create(PictureClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun provideLogoClient(retrofit: Retrofit): LogoClient = retrofit.create(LogoClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun provideUserClient(retrofit: Retrofit): UserClient = retrofit.create(UserClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun provideEUDataActClient(retrofit: Retrofit): EUDataActClient = retrofit.create(EUDataActClient::class.java)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAppConfigurationClient(retrofit: Retrofit): AppConfigurationClient =
        retrofit.create(AppConfigurationClient::class.java)
}
