package com.bosch.ptmt.measron.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The application context, handed to view models that need one. */
class DeviceContextWrapper @Inject constructor(@ApplicationContext val context: Context)
