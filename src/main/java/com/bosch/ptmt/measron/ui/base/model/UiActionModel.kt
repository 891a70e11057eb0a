package com.bosch.ptmt.measron.ui.base.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.bosch.app.lib.ext.widget.BoschAlertDialog

/** A request of a view model to its screen (toast, banner, dialog, login...), see BaseActivity. */
interface UiActionModel

object DeleteSingleKeyId : UiActionModel

object ManageSingleKeyId : UiActionModel

object HideSoftKeyboard : UiActionModel

object ShowBottomDrawer : UiActionModel

object CloseBottomDrawer : UiActionModel

object OnSubscribe : UiActionModel

object RequestBLEPermissions : UiActionModel

object InitiateLogin : UiActionModel

object InitiateLogout : UiActionModel

class ShowToast(@StringRes val message: Int) : UiActionModel

/** An info banner with the text [stringRes]. */
class ShowBanner(@StringRes val stringRes: Int) : UiActionModel

class SwipeViewPagerWithButton : UiActionModel

class LaunchPhotoPicker : UiActionModel

class ShowDialog : UiActionModel

class ProcessImage : UiActionModel

/** The restore-subscription popup; isSuccessful tells which of its texts it shows. */
class ShowPopUp(val isSuccessful: Boolean = false) : UiActionModel

class StartActivityForResult : UiActionModel

/**
 * A Bosch alert dialog asked for by a view model: title and headline, the content text, two
 * buttons with their actions, whether back or outside taps cancel it and whether it shows a close
 * icon; a tint of null keeps the primary button's colour.
 */
class ShowBoschAlertDialog(
    val type: BoschAlertDialog.Type = BoschAlertDialog.Type.Neutral,
    @StringRes val titleRes: Int,
    @StringRes val headlineRes: Int,
    val content: String = "",
    @StringRes val primaryBtnRes: Int,
    @StringRes val secondaryBtnRes: Int,
    val isCancelable: Boolean = true,
    val isCloseable: Boolean = true,
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null,
    @ColorRes val primaryBtnBackgroundTint: Int? = null
) : UiActionModel

/** Opens (true) or closes (false) the compose bottom drawer. */
class BottomDrawerComposeAction(val isOpen: Boolean) : UiActionModel

enum class DialogType {
    LOGOUT_DIALOG,
    DIALOG_WITH_TWO_BUTTONS,
    GENERIC
}

/** A dialog asking the user to confirm; the screen shows it by its dialogType. */
class ConfirmationUiActionModel(
    val dialogType: DialogType = DialogType.GENERIC,
    @StyleRes val styleRes: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val isCancelable: Boolean = true,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null
) : UiActionModel
