package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.measron.ui.base.SortDialogItem;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetDialogListener;
import com.bosch.ptmt.measron.utils.sort.SortUtilsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's plain dialogs: the popover that stands in for a bottom sheet on tablets, a message
 * with two buttons, and the sort choice of the older list screens.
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

    /**
     * The sort orders (name or editing date, ascending or descending; the stored one checked); the
     * chosen order's stored value goes to {@code listener}.
     */
    public static void showBottomSheetDialog(Activity activity, BottomSheetDialogListener listener, View anchor,
                                             CoordinatorLayout coordinatorLayout, AppSharedPreference appPrefs) {
        AppSharedPreference.SortingType[] types = {
                AppSharedPreference.SortingType.NAME_ASCENDING, AppSharedPreference.SortingType.NAME_DESCENDING,
                AppSharedPreference.SortingType.DATE_ASCENDING, AppSharedPreference.SortingType.DATE_DESCENDING};
        List<String> labels = new ArrayList<>();
        int checked = -1;
        for (SortDialogItem item : SortUtilsKt.initSortDialogItems(appPrefs)) {
            if (item.isSelected()) {
                checked = labels.size();
            }
            labels.add(activity.getString(item.getTextRes()));
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onBottomSheetDialogOptionsSelected(types[which].getValue());
                })
                .show();
    }
}
