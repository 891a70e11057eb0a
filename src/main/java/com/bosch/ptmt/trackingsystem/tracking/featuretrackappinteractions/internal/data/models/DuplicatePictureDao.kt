/*
 * Declares the two suspending operations on duplicate_pictures: listing the rows that carry a
 * given upload flag, and deleting one row.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

@Dao
interface DuplicatePictureDao {

    @Query("SELECT * FROM duplicate_pictures WHERE isUploadAction = :isUploadAction")
    suspend fun getAll(isUploadAction: Boolean): List<DuplicatePictureEntity>

    @Delete
    suspend fun delete(duplicatePictureEntity: DuplicatePictureEntity)
}
