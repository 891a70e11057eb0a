package com.bosch.ptmt.measron.ui.login.invalid

/**
 * Taps of the login-required screen: sign in again with SingleKey ID, or log out.
 */
interface InternalLoginInteraction {
    fun continueWithSKID()
    fun logout()
}
