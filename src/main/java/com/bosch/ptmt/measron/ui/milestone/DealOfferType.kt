/*
 * Three offer kinds, carried by DesignTypeVariantAUiData.dealOfferType.
 */
package com.bosch.ptmt.measron.ui.milestone

enum class DealOfferType {
    APP_UPDATE_AVAILABLE,
    OFFICE_ON_BUSINESS,
    OFFICE_ON_VACATION
}
