/*
 * Builds one Adjust event per call from a token, adds revenue and callback parameters when their
 * data is present, and sends it.
 */
package com.bosch.ptmt.measron.utils.adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.github.michaelbull.result.get

/** Reports app events to Adjust, with the product and revenue of a purchase and the cloud user id. */
object AdjustUtils {

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        token: String,
        productId: String? = null,
        price: Double? = null,
        currency: String? = null,
        userRepository: UserRepository
    ) {
        val event = AdjustEvent(token)
        // Revenue is added only with both price and currency; a price alone is dropped.
        if (price != null && currency != null) {
            event.setRevenue(price, currency)
        }
        productId?.let { event.addCallbackParameter("product_id", it) }
        // get() yields null on an Err, so a missing user configuration only leaves out user_id.
        userRepository.getLocalUserConfiguration().get()
            ?.userAccountDataResponse?.userProfile?.userID
            ?.let { event.addCallbackParameter("user_id", it) }
        Adjust.trackEvent(event)
    }
}
