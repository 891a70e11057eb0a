/*
 * Pairs the screen's resource ids with toolbar data, which stays mutable for the view model.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

data class MinimumSupportedOSInfoDataUiItem(var minimumSupportedOSInfoData: MinimumSupportedOSInfoData, var meonToolbarData: MeonToolbarData = MeonToolbarData()): BaseUiItem()
