/*
 * Builds a Compose settings screen for choosing how measurement groups are formed: a toolbar, a
 * section header, then a three-row radio group. The selected row comes from the view model's
 * selectedOption flow. Tapping a row sends its index to onGroupByTypeChanged, and when the view
 * model emits a new index the group recomposes and swaps the content below it. For the Days and
 * TimeIntervals types it shows a numeric field seeded from shared preferences, which sends a whole
 * number back to the view model on the keyboard's Done action. Any other index shows only an info
 * text.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupSettingsDataUiItem
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupSettingsViewModel
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupType

/**
 * Stacks the toolbar, main header and radio group from top to bottom. This function never reads
 * the selection, so only CustomRadioButtonGroup and its children depend on selectedOption.
 */
@Composable
fun ComposeMeasurementGroupSettingsScreen(
    data: MeasurementGroupSettingsDataUiItem,
    viewModel: MeasurementGroupSettingsViewModel
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Toolbar
        ComposeMeonToolbar(
            data.meonToolbarData,
            viewModel,
            viewModel,
            isTablet = viewModel.isTablet()
        )

        CreateSectionHeader(data.measurementGroupSettingsData.heading)

        // Custom RadioButtonGroup
        CustomRadioButtonGroup(data, viewModel)

    }

}

/**
 * heading is a string resource id. Both the main heading and each type's sub-heading use this
 * function, so every header shares one background colour, height and padding.
 */
@Composable
private fun CreateSectionHeader(heading: Int) {
    // Section Header
    val text = stringResource(heading)
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(colorResource(id = R.color.background_export_headings))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        color = Color.Black,
        style = LocalBoschTypography.current.labelMHeadline
    )
}

@Composable
private fun CreateEditTextField(data: String, viewModel: MeasurementGroupSettingsViewModel, isDays: Boolean) {
    // The stored preference is read only to seed the field; isDays chooses between the days value
    // and the minutes value.
    var resumptionTime = if(isDays){viewModel.appSharedPreference.measurementGroupResumptionTimeInDays}else{viewModel.appSharedPreference.measurementGroupResumptionTimeInMinutes}

    // remember has no key, so later preference changes don't replace text the user is editing.
    // Each branch of adaptScreenBasedOnTheSelection calls this from its own place, so switching
    // type drops this state, and the field re-reads the preference when it next appears.
    var edtTxt by remember { mutableStateOf(""+resumptionTime ) }

    val focusManager = LocalFocusManager.current

    // Input is filtered to digits, commas and periods, so "1a2.5" becomes "12.5". On Done, focus
    // is cleared first and then the text is parsed with toIntOrNull. Text such as "12.5" or ""
    // yields null and returns early without calling the view model. A value such as "12" goes to
    // onResumptionDaysChanged or onResumptionTimeIntervalChanged, chosen by isDays.
    TextField(
        value = edtTxt,
        onValueChange = {
            edtTxt = it.filter { c -> c.isDigit() || c == ',' || c == '.' }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, 8.dp),

        textStyle = TextStyle(
            color = LocalBoschColorScheme.current.txt_default,
            fontSize = 16.sp
        ),
        label = {
            Text(
                text = data
            )
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword).copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
               // set resumption time in days or minutes

                val result = edtTxt.toIntOrNull() ?: return@KeyboardActions
                if(isDays)
                    viewModel.onResumptionDaysChanged(result)
                else
                    viewModel.onResumptionTimeIntervalChanged(result)

            }
        ),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = colorResource(R.color.colorEditTextBackground),
            unfocusedContainerColor = colorResource(R.color.colorEditTextBackground),
            focusedTextColor = colorResource(R.color.colorEditTextBackground),
            focusedIndicatorColor = colorResource(R.color.colorEditTextBackground),
            focusedLabelColor = LocalBoschColorScheme.current.txt_default,
            unfocusedLabelColor = LocalBoschColorScheme.current.txt_default,
        ) ,
        shape = RectangleShape
    )
}

/**
 * Info text shown under the radio group when the selection matches neither the Days nor the
 * TimeIntervals ordinal.
 */
@Composable
fun showSessionInfo(data: MeasurementGroupSettingsDataUiItem, viewModel: MeasurementGroupSettingsViewModel){
    displayGroupTypeDescription(data.measurementGroupSettingsData.textInfo)
}

/**
 * Info text shown below the days field.
 */
@Composable
fun showDaysInfo(data: MeasurementGroupSettingsDataUiItem, viewModel: MeasurementGroupSettingsViewModel){
    displayGroupTypeDescription(data.daysSectionData.textInfo)
}

/**
 * Info text shown below the time-interval field.
 */
