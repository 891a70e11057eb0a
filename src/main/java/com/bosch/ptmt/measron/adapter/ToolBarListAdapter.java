/*
 * Renders each tool bar item as a square ImageView showing the item's icon resource, with the
 * item's own click listener attached on bind; the item list is held as passed.
 */
package com.bosch.ptmt.measron.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.model.ToolBarItemModel;

import java.util.List;

/** The icons of a screen's tool bar; a tap runs the item's action. */
public class ToolBarListAdapter extends RecyclerView.Adapter<ToolBarListAdapter.ViewHolder> {

    private final List<ToolBarItemModel> items;

    public ToolBarListAdapter(List<ToolBarItemModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(parent.getContext());
        // 48 dp per side, truncated to pixels; at density 3.0 the icon is 144 px square.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolBarItemModel item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        // A recycled view gets the listener of the item now bound to it, so a tap always runs the
        // action of the icon shown.
        holder.icon.setOnClickListener(item.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
