package com.bosch.ptmt.measron

import android.app.Application
import android.content.Context
import com.bosch.ptmt.measron.app.LocaleManager
import com.bosch.ptmt.measron.app.MeasrComponent
import com.bosch.ptmt.measron.app.MeasrViewModelFactory
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.commonModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.databaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di.repositoryModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.apiSyncOperationUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionPatternUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionSessionUseCaseModule
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.di.interactionUseCaseModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * The application. It creates the app's long-lived objects as its component ([component], the
 * singleton component of Measr_HiltComponents) from which the screens, view models and workers
 * are injected, and starts the tracking system's own Koin graph.
 */
open class Measr : Application() {

    lateinit var component: MeasrComponent
        private set

    val viewModelFactory: MeasrViewModelFactory by lazy { MeasrViewModelFactory(component) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        component = MeasrComponent(this, MeasrComponent.SINGLETON_MODULES)
        // One Koin graph per process; a test that builds a second application reuses it.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@Measr)
                modules(
                    commonModule, databaseModule, repositoryModule, apiSyncOperationUseCaseModule,
                    interactionUseCaseModule, interactionSessionUseCaseModule, interactionPatternUseCaseModule
                )
            }
        }
    }

    companion object {
        private lateinit var instance: Measr

        @JvmStatic
        val context: Context
            get() = instance.applicationContext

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
