/*
 * Draws a milestone screen's image section from one MilestoneScreenData: a fixed-height coloured
 * box with an image pinned to its bottom edge and, when a discount text exists, a badge in the
 * top-right corner. The background colour, the image and the image's bottom inset come from the
 * data, while the badge colour and font are fixed resources.
 */
package com.bosch.ptmt.measron.milestone.ui.composeMilestoneScreen.composeUi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.milestone.data.composeMilestoneScreen.MilestoneScreenData

@Composable


fun ComposeImageSection(data: MilestoneScreenData) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // Padding is applied before background, so the outer 16dp margin stays uncoloured and only
        // the inner area takes data.backgroundColor.
        Box(
            modifier = Modifier
                .padding(16.dp).height(182.dp)
                .background(colorResource(data.backgroundColor)),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is inset by this 15dp on the left and right, so it never touches the
            // coloured box's sides.
            val imagePadding:Int = 15
            // The main image, aligned to the bottom
            Image(
                painter = painterResource(data.backgroundImage),
                contentDescription = "Promotional Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = imagePadding.dp, top=0.dp,end= imagePadding.dp,bottom= data.topPadding.dp),
                contentScale = ContentScale.Fit

            )

            // The badge, overlaid on top
            if (!data.discount.isNullOrEmpty()) {
                // Declared after the Image, so it is drawn on top of it; an empty or null discount
                // shows no badge at all.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(colorResource(id = R.color.x_free_days_label))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The null check above already excludes null, so the empty-string fallback
                    // only keeps the text argument non-null.
                    Text(
                        text = data.discount ?: "",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.bosch_sans_bold))
                    )
                }
            }
        }
    }

}
