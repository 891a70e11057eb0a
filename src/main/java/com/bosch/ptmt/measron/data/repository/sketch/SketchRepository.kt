package com.bosch.ptmt.measron.data.repository.sketch

import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The sketches kept on the device (`Sketch/<uuid>.json`), as the sketch provider reads them.
 */
@Singleton
class SketchRepository @Inject constructor() {

    /** Ok(null) when no sketch has that uuid or its file cannot be read. */
    fun getLocalSketch(uuid: String?): Result<MMSketch?, Exception> =
        try {
            Ok(Providers.getSketchProvider().provide(uuid))
        } catch (e: Exception) {
            Err(e)
        }
}
