package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialogs: the popover that stands in for a bottom sheet on tablets, and a
 * message with two buttons.
 */
public final class DialogUtils {

    private static final float POPOVER_ELEVATION = 16f;

    private DialogUtils() {
    }

    /**
     * An empty popover sized to its content; the caller sets the content and shows it. A touch
     * outside closes it.
     */
    public static PopupWindow getPopoverDialog(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setElevation(POPOVER_ELEVATION);
        return popupWindow;
    }

    /** Shows {@code message} with a positive and a negative button and returns the dialog. */
    public static AlertDialog showDialogWithTwoButtons(Context context, String message,
                                                       String positiveText, String negativeText,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(false)
                .show();
    }
}
