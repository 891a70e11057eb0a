package com.bosch.ptmt.measron.functionality.thumbnail

import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.utils.Logger
import java.io.File
import javax.inject.Inject

/**
 * Copies the thumbnail named first to one named after the entity uuid given second
 * (`<uuid>.png`) and gives the new name; "" when there is no thumbnail to copy.
 */
class DuplicateThumbnailPathAction @Inject constructor(
    private val thumbnailRepository: ThumbnailRepository
) : Action<Pair<String?, String>, String> {

    override fun invoke(input: Pair<String?, String>): String {
        val source = thumbnailRepository.getFile(input.first ?: "") ?: return ""
        val copyName = "${input.second}.png"
        return try {
            source.copyTo(File(thumbnailRepository.localThumbnailFolder, copyName), overwrite = true)
            copyName
        } catch (e: Exception) {
            Logger.e("Failed to copy thumbnail ${input.first}: ${e.message}", e)
            ""
        }
    }
}
