package com.bosch.ptmt.measron.ui.splash

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivitySplashScreenBinding
import com.bosch.ptmt.measron.ui.base.BaseActivity
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

/**
 * The launcher: shows the app's name while its view model decides where the app starts (see
 * SplashViewModel) and then goes there.
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashScreenBinding, SplashViewModel, BaseUiItem>() {

    override val layoutId: Int = R.layout.activity_splash_screen

    override fun provideVMClass(): KClass<SplashViewModel> = SplashViewModel::class
}
