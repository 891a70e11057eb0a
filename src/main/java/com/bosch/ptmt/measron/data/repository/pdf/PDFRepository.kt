package com.bosch.ptmt.measron.data.repository.pdf

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

/**
 * The files the PDF export puts on its pages: the company logo is kept under files/CompanyLogo/.
 */
class PDFRepository @Inject constructor(@ApplicationContext private val context: Context) {

    /** The company logo's file of that name (it may not exist yet). */
    fun getCompanyLogo(fileName: String): File =
        File(File(context.filesDir, COMPANY_LOGO_FOLDER).apply { mkdirs() }, fileName)

    private companion object {
        const val COMPANY_LOGO_FOLDER = "CompanyLogo"
    }
}
