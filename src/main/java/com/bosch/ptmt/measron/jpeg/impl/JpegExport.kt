/*
 * Writes a rendered bitmap of a photo markup as a JPEG under the app cache and hands a content URI
 * for it to the system share chooser. shareFile works in order: write the file, build the URI,
 * start the chooser, then record the interaction on an IO coroutine; fileName derives the file's
 * name.
 */
package com.bosch.ptmt.measron.jpeg.impl

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shares a photo markup as a JPEG picture: the picture is written at the chosen quality into the
 * app's shared cache folder (named after the markup) and offered to other apps; the share is
 * counted as an interaction.
 */
class JpegExport(
    private val activity: Activity,
    private val photoMarkup: MMPhotoMarkup,
    private val interactionRepository: InteractionRepository
) {

    fun shareFile(bitmap: Bitmap?, quality: Int) {
        if (bitmap == null) return
        val folder = File(activity.cacheDir, SHARED_FOLDER)
        val file = File(folder, fileName())
        try {
            // A folder that cannot be made ends in the same catch as a failed write: logged, no
            // share, no interaction recorded.
            if (!folder.exists() && !folder.mkdirs()) throw IOException("Can't create $folder")
            // use closes the stream even if compress throws; a second share of the same markup
            // name overwrites the earlier file.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: IOException) {
            Logger.e("JpegExport", "Can't write $file", e)
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_photo_markup)))
        // The scope is not tied to the activity, so the insert is not cancelled when the screen
        // closes.
        CoroutineScope(Dispatchers.IO).launch { interactionRepository.insertType(Interaction(INTERACTION_TYPE)) }
    }

    private fun fileName(): String {
        // Characters other than letters, digits, dot, underscore and hyphen become "_", so "Hall
        // 2/A" gives "Hall_2_A.jpg"; only a null or empty name falls back to the UUID.
        val name = photoMarkup.getName()?.replace(Regex("[^A-Za-z0-9._-]"), "_").orEmpty()
        return (name.ifEmpty { photoMarkup.getUUID() }) + ".jpg"
    }

    private companion object {
        const val SHARED_FOLDER = "SharedImages"
        const val INTERACTION_TYPE = "SHARE_PHOTO_MARKUP_JPEG"
    }
}
