package com.bosch.ptmt.measron.data.persistence

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.persistence.provider.Provider
import com.bosch.ptmt.measron.utils.Logger
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException

/**
 * Items of one kind kept as JSON files, one per item (`<folderName>/<uuid>.json` in the app's
 * files). Fields marked `@Exclude` or transient are not stored.
 */
open class JsonFileProvider<T : Any>(val folderName: String, private val type: Class<T>) : Provider<T> {

    protected val folder: File
        get() = File(Measr.context.filesDir, folderName).apply { mkdirs() }

    protected fun file(uuid: String): File = File(folder, "$uuid.json")

    override fun provide(uuid: String?): T? {
        if (uuid.isNullOrEmpty()) return null
        val file = file(uuid)
        if (!file.exists()) return null
        return try {
            GSON.fromJson(file.readText(), type)
        } catch (e: Exception) {
            Logger.e("Failed to read $folderName/$uuid: ${e.message}", e)
            null
        }
    }

    companion object {
        /** Leaves out the fields that carry an annotation named `Exclude`. */
        private object ExcludeAnnotated : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean =
                f.annotations.any { it.annotationClass.java.simpleName == "Exclude" }

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        }

        @JvmStatic
        val GSON: Gson = GsonBuilder().setExclusionStrategies(ExcludeAnnotated).create()
    }
}

/**
 * Stores and removes items of one kind; see [JsonFileProvider].
 */
class Persistence<T : MMBaseItem>(folderName: String, private val type: Class<T>) : JsonFileProvider<T>(folderName, type) {

    /** Writes the item under its uuid; an item without uuid is refused. */
    fun save(item: T) {
        val uuid = item.uuid
        require(!uuid.isNullOrBlank()) { "An item of $folderName needs a uuid" }
        file(uuid).writeTextAtomically(GSON.toJson(item, type))
    }

    /** As [save], reporting a failure by false instead of throwing. */
    fun saveAndFailSilently(item: T): Boolean =
        try {
            save(item)
            true
        } catch (e: Exception) {
            Logger.e("Failed to save ${item.uuid} in $folderName: ${e.message}", e)
            false
        }

    fun delete(uuid: String?): Boolean = !uuid.isNullOrEmpty() && file(uuid).delete()
}

/**
 * Writes the text to a temporary file beside this one and renames it over this file, so that a
 * reader on another thread sees the old content or the new one, never a half-written file.
 */
fun File.writeTextAtomically(text: String) {
    val temporary = File.createTempFile(name, ".tmp", parentFile)
    try {
        temporary.writeText(text)
        if (!temporary.renameTo(this)) throw IOException("Could not replace $path")
    } finally {
        temporary.delete()
    }
}
