package com.bosch.ptmt.measron.model;

import android.view.View;

/** An item of a screen's tool bar: its icon and what a tap on it does. */
public class ToolBarItemModel {

    private final int iconRes;
    private final View.OnClickListener onClickListener;

    public ToolBarItemModel(int iconRes, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.onClickListener = onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
