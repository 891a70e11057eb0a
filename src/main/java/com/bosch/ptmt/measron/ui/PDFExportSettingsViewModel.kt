package com.bosch.ptmt.measron.ui

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ToLogoSelectionActivity
import com.github.michaelbull.result.get
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The PDF export settings screen's data: the repositories it looks items up in, the company logo
 * (the picture kept under files/CompanyLogo/) and whether pictures of a canvas are still being
 * downloaded.
 */
@HiltViewModel
class PDFExportSettingsViewModel @Inject constructor(
    private val pdfRepository: PDFRepository
) : BaseViewModel() {

    var imageUri: Uri? = null
        private set
    var imageBitmap: Bitmap? = null
        private set
    private val _updateLogoState = MutableLiveData<Boolean>()
    val updateLogoState: LiveData<Boolean> get() = _updateLogoState

    fun getProjectRepo(): ProjectRepository = projectRepository

    fun getLocalCanvasRepo(): LocalCanvasRepository = localCanvasRepository

    fun isProAccount(): Boolean = encryptedSharedPreference.isProAccount()

    /**
     * Reads the company logo again (it may have been chosen meanwhile): the file the user
     * configuration names, when it exists. Then tells the screen.
     */
    fun updateImageUri(contentResolver: ContentResolver) {
        val fileName = getUserRepository().getLocalUserConfiguration().get()
            ?.userMeasData?.companyLogo?.imageFilename
        val logo = fileName?.let { pdfRepository.getCompanyLogo(it) }?.takeIf { it.isFile }
        imageUri = logo?.let { Uri.fromFile(it) }
        imageBitmap = imageUri?.let { uri ->
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        _updateLogoState.postValue(logo != null)
    }

    /** Opens the logo selection with the current logo. */
    fun toLogoSelectionActivity(uri: Uri?) {
        goTo(ToLogoSelectionActivity(uri))
    }

    /** Whether a photo of the canvas itself still waits for its picture from the cloud. */
    fun isWorkspacePhotoMarkupDownloadPending(canvas: CanvasModel): Boolean =
        canvas.photoMarkupReferences().any { id ->
            Providers.getPhotoMarkupProvider().provide(id)?.isImageDownloadFromCloudPending == true
        }

    /** Whether a photo attached to a sketch of the canvas still waits for its picture. */
    fun isAttachedPhotoMarkupDownloadPending(canvas: CanvasModel): Boolean =
        canvas.sketchReferences().any { id ->
            Providers.getSketchProvider().provide(id)?.isAttachedPhotoMarkupImageDownloadPending == true
        }
}
