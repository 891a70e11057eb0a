/*
 * An activity that shows the screen asking users to update their operating system. It supplies its
 * generic base with a layout id, a view-model class and two hooks. initViews starts the view
 * model, and handleResult renders each ui item with a Compose screen that also gets the view model
 * for its button and toolbar callbacks.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

import android.content.Context
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.databinding.ActivityMinimumSupportedOsInfoBinding
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.compose.ComposeMinimumSupportedOsScreen
import com.bosch.ptmt.measron.utils.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class MinimumSupportedOSInfoActivity : Hilt_MinimumSupportedOSInfoActivity<ActivityMinimumSupportedOsInfoBinding, MinimumSupportedOSInfoViewModel, MinimumSupportedOSInfoDataUiItem>() {

    override fun attachBaseContext(newBase: Context) {
        // Override the `attachBaseContext` function to apply custom locale settings to the activity's context.
        val updatedContext = Measr.localeManager.setLocale(newBase)
        // The base receives the locale-adjusted context, so resources load in the chosen language.
        super.attachBaseContext(updatedContext)
    }
    
    override fun initViews() {
        DeviceUtils.setOrientation(this)
        viewModel.init()
        TealiumHelper.trackView("OS update screen Android 12")
    }

    override fun handleResult(result: MinimumSupportedOSInfoDataUiItem) {
        // Each result replaces the composed content, so a second posted item, such as one with
        // toolbar data, redraws the screen.
        binding.composeView.setContent {
            ComposeMinimumSupportedOsScreen(result, viewModel)
        }
    }

    override val layoutId = R.layout.activity_minimum_supported_os_info

    override fun provideVMClass(): KClass<MinimumSupportedOSInfoViewModel> {return MinimumSupportedOSInfoViewModel::class}

}
