/*
 * Builds Compose pieces for subscription screens: a status card, a wrapper that narrows content on
 * tablets, and a section header. The card stacks a cropped background image, a logo at the top
 * end, and a status title at the bottom start. It can also show a license row. All resources and
 * texts come from one SubscriptionStatusCard value, and only long presses are passed to the
 * caller. The file-wide opt-in covers experimental foundation API used here, such as
 * combinedClickable.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.bosch.ptmt.measron.ui.compose.components

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionStatusCard
import com.bosch.ptmt.measron.utils.DeviceUtils

/**
 * These are the fractions of the screen width that AdaptiveWidthView gives tablet content: 0.6 in
 * portrait and 0.4 in landscape.
 */
const val WIDTH_COEFFICIENT_PORTRAIT = 0.6
const val WIDTH_COEFFICIENT_LANDSCAPE = 0.4

@Composable
fun ComposeSubscriptionStatusCard(
    data: SubscriptionStatusCard,
    isMultiLicenseOwner: Boolean = false,
    onLongClick: () -> Unit
) {
    // Box draws its children in call order, so the background image comes first and the logo and
    // text column are drawn over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .combinedClickable(
                onClick = {

                },
                onLongClick = onLongClick
            )
    ) {
        ComposeCardBackground(data.cardBackgroundRes)
        ComposeCardLogo(data.cardLogoRes, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp))
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ComposeCardStatus(data.titleRes)
            // License section is shown only to multi-license owners
            if (isMultiLicenseOwner) {
                ComposeLicenseSection(data.licenseAmount, data.licenseAmountIconResId)
            }
        }
    }
}
@Composable
private fun ComposeCardBackground(resId: Int) {
    // Crop scales the image to fill its bounds and cuts off the overflow; the clip then rounds the
    // corners with a 5 dp radius.
    Image(
        painter = painterResource(id = resId),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(5.dp))
    )

}
@Composable
private fun ComposeCardStatus(statusResId: Int) {
    Text(
        text = stringResource(id = statusResId),
        style = LocalBoschTypography.current.labelLHeadline,
        color = Color.White,
    )
}

@Composable
private fun ComposeLicenseSection(text: String, definesIconResId: Int) {
    // The icon and the amount text are centred vertically against each other, and the top padding
    // separates this row from the status title above it.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(top = 8.dp)
    ) {
        Image(
            painter = painterResource(id = definesIconResId),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
        Text(
            text = text,
            style = LocalBoschTypography.current.labelMHeadline,
            color = Color.White,
        )
    }
}


@Composable
private fun ComposeCardLogo(logoResId: Int, modifier: Modifier) {
    // The caller's modifier supplies both alignment and padding, so the logo has no placement of
    // its own.
    Image(
        painter = painterResource(id = logoResId),
        contentDescription = null,
        modifier = modifier
    )
}

@Composable
fun AdaptiveWidthView(content: @Composable () -> Unit) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // remember keeps the tablet check from rerunning on every recomposition. It has no key, so the
    // result stays fixed while this composable remains in the composition, even across
    // configuration changes seen here.
    val isTablet = remember { DeviceUtils.isTabletDevice(context) }

    val baseWidth = configuration.screenWidthDp
    val widthCoefficient = if (configuration.orientation == ORIENTATION_PORTRAIT) {
        WIDTH_COEFFICIENT_PORTRAIT
    } else {
        WIDTH_COEFFICIENT_LANDSCAPE
    }
    // The Int width times the Double coefficient is truncated to whole dp. For example, 801 dp in
    // portrait gives 801 × 0.6 = 480.6, which becomes 480 dp; 1280 dp in landscape gives 512 dp.
    val targetWidth = (baseWidth * widthCoefficient).toInt().dp

    // Only tablets are limited to targetWidth; on other devices the Box adds no width constraint,
    // so the content keeps its own width.
    if (isTablet) {
        Box(
            modifier = Modifier
                .width(targetWidth)
        ) {
            content()
        }
    } else {
        Box {
            content()
        }
    }
}

/** The title above a section of a screen (e.g. the cloud's and the store's subscription). */
@Composable
fun ComposeBoschSectionHeader(@StringRes titleResId: Int) {
    // The bottom padding is half that of the other sides, so the header sits closer to the content
    // below it than to what comes before.
    Text(
        text = stringResource(id = titleResId),
        style = LocalBoschTypography.current.labelMHeadline,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
    )
}
