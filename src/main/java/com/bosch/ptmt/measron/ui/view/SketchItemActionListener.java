package com.bosch.ptmt.measron.ui.view;

import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;

/** Told when an element (or an item attached to a sketch) was chosen on the canvas. */
public interface SketchItemActionListener {
    void onItemSelected(View selectedView, DataItem calledFrom, AttachableItemType attachableItemType);
}
