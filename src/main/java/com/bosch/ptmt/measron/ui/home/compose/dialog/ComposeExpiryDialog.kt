/*
 * Draws a full-screen expiry notice from an ExpiryDialogData bundle: a cropped background image, a
 * title pinned to the top, and a header, description rows and two transparent buttons in the lower
 * half. ComposeExpiryDialog decides whether anything is drawn and hands each field to a private
 * helper. Each helper draws nothing when its resource id is 0. One SystemUiController is shared by
 * the dialog and both buttons. While the dialog is shown the navigation bar is tinted, and a click
 * on either button turns the bar white before forwarding the click to HomeInteraction.
 */
package com.bosch.ptmt.measron.ui.home.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.home.ExpiryDialogData
import com.bosch.ptmt.measron.ui.home.HomeInteraction
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import kotlinx.coroutines.launch

/**
 * When shouldShowExpiryDialog is false no UI is emitted, but the navigation-bar effect at the end
 * is still registered in both states.
 */
@Composable
fun ComposeExpiryDialog(data: ExpiryDialogData, shouldShowExpiryDialog: Boolean, interaction: HomeInteraction) {
    // This scope is tied to this composable's place in the composition, and the effect below
    // launches its work into it.
    val coroutineScope = rememberCoroutineScope()
    // Passed down to both buttons, so they recolor the same bar that the effect tints.
    val controller = rememberSystemUiController()

    if (shouldShowExpiryDialog) {
        // Show it
        Box(modifier = Modifier.fillMaxSize()) {

            // Full screen background image
            ComposeBackground(data.backgroundImageRes)

            // Title on top
            ComposeTitle(data.titleRes, data.expiresInDates, Modifier.align(Alignment.TopCenter))

            // Covers the lower half of the screen, and the column is centred vertically inside it.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .align(Alignment.BottomStart)
            ) {

                // Content in column
                Column(
                    modifier = Modifier.align(Alignment.Center)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Expiration header
                    ComposeHeader(data.headerRes)

                    // Expiration description
                    data.descriptionItems.forEach {
                        // Every item gets the same project name, contact and day count, and
                        // ComposeDescription decides per item which of them it uses.
                        ComposeDescription(it, data.demoProjectName, data.contactEmail, data.expiresInDates)
                    }

                    Spacer(modifier = Modifier.size(16.dp))

                    // Sign up button
                    ComposeSignUpBtn(data.signUpBtnRes, interaction, controller)

                    Spacer(modifier = Modifier.size(8.dp))

                    // Got it button
                    ComposeGotItBtn(data.gotItBtnRes, interaction, controller)
                }
            }
        }
    }

    // Tint the navigation bar while the dialog is shown
    LaunchedEffect(shouldShowExpiryDialog) {
        // LaunchedEffect restarts each time shouldShowExpiryDialog changes.
        coroutineScope.launch {
            // Only the shown state sets a color, so hiding the dialog leaves the bar as last set,
            // for example white after a button click.
            if (shouldShowExpiryDialog) {
                controller.setNavigationBarColor(
                    color = Color(0xFF005796),
                    darkIcons = true
                )
            }
        }
    }
}

