/*
 * Pairs one measurement with a state for a drawing element. Gson reads and writes both under the
 * names given, and a new instance has no measurement and is not measured.
 */
package com.bosch.ptmt.measron.model.measurement;

import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The measurement held by an element of a drawing and whether it was measured. */
public class MeasuredElementParams implements Serializable {

    @SerializedName("measurement")
    private MTMeasurement measurement;

    /**
     * Stays notMeasured when stored JSON has no state, because Gson creates the object through the
     * no-arg constructor.
     */
    @SerializedName("state")
    private MeasuredElementState state = MeasuredElementState.notMeasured;

    public MTMeasurement getMeasurement() {
        return measurement;
    }

    public void setMeasurement(MTMeasurement measurement) {
        this.measurement = measurement;
    }

    public MeasuredElementState getState() {
        return state;
    }

    public void setState(MeasuredElementState state) {
        this.state = state;
    }
}
