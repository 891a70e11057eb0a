package com.bosch.ptmt.measron.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bosch.ptmt.measron.adapter.CanvasListAdapter;

/**
 * class  HomeGridView
 * is used for a Homepage with a defined column count and a defined adapter of the
 * type CanvasListAdapter
 *
 */
public class HomeGridView extends GridView {


    public HomeGridView(Context context) {
        super(context);
        // Both constructors default to two columns, and setNumberOfColumns can change this
        // afterwards.
        setNumColumns(2);
    }

    public HomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
    }

    public void setNumberOfColumns(int numberOfColumns) {
        setNumColumns(numberOfColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every other adapter type, and null, is rejected with IllegalArgumentException.
        if (!(adapter instanceof CanvasListAdapter)) {
            throw new IllegalArgumentException("adapter should be CanvasListAdapter");
        } else {
            super.setAdapter(adapter);
        }
    }
}
