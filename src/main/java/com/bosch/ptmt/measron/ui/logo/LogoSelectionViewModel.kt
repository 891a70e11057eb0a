package com.bosch.ptmt.measron.ui.logo

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserMeasData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.github.michaelbull.result.get
import java.io.File
import javax.inject.Inject

/**
 * The company logo that the PDF export puts on its pages. A chosen picture is cropped into a new
 * file under files/CompanyLogo/, and the user configuration then names that file with the time
 * of the change, so that the logo syncs with the cloud (ProcessCompanyLogoAction).
 */
class LogoSelectionViewModel @Inject constructor(
    private val pdfRepository: PDFRepository
) : BaseViewModel() {

    private val _companyLogo = MutableLiveData<Uri?>()
    val companyLogo: LiveData<Uri?>
        get() = _companyLogo

    /** Shows the logo named by the user configuration, or none. */
    fun loadCompanyLogo() {
        _companyLogo.value = getCompanyLogoFile()?.let { Uri.fromFile(it) }
    }

    /** The logo file named by the user configuration, when it exists. */
    fun getCompanyLogoFile(): File? {
        val fileName = getUserRepository().getLocalUserConfiguration().get()
            ?.userMeasData?.companyLogo?.imageFilename ?: return null
        return pdfRepository.getCompanyLogo(fileName).takeIf { it.exists() }
    }

    /** Where the crop screen writes the next logo: a new file, so the old one stays until saved. */
    fun newCompanyLogoUri(): Uri =
        Uri.fromFile(pdfRepository.getCompanyLogo("logo_${System.currentTimeMillis()}.jpg"))

    /**
     * Makes the cropped picture the company logo: the configuration names its file with the
     * current time, and the previous logo file is deleted. A missing or empty file changes nothing.
     */
    fun saveCompanyLogo(croppedLogo: Uri): Boolean {
        val file = croppedLogo.path?.let { File(it) }
        if (file == null || !file.exists() || file.length() == 0L) return false
        val previous = getCompanyLogoFile()
        val configuration = getUserRepository().getLocalUserConfiguration().get()
            ?: UserConfigurationResponse()
        val measData = configuration.userMeasData ?: UserMeasData().also { configuration.userMeasData = it }
        measData.companyLogo = CompanyLogo(file.name, DateUtils.currentDateTime)
        getUserRepository().saveLocalUserConfiguration(configuration)
        if (previous != null && previous.name != file.name) previous.delete()
        _companyLogo.value = Uri.fromFile(file)
        return true
    }

    /** Removes the company logo from the configuration and deletes its file. */
    fun removeCompanyLogo() {
        val configuration = getUserRepository().getLocalUserConfiguration().get() ?: return
        getCompanyLogoFile()?.delete()
        configuration.userMeasData?.companyLogo = null
        getUserRepository().saveLocalUserConfiguration(configuration)
        _companyLogo.value = null
    }
}
