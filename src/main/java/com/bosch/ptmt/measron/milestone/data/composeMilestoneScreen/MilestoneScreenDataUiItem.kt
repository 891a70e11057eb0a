package com.bosch.ptmt.measron.milestone.data.composeMilestoneScreen

import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * The deal offer the screen shows.
 */
class MilestoneScreenDataUiItem(val data: MilestoneScreenData) : BaseUiItem()
