package com.bosch.ptmt.measron

import com.bosch.ptmt.cloudconnectionhandler.CloudConnectionHandler
import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.bosch.ptmt.measron.data.periodic.PeriodicCloudSyncWorker
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider
import com.bosch.ptmt.measron.language.LocaleManager
import com.bosch.ptmt.measron.app.MeasrComponent
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.di.module.MeasurementRepositoryEntryPoint
import com.bosch.ptmt.measron.tealium.TealiumHelper
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import com.bosch.ptmt.measron.app.MeasrViewModelFactory
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.commonModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.databaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.repositoryModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.apiSyncOperationUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionPatternUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionSessionUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionUseCaseModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application. It creates the app's long-lived objects as its component ([component], the
 * singleton component of Measr_HiltComponents) from which the screens, view models and workers
 * are injected, and starts the tracking system's own Koin graph.
 */
open class Measr : Application(), GeneratedComponentManager<Any>, Configuration.Provider {

    lateinit var component: MeasrComponent
        private set

    val viewModelFactory: MeasrViewModelFactory by lazy { MeasrViewModelFactory(component) }

    /** WorkManager builds the cloud sync worker through its factory from the component. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(component.get(PeriodicCloudSyncWorker.Factory::class.java))
            .build()

    /** The laser device link, as the older screens ask the application for it. */
    fun getBTDeviceManager(): IBTDeviceManager = component.get(IBTDeviceManager::class.java)

    /**
     * The component as Hilt's EntryPointAccessors sees it: an object implementing the entry
     * points, whose methods return what the component binds to their return types.
     */
    override fun generatedComponent(): Any = entryPoints

    private val entryPoints: Any by lazy {
        Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(MeasurementRepositoryEntryPoint::class.java, GeneratedComponent::class.java)
        ) { proxy, method, args ->
            when (method.name) {
                "toString" -> "MeasrComponent entry points"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> component.get(method.genericReturnType, method.annotations)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        CloudConnectionHandler.init(this)
        component = MeasrComponent(this, MeasrComponent.SINGLETON_MODULES)
        TealiumHelper.init(this)
        // A process holds one application; tests build a new one per test, whose graph replaces
        // the last one.
        stopKoin()
        startKoin {
            androidContext(this@Measr)
            modules(
                commonModule, databaseModule, repositoryModule, apiSyncOperationUseCaseModule,
                interactionUseCaseModule, interactionSessionUseCaseModule, interactionPatternUseCaseModule
            )
        }
    }

    companion object {
        private lateinit var instance: Measr

        @JvmStatic
        val context: Context
            get() = instance.applicationContext

        @JvmStatic
        val mmCordinateSystemprovider: MMCoordinateSystemProvider by lazy { MMCoordinateSystemProvider(context) }

        @JvmStatic
        @JvmName("contextOf")
        fun getContext(): Context = instance.applicationContext

        /** Wraps an activity's base context in the app's language. */
        @JvmField
        val localeManager = LocaleManager()

        /** The running application, whose component injects the screens. */
        @JvmStatic
        fun get(): Measr = instance
    }
}
