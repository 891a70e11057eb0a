package com.bosch.ptmt.measron.ui.widgets;

import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;

/** Asked to show the options of an element that was tapped. */
public interface BottomPopupListener {
    void showBottomPopup(DataItem calledFrom, View view, AttachableItemType attachableItemType);
}
