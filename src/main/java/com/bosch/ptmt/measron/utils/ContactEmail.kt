package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R

/**
 * The address a user is sent to about their plan: business customers (multi-licence) have their
 * own contact, everybody else the general support.
 */
fun decideContactEmail(encryptedSharedPreference: EncryptedSharedPreference): String =
    Measr.getContext().getString(
        if (encryptedSharedPreference.isProCloudMultiLicenseSku) R.string.contact_email_business
        else R.string.contact_email_support
    )
