package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.Measr

/** The installed app's version name; empty when the package manager has none. */
fun getAppVersionName(): String {
    val context = Measr.context
    return runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull() ?: ""
}
