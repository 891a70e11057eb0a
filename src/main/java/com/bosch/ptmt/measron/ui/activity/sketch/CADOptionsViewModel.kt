package com.bosch.ptmt.measron.ui.activity.sketch

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.SingleLiveEvent
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject

/**
 * The CAD export of a canvas's sketches: writes them, with the chosen options, as
 * SharedCAD/&lt;canvas name&gt;.dxf and hands the file to the screen ([cadFile]; null when none
 * of the sketches has a wall, so there is nothing to export). Each file is handed out once, so a
 * recreated screen does not share it again.
 */
@HiltViewModel
class CADOptionsViewModel @Inject constructor(
    private val interactionRepository: InteractionRepository
) : BaseViewModel() {

    private val _cadFile = SingleLiveEvent<File?>()
    val cadFile: LiveData<File?> get() = _cadFile

    fun export(canvasName: String, sketchReferences: List<String>, includeLengths: Boolean, includeWallObjects: Boolean) {
        viewModelScope.launch(dispatcherProvider.main) {
            val file = withContext(dispatcherProvider.io) {
                val sketches = sketchReferences.mapNotNull { Providers.getSketchProvider().provide(it) }
                    .filter { it.allWalls.isNotEmpty() }
                if (sketches.isEmpty()) return@withContext null
                val folder = FileUtil.getProjectFolderWithContext(Measr.context, FOLDER)
                File(folder, canvasName.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".dxf").also {
                    SketchDxfWriter(includeLengths, includeWallObjects).write(sketches, it)
                }
            }
            if (file != null) TealiumHelper.trackExportType("Workspace", "DXF", interactionRepository)
            _cadFile.value = file
        }
    }

    private companion object {
        const val FOLDER = "SharedCAD"
    }
}
