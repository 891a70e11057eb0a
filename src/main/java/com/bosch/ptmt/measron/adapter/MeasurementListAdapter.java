/*
 * Renders each measurement of the given list as a centred, padded TextView whose text comes from
 * MeasurementUtils with the text resolver, and forwards taps and long presses to the interactor.
 * The list is held as passed, so the screen must notify the adapter after changing it.
 */
package com.bosch.ptmt.measron.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.utils.TextResolver;

import java.util.List;

/**
 * The measurements of a drawing screen's measurement strip: each item shows a measurement's value
 * with its unit. A tap hands the measurement to the screen, a long press starts dragging it onto
 * the drawing.
 */
public class MeasurementListAdapter extends RecyclerView.Adapter<MeasurementListAdapter.Holder> {
    private final TextResolver textResolver;
    private final List<MTMeasurement> measurements;
    private final MeasurementListFragmentInteractor interactor;

    public MeasurementListAdapter(TextResolver textResolver, List<MTMeasurement> measurements, MeasurementListFragmentInteractor interactor) {
        this.textResolver = textResolver;
        this.measurements = measurements;
        this.interactor = interactor;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 8 dp of padding on every side, truncated to pixels; at density 2.0 this is 16 px.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MTMeasurement measurement = measurements.get(position);
        holder.textView.setText(MeasurementUtils.getMeasurementValueText(measurement, textResolver));
        holder.textView.setOnClickListener(v -> interactor.onMeasurementItemSelected(measurement));
        holder.textView.setOnLongClickListener(v -> {
            // The interactor hears the long press before the drag of that measurement starts;
            // returning true consumes the long press so no tap is reported after it.
            interactor.onMeasurementItemLongPressed();
            interactor.onMeasurementItemDragged(measurement);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
