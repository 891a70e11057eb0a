/*
 * Builds the project screen from a ProjectUiItem and a ProjectViewModel. A toolbar sits on top,
 * and below it an image or details area and the canvas entity list share the remaining height. The
 * view model is passed as every interaction handler. Its isTablet() picks between the tablet
 * details composable and the phone layout of project image plus clickable client details. Entities
 * and the scroll target come from the view model's state flows, collected here so that changes
 * recompose the list. ComposeProjectImage picks a default resource, an in-memory bitmap or a file
 * thumbnail loaded through Coil.
 */
package com.bosch.ptmt.measron.ui.project.compose

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest

import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.project.ProjectInteraction
import com.bosch.ptmt.measron.ui.project.ProjectUiItem
import com.bosch.ptmt.measron.ui.project.ProjectViewModel
import com.bosch.ptmt.measron.ui.project.compose.entity.ComposeEntityList
import com.bosch.ptmt.measron.ui.project.compose.projectDetails.ComposeProjectDetailsForPhone
import com.bosch.ptmt.measron.ui.project.compose.projectDetails.ComposeProjectDetailsForTablet
import com.bosch.ptmt.measron.utils.ThumbnailUtils

/**
 * Project as root composable screen.
 */
@Composable
fun ComposeProjectContent(result: ProjectUiItem, vm: ProjectViewModel) {
    // While the move dialog is shown, the upper area and the phone details are drawn at 30%
    // opacity, otherwise fully opaque; the canvas list below is never dimmed.
    val composeImageAlpha = if (result.shouldShowMoveDialog) {
        0.3f
    } else {
        1f
    }
    // The with block brings color scheme members such as app_background into scope for the whole
    // screen.
    with (LocalBoschColorScheme.current) {
        Column(
            modifier = Modifier.background(color = app_background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ComposeMeonToolbar(
                data = result.meonToolbarData,
                startItemInteraction = vm,
                endItemInteraction = vm,
                contextInteraction = vm,
                syncStatusInteraction = vm,
                shareItemInteraction = vm,
                bottomSheetDialogInteraction = vm,
                isTablet = vm.isTablet(),
                bottomSheetDialogData = result.bottomSheetDialogData
            )
            // Weights 0.9 and 2.1 split the height left under the toolbar 30/70, since 0.9 / (0.9
            // + 2.1) = 0.3.
            Box(modifier = Modifier.weight(0.9f)
                .alpha(alpha = composeImageAlpha)
            ) {
                // On a tablet the whole details composable fills the upper box; on a phone only
                // the project image goes here and the client details move into the lower column.
                if (vm.isTablet())
                    ComposeProjectDetailsForTablet(result, vm)
                else
                    ComposeProjectImage(result, Modifier, vm.isTablet(), vm)
            }
            Column(
                modifier = Modifier.weight(2.1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (!vm.isTablet()) {
                    // Remembering the interaction source keeps one instance across recompositions,
                    // and indication = null makes the details tap show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    ComposeProjectDetailsForPhone(result, Modifier
                        .fillMaxWidth()
                        .alpha(alpha = composeImageAlpha)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = vm::onClientDetailsClicked
                        )
                    )
                }
                // The canvas list follows in both layouts, under the phone details or alone in the
                // lower column on a tablet.
                ComposeCanvasList(result, vm)
            }
        }
    }
}

/**
 * Display empty or full canvas.
 */
@Composable
private fun ComposeCanvasList(item: ProjectUiItem, model: ProjectViewModel) {
    // collectAsState subscribes to the view model flows, so a new entity list or scroll target
    // recomposes this function.
    val entities = model.entities.collectAsState()
    val scrollToItem = model.scrollToItem.collectAsState()
    // An empty list shows the placeholder, so ComposeEntityList only ever receives at least one
    // entity.
    if (entities.value.isEmpty()) {
        ComposeNoEntityComponent(item)
    } else {
        ComposeEntityList(
            entities = entities.value,
            scrollToItem = scrollToItem.value,
            interaction = model,
            canvasEntityInteraction = model,
            convertDialogInteraction = model,
            bottomSheetDialogInteraction = model,
            isTablet = model.isTablet(),
            bottomSheetDialogData = item.bottomSheetDialogData
        )
    }
}

