/*
 * Renders a canvas entity's thumbnail in Compose. When the entity has a usable image path, the
 * image is loaded from that file with Coil. Otherwise a centred default drawable is shown instead.
 * The public composable chooses between these two branches on each recomposition from the entity's
 * current path. The private composable only draws the fallback, and it draws nothing when no
 * default resource is set.
 */
package com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.utils.ThumbnailUtils

@Composable
fun ComposeCanvasThumbnail(entity: UICanvasEntity) {
    val imagePath by rememberUpdatedState(entity.data.imagePath)

    // An empty path, or a path inside the default thumbnail folder, falls back to the bundled
    // drawable, so no file load is attempted.
    if (imagePath.isEmpty() || ThumbnailUtils.isDefaultThumbnailFolder(imagePath)) {
        ComposeCanvasDefaultThumbnail(entity)
    } else {
        // The date query parameter forces a reload when the thumbnail file changes
        val imageUri = Uri.Builder()
            .scheme("file")
            .path(imagePath)
            .appendQueryParameter("refreshKey", entity.data.date.toString())
            .build()

        val imagePainter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(imageUri)
                .build()
        )

        // The entity's background colour shows wherever the painter draws nothing, for example
        // while the image is still loading.
        Box(
            modifier = Modifier.fillMaxSize().background(colorResource(entity.data.imageBackgroundRes))
        ) {
            // Crop scales the image to cover the whole box while keeping its aspect ratio, and
            // cuts off any overflow.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = imagePainter,
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
private fun ComposeCanvasDefaultThumbnail(entity: UICanvasEntity) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // A resource id of 0 means there is no default image, so the Box is left empty.
        val defaultResId = entity.defaultImageRes.takeIf { it != 0 }
        defaultResId?.let {
            Image(
                modifier = Modifier
                    .align(Alignment.Center),
                painter = painterResource(id = it),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}
