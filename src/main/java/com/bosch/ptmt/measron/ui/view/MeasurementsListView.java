package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.adapter.MeasurementListAdapter;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.utils.TextResolver;

import java.util.List;

/**
 * The strip of measurements taken on a drawing screen: each item shows a measurement's value
 * with its unit. A tap hands the measurement to the screen, a long press starts dragging it onto
 * the drawing.
 */
public class MeasurementsListView extends RecyclerView {

    private MeasurementListAdapter measurementAdapter;

    public MeasurementsListView(@NonNull Context context) {
        super(context);
    }

    public MeasurementsListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurementsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Context context, List<MTMeasurement> measurements, MeasurementListFragmentInteractor interactor) {
        measurementAdapter = new MeasurementListAdapter(new TextResolver(context.getApplicationContext()), measurements, interactor);
        setAdapter(measurementAdapter);
    }

    /** The list of measurements changed. */
    public void notifyDataSetChanged() {
        if (measurementAdapter != null) {
            measurementAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public MeasurementListAdapter getAdapter() {
        return measurementAdapter;
    }
}