@Composable
private fun ComposeBackground(backgroundImageRes: Int) {
    // A resource id of 0 means no image, and returning early keeps painterResource from being
    // called with it.
    if (backgroundImageRes == 0) return

    Image(
        painter = painterResource(id = backgroundImageRes),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun ComposeTitle(titleRes: Int, expiresInDates: Int, modifier: Modifier) {
    // Same 0 convention as the background, so with titleRes 0 nothing is placed at the top.
    if (titleRes == 0) return

    // A value of -1 marks "no day count". With expiresInDates = 5, the 5 is passed as the single
    // format argument. With -1, the string is loaded without arguments.
    val title = if (expiresInDates != -1) {
        // Title contains a place holder for the remaining days
        stringResource(id = titleRes, expiresInDates)
    } else {
        stringResource(id = titleRes)
    }

    // The caller's modifier carries the TopCenter alignment, so padding is appended to it rather
    // than to a fresh Modifier.
    Text(
        text = title,
        modifier = modifier.padding(horizontal = 24.dp, vertical = 16.dp),
        color = Color.White,
        fontSize = 24.sp,
        textAlign = TextAlign.Center,
        style = LocalBoschTypography.current.labelLHeadline
    )
}

@Composable
private fun ComposeHeader(headerRes: Int) {
    // With headerRes 0, the column starts directly with the description rows.
    if (headerRes == 0) return

    val header = stringResource(id = headerRes)

    Text(
        text = header,
        modifier = Modifier.padding(bottom = 16.dp),
        color = Color.White,
        style = LocalBoschTypography.current.labelMHeadline
    )
}

@Composable
private fun ComposeDescription(descriptionItem: Int, demoProjectName: String, contactEmail: String, expiresInDates: Int) {
    // Items with id 0 in descriptionItems are skipped, while the others still render.
    if (descriptionItem == 0) return

    // Only this one string id is formatted with arguments, project name first and contact email
    // second. Every other id is loaded without arguments.
    val description = if (descriptionItem == R.string.canceled_abo_still_editable_project_x_contact_x_for_details) {
        // Description contains place holders for the project name and the contact
        stringResource(id = descriptionItem, demoProjectName, contactEmail)
    } else {
        stringResource(id = descriptionItem)
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The check icon depends on the day count, not on the item. With expiresInDates = -1 no
        // row gets an icon, and otherwise every row does.
        if (expiresInDates != -1) {
            // The icon has the same 16.dp bottom padding as the text beside it, so both keep a
            // common vertical centre in the row.
            Image(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp, bottom = 16.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }

        // Each row ends with 16.dp of bottom padding, which separates consecutive descriptions
        // without extra spacers.
        Text(
            text = description,
            modifier = Modifier.padding(bottom = 16.dp)
                .align(Alignment.CenterVertically),
            color = Color.White,
            fontSize = 14.sp,
            style = LocalBoschTypography.current.labelM
        )
    }
}

@Composable
private fun ComposeSignUpBtn(signUpBtnRes: Int, interaction: HomeInteraction, controller: SystemUiController) {
    // With signUpBtnRes 0 the button is omitted, but the spacers around it in the column still
    // take their space.
    if (signUpBtnRes == 0) return

    // Remembered so the same interaction source survives recomposition of the button.
    val signupBtnInteractionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()

    // The bar color change is launched as a coroutine and signUp() is called straight after in the
    // same click handler, so signUp() does not wait for the recolor.
    Button(
        onClick = {
            coroutineScope.launch {
                controller.setNavigationBarColor(
                    color = Color.White,
                    darkIcons = true
                )
            }
            interaction.signUp()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        elevation = null,
        interactionSource = signupBtnInteractionSource
    ) {
        // Text is white on a transparent container, so it relies on the background image behind it
        // for contrast.
        Text(
            text = stringResource(id = signUpBtnRes),
            color = Color.White,
            style = LocalBoschTypography.current.labelM
        )
    }
}

@Composable
private fun ComposeGotItBtn(gotItBtnRes: Int, interaction: HomeInteraction, controller: SystemUiController) {
    // With gotItBtnRes 0 the column ends after the 8.dp spacer.
    if (gotItBtnRes == 0) return

    val gotItBtnInteractionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()

    // This button behaves like the sign-up button, except that it has a 1.dp white border and
    // calls gotIt() instead of signUp().
    Button(
        onClick = {
            coroutineScope.launch {
                controller.setNavigationBarColor(
                    color = Color.White,
                    darkIcons = true
                )
            }
            interaction.gotIt()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp)
            .border(1.dp, Color.White),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        elevation = null,
        interactionSource = gotItBtnInteractionSource
    ) {
        // The label has no fontSize override, so its size comes from the labelM style alone.
        Text(
            text = stringResource(id = gotItBtnRes),
            color = Color.White,
            style = LocalBoschTypography.current.labelM
        )
    }
}
