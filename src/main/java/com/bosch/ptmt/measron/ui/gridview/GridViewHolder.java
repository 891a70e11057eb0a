package com.bosch.ptmt.measron.ui.gridview;

/**
 * Kept in a grid tile's tag: the row the tile shows now. The list updates it on every rebind, so
 * a recycled tile reports its current row to the drag handlers.
 */
public class GridViewHolder {
    public int position;

    public GridViewHolder(int position) {
        this.position = position;
    }
}
