/*
 * Abstract Android ViewGroup base for canvas graphics that ties each view to a persisted DataItem
 * and a GestureHandler. Subclasses supply storage for both through the abstract accessors. The
 * three constructors only forward to ViewGroup, so inflation from XML with attributes and styles
 * keeps working.
 */
package com.bosch.ptmt.measron.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;

import com.bosch.ptmt.measron.gesture.GestureHandler;

public abstract class MMGraphicsElement extends ViewGroup {

    public MMGraphicsElement(Context context) {
        super(context);
    }

    public MMGraphicsElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MMGraphicsElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract void setDataItem(DataItem item);

    public abstract DataItem getDataItem();

    public abstract void setGestureHandler(GestureHandler gestureHandler);

    public abstract GestureHandler getGestureHandler();
}
