package com.bosch.ptmt.measron.ui.project

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * The client details block of the project screen: the labels and icons it shows, the values read
 * from the project's customer, and the project and field that the edit dialog opens on.
 */
class ClientDetailsData(
    @DrawableRes val suitcaseImageRes: Int = R.drawable.ic_suitcase,
    @DrawableRes val infoImageRes: Int = R.drawable.ic_bracket_info,
    @DrawableRes val editImageRes: Int = R.drawable.ic_icon_edit_blue,
    @StringRes val tapToEditRes: Int = R.string.tap_to_edit,
    @StringRes val editDetailsRes: Int = R.string.edit,
    @StringRes val projectDetailsRes: Int = R.string.project_details,
    @StringRes val projectNameRes: Int = R.string.project_name,
    @StringRes val addressRes: Int = R.string.client_address,
    @StringRes val contactRes: Int = R.string.contact,
    @StringRes val customerSummaryDefaultRes: Int = R.string.client_heading_name,
    var projectNameValue: String? = null,
    var customerSummary: String? = null,
    var addressValue: String? = null,
    var telephoneValue: String? = null,
    var emailValue: String? = null,
    var projectUUID: String? = null,
    @IdRes var selectedFiled: Int? = null
)
