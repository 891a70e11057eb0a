/*
 * Draws a settings form as a full-screen column: the toolbar, a header, two single-line text
 * fields and a hint text line below them. Each field keeps its own text state. Each edit is passed
 * to the view model's onValueChange together with the field's supporting-text resource id. Because
 * that state is remembered without keys, the values in data only seed the fields when they are
 * first composed.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.user.account.compose.ComposeSettingItemsHeader

@Composable
fun ComposeEUDataActContent(
    data: EUDataActUiItem,
    vm: EUDataActViewModel
) {
    // The column fills the screen and stacks its children from the top-left, in declaration order.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The view model handles both the start and the end toolbar item interactions
        ComposeMeonToolbar(data.meonToolbarData, vm, vm)
        ComposeSettingItemsHeader(stringResource(data.restEndpointRes))
        // An empty spacer with 8dp bottom padding adds an 8dp vertical gap between the header and
        // the first field.
        Spacer(modifier = Modifier.padding(bottom = 8.dp))
        // The URI field. Its edits go to the view model tagged with supportingTextURIRes.
        ComposeTextField(
            searchHint = data.searchHintURI,
            value = data.uriTextValue,
            supportingTextRes = data.supportingTextURIRes,
            onValueChange = { stringRes, newValue ->
                vm.onValueChange(
                    stringRes,
                    newValue
                )
            }
        )
        // The token field uses the same callback shape as the URI field. If both supporting
        // resources had the same id, the view model would receive identical tags and could not
        // tell the two fields apart.
        ComposeTextField(
            searchHint = data.searchHintToken,
            value = data.tokenTextValue,
            supportingTextRes = data.supportingTextTokenRes,
            onValueChange = { stringRes, newValue ->
                vm.onValueChange(
                    stringRes,
                    newValue
                )
            }
        )

        // The hint about valid credentials sits below both fields with 16dp padding on every side.
        ComposeValidCredentialsText(validCredentialsRes = data.validCredentialsRes)
    }
}

@Composable
private fun ComposeValidCredentialsText(@StringRes validCredentialsRes: Int) {
    // The resource is resolved during composition, so the hint follows the current locale.
    val validCredentialsHint = stringResource(validCredentialsRes)
    Text(
        modifier = Modifier.padding(16.dp),
        text = validCredentialsHint,
        color = Color.Black,
        style = LocalBoschTypography.current.labelM
    )
}

@Composable
private fun ComposeTextField(
    searchHint: String,
    value: String,
    @StringRes supportingTextRes: Int,
    onValueChange: (Int, String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Because remember has no key, a later change to value from the caller is ignored after the
    // first composition. Only typing changes the text. The cursor starts at the end: for "abc" the
    // selection is TextRange(3).
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // The requester is remembered so the same instance stays attached across recompositions.
    // Nothing here calls requestFocus, so focus only arrives from user interaction.
    val focusRequester = remember { FocusRequester() }
    // The local state is updated before the callback runs, so the field shows every keystroke
    // whatever the view model does with it.
    TextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValue = it
            // The supporting text resource identifies which field changed
            onValueChange(supportingTextRes, it.text)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .focusRequester(focusRequester)
            .onFocusChanged {
                // The keyboard is shown when the field gains focus and hidden when it loses focus.
                // If no keyboard controller is available, both calls do nothing.
                if (it.isFocused) keyboardController?.show()
                else keyboardController?.hide()
            },
        label = {
            Text(
                text = stringResource(supportingTextRes),
                color = colorResource(id = R.color.black),
                style = LocalBoschTypography.current.labelS
            )
        },
        placeholder = {
            Text(
                text = searchHint,
                style = LocalBoschTypography.current.labelM.copy(color = Color.Gray)
            )
        },
        singleLine = true,
        textStyle = LocalBoschTypography.current.labelM,
        shape = RectangleShape, // Sharp corners
        colors = TextFieldDefaults.colors(
            focusedIndicatorColor = colorResource(id = R.color.black),
            unfocusedIndicatorColor = colorResource(id = R.color.black),
            focusedContainerColor = colorResource(id = R.color.boschBlue90),
            cursorColor = colorResource(id = R.color.black),
            focusedTextColor = colorResource(id = R.color.black),
            unfocusedTextColor = colorResource(id = R.color.black),
            unfocusedContainerColor = LocalBoschColorScheme.current.bgn_default,
        )
    )
}
