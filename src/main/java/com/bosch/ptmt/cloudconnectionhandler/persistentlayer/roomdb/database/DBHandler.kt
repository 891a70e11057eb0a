package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/**
 * Entry points of the screens into [CloudDatabase]: queue local deletes and pictures for the cloud
 * and ask whether pictures wait for upload. The work runs on the I/O scheduler.
 */
object DBHandler {

    /** Queues the delete of one canvas of a project. */
    @JvmStatic
    fun addCanvas(projectUUID: String?, canvasUUID: String, disposable: CompositeDisposable, cloudDatabase: CloudDatabase) {
        insert(ProjectDeleteData(projectUUID, canvasUUID, false), disposable, cloudDatabase)
    }

    /** Queues the delete of a whole project. */
    @JvmStatic
    fun addProject(projectUUID: String?, disposable: CompositeDisposable, cloudDatabase: CloudDatabase) {
        insert(ProjectDeleteData(projectUUID, "", true), disposable, cloudDatabase)
    }

    /** Queues a photo-markup picture to go up to the cloud with the next sync. */
    @JvmStatic
    fun addPicture(picture: PictureData, disposable: CompositeDisposable, cloudDatabase: CloudDatabase) {
        insert(disposable) { cloudDatabase.pictureDao().insertPicture(picture) }
    }

    private fun insert(data: ProjectDeleteData, disposable: CompositeDisposable, cloudDatabase: CloudDatabase) {
        insert(disposable) { cloudDatabase.projectDeleteDao().insertProjectInDB(data) }
    }

    private fun insert(disposable: CompositeDisposable, insert: suspend () -> Unit) {
        disposable.add(
            Completable.fromAction { runBlocking { insert() } }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { it.printStackTrace() })
        )
    }

    /** Tells [callback] on the main thread whether any picture waits for upload. */
    @JvmStatic
    fun loadPendingPictures(cloudDatabase: CloudDatabase, callback: Consumer<Boolean>) {
        cloudDatabase.pictureDao().loadAllPictures(true)
            .map { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback, Consumer { it.printStackTrace() })
    }
}
