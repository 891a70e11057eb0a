/*
 * Builds the payment-period dialog data for the pro export plan, using the pro export period
 * values. Its offer line depends on the payload's isProCloudTrialOfferAvailable, the same flag the
 * pro cloud dialog reads. The stored export period marks the current option only when the
 * preferences say the user holds pro export.
 */
package com.bosch.ptmt.measron.functionality.subscription.dialog

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionDialogData
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.utils.TextResolver
import javax.inject.Inject

/**
 * The payment-period dialog of the pro export plan.
 */
class CreateProExportDialogAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
) : SuspendAction<DialogPayload, SubscriptionDialogData> {

    /**
     * When isProExport is false, null is passed, so neither the annual nor the monthly option is
     * marked as the user's current one.
     */
    override suspend operator fun invoke(input: DialogPayload): SubscriptionDialogData =
        SubscriptionDialogData(
            offer = if (input.isProCloudTrialOfferAvailable) textResolver.getString(R.string.trial) else "",
            options = createPeriodOptions(
                input,
                textResolver,
                SubscriptionPeriod.PRO_EXPORT_ANNUALLY,
                SubscriptionPeriod.PRO_EXPORT_MONTHLY,
                if (encryptedPrefs.isProExport) encryptedPrefs.proExportPeriod else null,
            ),
        )
}
