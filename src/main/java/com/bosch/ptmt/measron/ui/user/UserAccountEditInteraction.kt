package com.bosch.ptmt.measron.ui.user

/**
 * Taps of the personal-data screen: close it, log out, contact support, manage or delete the
 * SingleKey ID, and edit the user and company data on the web.
 */
interface UserAccountEditInteraction {
    fun done()
    fun triggerLogout()
    fun contactUs()
    fun deleteSingleKeyId()
    fun manageSingleKeyId()
    fun toEditUserAndCompanyData()
}
