/*
 * Bundles an Android context with project and canvas UUIDs, both defaulting to null.
 */
package com.bosch.ptmt.measron.functionality.thumbnail

import android.content.Context

data class GenerateThumbnailForEntityActionInput(
    val projectUUID: String? = null,
    val canvasUUID: String? = null,
    val context: Context
)
