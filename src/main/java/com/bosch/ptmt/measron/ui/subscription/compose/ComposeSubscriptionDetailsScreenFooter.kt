/*
 * Lays out the button area of the subscription details screen. One composable shows a primary
 * button that asks the interaction to open the plan screen; the other shows a secondary button for
 * managing the subscription, followed by a small info text. Both only forward clicks to the given
 * SubscriptionDetailsInteraction and keep no state of their own.
 */
package com.bosch.ptmt.measron.ui.subscription.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsInteraction

@Composable
fun ComposeSubscriptionDetailsScreenFooter(
    interaction: SubscriptionDetailsInteraction,
) {
    // Arrangement.Top and Alignment.Start are Column's defaults, so only the 16dp bottom padding
    // changes the layout.
    Column(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposePrimaryBoschButton(
            buttonResId = R.string.subscription_showAvailableProPlans,
            onClick = { interaction.toPlanScreen() },
        )
    }
}

@Composable
fun ComposeManageSubscriptionDetails(
    interaction: SubscriptionDetailsInteraction,
) {
    // The button and the text are emitted side by side with no wrapping container, so the caller's
    // parent layout decides how they stack.
    ComposeSecondaryBoschButton(
        buttonResId = R.string.manage_subscription,
        onClick = { interaction.manageSubscription() },
    )
    Text(
        text = stringResource(id = R.string.manage_subscription_info_text_android),
        modifier = Modifier.padding(16.dp),
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.bosch_sans_regular)),
            fontSize = 12.sp,
        )
    )
}
