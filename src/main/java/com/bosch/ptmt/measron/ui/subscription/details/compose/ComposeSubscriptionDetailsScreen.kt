/*
 * Renders a subscription details screen from a SubscriptionDetailsUiItem and sends every user
 * action to a SubscriptionDetailsInteraction. ComposeSubscriptionDetailsContent places the primary
 * section in a scrollable region, adds the secondary section only when the item carries a
 * secondaryCard, and keeps the primary button fixed below. Which action rows appear is decided
 * entirely from flags on the cards and the item. Apart from the scroll position, no state is kept
 * here, so every change on screen comes from a new item.
 */
package com.bosch.ptmt.measron.ui.subscription.details.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.ComposeBoschSectionHeader
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSubscriptionStatusCard
import com.bosch.ptmt.measron.ui.compose.components.ComposeTertiaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionDetailsInteraction
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionDetailsUiItem
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionStatusCard

/**
 * Stateless composable driven by [SubscriptionDetailsUiItem].
 *
 * Layout: a full-size `Column` holding a scrollable `Column` with the
 * subscription sections, followed by the primary button aligned to the
 * end via `Modifier.align(Alignment.End)`.
 */
@Composable
fun ComposeSubscriptionDetailsContent(
    result: SubscriptionDetailsUiItem,
    interaction: SubscriptionDetailsInteraction,
) {
    // The outer column splits the height between the weighted scroll region and the button area,
    // so the button stays visible however long the sections grow.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Scrollable sections take the remaining height above the
        // primary button.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The presence of a secondary card is the only signal used for cloud being enabled. It
            // decides whether the primary section shows its header and whether the upgrade button
            // can appear.
            val isCloudEnabled = result.secondaryCard != null
            ComposePrimarySection(
                isSecondaryCardAvailable = isCloudEnabled,
                result = result,
                interaction = interaction,
            )

            // The property is copied into a local so that the null check narrows its type for the
            // call below.
            val secondary = result.secondaryCard
            if (secondary != null) {
                Spacer(modifier = Modifier.height(16.dp))
                ComposeSecondarySection(
                    card = secondary,
                    result = result,
                    interaction = interaction,
                )
            }

            // Bottom spacing inside scroll region.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Width-adaptive bound around the primary button.
        AdaptiveWidthView {
            // Outer Box aligned to the end of the column.
            Box(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 12.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // This button opens subscription plans, the same action as the upgrade button in
                // the primary section, but it is shown in every state.
                ComposePrimaryBoschButton(
                    buttonResId = result.primaryButtonResId,
                    onClick = interaction::toSubscriptionPlans,
                )
            }
        }
    }
}

@Composable
fun ComposePrimarySection(
    isSecondaryCardAvailable: Boolean,
    result: SubscriptionDetailsUiItem,
    interaction: SubscriptionDetailsInteraction,
) {
    // The header is shown only when both sections are on screen, so a single section appears
    // without a title.
    if (isSecondaryCardAvailable) {
        ComposeBoschSectionHeader(titleResId = result.cloudSubscriptionRes)
    }

    AdaptiveWidthView {
        // Status card.
        ComposeStatusCardSection(card = result.primaryCard, interaction = interaction)
    }

    // Action rows driven by the primary card state.
    if (result.primaryCard.isActiveSubscription()) {
        // For an active primary card, multi-license owners get the expiry, change-amount, manage,
        // cancel and disclaimer rows. Multi-license non-owners get only the manage button.
        // Single-license users get the expiry, cancel and disclaimer rows.
        if (result.primaryCard.isMultiLicense) {
            // Owner status is checked only inside the multi-license branch, so isMultiLicenseOwner
            // has no effect on a single-license card.
            if (result.primaryCard.isMultiLicenseOwner) {
                ComposeExpiresOn(result.primaryCard.expiresOn)
                ComposeSecondaryBoschButton(
                    buttonResId = result.changeLicenseAmountBtnRes,
                    onClick = interaction::changeLicenseAmount,
                )
                // Gap between "Change license amount" and the
                // "Manage" secondary button.
                Spacer(modifier = Modifier.height(16.dp))
                ComposeSecondaryBoschButton(
                    buttonResId = result.manageInWebBtnRes,
                    onClick = interaction::manageSubscription,
                )
                // This 8dp gap separates the manage button from the tertiary cancel button
                // directly below it.
                Spacer(modifier = Modifier.height(8.dp))
                ComposeCancelSubscriptionRow(
                    btnRes = result.cancelSubscriptionBtnRes,
                    interaction = interaction,
                )
                ComposeCancelSubscriptionDisclaimer(
                    disclaimerRes = result.cancelSubscriptionRes,
                )
            } else {
                ComposeSecondaryBoschButton(
                    buttonResId = result.manageInWebBtnRes,
                    onClick = interaction::manageSubscription,
                )
                // Non-owners cannot cancel or change the amount from here. Only the manage button
                // and its trailing gap are added.
                Spacer(modifier = Modifier.height(8.dp))
            }
        } else {
            ComposeExpiresOn(result.primaryCard.expiresOn)
            ComposeCancelSubscriptionRow(
                btnRes = result.cancelSubscriptionBtnRes,
                interaction = interaction,
            )
            ComposeCancelSubscriptionDisclaimer(
                disclaimerRes = result.cancelSubscriptionRes,
            )
        }
    } else if (result.isCloudSupported && isSecondaryCardAvailable) {
        // For an inactive card, the upgrade offer needs both cloud support and a secondary card.
        // If either is missing, nothing is shown below the status card.
        ComposeSecondaryBoschButton(
            buttonResId = result.upgradeToProBtnRes,
            onClick = interaction::toSubscriptionPlans,
        )
    }
}

