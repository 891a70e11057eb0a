/*
 * Drives the EU Data Act settings screen. On each resume it reloads the stored URI and token into
 * one reused UI item and posts it. Toolbar taps navigate back or to the user account screen, and
 * field edits are written straight into encrypted preferences, keyed by the label resource.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToBack
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import javax.inject.Inject

class EUDataActViewModel @Inject constructor() : BaseViewModel(),
    EUDataActInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction {

    private var uiItem = EUDataActUiItem()

    override fun onResume() {
        // fill uri and token with stored value OR ""
        uiItem.apply {
            meonToolbarData = provideToolbarData()
            // A missing stored value shows as an empty field rather than null.
            uriTextValue = encryptedSharedPreference.euDataActURI ?: ""
            tokenTextValue = encryptedSharedPreference.euDataActToken ?: ""
        }
        // The same uiItem instance is posted each time rather than a fresh copy.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun provideToolbarData(): MeonToolbarData {
        return MeonToolbarData(
            title = textResolver.getString(R.string.legal_euDataAct),
            startIconRes = R.drawable.ic_menu
        )
    }

    override fun onStartItemTap() {
        goTo(ToBack)
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    override fun onValueChange(supportingTextRes: Int, newValue: String) {
        // Resource ids other than uri or token are ignored. Edits are not copied into uiItem,
        // which only picks them up from storage on the next resume.
        when (supportingTextRes) {
            R.string.uri -> encryptedSharedPreference.euDataActURI = newValue
            R.string.token -> encryptedSharedPreference.euDataActToken = newValue
        }
    }
}
