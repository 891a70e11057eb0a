package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recorded sync operation. It stays pending until the operations are deleted.
 */
@Entity(tableName = "api_sync_operations")
data class ApiSyncOperationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: ApiSyncOperationType,
    val additionalData: String?,
    val isPending: Boolean = true,
    val createdAt: Long
)
