/*
 * Shows a bottom-anchored sheet of image options for a project. Visibility and labels come from
 * ProjectUiItem, and every choice is routed to ProjectInteraction. The upper card stacks the
 * take-photo and choose-photo rows and, when an image exists, a delete row; a separate card below
 * holds cancel. The camera and gallery rows launch activity-result contracts, and when an image
 * comes back they pass a resized bitmap to updateProjectImage. Every row is drawn through the
 * shared ComposeTextButton style.
 */
package com.bosch.ptmt.measron.ui.project.compose.dialog

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.project.ProjectInteraction
import com.bosch.ptmt.measron.ui.project.ProjectUiItem
import com.bosch.ptmt.measron.utils.ImagePicker
import java.io.File

@Composable
 fun ComposeImageOptionsDialog(result: ProjectUiItem, interaction: ProjectInteraction){
    // Nothing is composed unless the item's flag is set, so hiding the sheet after cancel or a
    // pick depends on the caller changing that flag.
    if(!result.shouldShowImageOptionsDialog) return
    // The dimmed full-width backdrop, combined with Bottom arrangement, pins both cards to the
    // lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.Black.copy(alpha = 0.5f))
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .pointerInput(Unit) { awaitPointerEventScope { } },
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    )
    {
        Surface(
            shape = RoundedCornerShape(16.dp),
            tonalElevation = 1.dp,
            modifier = Modifier.fillMaxWidth()
        ) {
            Column {
                ComposeTakePhoto(
                    item = result,
                    interaction = interaction
                )
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                ComposeChoosePhoto(
                    item = result,
                    interaction = interaction
                )
                ComposeDelete(
                    item = result,
                    interaction = interaction
                )
            }
        }

        // The gap separates the options card from the cancel card.
        Spacer(modifier = Modifier.height(8.dp))

        Surface(
            shape = RoundedCornerShape(16.dp),
            tonalElevation = 1.dp,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            ComposeTextButton(
                text = stringResource(result.imagePickOptionsDialogData.cancelRes),
                onClick = { interaction.onCancelImageOptionsDialogClicked() }
            )
        }
    }

}

@Composable
private fun ComposeTakePhoto(item: ProjectUiItem, interaction: ProjectInteraction) {
    val context = LocalContext.current
    // The target uri is saved with rememberSaveable so it survives activity recreation while the
    // camera app is in front; the result callback reads it back afterwards.
    var uri by rememberSaveable { mutableStateOf<Uri?>(null) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success ->
            if (success) {
                // TakePicture only reports success as a Boolean, and the photo itself sits in the
                // file behind the stored uri, so that uri is what gets resized. If the capture
                // fails, nothing changes.
                uri?.let { safeUri ->
                    val bitmap = ImagePicker.getImageResized(context, safeUri, true)!!
                    interaction.updateProjectImage(bitmap)
                }
            }
        }
    )

    ComposeTextButton(
        text = stringResource(item.imagePickOptionsDialogData.takePhotoRes),
        onClick = {
            val file = File(context.cacheDir, "camera_image.jpg")
            val authority = context.applicationContext.packageName + ".provider"
            uri = FileProvider.getUriForFile(context, authority, file)
            uri?.let { launcher.launch(it) }
        }
    )
}

@Composable
private fun ComposeChoosePhoto(item: ProjectUiItem, interaction: ProjectInteraction) {
    val context = LocalContext.current
    // PickVisualMedia delivers a null uri when the user backs out of the picker, and in that case
    // the project image is left untouched.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            uri?.let { safeUri ->
                val bitmap = ImagePicker.getImageResized(context, safeUri, false)!!
                interaction.updateProjectImage(bitmap)
            }
        }
    )
    ComposeTextButton(
        text = stringResource(item.imagePickOptionsDialogData.choosePhotoRes),
        onClick = {
            launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    )
}
@Composable
private fun ComposeDelete(item: ProjectUiItem, interaction: ProjectInteraction) {
    val context = LocalContext.current
    // The delete row appears only for a non-null, non-empty image path that is not the ThumbImages
    // directory path itself. For example, a null or empty path shows no delete option.
    item.projectImagePath?.let { path ->
        if(path.isNotEmpty() && path != File(context.filesDir, "ThumbImages").path) {
            // The divider is placed inside the check so that no stray separator is drawn when
            // delete is hidden.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
            ComposeTextButton(
                text = stringResource(item.imagePickOptionsDialogData.deleteRes),
                onClick = { interaction.onDeleteProjectImageClicked() },
                isDestructive = true
            )
        }
    }
}
@Composable
private fun ComposeTextButton(
    text: String,
    isDestructive: Boolean = false,
    onClick: () -> Unit
) {
    // Destructive rows, which here means only delete, take the theme's destructive color; every
    // other row uses black text.
    val textColor = if (isDestructive) LocalBoschColorScheme.current.destructive else Color.Black
    // The background is applied before the padding, so the white fill covers the padded area and
    // adjacent rows join into one white block.
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(vertical = 16.dp, horizontal = 8.dp),
    ){
        Text(
            text = text,
            color = textColor,
            style = LocalBoschTypography.current.labelL
        )
    }
}
