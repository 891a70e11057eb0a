/*
 * Builds the overview card for the pro multi-license subscription from the user's locally stored
 * subscription type and the multi-license product looked up by the payload's product id. The
 * user's type sets the button text, whether the card is marked as the current plan, and its label
 * colour. The payload's store flag and the assignee check decide whether the button is enabled.
 * Texts come from the text resolver, and each card carries a dialog newly built by the
 * multi-license dialog action.
 */
package com.bosch.ptmt.measron.functionality.subscription.world.multiLicense

import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateMultiLicenseDialogAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.provideWorldLegalDisclaimer
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.github.michaelbull.result.get
import javax.inject.Inject

class CreateMultiLicenseSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val createMultiLicenseDialogAction: CreateMultiLicenseDialogAction,
    private val multiLicenseProductRepository: MultiLicenseProductRepository,
    private val localUserRepository: UserRepository
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend operator fun invoke(input: ActionPayload): SubscriptionCard {
        // Any missing link in the configuration chain passes null to SubscriptionType.from, so a
        // user with no stored configuration is classified by whatever from returns for null.
        val iAmOrgAdmin = SubscriptionType.from(
            localUserRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription?.type
        )
        // A failed lookup yields null here, and the price below then falls back to an empty string
        // inside the per-license text rather than failing the card.
        val product = multiLicenseProductRepository.getMultiLicenseProductByProductId(input.productId).get()
        val iAmHoldingLicense = iAmOrgAdmin.isProMultiLicense
        // The label text is always the current-plan string, while isCurrentSubscription and the
        // label colour both follow iAmHoldingLicense. The button is enabled only for users who are
        // not multi-license assignees and whose subscription did not come from a different store.
        return SubscriptionCard(
            titleRes = R.string.subscription_proMultiLicense,
            startingPrice = textResolver.getString(R.string.subscription_perLicense, product?.pricePerLicense.orEmpty()),
            drawableRes = R.drawable.multi_license_subscription_card,
            legalDisclaimer = provideWorldLegalDisclaimer(textResolver, "5"),
            perks = prepareSubscriptionPerks(),
            btnRes = if (iAmOrgAdmin.isProMultiLicense) {
                // Users already on the multi-license plan get the change-amount text, and everyone
                // else gets the select-amount text.
                R.string.button_changeLicenseAmount
            } else {
                R.string.subscription_selectLicenseAmount
            },
            type = com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType.PRO_MULTI_LICENSE,
            isBtnEnabled = !iAmOrgAdmin.isProMultiLicenseAssignee() && !input.isSubscriptionFromDifferentStore,
            isCurrentSubscription = iAmHoldingLicense,
            label = textResolver.getString(R.string.subscription_currentPlan),
            labelColorRes = prepareLabelColorRes(iAmHoldingLicense),
            multiLicenceDialog = createMultiLicenseDialogAction.invoke()
        )
    }

    /**
     * Returns eight perks in display order, each with the available icon; the cloud-storage title
     * is formatted with the same literal passed to the legal disclaimer.
     */
    private fun prepareSubscriptionPerks(): List<SubscriptionPerk> {
        return listOf(
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_purchaseMultiple), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_XCloudStorage, "5"), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_automaticGroupingOfToolMeasurements), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.title_diagonalMeasurements), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.title_slopedWalls), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_exportPDFandDXF), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_exportSketchesPhotoNotes), icon = R.drawable.perk_available),
            SubscriptionPerk(title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces), icon = R.drawable.perk_available)
        )
    }
}
