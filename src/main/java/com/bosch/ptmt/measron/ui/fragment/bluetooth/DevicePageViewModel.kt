package com.bosch.ptmt.measron.ui.fragment.bluetooth

import com.bosch.ptmt.measron.ui.base.BaseViewModel
import javax.inject.Inject

/** The device page's data: the stored measurements it lists and shares. */
class DevicePageViewModel @Inject constructor() : BaseViewModel()
