/*
 * Wraps entity data alone, giving photo markups their own UIEntity subtype.
 */
package com.bosch.ptmt.measron.ui.base

data class UIPhotoMarkupEntity(
    override val data : UIEntityData
) : UIEntity()
