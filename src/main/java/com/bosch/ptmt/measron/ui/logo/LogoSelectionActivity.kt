/*
 * Chains two activity results. A tap on choose starts the picker, and its result goes to
 * cropPicture. That method reserves a fresh output file from the view model and starts the crop
 * screen. The crop result then hands that file to the view model to save. The target URI is kept
 * in pendingLogoUri and in the saved instance state, so it survives a recreation while the crop
 * screen is open. The preview and the remove button follow the view model's companyLogo LiveData,
 * and the remove button is hidden while there is no logo.
 */
package com.bosch.ptmt.measron.ui.logo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.activity.CropImageActivity
import com.bosch.ptmt.measron.utils.ConstantsUtils
import com.bosch.ptmt.measron.utils.ImagePickerUtils

/**
 * Chooses the company logo for the PDF export: a picture is picked (or taken), cropped to a
 * square on the crop screen and kept as the logo; the current logo can also be removed.
 */
class LogoSelectionActivity : AppCompatActivity() {

    private lateinit var viewModel: LogoSelectionViewModel
    private var pendingLogoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logo_selection)
        viewModel = ViewModelProvider(this, Measr.get().viewModelFactory)[LogoSelectionViewModel::class.java]
        pendingLogoUri = savedInstanceState?.getParcelable(KEY_PENDING_LOGO)

        val preview = ActivityCompat.requireViewById<ImageView>(this, R.id.logo_preview)
        val removeButton = ActivityCompat.requireViewById<TextView>(this, R.id.logo_remove)
        ActivityCompat.requireViewById<TextView>(this, R.id.logo_choose).setOnClickListener { pickPicture() }
        removeButton.setOnClickListener { viewModel.removeCompanyLogo() }
        // Clearing the image first makes the ImageView load the file again even when the URI is
        // unchanged, because setImageURI skips a URI equal to the current one.
        viewModel.companyLogo.observe(this) { uri ->
            preview.setImageURI(null)
            preview.setImageURI(uri)
            removeButton.visibility = if (uri == null) View.GONE else View.VISIBLE
        }
        viewModel.loadCompanyLogo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PENDING_LOGO, pendingLogoUri)
    }

    private fun pickPicture() {
        startActivityForResult(
            ImagePickerUtils.getPickImageChooserIntent(applicationContext, getString(R.string.choose_logo), true),
            REQUEST_PICK_PICTURE
        )
    }

    /** Opens the crop screen on the picture; it writes the square crop to a new logo file. */
    private fun cropPicture(picture: Uri) {
        val logoUri = viewModel.newCompanyLogoUri()
        // Stored before the crop screen starts, because the crop result is matched to this URI
        // first and to the intent's data only as a fallback.
        pendingLogoUri = logoUri
        val bundle = Bundle()
        bundle.putParcelable(CROP_IMAGE_EXTRA_SOURCE, picture)
        bundle.putParcelable(ConstantsUtils.LOGO_IMAGE_OUT_URI, logoUri)
        startActivityForResult(
            Intent(this, CropImageActivity::class.java).putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle),
            REQUEST_CROP_PICTURE
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop does nothing, and pendingLogoUri keeps its value.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_PICK_PICTURE ->
                ImagePickerUtils.getPickImageResultUri(data, applicationContext)?.let { cropPicture(it) }
            REQUEST_CROP_PICTURE -> {
                // The reserved URI wins over the result's data; with neither, there is nothing to
                // save.
                val logoUri = pendingLogoUri ?: data?.data ?: return
                // The caller gets RESULT_OK with the logo URI only when the cropped file existed,
                // was non-empty and was saved; otherwise no result is set here.
                if (viewModel.saveCompanyLogo(logoUri)) {
                    setResult(Activity.RESULT_OK, Intent().setData(logoUri))
                }
                // Cleared after every crop result, so a later result cannot reuse an old target.
                pendingLogoUri = null
            }
        }
    }

    companion object {
        const val REQUEST_PICK_PICTURE = 200
        const val REQUEST_CROP_PICTURE = 203
        const val CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE"
        const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
        private const val KEY_PENDING_LOGO = "pending_logo"
    }
}
