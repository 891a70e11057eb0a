/*
 * Lays out a tablet project-details screen as one white, full-size row: client details in the left
 * half and the project image on a tinted background across the rest. All data comes from the
 * ProjectUiItem, mostly from its clientDetailsData, and each tappable area forwards to a method on
 * ProjectInteraction. Nothing is held here beyond remembered interaction sources. Label helpers
 * draw nothing for a resource id of 0, and null value strings are shown as empty text. The client
 * panel stacks a name-and-edit header above three columns: project details, address and contact.
 */
package com.bosch.ptmt.measron.ui.project.compose.projectDetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.project.ClientDetailsData
import com.bosch.ptmt.measron.ui.project.ProjectInteraction
import com.bosch.ptmt.measron.ui.project.ProjectUiItem
import com.bosch.ptmt.measron.ui.project.compose.ComposeProjectImage

@Composable
fun ComposeProjectDetailsForTablet(result: ProjectUiItem, interaction: ProjectInteraction) {

    Row(
        modifier = Modifier.fillMaxSize().background(Color.White),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Row measures unweighted children in order, each against the width still left, so on a
        // 1200dp screen this box takes 600dp. The image box's fillMaxWidth(1.0f) then takes the
        // other 600dp, which leaves SpaceEvenly no spare width to spread.
        Box(modifier = Modifier.fillMaxWidth(0.5f), contentAlignment = Alignment.TopStart) {
            ComposeClientDetailsTablet(
                result,
                interaction
            )
        }
        // The whole right half is the tap target, not just the image. indication = null turns off
        // the ripple, and remember keeps one interaction source across recompositions.
        Box(
            modifier = Modifier.fillMaxWidth(1.0f)
                .background(LocalBoschColorScheme.current.project_default_image_background)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    interaction.onProjectImageClicked()
                },
            contentAlignment = Alignment.Center
        ) {
            ComposeProjectImage(
                result,
                Modifier,
                true,
                interaction
            )
        }
    }
}
@Composable
private fun ComposeClientDetailsTablet(
    item: ProjectUiItem,
    interaction: ProjectInteraction
) {
    // SpaceBetween only has an effect when the column gets more height than its two rows need.
    // Here the column has no height modifier, so the rows normally sit directly on top of each
    // other.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // This column and the edit row both have weight(1f), so they split the header evenly
            // after the 24dp padding. For example, a 600dp panel leaves 552dp, and each side gets
            // 276dp. The edit row's own 16dp/12dp padding comes out of its half.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ComposeProjectNameLabel(item.clientDetailsData.projectNameRes)
                ComposeProjectNameValue(item.clientDetailsData.projectNameValue.orEmpty())
            }
            // spacedBy with Alignment.End pushes the icon and the text against the right edge with
            // 8dp between them. The click area is the whole padded half, not just the icon and
            // text.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        interaction.onClientDetailsClicked()
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                ComposeEditImageLabel(item.clientDetailsData.editImageRes)
                ComposeEditDetailsLabel(item.clientDetailsData.editDetailsRes)
            }
        }
        // This is the same object as item.clientDetailsData; the sections below reach it under
        // both names.
        val clientDetailsResult = item.clientDetailsData
        // Children get widths in order from what is left. ComposeProjectDetailsSection takes 33%
        // of the full row width, ComposeAddressSection takes half of the remainder, and
        // ComposeContactSection gets whatever is still free.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ComposeProjectDetailsSection(item.clientDetailsData)
            ComposeAddressSection(
                clientDetailsResult,
                interaction
            )
            ComposeContactSection(
                item.clientDetailsData,
                interaction
            )
        }
    }
}

@Composable
private fun ComposeProjectNameLabel(projectNameRes: Int) {
    // Id 0 is never a valid Android resource, and stringResource would throw for it. Returning
    // early draws nothing, and the column shrinks to fit.
    if (projectNameRes == 0) return
    Text(
        stringResource(projectNameRes),
        color = LocalBoschColorScheme.current.sort_radio_btn_background,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS,
    )
}

