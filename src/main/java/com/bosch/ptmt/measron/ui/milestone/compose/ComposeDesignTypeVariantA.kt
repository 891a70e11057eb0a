/*
 * Builds a scrollable promotional screen in Compose from a ui-data object. The screen has a header
 * picture with an optional coloured label at its top-right corner, a title, a list of
 * icon-and-text rows, and a button that hands data.url to interaction.learnMore. The main
 * composable chooses header height and side padding from the tablet flag, orientation and deal
 * type. For OFFICE_ON_BUSINESS it shows a GIF through a Glide-driven ImageView; otherwise it shows
 * a static painter image. Each private helper returns without emitting anything when its resource
 * id is 0, so missing pieces simply drop out of the layout.
 */
package com.bosch.ptmt.measron.ui.milestone.compose

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariantAInteraction
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariantAUiData
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariantItemUiData
import com.bumptech.glide.Glide

@Composable
fun ComposeDesignTypeVariantA(
    data: DesignTypeVariantAUiData,
    isTablet: Boolean,
    interaction: DesignTypeVariantAInteraction,
) {
    // Orientation is read from the current configuration, so a rotation recomposes the screen and
    // can change the padding chosen below.
    val isPortrait = (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT)
    // The header box and the static image both use this height, so the label and the picture share
    // one fixed-height area.
    val img1Height = if (isTablet) 220.dp else 183.dp
    val verticalPadding = 16.dp
    // Wide padding is used only for OFFICE_ON_BUSINESS on a tablet in landscape, for example 96dp
    // on each side. Every other case falls back to 16dp, the same as the vertical padding.
    val horizontalPadding =
        when (data.dealOfferType) {
            DealOfferType.OFFICE_ON_BUSINESS ->
                when (isTablet && !isPortrait) {
                    true -> 96.dp
                    else -> verticalPadding
                }

            else -> verticalPadding
        }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding is applied on the left, top and right with 0dp at the bottom, so the title's own
        // padding sets the gap below the header.
        Box(
            modifier =
                Modifier
                    .padding(horizontalPadding, verticalPadding, horizontalPadding, 0.dp)
                    .height(img1Height),
            contentAlignment = Alignment.TopStart,
        ) {
            // The deal type picks the header renderer: an animated GIF for OFFICE_ON_BUSINESS and
            // a painter-based image for all other types.
            when (data.dealOfferType) {
                DealOfferType.OFFICE_ON_BUSINESS ->
                    ComposeAnimation(data.imageOrAnimationRes)

                else ->
                    ComposeImage(data.imageOrAnimationRes, img1Height, isTablet)
            }
            // The label is emitted after the picture, so it is drawn on top of it at the box's
            // top-end corner.
            ComposeLabel(data.labelRes, data.labelBackgroundRes, modifier = Modifier.align(Alignment.TopEnd))
        }
        ComposeTitle(data.titleRes)
        ComposeItems(data.items)
        Spacer(modifier = Modifier.weight(1f))
        ComposePrimaryBoschButton(
            data.btnRes,
            backgroundColor = colorResource(data.btnBackgroundRes),
            pressedColor = colorResource(data.btnPressedColorRes),
        ) {
            interaction.learnMore(data.url)
        }

        // An empty spacer whose bottom padding adds 16dp of space after the button.
        Spacer(modifier = Modifier.padding(bottom = verticalPadding))
    }
}

@Composable
private fun ComposeAnimation(@DrawableRes animationRes: Int) {
    // An id of 0 means there is no animation, so nothing is emitted and the header box stays
    // empty.
    if (animationRes == 0) return
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(LocalBoschColorScheme.current.app_background),
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory creates the ImageView once, stretched with FIT_XY and matching its parent.
        // The update block asks Glide to load the resource as a GIF into that view whenever it
        // runs.
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { imageView ->
                Glide
                    .with(imageView.context)
                    .asGif()
                    .load(animationRes)
                    .into(imageView)
            },
        )
    }
}

@Composable
private fun ComposeImage(
    @DrawableRes imageRes: Int,
    imageHeight: Dp,
    isTablet: Boolean,
) {
    // Returns early for id 0 because painterResource needs a real drawable id.
    if (imageRes == 0) return
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = null,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(imageHeight),
        contentScale = if (isTablet) ContentScale.Crop else ContentScale.FillBounds,
    )
}

@Composable
private fun ComposeLabel(
    @StringRes titleRes: Int,
    @ColorRes backgroundRes: Int,
    modifier: Modifier,
) {
    // Like the other helpers, a 0 string id emits no label.
    if (titleRes == 0) return
    // One specific string takes a format argument, so it is given the literal "6". Every other
    // label string is looked up without arguments.
    Text(
        text = if (titleRes == R.string.officeon_monthsFreeTrial) stringResource(titleRes, "6") else stringResource(titleRes),
        modifier =
            modifier
                .background(colorResource(backgroundRes))
                .padding(8.dp),
        color = Color.White,
        style = LocalBoschTypography.current.labelMHeadline,
    )
}

@Composable
private fun ComposeTitle(
    @StringRes titleRes: Int,
) {
    if (titleRes == 0) return
    // Titles are capped at two lines, so longer text is truncated.
    Text(
        modifier = Modifier.padding(16.dp),
        text = stringResource(titleRes),
        color = Color.Black,
        maxLines = 2,
        style = LocalBoschTypography.current.labelXLHeadline,
    )
}

@Composable
private fun ComposeItems(items: Set<DesignTypeVariantItemUiData>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Emits one row per item in the set's iteration order.
        items.forEach { item ->
            ComposeItem(item)
        }
    }
}

@Composable
private fun ComposeItem(data: DesignTypeVariantItemUiData) {
    // Each row has 16dp of horizontal padding and 8dp of vertical padding, so adjacent rows are
    // 16dp apart.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        ComposeItemIcon(data.iconRes)
        ComposeItemText(data.textRes)
    }
}

@Composable
private fun ComposeItemIcon(
    @DrawableRes iconRes: Int,
) {
    // With a 0 id the row shows only its text, and that text starts at the row's left padding.
    if (iconRes == 0) return
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier.padding(end = 16.dp),
    )
}

@Composable
private fun ComposeItemText(
    @StringRes textRes: Int,
) {
    if (textRes == 0) return
    // Like the label, one specific string gets the format argument "50", and all others are looked
    // up plainly. The text is limited to three lines.
    Text(
        text = if (textRes == R.string.officeon_saveUpToXTime) stringResource(textRes, "50") else stringResource(textRes),
        color = Color.Black,
        maxLines = 3,
        style = LocalBoschTypography.current.labelM,
    )
}
