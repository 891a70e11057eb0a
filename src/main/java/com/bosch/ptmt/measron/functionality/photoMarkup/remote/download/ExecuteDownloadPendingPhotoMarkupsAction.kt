/*
 * Runs the suspending pending photo markup download from ordinary blocking code by wrapping the
 * call in runBlocking and handing back its Result unchanged.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup.remote.download

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.github.michaelbull.result.Result
import kotlinx.coroutines.runBlocking

object ExecuteDownloadPendingPhotoMarkupsAction {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun downloadPendingPhotoMarkups(
        pictureDataList: List<PictureData>,
        downloadPendingPhotoMarkupsAction: DownloadPendingPhotoMarkupsAction
    ): Result<Unit, Exception> = runBlocking {
        downloadPendingPhotoMarkupsAction(pictureDataList)
    }
}
