/*
 * Reads the recorded duplicate pictures for one direction from the DAO and returns them as a
 * Result instead of throwing.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureEntity
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import javax.inject.Inject

/**
 * The recorded duplicate pictures found while uploading (true) or downloading (false).
 */
class GetAllDuplicatedPicturesFromLocalDbAction @Inject constructor(private val dao: DuplicatePictureDao) {

    /**
     * Any throwable from the DAO becomes an Err wrapping it as the cause. Ok may still hold null,
     * which callers have to handle.
     */
    suspend operator fun invoke(isUploadAction: Boolean): Result<List<DuplicatePictureEntity>?, Exception> =
        runCatching { dao.getAll(isUploadAction) }.mapError { Exception(it) }
}
