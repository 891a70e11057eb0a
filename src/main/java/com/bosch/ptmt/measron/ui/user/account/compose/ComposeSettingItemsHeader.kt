/*
 * Draws a section title across the full width, in the headline label style and default text colour
 * read from the current Bosch theme locals.
 */
package com.bosch.ptmt.measron.ui.user.account.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/** Header line above a group of setting items. */
@Composable
fun ComposeSettingItemsHeader(title: String) {
    // The 16 dp sides and top with only 8 dp below keep the title closer to the items beneath it
    // than to what is above.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        text = title,
        style = LocalBoschTypography.current.labelSHeadline,
        color = LocalBoschColorScheme.current.txt_default
    )
}
