package com.bosch.ptmt.measron.app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Builds the screens' view models from the application's component: through the committed
 * `X_Factory` of the view model (which also injects the BaseViewModel members) or its @Inject
 * constructor. A SavedStateHandle parameter gets the handle of the requesting screen.
 */
class MeasrViewModelFactory(private val component: MeasrComponent) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val handle: SavedStateHandle? = try {
            extras.createSavedStateHandle()
        } catch (e: IllegalArgumentException) {
            null
        }
        return modelClass.cast(component.construct(modelClass, handle))!!
    }
}
