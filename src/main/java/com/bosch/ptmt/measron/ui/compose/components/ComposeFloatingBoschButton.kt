package com.bosch.ptmt.measron.ui.compose.components

import android.graphics.Point
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A round floating button placed by [contentAlignment] inside the whole screen. A tap reports the
 * button's centre in window coordinates, so a screen can open a page from where it was tapped.
 * A null [icon] draws the bare circle. [iconButtonBackgroundColor], when given, fills the circle
 * behind the icon instead of [background].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeFloatingBoschButton(
    icon: ImageVector?,
    iconSized: Dp,
    tint: Color,
    background: Color,
    iconButtonBackgroundColor: Color = Color.Unspecified,
    paddings: PaddingValues = PaddingValues(0.dp),
    contentAlignment: Alignment = Alignment.BottomEnd,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    onLongClick: () -> Unit = {},
    onClick: (Point) -> Unit
) {
    // Kept across recompositions; updated whenever the button is laid out again.
    val center = remember { Point() }
    val fill = if (iconButtonBackgroundColor != Color.Unspecified) iconButtonBackgroundColor else background

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddings),
        contentAlignment = contentAlignment
    ) {
        Box(
            modifier = modifier
                .size(56.dp)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(fill)
                .onGloballyPositioned { coordinates ->
                    val bounds = coordinates.boundsInWindow()
                    center.set(bounds.center.x.toInt(), bounds.center.y.toInt())
                }
                .combinedClickable(
                    onClick = { onClick(Point(center)) },
                    onLongClick = onLongClick
                ),
            contentAlignment = Alignment.Center
        ) {
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = tint,
                    modifier = iconModifier.size(iconSized)
                )
            }
        }
    }
}