@Composable
fun showTimeIntervalInfo(data: MeasurementGroupSettingsDataUiItem, viewModel: MeasurementGroupSettingsViewModel){
    displayGroupTypeDescription(data.timeIntervalsSectionData.textInfo)
}
/**
 * textInfo is a string resource id, resolved here and drawn as one left-aligned row.
 */
@Composable
private fun displayGroupTypeDescription(textInfo : Int) {
    // Text Info
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val text = stringResource(textInfo)
        Text(
            text = text,
            color = Color.Black,
            style = LocalBoschTypography.current.labelM
        )
    }
}

/**
 * Renders one row per option with a divider under each, then the section for the current choice.
 * The choice is held only in the view model, so the UI changes only after selectedOption emits.
 */
@Composable
fun CustomRadioButtonGroup(data: MeasurementGroupSettingsDataUiItem, viewModel: MeasurementGroupSettingsViewModel) {

    // Use StateFlow with collectAsState
    val selectedIndex by viewModel.selectedOption.collectAsState()

    // Prints the current index to standard output on every recomposition of this group.
    println("SELECTED OPTION IN COMPOSE RADIO BUTTON GROUP: $selectedIndex")

    // Position matters: element 0 is the checked image and element 1 the unchecked one, as indexed
    // below.
    val optionDrawables = listOf(
        painterResource(id = R.drawable.ic_radiobutton_checked),
        painterResource(id = R.drawable.ic_radiobutton_unchecked),
    )

    // Exactly the first three entries of items are shown, so items needs at least three and any
    // extras are ignored. List order sets the index each row sends and compares.
    val options = listOf(
        data.measurementGroupSettingsData.items[0],
        data.measurementGroupSettingsData.items[1],
        data.measurementGroupSettingsData.items[2],
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The loop index is both the value sent to the view model and the value compared with
        // selectedIndex, so row 2 is marked only while selectedIndex is 2.
        options.forEachIndexed { index, option ->

            // Row layout
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable {
                        // Both the whole row and the radio icon call the same handler with the
                        // same index, so tapping either one selects the row.
                        viewModel.onGroupByTypeChanged(index)
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Item Name
                Text(
                    text = stringResource(option),
                    modifier = Modifier.weight(1f), // Takes up remaining space
                    color = Color.Black,
                    style = LocalBoschTypography.current.labelM
                )

                // Custom radio button
                CustomRadioButton(
                    selected = selectedIndex == index,
                    onClick = {
                        viewModel.onGroupByTypeChanged(index)
                    },
                    selectedDrawable = optionDrawables[0],
                    unselectedDrawable = optionDrawables[1],
                    contentDescription = stringResource(option)
                )

                // Trailing gap so the icon doesn't touch the row's end padding.
                Spacer(Modifier.width(8.dp))

            }

            // Divider
            HorizontalDivider()

        }

        // Called inside the same Column, so the type-specific section appears directly under the
        // last divider.
        adaptScreenBasedOnTheSelection(selectedIndex,data, viewModel)

    }
}

@Composable
fun adaptScreenBasedOnTheSelection(selectedIndex: Int, data: MeasurementGroupSettingsDataUiItem, viewModel: MeasurementGroupSettingsViewModel){

    // Row indexes are compared with enum ordinals, so the order of items must follow the
    // declaration order of MeasurementGroupType. The row whose index equals Days.ordinal shows the
    // days header, field and info.
    if(selectedIndex == MeasurementGroupType.Days.ordinal){
        CreateSectionHeader(data.daysSectionData.heading)
        CreateEditTextField(stringResource(data.daysSectionData.hintText), viewModel, true)
        showDaysInfo(data, viewModel)

    }else if(selectedIndex == MeasurementGroupType.TimeIntervals.ordinal){
        // The minutes variant: the field is created with isDays false, so Done saves through
        // onResumptionTimeIntervalChanged.
        CreateSectionHeader(data.timeIntervalsSectionData.heading)
        CreateEditTextField(stringResource(data.timeIntervalsSectionData.hintText),viewModel, false)
        showTimeIntervalInfo(data, viewModel)
    }
    else{
        // Any other index, including one that no row can produce, falls back to the general info
        // text.
        showSessionInfo(data, viewModel)
    }
}

/**
 * Picks one of the two painters by selected. Tint Unspecified keeps each drawable's own colours,
 * and the 24dp icon has its own click target separate from the row's.
 */
@Composable
fun CustomRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectedDrawable: Painter,
    unselectedDrawable: Painter,
    contentDescription: String? = null
) {
    val painterToUse = if (selected) selectedDrawable else unselectedDrawable

    Icon(
        painter = painterToUse,
        contentDescription = contentDescription,
        tint = Color.Unspecified,
        modifier = modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}
