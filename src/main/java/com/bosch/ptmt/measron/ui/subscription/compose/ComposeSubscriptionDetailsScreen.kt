/*
 * Shows subscription details as a scrollable list of label/value rows built from a
 * SubscriptionDetailsUiItem. ComposableSubscriptionDetailsContent decides whether to show one
 * Cloud block or two headed blocks, Cloud then App. Each block comes from
 * ComposeSubscriptionDetails, which picks that type's status, period and payment resource ids and
 * passes them to ComposeSubscriptionDetailsByType. That function lays out three rows, each with a
 * divider below it, and long-pressing the payment row copies the item's subscriptionId to the
 * clipboard. The file-level opt-in covers the experimental foundation API used by
 * combinedClickable.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.bosch.ptmt.measron.ui.subscription.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsInteraction
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsUiItem
import com.bosch.ptmt.measron.ui.subscription.SubscriptionType
import com.bosch.ptmt.measron.ui.user.account.compose.ComposeSettingItemsHeader

@Composable
fun ComposableSubscriptionDetailsContent(
    result: SubscriptionDetailsUiItem,
    interaction: SubscriptionDetailsInteraction,
    columnScope: ColumnScope
) {
    // Running inside the caller's ColumnScope makes the weight modifier available, so the list
    // takes the height left in that Column.
    columnScope.run {
        LazyColumn(Modifier.weight(1f)) {
            // All content sits in one lazy item, so the whole block is composed together rather
            // than row by row.
            item {
                // The management section comes last in both branches; only the headers and the App
                // block depend on this flag.
                if (result.hasTwoSubscriptionTypesAvailable) {
                    ComposeSettingItemsHeader(stringResource(R.string.cloud_subscription))
                    ComposeSubscriptionDetails(result, SubscriptionType.Cloud)
                    ComposeSettingItemsHeader(stringResource(R.string.subscription_app))
                    ComposeSubscriptionDetails(result, SubscriptionType.App)
                    ComposeManageSubscriptionDetails(interaction = interaction)
                } else {
                    ComposeSubscriptionDetails(result, SubscriptionType.Cloud)
                    ComposeManageSubscriptionDetails(interaction = interaction)
                }
            }
        }
    }
}

@Composable
fun ComposeSubscriptionDetails(result: SubscriptionDetailsUiItem, subscriptionType: SubscriptionType) {
    // Any SubscriptionType other than Cloud and App renders nothing.
    when(subscriptionType) {
        SubscriptionType.Cloud -> {
            // The trailing spacer is added only when Cloud is the only block, which leaves a gap
            // before the management section. In the two-block layout Cloud is followed by the App
            // header instead, while App keeps the default spacer.
            ComposeSubscriptionDetailsByType(
                result,
                result.statusRes,
                result.periodRes,
                result.paymentOrigin,
                shouldAddSpace = !result.hasTwoSubscriptionTypesAvailable
            )
        }
        SubscriptionType.App -> {
            ComposeSubscriptionDetailsByType(
                result,
                result.appStatusRes,
                result.appPeriodRes,
                result.appPaymentOrigin
            )
        }
        else -> {}
    }
}

@Composable
private fun ComposeSubscriptionDetailsByType(
    item: SubscriptionDetailsUiItem,
    statusResId: Int,
    periodResId: Int,
    paymentMethodResId: Int,
    shouldAddSpace: Boolean = true
) {
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // Every row shares this full-width, 16dp-padded modifier, and the payment row adds click
    // handling on top of it.
    val itemModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 16.dp)


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeSettingItem(
            item.subscriptionStatusResId,
            statusResId,
            itemModifier
        )

        ComposeSettingItem(
            item.subscriptionPeriodResId,
            periodResId,
            itemModifier
        )

        // A long press copies the subscription id, not the payment text shown in this row.
        ComposeSettingItem(
            item.subscriptionPaymentMethodResId,
            paymentMethodResId,
            itemModifier.combinedClickable(
                onLongClick = {
                    saveTextToClipboard(clipboardManager, context, item)
                },
                onClick = {

                }
            )
        )

        if (shouldAddSpace) {
            Spacer(modifier = Modifier.padding(8.dp))
        }
    }
}

@Composable
private fun ComposeSettingItem(
    startTextResId: Int, endTextResId: Int, modifier: Modifier
) {
    // The full-width Box places the padded Row at the top start, and the divider below is drawn
    // even when both texts are skipped.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is 16sp and the value 12sp, and SpaceBetween pushes them to opposite edges
            // of the row.
            ComposeText(
                startTextResId,
                TextStyle(
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.bosch_sans_regular))
                )
            )

            ComposeText(
                endTextResId, TextStyle(
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.bosch_sans_regular))
                )
            )
        }
    }

    Divider()
}

@Composable
private fun RowScope.ComposeText(
    textResId: Int, style: TextStyle
) {
    // A resource id of 0 means there is no text, so nothing is drawn on that side and
    // stringResource is never called with an invalid id.
    if (textResId != 0) {
        Text(
            text = stringResource(textResId),
            style = style
        )
    }
}

private fun saveTextToClipboard(
    clipboardManager: ClipboardManager,
    context: Context,
    result: SubscriptionDetailsUiItem
) {
    // A null subscriptionId is copied as an empty string, and the toast still appears.
    val text = AnnotatedString(result.subscriptionId.orEmpty())
    clipboardManager.setText(text)

    Toast.makeText(
        context,
        context.getText(R.string.copied_to_clipboard),
        Toast.LENGTH_SHORT
    ).show()
}
