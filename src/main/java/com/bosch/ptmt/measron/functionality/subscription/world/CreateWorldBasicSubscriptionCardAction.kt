/*
 * Builds the basic-tier subscription card from an ActionPayload. invoke reads isCloudSupported
 * from the payload and reads account flags from the auth and encrypted preference stores. It then
 * takes the perk list and disclaimer from the private helpers and the label text and colour from
 * shared helpers, and combines them into one SubscriptionCard. Cloud support changes the perks,
 * the disclaimer and the button text. The preference flags decide the label, the
 * current-subscription check mark and whether the button is enabled.
 */
package com.bosch.ptmt.measron.functionality.subscription.world

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.provideWorldLegalDisclaimer
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.utils.TextResolver
import javax.inject.Inject
import okhttp3.internal.toImmutableList

class CreateWorldBasicSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val authPrefs: AuthPreferences
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend operator fun invoke(input: ActionPayload): SubscriptionCard =
        with(input) {
            val perks = prepareSubscriptionPerks(isCloudSupported = isCloudSupported)
            val legalDisclaimer = prepareLegalDisclaimer(isCloudSupported = isCloudSupported)
            val buttonTextRes =
                when {
                    // The sign-in button text is chosen only when cloud is supported and the user
                    // is not yet authorized; for example isCloudSupported=true with
                    // isAuthorized=false gives ContinueWithSingleKeyID, while an authorized user
                    // or no cloud support gives getStarted.
                    !authPrefs.isAuthorized && isCloudSupported -> R.string.SingleKeyID_ContinueWithSingleKeyID
                    else -> R.string.getStarted
                }
            // This is the same condition that picks the sign-in text above, so the button is
            // enabled exactly when it shows that text.
            val needsAuthorization = isCloudSupported && authPrefs.isAuthorized.not()
            // Basic is marked as the current subscription whenever the preference reports no cloud
            // or local access.
            val isCheckIconVisible = encryptedPrefs.isCloudOrLocalAccess.not()

            val isLabelVisible = encryptedPrefs.isProAccount.not()

            // The basic tier never carries a discount, so hasDiscount is false and the percentage
            // is left empty.
            val label =
                prepareLabelRes(
                    isLabelVisible = isLabelVisible,
                    textResolver = textResolver,
                    hasDiscount = false,
                    discountPercentage = ""
                )

            val labelColorRes = prepareLabelColorRes(isLabelVisible = isLabelVisible)

            // shouldHideLabel is true if any one of the three flags is set. So a non-pro account
            // with isProExport=true still gets label text prepared, but the card is told to hide
            // it.
            val isFreeLabelVisible =
                encryptedPrefs.isCloudOrLocalAccess ||
                    encryptedPrefs.isProExport ||
                    encryptedPrefs.isProCloudMultiLicenseSku

            // The price always shows the no-charge text, and the try-for-free/strike label is
            // forced visible below.
            val startingPrice = textResolver.getString(R.string.pricing_noCharge)

            SubscriptionCard(
                drawableRes = R.drawable.basic_subscription_card,
                label = label,
                labelColorRes = labelColorRes,
                shouldHideLabel = isFreeLabelVisible,
                startingPrice = startingPrice,
                isTryForFreeOrStrikeLabelVisible = true,
                isCurrentSubscription = isCheckIconVisible,
                titleRes = R.string.subscription_basicV2,
                legalDisclaimer = legalDisclaimer,
                perks = perks,
                btnRes = buttonTextRes,
                isBtnEnabled = needsAuthorization
            )
        }

    /**
     * With cloud support, the shared disclaimer gets the value "0.2" as a string. Without it, the
     * service-provider template is filled with the resolved legal entity name.
     */
    private fun prepareLegalDisclaimer(isCloudSupported: Boolean) =
        if (isCloudSupported) provideWorldLegalDisclaimer(textResolver, 0.2.toString())
        else textResolver.getString(R.string.subscription_infoServiceProviderX, textResolver.getString(R.string.legalEntity_world_name))

    /**
     * Produces seven perks with cloud support and six without. Only the last two show the
     * available icon, and the list is frozen with toImmutableList before it is returned.
     */
    private fun prepareSubscriptionPerks(isCloudSupported: Boolean) =
        buildList {
            if (isCloudSupported) {
                add(
                    SubscriptionPerk(
                        title = textResolver.getString(R.string.subscription_XCloudStorage, 5.toString()),
                        icon = R.drawable.perk_unavailable
                    )
                )
            }
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_automaticGroupingOfToolMeasurements),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.title_diagonalMeasurements),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.title_slopedWalls),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_exportPDFandDXF),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_exportSketchesPhotoNotes),
                    icon = R.drawable.perk_available
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                    icon = R.drawable.perk_available
                )
            )
        }.toImmutableList()
}
