package com.bosch.ptmt.measron.ui.splash

import android.content.Context
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Decides where the app starts: a new user (one who has not finished the onboarding) sees the
 * onboarding; one who left it before its end (no home workspace yet) goes where its end goes, the
 * canvas list's first start; everyone else the home list.
 */
class SplashViewModel @Inject constructor() : BaseViewModel() {

    override fun onResume() {
        goTo(when {
            isNewUser() -> ToOnBoardingFromStart
            projectRepository.getInternalProject().get() == null -> ToCanvasListFirstTime
            else -> ToHome
        })
    }

    /** The onboarding clears this flag when it is finished or skipped. */
    private fun isNewUser(): Boolean =
        Measr.getContext().getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .getBoolean("key_to_onboarding_screen", true)
}
