package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.app.Measr
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Created on first access, then the same instance is reused by every caller.
 */
private val appUpdateManager by lazy {
    AppUpdateManagerFactory.create(Measr.context)
}
