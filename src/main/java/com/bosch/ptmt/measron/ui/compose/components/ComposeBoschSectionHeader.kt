package com.bosch.ptmt.measron.ui.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/** Title line that opens a section of a settings-like screen. */
@Composable
fun ComposeBoschSectionHeader(@StringRes titleResId: Int) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalBoschColorScheme.current.app_background)
            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
        text = stringResource(titleResId),
        style = LocalBoschTypography.current.labelSHeadline,
        color = LocalBoschColorScheme.current.txt_default
    )
}
