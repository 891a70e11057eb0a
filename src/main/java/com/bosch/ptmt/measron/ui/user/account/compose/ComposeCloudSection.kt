/*
 * Draws a cloud storage card from a CloudSection value: a row with an optional alert icon and a
 * status text, then a rounded usage bar, then an optional cloud sync setting row with a divider
 * below it. It holds no state of its own, so every change on screen comes from passing in a new
 * CloudSection. The UserAccountInteraction is only forwarded to the sync row, and nothing else in
 * this card uses it.
 */
package com.bosch.ptmt.measron.ui.user.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.user.account.CloudSection
import com.bosch.ptmt.measron.ui.user.account.SettingItem
import com.bosch.ptmt.measron.ui.user.account.UserAccountInteraction

/**
 * Stateless composable that reads every visible value from cloudSection on each recomposition. The
 * interaction parameter reaches only ComposeSettingItem.
 */
@Composable
fun ComposeCloudSection(
    cloudSection: CloudSection,
    interaction: UserAccountInteraction
) {
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A resource id of 0 means there is no icon, because painterResource cannot
                    // load id 0. When the icon is skipped, the text keeps its own 16dp start
                    // padding, so the row still lines up with the bar below.
                    if (cloudSection.storageAlertIconRes != 0) {
                        Image(
                            painter = painterResource(id = cloudSection.storageAlertIconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 16.dp, bottom = 8.dp)
                                .size(24.dp)
                        )
                    }
                    Text(
                        text = cloudSection.storageStatusTxt,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                        fontSize = 14.sp,
                        style = LocalBoschTypography.current.labelS
                    )
                }
                // This Box is the light-gray track, 10dp high. Padding comes before clip and
                // background, so the rounded gray shape sits inside the 16dp side insets rather
                // than spanning the full width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color.LightGray),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Progress is passed as a lambda and read as a fraction of the bar, so a
                    // storageProgress of 0.25 fills the left quarter. The transparent trackColor
                    // lets the gray Box show through for the unfilled part.
                    LinearProgressIndicator(
                        progress = { cloudSection.storageProgress },
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(50)),
                        color = colorResource(cloudSection.backgroundColorRes),
                        trackColor = Color.Transparent,
                        // No stop indicator is drawn at the end of the track
                        drawStopIndicator = {}
                    )
                }
            }
            // The sync row is built fresh with a fixed title and chevron, and only its icon
            // follows cloudSection.syncStatusResId.
            if (cloudSection.shouldBtnCloudSyncBeShown) {
                ComposeSettingItem(
                    setting = SettingItem(
                        titleRes = R.string.subscription_cloudSync,
                        iconRes = cloudSection.syncStatusResId,
                        showChevron = true
                    ),
                    interaction = interaction
                )
                // The divider lives inside the same condition, so hiding the sync row also removes
                // this trailing line.
                HorizontalDivider()
            }
        }
    }
}
