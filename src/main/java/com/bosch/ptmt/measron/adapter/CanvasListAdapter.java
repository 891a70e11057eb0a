package com.bosch.ptmt.measron.adapter;

import android.widget.BaseAdapter;

/**
 * The adapter type that {@link com.bosch.ptmt.measron.ui.gridview.HomeGridView} accepts: a list
 * adapter of the canvases shown in the home grid. The grid calls nothing beyond the ListAdapter
 * members, so each concrete adapter supplies its own rows.
 */
public abstract class CanvasListAdapter extends BaseAdapter {
}
