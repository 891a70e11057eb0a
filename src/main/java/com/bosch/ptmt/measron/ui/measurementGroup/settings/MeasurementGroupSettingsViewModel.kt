/*
 * Backs the measurement-group settings screen. The group-by choice starts from the stored
 * preference and is exposed as a StateFlow, while each interaction callback writes its new value
 * to shared preferences. init builds a fresh UI item and posts it; onResume then fills in the
 * toolbar and posts the same item again.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MeasurementGroupSettingsViewModel @Inject constructor(appSharedPreference: AppSharedPreference) :
    BaseViewModel(),
    MeasurementGroupSettingInteraction,
    MeonToolbarStartItemInteraction, MeonToolbarEndItemInteraction {

    /**
     * Set only in init; onResume reads it, so init must run before any resume.
     */
    private lateinit var uiItem: MeasurementGroupSettingsDataUiItem


    private val _selectedOption = MutableStateFlow(appSharedPreference.measurementGroupByInfo)
    /**
     * Read-only view of the selection, so the UI can observe changes but cannot set them.
     */
    var selectedOption: StateFlow<Int> = _selectedOption

    fun init() {
        uiItem = MeasurementGroupSettingsDataUiItem()
        setModelData()
    }

    private fun setModelData() {
        // postValue delivers later on the main thread, so two quick posts may reach observers as
        // one; both carry the same mutated item.
        _modelLiveData.postValue(
            ResultUiModel(uiItem)
        )
    }

    override fun onResume() {
        super.onResume()

        with(uiItem) {
            meonToolbarData = MeonToolbarData(
                title = textResolver.getString(R.string.measurementGroups),
                startIconRes = R.drawable.toolbar_back_button,
                endIconRes = R.drawable.ic_menu
            )
        }
        setModelData()
    }

    override fun onGroupByTypeChanged(selectedOptionId: Int) {
        // Updating the flow first lets the screen reselect at once; the preference write keeps the
        // choice for the next view model, whose flow starts from it.
        _selectedOption.value = selectedOptionId
        appSharedPreference.measurementGroupByInfo = selectedOptionId
    }

    override fun onResumptionTimeIntervalChanged(value: Int) {
        appSharedPreference.measurementGroupResumptionTimeInMinutes = value
    }

    override fun onResumptionDaysChanged(value: Int) {
        appSharedPreference.measurementGroupResumptionTimeInDays = value
    }

    /**
     * Start Item tap from the toolbar.
     */
    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    /**
     * End Item tap from the toolbar.
     */
    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }
}
