package com.bosch.ptmt.measron.ui.project

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * The texts of the project image options: take a photo, pick one, delete the current one, cancel.
 */
class ImagePickOptionsDialogData(
    @StringRes val takePhotoRes: Int = R.string.take_photo,
    @StringRes val choosePhotoRes: Int = R.string.choose_photo,
    @StringRes val deleteRes: Int = R.string.delete,
    @StringRes val cancelRes: Int = R.string.cancel
)
