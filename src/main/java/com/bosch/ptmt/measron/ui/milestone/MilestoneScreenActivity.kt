/*
 * Shows a milestone screen drawn with Compose inside a view-binding layout, backed by
 * MilestoneScreenViewModel. initViews sets the orientation through DeviceUtils and registers a
 * back handler. handleResult takes a MilestoneScreenUiItem and rebuilds the Compose content as a
 * toolbar followed by the details for the item's design variant. The view model is passed to both
 * the toolbar and the detail composables as their interaction handler.
 */
package com.bosch.ptmt.measron.ui.milestone

import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivityMilestoneScreenBinding
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.milestone.compose.ComposeDesignTypeVariantA
import com.bosch.ptmt.measron.ui.milestone.compose.ComposeDesignTypeVariantB
import com.bosch.ptmt.measron.utils.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class MilestoneScreenActivity : Hilt_MilestoneScreenActivity<ActivityMilestoneScreenBinding, MilestoneScreenViewModel, MilestoneScreenUiItem>() {

    override val layoutId = R.layout.activity_milestone_screen

    override fun initViews() {

        DeviceUtils.setOrientation(this)

        // Registered with the activity as lifecycle owner and created enabled, so it takes over
        // every back press while the activity is active; the view model is told first, then the
        // activity closes itself.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onBackPressed()
                finish()
            }
        })

    }

    override fun handleResult(result: MilestoneScreenUiItem) {

        // Each call replaces the whole composition, so the screen always shows only the latest
        // item passed in.
        binding.composeView.setContent {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxSize()

            ) {

                /*
                 1. Toolbar
                 */
                ComposeMeonToolbar(result.meonToolbarData, viewModel, viewModel, isTablet = viewModel.isTablet())

                /*
                 2. Details
                 */
                when (result.designTypeVariant) {

                    // Variant A data is nullable; when it is null, nothing is drawn below the
                    // toolbar.
                    DesignTypeVariant.DESIGN_TYPE_A -> {
                        result.designTypeVariantA?.let {
                            ComposeDesignTypeVariantA(
                                data = it,
                                isTablet = this@MilestoneScreenActivity.viewModel.isTablet(),
                                interaction = viewModel
                            )
                        }
                    }

                    // Variant B data is non-null with a default value, so it is passed on without
                    // a null check.
                    DesignTypeVariant.DESIGN_TYPE_B -> {
                        ComposeDesignTypeVariantB(
                            data = result.designTypeVariantB,
                            interaction = viewModel
                        )
                    }

                    else -> {

                    }
                }

            }
        }
    }

    override fun provideVMClass(): KClass<MilestoneScreenViewModel> {
        return MilestoneScreenViewModel::class
    }
}
