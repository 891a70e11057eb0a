/*
 * Holds the screen's state: label string resource ids, input hint strings, and the URI and token
 * text values that the view model fills before each post.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

private const val URI_HINT = "https://..."
private const val TOKEN_HINT = "gcfLrwetEV..."

class EUDataActUiItem : BaseUiItem() {
    var meonToolbarData: MeonToolbarData = MeonToolbarData()

    @StringRes
    val restEndpointRes: Int = R.string.rest_endpoint

    @StringRes
    val validCredentialsRes: Int = R.string.description_onceValidCredentials

    @StringRes
    val supportingTextURIRes: Int = R.string.uri

    val searchHintURI: String = URI_HINT
    var uriTextValue = ""

    @StringRes
    val supportingTextTokenRes: Int = R.string.token

    val searchHintToken: String = TOKEN_HINT
    var tokenTextValue = ""

}
