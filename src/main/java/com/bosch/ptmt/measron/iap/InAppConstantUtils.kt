package com.bosch.ptmt.measron.iap

/**
 * The store ids of the app's subscriptions.
 */
object InAppConstantUtils {

    /** Pro with cloud and export. */
    @JvmField
    val skuProCloud = "com.bosch.ptmt.measron.pro"

    @JvmField
    val skuProExport = "com.bosch.ptmt.measron.pro.export"

    /** Every multi-licence product id contains this. */
    @JvmField
    val skuMultiLicenseGroup = "com.bosch.ptmt.measron.pro.multilicense"

    @JvmField
    val skuMultiLicense3 = "$skuMultiLicenseGroup.3"

    /** Test products of the development builds. */
    @JvmField
    val skuAffiliatedDebug = "com.bosch.ptmt.measron.pro.affiliated.debug"

    @JvmField
    val skuDemoDebug = "com.bosch.ptmt.measron.pro.demo.debug"

    /** The subscriptions asked from the store; one shared list. */
    @JvmField
    val availableSkus: MutableList<String> =
        mutableListOf(skuProCloud, skuProExport, skuMultiLicense3, skuAffiliatedDebug, skuDemoDebug)

    /** Products bought for a seat of an organisation (affiliated purchase). */
    @JvmStatic
    fun isAffiliatedPurchaseOffer(productId: String): Boolean = productId == skuAffiliatedDebug
}