@Composable
private fun ComposeProjectNameValue(projectNameValue: String) {
    // An empty name still takes one line of headline height, so the header keeps its height even
    // when projectNameValue was null.
    Text(
        projectNameValue,
        color = Color.Black, style = LocalBoschTypography.current.labelXLHeadline,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun ComposeEditImageLabel(editImageRes: Int) {
    // Skipping id 0 also avoids painterResource failing on it. The text label beside the icon is
    // checked separately, so either can appear without the other.
    if (editImageRes == 0) return
    // A null content description makes accessibility services treat the icon as decorative. The
    // tint recolours the drawable to the details blue whatever its own colours are.
    Image(
        painterResource(id = editImageRes), null,
        modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(
            LocalBoschColorScheme.current.project_details_blue
        )
    )
}

@Composable
private fun ComposeEditDetailsLabel(editDetailsRes: Int) {
    if (editDetailsRes == 0) return
    Text(
        stringResource(editDetailsRes),
        color = LocalBoschColorScheme.current.project_details_blue,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelM,
    )
}

@Composable
private fun ComposeProjectDetailsSection(clientDetailsResult: ClientDetailsData) {
    // The 0.33 fraction is taken from the width the row offers at this point. Because this section
    // is measured first, that is the full inner width, so 552dp gives about 182dp.
    Column(
        modifier = Modifier.fillMaxWidth(0.33f),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ComposeProjectDetailsLabel(clientDetailsResult.projectDetailsRes)
        ComposeCustomerSummary(clientDetailsResult.customerSummary.orEmpty())
    }
}

@Composable
private fun ComposeProjectDetailsLabel(projectDetailsRes: Int) {
    if (projectDetailsRes == 0) return
    Text(
        stringResource(projectDetailsRes),
        color = LocalBoschColorScheme.current.sort_radio_btn_background,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS,
    )
}

@Composable
private fun ComposeCustomerSummary(customerSummary: String) {
    // With no maxLines, the summary wraps onto as many lines as it needs. The ellipsis only shows
    // if the parent limits the height.
    Text(
        customerSummary,
        color = LocalBoschColorScheme.current.sort_radio_btn_background,
        overflow = TextOverflow.Ellipsis,
        style = LocalBoschTypography.current.labelM,
    )
}

@Composable
private fun ComposeAddressSection(
    item: ClientDetailsData,
    interaction: ProjectInteraction
) {
    // Padding is applied before the fraction. For example, if 370dp is left, the padding leaves
    // 338dp, half of that is 169dp of content, and the column takes 201dp in total. The whole
    // column, including the padding, is one tap target.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(0.5f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                interaction.onClientAddressClicked()
            },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ComposeAddressLabel(item.addressRes)
        ComposeAddressValue(item.addressValue.orEmpty())
    }
}

@Composable
private fun ComposeAddressLabel(addressRes: Int) {
    if (addressRes == 0) return
    Text(
        stringResource(addressRes),
        color = LocalBoschColorScheme.current.sort_radio_btn_background,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS,
    )
}

@Composable
private fun ComposeAddressValue(addressValue: String) {
    // Like the customer summary, the address has no line limit and wraps freely. The blue colour
    // matches the other tappable values.
    Text(
        addressValue,
        color = LocalBoschColorScheme.current.project_details_blue,
        overflow = TextOverflow.Ellipsis,
        style = LocalBoschTypography.current.labelM,
    )
}

@Composable
private fun ComposeContactSection(
    item: ClientDetailsData,
    interaction: ProjectInteraction
) {
    // With no width modifier, the contact column is as wide as its widest line, capped at whatever
    // width the two earlier sections left.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ComposeContactLabel(item.contactRes)
        ComposePhoneValue(item.telephoneValue.orEmpty(), interaction)
        ComposeEmailValue(item.emailValue.orEmpty(), interaction)
    }
}

@Composable
private fun ComposeContactLabel(contactRes: Int) {
    if (contactRes == 0) return
    Text(
        stringResource(contactRes),
        color = LocalBoschColorScheme.current.sort_radio_btn_background,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS,
    )
}

@Composable
private fun ComposePhoneValue(phoneValue: String, interaction: ProjectInteraction) {
    Text(
        phoneValue, modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            interaction.onClientPhoneClicked()
        },
        color = LocalBoschColorScheme.current.project_details_blue,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelM,
    )
}

@Composable
private fun ComposeEmailValue(emailValue: String, interaction: ProjectInteraction) {
    // Works the same way as the phone value but calls onClientEmailClicked, again without passing
    // the text shown.
    Text(
        emailValue, modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            interaction.onClientEmailClicked()
        },
        color = LocalBoschColorScheme.current.project_details_blue,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelM,
    )
}
