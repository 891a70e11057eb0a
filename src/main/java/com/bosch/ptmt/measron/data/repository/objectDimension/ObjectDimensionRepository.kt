package com.bosch.ptmt.measron.data.repository.objectDimension

import android.content.Context
import com.bosch.ptmt.measron.ui.ObjectDimensionModel
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The default sizes of wall objects chosen by the user, one JSON file per object type in the
 * app's `ObjectDimension` folder; a type never saved answers the app's own defaults.
 */
@Singleton
class ObjectDimensionRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val gson = Gson()

    private fun fileOf(type: String): File =
        File(File(context.filesDir, FOLDER).apply { mkdirs() }, "${type.lowercase()}.json")

    fun getDimensionModelFromLocalFile(type: String): ObjectDimensionModel {
        val file = fileOf(type)
        if (!file.isFile) {
            return ObjectDimensionModel.defaultFor(type)
        }
        return runCatching { gson.fromJson(file.readText(), ObjectDimensionModel::class.java) }
            .getOrNull() ?: ObjectDimensionModel.defaultFor(type)
    }

    fun saveDimensionModelToLocalFile(model: ObjectDimensionModel) {
        fileOf(model.type).writeText(gson.toJson(model))
    }

    companion object {
        const val FOLDER = "ObjectDimension"
    }
}
