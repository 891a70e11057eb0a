/*
 * Shows each DataHolder as a label and value row inflated from item_wall_object_measurement_info,
 * colouring the value by whether it was measured. The rows are read-only: no listeners are set,
 * and the list is held as passed, so the screen must notify the adapter after changing it.
 */
package com.bosch.ptmt.measron.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.DataHolder;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;

import java.util.List;

/** The sizes of the selected wall object (width, height, area) in the wall view's object drawer. */
public class WallObjectItemAdapter extends RecyclerView.Adapter<WallObjectItemAdapter.ViewHolder> {

    private final List<DataHolder> items;
    private final WallViewModel viewModel;

    public WallObjectItemAdapter(List<DataHolder> items, WallViewModel viewModel) {
        this.items = items;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_object_measurement_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataHolder item = items.get(position);
        // Label and value are set on every bind, so a recycled row never keeps the text of the
        // item it showed before.
        holder.label.setText(item.getLabel());
        holder.value.setText(item.getValue());
        // Measured values are shown in the measurement colour, estimated ones in grey.
        holder.value.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                item.isMeasured() ? R.color.boschBlue50 : R.color.boschGray65));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            // The two text views are looked up once per holder, when it is created, and reused on
            // every bind.
            label = itemView.findViewById(R.id.tv_wall_object_info_label);
            value = itemView.findViewById(R.id.tv_wall_object_info_value);
        }
    }
}
