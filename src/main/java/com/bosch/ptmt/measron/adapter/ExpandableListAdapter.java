/*
 * Keeps its own copy of the manager's measurement list, filled once by the constructor and again
 * on each updateList call, so changes in the manager show only after updateList. Children are
 * rebuilt from a measurement's sub-measurement map on every call. Every row, group or child, is a
 * plain TextView.
 */
package com.bosch.ptmt.measron.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of the session's measurements: one group per measurement, its sub-measurements
 * as the children. {@link #updateList()} re-reads the manager's list and redraws.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final IMeasurementManager measurementManager;
    private final List<MTMeasurement> measurements = new ArrayList<>();

    public ExpandableListAdapter(Context context, IMeasurementManager measurementManager) {
        this.context = context;
        this.measurementManager = measurementManager;
        updateList();
    }

    public void updateList() {
        measurements.clear();
        measurements.addAll(measurementManager.getMeasurements());
        notifyDataSetChanged();
    }

    private List<MTMeasurement> children(int groupPosition) {
        MTMeasurement measurement = measurements.get(groupPosition);
        // A measurement with no sub-measurement map has zero children; otherwise the children
        // follow the map's iteration order, copied afresh on each call.
        return measurement.getSubMeasurements() == null
                ? new ArrayList<>() : new ArrayList<>(measurement.getSubMeasurements().values());
    }

    @Override
    public int getGroupCount() {
        return measurements.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public MTMeasurement getGroup(int groupPosition) {
        return measurements.get(groupPosition);
    }

    @Override
    public MTMeasurement getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so an id names a row only until the
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, getChild(groupPosition, childPosition));
    }

    private View row(View convertView, MTMeasurement measurement) {
        // Only a recycled TextView is reused; any other view, or none, gets a new TextView.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // A named measurement reads as name, a space and value, for example name Wall with a value
        // printing as 3.2 gives "Wall 3.2"; without a name only "3.2" is shown.
        row.setText(measurement.getMeasurementName() != null
                ? measurement.getMeasurementName() + " " + measurement.getValue()
                : String.valueOf(measurement.getValue()));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
