package com.bosch.ptmt.measron.data.repository.photoMarkup

import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The photo markups kept on the device (`PhotoMarkup/<uuid>.json`, their shapes in `Shape*`).
 */
@Singleton
class PhotoMarkupRepository @Inject constructor() {

    /** Ok(null) when no markup has that uuid or its file cannot be read. The shapes are not loaded. */
    fun getLocalPhotoMarkup(uuid: String?): Result<MMPhotoMarkup?, Exception> =
        try {
            Ok(Providers.getPhotoMarkupProvider().provide(uuid))
        } catch (e: Exception) {
            Err(e)
        }

    /**
     * Writes the markup with a new modified date; with [shouldUpdatePoints] its loaded shapes are
     * written too. False when it could not be written.
     */
    fun saveLocalPhotoMarkup(photoMarkup: MMPhotoMarkup, shouldUpdatePoints: Boolean): Boolean {
        if (shouldUpdatePoints) {
            photoMarkup.saveShapes()
        }
        return photoMarkup.save()
    }
}
