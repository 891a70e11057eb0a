package com.bosch.ptmt.measron.ui.fragment.bluetooth

import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.github.michaelbull.result.get
import javax.inject.Inject

/** The device page's data: the stored measurements it lists and shares. */
class DevicePageViewModel @Inject constructor() : BaseViewModel() {

    /** Hands the stored measurements, oldest first, to [onLoaded] before returning. */
    fun loadMeasurements(onLoaded: (MutableList<MTMeasurement>) -> Unit) {
        val measurements = measurementRepository.getAllMeasurements().get().orEmpty()
        onLoaded(measurements.sortedWith(MTMeasurement.getComparator(MTMeasurement.SORT_BY_DATE)).toMutableList())
    }
}
