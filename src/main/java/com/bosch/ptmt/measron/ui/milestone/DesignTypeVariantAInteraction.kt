/*
 * A single callback that receives a url string, such as DesignTypeVariantAUiData.url.
 */
package com.bosch.ptmt.measron.ui.milestone

interface DesignTypeVariantAInteraction {
    fun learnMore(url: String)
}
