/*
 * Shows a promotion banner inside Compose by creating a FrameLayout through AndroidView and
 * handing it to the promotion manager as the banner's container. The manager first gets a platform
 * id and the force-show flag from local settings. It is then asked to present the "banner"
 * placement for the country code derived from the user's selected country. Select, dismiss, show
 * and error callbacks are forwarded to the view model's tracking methods. A PromotionException
 * thrown during the request is logged and tracked like a callback error.
 */
package com.bosch.ptmt.measron.ui.home.compose.banner

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountryCodes
import com.bosch.ptmt.measron.ui.home.HomeViewModel
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.promotionkit.main.InternalPromotionCallback
import com.bosch.ptmt.promotionkit.main.PromotionManager
import com.bosch.ptmt.promotionkit.model.PromotionException
import com.bosch.ptmt.promotionkit.model.PromotionTarget

@Composable
fun ComposePromotionManager(
    promotionManager: PromotionManager,
    vm: HomeViewModel
) {

    // AndroidView runs the factory when the view is created, not on every recomposition, so setup
    // and presentation happen once per view instance.
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                val mPromotionManager = promotionManager
                val viewModel = vm

                // Both settings are applied before presentIfNeededInternal so that the request
                // below already uses them.
                mPromotionManager.setPlatformId("measureon_mobile")
                mPromotionManager.forceShowPromotion(LocalSettings.getInstance().isForcePromotionBanner)

                try {
                    // The FrameLayout itself (this inside apply) is passed as the container the
                    // banner is placed into.
                    mPromotionManager.presentIfNeededInternal(
                        CountryCodes.getCountryCode(viewModel.appSharedPreference.userSelectedCountry),
                        "banner",
                        this,
                        object : InternalPromotionCallback {
                            override fun onSelected(target: PromotionTarget) {
                                viewModel.trackPromotionSelection(target.id)
                            }

                            override fun onDismissed(target: PromotionTarget) {
                                viewModel.trackPromotionDismissal(target.id)
                            }

                            override fun onShow(target: PromotionTarget) {
                                viewModel.trackPromotionDisplay(target.id)
                            }

                            // Errors reported through the callback go to the same trackException
                            // used by the catch block below.
                            override fun onError(throwable: Throwable) {
                                viewModel.trackException(throwable)
                            }

                        })
                } catch (e: PromotionException) {
                    Logger.e(
                        "onResume: Error getting Promotion from PromotionKit!${e.message}",
                        e
                    )
                    viewModel.trackException(e)
                }
            }
        }
    )
}
