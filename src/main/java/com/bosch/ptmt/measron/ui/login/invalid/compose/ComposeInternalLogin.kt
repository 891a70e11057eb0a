/*
 * Renders three screen sections from one InternalLoginUiItem, which supplies every text and image
 * as a resource id rather than a literal. The header section shows a large title over a smaller
 * description, and the image section shows a single picture at full width. The buttons section
 * turns the item's two label ids into a primary and a secondary button whose clicks go straight to
 * InternalLoginInteraction. No state is kept here, so each recomposition redraws from whatever
 * item and interaction the caller passes in.
 */
package com.bosch.ptmt.measron.ui.login.invalid.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginInteraction
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginUiItem

/**
 * Both resource ids are resolved with stringResource during composition, so they must name real
 * string resources. The padding gives 20dp at each side and 24dp on top but none at the bottom,
 * which leaves the gap below to the next section.
 */
@Composable
fun ComposableInternalLoginHeaderSection(result: InternalLoginUiItem) {
    Column(
        modifier =
            Modifier.padding(
                start = 20.dp,
                top = 24.dp,
                end = 20.dp,
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = result.headerResId),
                color = Color.Companion.Black,
                style = LocalBoschTypography.current.labelXXLHeadline,
            )
        }
        // Puts a fixed 24dp gap between the title and the description.
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = result.descriptionResId),
                color = Color.Companion.Black,
                style = LocalBoschTypography.current.labelM,
            )
        }
    }
}

@Composable
fun ComposableInternalLoginImageSection(result: InternalLoginUiItem) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The Box only wraps its content's height, so it is exactly as tall as the fitted image.
        Box(
            modifier = Modifier.wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The align modifier overrides the Box's TopStart alignment for this child.
            // ContentScale.Fit keeps the image's aspect ratio while it spans the full width.
            Image(
                painter = painterResource(id = result.imageResId),
                contentDescription = "Promotional Image",
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Emits spacers and buttons with no container of its own, so they stack vertically only when the
 * caller places this inside a Column.
 */
@Composable
fun ComposeInternalLoginButtonsSection(
    result: InternalLoginUiItem,
    interaction: InternalLoginInteraction,
) {
    Spacer(modifier = Modifier.height(16.dp))
    // Each button only forwards its click: the primary calls continueWithSKID and the secondary
    // below calls logout.
    ComposePrimaryBoschButton(
        buttonResId = result.loginButtonTextRes,
        onClick = {
            interaction.continueWithSKID()
        },
    )
    Spacer(modifier = Modifier.height(16.dp))
    ComposeSecondaryBoschButton(
        buttonResId = result.logoutButtonTextResId,
        onClick = {
            interaction.logout()
        },
    )
}
