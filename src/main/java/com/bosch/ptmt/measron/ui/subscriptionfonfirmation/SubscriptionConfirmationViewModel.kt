package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

/**
 * Private to this file, and it ends with an underscore, so other files cannot reference it.
 */
private const val PLAYSTORE = "PLAYSTORE_"