/**
 * Display empty canvas.
 */
@Composable
private fun ComposeNoEntityComponent(item: ProjectUiItem) {
    // The placeholder has a fixed height of 233dp regardless of the weighted column around it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(233.dp)
    ) {
        Column(
            modifier = Modifier
                .width(212.dp)
                .padding(vertical = 56.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A resource id of 0 means there is nothing to show
            item.noEntityImageRes.takeIf { it != 0 }?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .width(100.dp)
                        .height(73.dp)
                        .padding(bottom = 16.dp)
                )
            }
            // The tap-to-create string resource is formatted with "+" as its single argument; a
            // zero id shows no text, as with the image above.
            item.tapToCreateRes.takeIf { it != 0 }?.let {
                Text(
                    text = stringResource(it, "+"),
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = LocalBoschTypography.current.labelM
                )
            }
        }
    }
}

/**
 * Displays the project image (bitmap, thumbnail or default image) and reports clicks on it.
 */
@Composable
fun ComposeProjectImage(result: ProjectUiItem, modifier: Modifier, isTablet: Boolean, interaction: ProjectInteraction) {
    // The Box is clickable, so the image reports onProjectImageClicked without a ripple. The
    // modifier parameter is applied only to the inner image, not to this Box.
    Box(
        modifier = if (isTablet) {
            Modifier
        } else {
            Modifier.fillMaxWidth()
        }.fillMaxWidth()
            .background(LocalBoschColorScheme.current.project_default_image_background)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = interaction::onProjectImageClicked
            ),
        contentAlignment = Alignment.Center
    ) {
        val thumbnailPath = result.projectImagePath
        val imageBitmap = result.projectImageBitmap
        // Order matters: a path in the default thumbnail folder shows the default resource even
        // when a bitmap is present. For example, a non-empty path outside that folder with a null
        // bitmap falls through to the file thumbnail.
        if (thumbnailPath.isNullOrEmpty() || ThumbnailUtils.isDefaultThumbnailFolder(thumbnailPath)) {
            ComposeProjectDefaultImage(result, modifier)
        } else if (imageBitmap != null) {
            ComposeProjectBitmap(imageBitmap, modifier)
        } else {
            ComposeProjectThumbnail(result, modifier)
        }
    }
}

/**
 * Loads the image file at projectImagePath through Coil and draws nothing when the path is null or
 * empty.
 */
@Composable
private fun ComposeProjectThumbnail(item: ProjectUiItem, modifier: Modifier) {
    val thumbnailPath = item.projectImagePath
    if (!thumbnailPath.isNullOrEmpty()) {
        val context = LocalContext.current
        // The URI is remembered per path, so recompositions reuse it and do not start a new load.
        // A changed path builds a new URI with a fresh refreshKey timestamp, which makes the
        // request data differ from any earlier one for that file.
        val imageUri = remember(thumbnailPath) {
            Uri.Builder()
                .scheme("file")
                .path(item.projectImagePath)
                .appendQueryParameter("refreshKey", System.currentTimeMillis().toString())
                .build()
        }
        // The painter starts the request and loads the image asynchronously, then the Image below
        // draws whatever the painter currently holds.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(imageUri)
                .build()
        )
        // ContentScale.Crop scales the image to cover the whole box and cuts off what overflows.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Draws a Bitmap already held in the ui item, cropped to fill the box like the file thumbnail.
 */
@Composable
private fun ComposeProjectBitmap(bitmap: Bitmap, modifier: Modifier) {
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Shows the default project resource scaled to the box height. A resource id of 0 draws nothing,
 * leaving only the default image background color.
 */
@Composable
private fun ComposeProjectDefaultImage(item: ProjectUiItem, modifier: Modifier) {
    item.defaultProjectImageRes.takeIf { it != 0 }?.let {
        Image(
            painter = painterResource(id = it),
            contentDescription = null,
            modifier = modifier
                .fillMaxHeight(),
            contentScale = ContentScale.FillHeight,
            alignment = Alignment.Center
        )
    }
}
