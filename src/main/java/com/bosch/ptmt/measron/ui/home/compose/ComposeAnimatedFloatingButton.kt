/*
 * Draws a 56dp floating action button for Bluetooth state that sits at the bottom start, with an
 * optional info badge and a progress ring. The icon, icon alpha, scanning, connected and
 * info-badge flags are collected from the view model's state flows, so any change there recomposes
 * the button. Both click and long click report the current connected flag to listItemCallback. The
 * ring is drawn on a Canvas layered over the button and uses a shared infinite rotation.
 */
package com.bosch.ptmt.measron.ui.home.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.`object`.BluetoothStateManager
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.compose.components.ComposeFloatingBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme

@Composable
fun ComposeAnimatedFloatingButton(viewModel : BaseViewModel,listItemCallback: (Boolean) -> Unit) {
    // Each collectAsState turns a view model flow into Compose state, so the button shows the
    // latest emitted value.
    val icon by viewModel.bleIcon.collectAsState()
    val iconAlpha by viewModel.bleIconAlpha.collectAsState()
    val isBleScanning by viewModel.isBleScanning.collectAsState()
    val isBleConnected by viewModel.isBleConnected.collectAsState()
    val shouldShowBleInfoIcon by viewModel.shouldShowBLEInfoIcon.collectAsState()



    val infiniteTransition = rememberInfiniteTransition(label = "rotation")

    // Runs linearly from 0 to 360 once every 1000 ms and then jumps back to 0. The value is only
    // read while scanning, to rotate the arc.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), label = "startAngle"
    )

    val progressBarColor = LocalBoschColorScheme.current.bgn_is_selected

    Box(
        modifier = Modifier
            .padding(start = 16.dp, bottom = 30.dp)
            .size(56.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        // FAB + BLE Icon

        Box(
            modifier = Modifier.size(56.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            // An icon id of 0 gives no vector. The two Bluetooth drawables are drawn at 24dp and
            // any other icon at 48dp. A click passes the tap point to BluetoothStateManager before
            // calling back, while a long click only calls back.
            ComposeFloatingBoschButton(
                icon = if (icon != 0) ImageVector.vectorResource(icon) else null,
                iconSized = if (icon == R.drawable.ic_bluetooth_black || icon == R.drawable.ic_bluetooth_ready) 24.dp else
                    48.dp,
                tint = Color.White,
                background = Color.Black,
                iconButtonBackgroundColor = Color.Unspecified,
                paddings = PaddingValues(0.dp),
                contentAlignment = Alignment.BottomStart,
                iconModifier = Modifier.alpha(iconAlpha),
                onClick = { point ->
                    BluetoothStateManager.setBleIconPosition(point)
                    listItemCallback(isBleConnected)
                },
                onLongClick = {
                    listItemCallback(isBleConnected)
                }
            )

            // Overlay info icon at top-end

            if (shouldShowBleInfoIcon){
                // The badge is aligned to the top end of the inner 56dp box, so it overlaps the
                // button's corner.
                ComposeBLEInfoIcon(Modifier.align(Alignment.TopEnd))
            }


        }

        // When connected, the ring is a full static 360-degree circle starting at 0. When only
        // scanning, it is a 15-degree arc starting at angle, so at angle 90 it covers 90 to 105
        // degrees and makes one full turn per second.
        if (isBleScanning || isBleConnected) {
            // Progress arc ring
            Canvas(modifier = Modifier.size(56.dp)) {
                drawArc(
                    color = progressBarColor,
                    startAngle = if (isBleConnected) 0f else angle,
                    sweepAngle = if (isBleConnected) 360f else 15f,
                    useCenter = false,
                    style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
                )
            }
        }
    }
}

/**
 * Shows the info drawable with no content description, so accessibility services do not announce
 * it.
 */
@Composable
private fun ComposeBLEInfoIcon(modifier: Modifier){
    Image(
        painter = painterResource(R.drawable.ic_baseline_info_27),
        contentDescription = null,
        modifier = modifier
    )
}
