/*
 * Builds the licence-amount dialog from the multi-licence products saved earlier in
 * MultiLicenseProductRepository. Each pair in LICENCE_PRODUCTS is looked up by product id, and a
 * lookup that is missing or failed drops that option, so the dialog can hold fewer options than
 * there are pairs, or none. Each option carries the stored per-licence price text and a total
 * formatted for the default locale.
 */
package com.bosch.ptmt.measron.functionality.subscription.dialog

import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.ui.subscription.overview.MultiLicenceDialog
import com.bosch.ptmt.measron.ui.subscription.overview.MultiLicenceOption
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.github.michaelbull.result.get
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

/**
 * The licence-amount drawer of the multi-licence plan, one option per multi-licence product the
 * store listed; its total is the price of one licence times the amount.
 */
class CreateMultiLicenseDialogAction @Inject constructor(
    private val multiLicenseProductRepository: MultiLicenseProductRepository,
) {

    operator fun invoke(): MultiLicenceDialog {
        // mapNotNull keeps only the pairs whose lookup gave a product, because get() turns an Err
        // into null.
        val options = LICENCE_PRODUCTS.mapNotNull { (amount, productId) ->
            multiLicenseProductRepository.getMultiLicenseProductByProductId(productId).get()?.let { product ->
                val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
                // Currency.getInstance throws when the stored code is not a valid currency code.
                // runCatching swallows that, so the formatter keeps the default locale's currency.
                runCatching { format.currency = Currency.getInstance(product.currencyCode) }
                // The total is micros times the amount, divided by one million: 4,990,000 micros ×
                // 3 / 1,000,000 gives 14.97, which is then formatted with the currency symbol.
                MultiLicenceOption(
                    licenceAmount = amount,
                    licencePrice = product.pricePerLicense,
                    totalPrice = format.format(product.priceAmountMicros * amount / 1_000_000.0),
                    productId = product.productId,
                    token = product.token,
                )
            }
        }
        return MultiLicenceDialog(options)
    }

    /**
     * The first value of each pair is the licence amount that multiplies the price. Each pair that
     * has a stored product yields one option.
     */
    private companion object {
        /** Licence amount of each multi-licence product. */
        val LICENCE_PRODUCTS = listOf(3 to InAppConstantUtils.skuMultiLicense3)
    }
}
