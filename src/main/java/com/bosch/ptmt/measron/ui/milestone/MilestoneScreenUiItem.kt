/*
 * Holds the state the milestone screen renders: toolbar data, which design variant to show, and
 * data for each variant. The defaults pick variant A with no A data, so only the toolbar shows.
 */
package com.bosch.ptmt.measron.ui.milestone

import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

class MilestoneScreenUiItem(

    var meonToolbarData: MeonToolbarData = MeonToolbarData(),

    var designTypeVariantA : DesignTypeVariantAUiData? = null,

    var designTypeVariantB : DesignTypeVariantBUiData = DesignTypeVariantBUiData(),

    var designTypeVariant : DesignTypeVariant = DesignTypeVariant.DESIGN_TYPE_A

) : BaseUiItem()
