/*
 * Hosts the EU Data Act settings screen. Each result item from the view model replaces the compose
 * view's content with ComposeEUDataActContent, and the view model is passed along so that UI
 * events reach it.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.FragmentEuDataActBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EUDataActFragment : Hilt_EUDataActFragment<FragmentEuDataActBinding, EUDataActViewModel, EUDataActUiItem>() {

    private val layoutId: Int = R.layout.fragment_eu_data_act

    override fun getLayoutId() = layoutId
    override fun handleResult(result: EUDataActUiItem) {
        binding.composeView.setContent {
            ComposeEUDataActContent(result, viewModel)
        }
    }

    override fun provideVMClass() = EUDataActViewModel::class

}
