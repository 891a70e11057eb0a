/*
 * Hosts the measurement-group settings screen: initViews fixes the orientation and has the view
 * model build and post its UI item, and handleResult renders each posted item through the Compose
 * screen, with the view model as its interaction handler.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import android.content.Context

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupsSettingsBinding
import com.bosch.ptmt.measron.ui.base.BaseActivity
import com.bosch.ptmt.measron.ui.measurementGroup.settings.compose.ComposeMeasurementGroupSettingsScreen
import com.bosch.ptmt.measron.utils.DeviceUtils

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MeasurementGroupSettingsActivity(override val layoutId: Int = R.layout.activity_measurement_groups_settings) :
    BaseActivity<ActivityMeasurementGroupsSettingsBinding, MeasurementGroupSettingsViewModel, MeasurementGroupSettingsDataUiItem>() {
    override fun provideVMClass() = MeasurementGroupSettingsViewModel::class

    override fun initViews() {
        DeviceUtils.setOrientation(this)
        // Creates the UI item that the view model's onResume reads; without it, that lateinit
        // access throws.
        viewModel.init()
    }

    override fun handleResult(result: MeasurementGroupSettingsDataUiItem) {

        // setContent replaces the whole composition, so each result rebuilds the screen from the
        // new item.
        binding.composeView.setContent {
            ComposeMeasurementGroupSettingsScreen(result, viewModel)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the locale manager's locale so that resources resolve in
        // that language.
        super.attachBaseContext(Measr.localeManager.setLocale(newBase))
    }
}
