package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A photo-markup picture waiting to go up to the cloud ([isUpload] true) or to come down from it.
 */
@Entity(tableName = "picture_data")
data class PictureData(
    @PrimaryKey val pictureID: String,
    val projectID: String,
    val canvasID: String,
    val photoMarkupID: String,
    val fileName: String,
    val isUpload: Boolean
)
