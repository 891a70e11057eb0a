package com.bosch.ptmt.measron.functionality.thumbnail

import android.content.Context
import com.bosch.ptmt.measron.ui.base.UIThumbnailGenerationData

/**
 * The canvas to draw, with its elements, and the context to draw it in.
 */
data class CreateThumbnailActionInput(
    val input: UIThumbnailGenerationData,
    val context: Context
)
