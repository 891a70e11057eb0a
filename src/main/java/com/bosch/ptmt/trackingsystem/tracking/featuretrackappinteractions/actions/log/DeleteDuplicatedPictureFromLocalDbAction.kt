/*
 * Passes one duplicate-picture entity to the injected DAO for deletion, unchanged.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureEntity
import javax.inject.Inject

/**
 * Forgets one recorded duplicate picture once it is resolved.
 */
class DeleteDuplicatedPictureFromLocalDbAction @Inject constructor(private val dao: DuplicatePictureDao) {

    /**
     * Failures from the DAO are not caught here and reach the caller.
     */
    suspend operator fun invoke(duplicatePictureEntity: DuplicatePictureEntity) {
        dao.delete(duplicatePictureEntity)
    }
}
