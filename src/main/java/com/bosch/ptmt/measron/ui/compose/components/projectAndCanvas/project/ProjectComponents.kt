/*
 * Shows a project's thumbnail, either the image file stored at the project's path or a built-in
 * default picture. The public composable chooses the branch from the entity's image path, and each
 * private composable fills the space it is given. File images load asynchronously through Coil
 * over an optional background color, while the default branch draws the entity's drawable on the
 * project background color.
 */
package com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.project

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.utils.ThumbnailUtils

/**
 * Composable for project thumbnail from file path or default image
 */
@Composable
fun ComposeProjectThumbnail(entity: UIProjectEntity) {
    val imagePath = entity.data.imagePath

    // An empty path, or one inside the default thumbnail folder, falls through to the default
    // background, so only custom images are read from disk.
    if (imagePath.isNotEmpty() && !ThumbnailUtils.isDefaultThumbnailFolder(imagePath)) {
        // A resource id of 0 means no background color is set; colorResource is called only for
        // non-zero ids, and anything else yields Color.Transparent.
        val bgColor = entity.data.imageBackgroundRes.takeIf { it != 0 }?.let {
            colorResource(it)
        } ?: Color.Transparent

        ComposeProjectBackgroundWithImage(
            path = imagePath,
            date = entity.data.date.toString(),
            backgroundColor = bgColor
        )
    } else {
        ComposeDefaultProjectBackground(entity = entity)
    }
}

@Composable
private fun ComposeProjectBackgroundWithImage(
    path: String,
    date: String,
    backgroundColor: Color
) {
    val context = LocalContext.current
    // The URI is rebuilt when the path or the date changes; the date rides along as the refreshKey query
    // parameter of the file URI.
    val imageUri = remember(path, date) {
        // Because the date changes the URI, Coil treats it as a new request and does not reuse the
        // image cached for the previous URI of the same file.
        Uri.Builder()
            .scheme("file")
            .path(path)
            .appendQueryParameter("refreshKey", date)
            .build()
    }

    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(imageUri)
            .build()
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the whole box and trims overflow; the background color shows through wherever
        // the image has not loaded or is transparent.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun ComposeDefaultProjectBackground(entity: UIProjectEntity) {
    val context = LocalContext.current
    val bgColor = Color(ContextCompat.getColor(context,R.color.project_background_color))
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // When defaultImageRes is 0 nothing is drawn and the box stays empty; otherwise the
        // drawable is stretched by FillBounds into a full-width, 152 dp strip, ignoring its aspect
        // ratio.
        entity.defaultImageRes.takeIf { it != 0 }?.let { imageRes ->
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(152.dp)
                    .background(bgColor),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
