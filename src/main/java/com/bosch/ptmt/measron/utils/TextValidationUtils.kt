package com.bosch.ptmt.measron.utils

/**
 * Rules for the names the user gives projects, canvases and measurement groups.
 */
object TextValidationUtils {

    /** Characters a name cannot hold: they are not allowed in the file names of exports. */
    private val INVALID_NAME_CHARACTERS = Regex("[\\\\/:*?\"<>|]")

    /** A name is valid when it is not blank and holds none of the characters above. */
    @JvmStatic
    fun isValidName(name: String?): Boolean =
        !name.isNullOrBlank() && !INVALID_NAME_CHARACTERS.containsMatchIn(name)
}
