/*
 * Shows a string resource as a long snackbar at the bottom centre, but only while
 * shouldShowSnackbar is true. The host state is remembered inside that branch, so it exists only
 * while the flag holds. The LaunchedEffect keyed on Unit posts the message once each time the
 * branch enters composition.
 */
package com.bosch.ptmt.measron.ui.compose.components.snackbar

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun ComposeInfoSnackBar(
    shouldShowSnackbar: Boolean,
    @StringRes message: Int
) {
    if (shouldShowSnackbar) {
        // Remembered inside the if, so setting the flag to false drops this state. Setting it back
        // to true creates a new host and shows the message again.
        val snackbarHostState = remember { SnackbarHostState() }
        // Resolved here because stringResource is composable and cannot be called inside the
        // effect's coroutine.
        val snackBarMessage = stringResource(message)

        Box(Modifier) {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData -> Snackbar(snackbarData) }
            )
        }

        // Keyed on Unit, so a new message id while the snackbar is showing does not post it again.
        // showSnackbar suspends until the snackbar is dismissed or times out.
        LaunchedEffect(Unit) {
            snackbarHostState.showSnackbar(
                message = snackBarMessage,
                duration = SnackbarDuration.Long
            )
        }
    }
}
