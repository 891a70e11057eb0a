package com.bosch.ptmt.measron.ui.splash

import android.content.Context
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import javax.inject.Inject

/**
 * Decides where the app starts: a new user (one who has not finished the onboarding) sees the
 * onboarding, everyone else the home list.
 */
class SplashViewModel @Inject constructor() : BaseViewModel() {

    override fun onResume() {
        goTo(if (isNewUser()) ToOnBoardingFromStart else ToHome)
    }

    /** The onboarding clears this flag when it is finished or skipped. */
    private fun isNewUser(): Boolean =
        Measr.getContext().getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .getBoolean("key_to_onboarding_screen", true)
}
