/*
 * Composables that draw parts of a bottom-sheet row: a label, a 24dp icon and a one-line title.
 * The label and the icon draw nothing when given resource id 0, so callers can pass 0 to leave
 * either part out. The label also chooses between plain and formatted share strings based on an
 * add-on text.
 */
package com.bosch.ptmt.measron.ui.compose.components.bottomSheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

@Suppress("KotlinConstantConditions")
@Composable
fun ComposeItemText(
    @StringRes textRes: Int,
    textResAddOn: String = "",
    @ColorRes textResColor: Int,
) {
    // Id 0 stands for no label. Returning early avoids looking up a resource that does not exist.
    if (textRes == 0) {
        return
    }

    // For example, share_screenshot with add-on "PDF" renders share_as_x formatted with "PDF".
    // With an empty add-on it renders the plain share_screenshot string.
    val text = when (textRes) {
        R.string.share_screenshot -> {
            if (textResAddOn.isEmpty()) {
                stringResource(textRes)
            } else {
                stringResource(R.string.share_as_x, textResAddOn)
            }
        }

        // share_as_x always gets the add-on as its format argument, even when that add-on is
        // empty.
        R.string.share_as_x -> {
            stringResource(textRes, textResAddOn)
        }

        else -> {
            stringResource(textRes)
        }
    }

    Text(
        modifier = Modifier.padding(start = 16.dp),
        text = text,
        style = LocalBoschTypography.current.labelM,
        color = colorResource(textResColor)
    )
}

@Composable
fun ComposeItemIcon(@DrawableRes iconRes: Int) {
    if (iconRes == 0) {
        return
    }

    // A null content description makes accessibility services treat the icon as decorative.
    Image(
        modifier = Modifier.size(24.dp),
        painter = painterResource(iconRes),
        contentDescription = null
    )
}

@Composable
fun ComposeTitle(title: String, parentModifier: Modifier) {
    // The end padding is added onto the caller's modifier, and long titles are cut to one line
    // with an ellipsis.
    Text(
        modifier = parentModifier.padding(end = 16.dp),
        text = title,
        style = LocalBoschTypography.current.labelLHeadline,
        color = Color.Black,
        textAlign = TextAlign.Start,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
