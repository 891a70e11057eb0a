/*
 * Declares the Room access to picture_data: insert by pictureID, a lazy RxJava Single of the rows
 * with a given upload flag, and deletes by id or of all rows.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import io.reactivex.Single

@Dao
interface PictureDao {

    /**
     * REPLACE means queuing the same pictureID again overwrites the earlier row's fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPicture(pictureData: PictureData)

    /** The pictures waiting for upload ([isUpload] true) or for download (false). */
    @Query("SELECT * FROM picture_data WHERE isUpload = ?")
    fun loadAllPictures(isUpload: Boolean): Single<List<PictureData>>

    @Query("DELETE FROM picture_data WHERE pictureID = ?")
    fun deleteByPictureId(pictureId: String)

    @Query("DELETE FROM picture_data")
    suspend fun deleteAll()
}
