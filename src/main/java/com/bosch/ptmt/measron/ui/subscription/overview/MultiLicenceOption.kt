/*
 * Holds one multi-licence purchase option, with prices as strings and mutable selection,
 * current-subscription and token fields.
 */
package com.bosch.ptmt.measron.ui.subscription.overview

data class MultiLicenceOption(
  val licenceAmount: Int,
  val licencePrice: String,
  val totalPrice: String,
  val productId: String,
  var isSelected: Boolean = false,
  var isCurrentSubscription: Boolean = false,
  var token: String = ""
)