@Composable
fun ComposeSecondarySection(
    card: SubscriptionStatusCard,
    result: SubscriptionDetailsUiItem,
    interaction: SubscriptionDetailsInteraction,
) {
    // This header is always shown here, because this section is only composed alongside the
    // primary section.
    ComposeBoschSectionHeader(titleResId = result.appSubscriptionRes)

    AdaptiveWidthView {
        ComposeStatusCardSection(card = card, interaction = interaction)
    }

    // Unlike the primary section, there is no multi-license branching here. Any active secondary
    // card gets the expiry, cancel and disclaimer rows.
    if (card.isActiveSubscription()) {
        val secondaryCard = result.secondaryCard
        // The expiry is read from result.secondaryCard rather than from card. When called from
        // ComposeSubscriptionDetailsContent, both are the same object. A null falls back to an
        // empty label that still takes up its padding.
        ComposeExpiresOn(secondaryCard?.expiresOn ?: "")
        ComposeCancelSubscriptionRow(
            btnRes = result.cancelSubscriptionBtnRes,
            interaction = interaction,
        )
        ComposeCancelSubscriptionDisclaimer(
            disclaimerRes = result.cancelSubscriptionRes,
        )
    }
}

@Composable
private fun ComposeStatusCardSection(
    card: SubscriptionStatusCard,
    interaction: SubscriptionDetailsInteraction,
) {
    // The clipboard manager is read here and handed to
    // `interaction.copyToClipboard` from the copy action.
    val clipboardManager = LocalClipboardManager.current
    // Owner status is passed separately even though it comes from the same card. The long-click
    // handler captures the clipboard manager from this composition.
    ComposeSubscriptionStatusCard(
        data = card,
        isMultiLicenseOwner = card.isMultiLicenseOwner,
        onLongClick = { interaction.copyToClipboard(clipboardManager) },
    )
}

@Composable
private fun ComposeCancelSubscriptionRow(
    btnRes: Int,
    interaction: SubscriptionDetailsInteraction,
) {
    // Both sections use the same label and the same interaction.cancelSubscription call, so the
    // handler cannot tell which card's cancel row was tapped.
    ComposeTertiaryBoschButton(
        textRes = btnRes,
        onClick = interaction::cancelSubscription,
    )
}

@Composable
private fun ComposeExpiresOn(expiresOn: String) {
    // The expiry text is shown exactly as supplied, with no formatting or date parsing here.
    val typography = LocalBoschTypography.current
    Text(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        text = expiresOn,
        style = typography.labelS,
    )
}

@Composable
private fun ComposeCancelSubscriptionDisclaimer(@StringRes disclaimerRes: Int) {
    // Unlike the buttons, which receive resource ids, the disclaimer resolves its string during
    // composition. The id must therefore be a valid string resource.
    val text = stringResource(disclaimerRes)
    val typography = LocalBoschTypography.current
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        style = typography.labelS,
    )
}
