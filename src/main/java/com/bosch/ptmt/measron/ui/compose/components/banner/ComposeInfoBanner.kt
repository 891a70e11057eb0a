package com.bosch.ptmt.measron.ui.compose.components.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

import kotlinx.coroutines.delay

/**
 * Composable responsible for displaying an optional information banner.
 *
 * @param data The [InfoBannerData] which contains all necessary information to display the InfoBanner.
 * @param shouldShowInfoBanner Boolean that determines if the InfoBanner should be shown or not.
 * @param onDismiss Event invoked when the InfoBanner is dismissed.
 */
@Composable
fun ComposeInfoBanner(
    data: InfoBannerData,
    shouldShowInfoBanner: Boolean,
    onDismiss: () -> Unit,
) {
    if (shouldShowInfoBanner) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(data.backgroundColorRes)),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier =
                    Modifier.align(
                        Alignment.CenterStart,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // icon
                ComposeImage(data.iconRes)
                // message
                ComposeText(data.messageRes, data.messageColorRes)
            }
        }
    }
    // The timer runs only while the banner is shown.
    // With key Unit it starts once each time the banner is shown with isAutoDismiss true, and a
    // new duration does not restart it.
    if (shouldShowInfoBanner && data.isAutoDismiss) {
        LaunchedEffect(Unit) {
            delay(data.autoDismissDuration)
            // If isAutoDismiss turns false or this composable leaves composition before the delay
            // ends, the effect is cancelled and onDismiss is not called.
            onDismiss()
        }
    }
}

@Composable
private fun ComposeImage(iconRes: Int) {
    // A resource id of 0 means no icon, so nothing is drawn and no padding is taken.
    if (iconRes != 0) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 8.dp,
                    bottom = 16.dp,
                ),
        )
    }
}

@Composable
private fun ComposeText(
    messageRes: Int,
    messageColorRes: Int,
) {
    // The text is drawn only when both the message and its colour are set; 0 for either hides it.
    if (messageRes != 0 && messageColorRes != 0) {
        // Start padding is 0 because the icon's 8.dp end padding supplies the gap.
        Text(
            text = stringResource(messageRes),
            modifier =
                Modifier.padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            color = colorResource(messageColorRes),
            style = LocalBoschTypography.current.labelM,
        )
    }
}
