package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A picture that came twice into one canvas or sketch; isUploadAction tells whether it was found
 * while uploading (canvas pictures) or while downloading (sketch pictures).
 */
@Entity(tableName = "duplicate_pictures")
data class DuplicatePictureEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: String?,
    val canvasId: String?,
    val sketchId: String?,
    val pictureFileName: String?,
    val isUploadAction: Boolean
)
