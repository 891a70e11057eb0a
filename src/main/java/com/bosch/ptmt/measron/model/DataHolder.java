/*
 * An immutable row value: the constructor sets every field once and the getters only return them,
 * with no checks, so an object argument is kept even when it is null.
 */
package com.bosch.ptmt.measron.model;

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

/** One row of a wall object's sizes in the wall view: its label, shown value and where it comes from. */
public class DataHolder {
    private final String label;
    private final String value;
    private final boolean isMeasured;
    private final WallModel wallModel;
    private final MeasurementLabelTouchPosition labelTouchPosition;
    private final WallObject wallObject;

    /**
     * The wall model, label touch position and wall object are kept as the references passed in,
     * not copied.
     */
    public DataHolder(String label, String value, boolean isMeasured, WallModel wallModel,
                      MeasurementLabelTouchPosition labelTouchPosition, WallObject wallObject) {
        this.label = label;
        this.value = value;
        this.isMeasured = isMeasured;
        this.wallModel = wallModel;
        this.labelTouchPosition = labelTouchPosition;
        this.wallObject = wallObject;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The value is already a string, so its format and unit are fixed when the row is built.
     */
    public String getValue() {
        return value;
    }

    public boolean isMeasured() {
        return isMeasured;
    }

    public WallModel getWallModel() {
        return wallModel;
    }

    public MeasurementLabelTouchPosition getLabelTouchPosition() {
        return labelTouchPosition;
    }

    public WallObject getWallObject() {
        return wallObject;
    }
}
