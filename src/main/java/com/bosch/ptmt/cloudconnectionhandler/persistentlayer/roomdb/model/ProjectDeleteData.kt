package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A delete the user made on the device that the cloud has still to learn: a whole project
 * ([isRemovalCompleted] true, no canvas) or one canvas of a project.
 */
@Entity(tableName = "project_delete_data")
data class ProjectDeleteData(
    val projectID: String?,
    val canvasUUID: String,
    val isRemovalCompleted: Boolean,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
