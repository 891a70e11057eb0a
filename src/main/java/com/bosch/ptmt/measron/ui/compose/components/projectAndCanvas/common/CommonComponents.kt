/*
 * Reusable Compose pieces for project and canvas cards: a round "more" button, a one-line title, a
 * formatted modified date, a cloud status icon, a section title and a days-until-deleted label.
 * Each function stands alone and keeps no shared state. Styling comes from LocalBoschTypography
 * and LocalBoschColorScheme. Several of them treat a resource id of 0 as "nothing to show" and
 * return before emitting any UI.
 */
package com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * Emits nothing when entity.data is null or its moreIconRes is 0. Padding comes before size, so
 * the 40dp circle sits 8dp in from the parent's top and end. Shadow, background and clickable come
 * after size, so they cover only that circle.
 */
@Composable
fun ComposeMoreRoundButton(
    entity: UIEntity,
    parentModifier: Modifier,
    onClick: () -> Unit
) {
    val data = entity.data ?: return
    val moreRes = data.moreIconRes
    if (moreRes == 0) return

    Box(
        modifier = parentModifier
            .padding(top = 8.dp, end = 8.dp)
            .size(40.dp)
            .shadow(
                3.dp,
                CircleShape,
                ambientColor = Color.Black
            )
            .background(LocalBoschColorScheme.current.btn_color_white, CircleShape)
            .clickable { onClick() }
    ) {
        // The icon has no content description, so it is drawn at 24dp centred in the 40dp circle
        // with no label of its own.
        Image(
            imageVector = ImageVector.vectorResource(moreRes),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * The fixed 36dp height includes 8dp top and 4dp bottom padding, which leaves 24dp for the text.
 * Long names are cut to one line with an ellipsis.
 */
@Composable
fun ComposeEntityTitle(
    name: String,
    color: Color
) {
    Text(
        text = name,
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelMHeadline
    )
}

@Composable
fun ComposeEntityModifiedDate(
    date: String,
    color: Color,
    parentModifier: Modifier
) {
    val context = LocalContext.current
    // Keyed on date, so DateUtils.getRefinedDate runs again only when the date string changes, not
    // on every recomposition. Context is not a key, so a context change alone reuses the old
    // result.
    val modifiedDate = remember(date) {
        DateUtils.getRefinedDate(context, date)
    }
    Text(
        text = modifiedDate,
        color = color,
        modifier = parentModifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS
    )
}

@Composable
fun ComposeEntityCloudStatusIcon(
    iconRes: Int,
    modifier: Modifier
) {
    // A 0 id means there is no status icon, so nothing is drawn and no space is taken.
    if (iconRes == 0) return
    Image(
        painterResource(iconRes),
        contentDescription = null,
        modifier = modifier
            .size(24.dp)
    )
}

@Composable
fun ComposeSectionTitle(
    @StringRes titleRes: Int,
    modifier: Modifier = Modifier
) {
    // A 0 id means there is no title, so the 32dp row is left out entirely.
    if (titleRes == 0) return
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(titleRes),
            style = LocalBoschTypography.current.labelMHeadline,
            color = Color.Black,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun ComposeDaysUntilDeleted(
    daysUntilDeleted: Int
) {
    // Only 1 selects the singular xDay string; every other value, including 0 and negatives,
    // selects xDays. For example, 1 gives xDay with 1, and 5 gives xDays with 5.
    val deletedName = when (daysUntilDeleted) {
        1 -> stringResource(R.string.xDay, daysUntilDeleted)
        else -> stringResource(R.string.xDays, daysUntilDeleted)
    }

    Text(
        text = deletedName,
        textAlign = TextAlign.Center,
        color = LocalBoschColorScheme.current.btn_color_tertiary,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 16.dp, end = 8.dp),
        maxLines = 1,
        style = LocalBoschTypography.current.labelSHeadline
    )
}
