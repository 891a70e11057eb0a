package com.bosch.ptmt.measron.model.measurement;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTBaseUnit;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceOperatorMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceReference;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementType;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

/**
 * One measurement as the app keeps it: its value in the base unit of its mode (meters, square
 * meters, cubic meters or degrees), its kind, where it came from, and the single values it was
 * made of (keyed by MTSubMeasurementType). Stored as one JSON file per measurement.
 */
public class MTMeasurement extends MMBaseItem implements Serializable {

    /** Sorts by value. */
    public static final int SORT_BY_VALUE = 1;
    /** Sorts by creation date, oldest first. */
    public static final int SORT_BY_DATE = 2;

    /** Stored and measured values closer than this (in meters) count as the same. */
    private static final double DISPROPORTION_TOLERANCE = 0.001;

    @SerializedName("value")
    private double value;

    @SerializedName("unit")
    private MTBaseUnit unit = MTBaseUnit.meters;

    @SerializedName("measurementMode")
    private MTMeasurementMode measurementMode = MTMeasurementMode.distance;

    @SerializedName("measurementType")
    private MTMeasurementType measurementType = MTMeasurementType.manual;

    @SerializedName("deviceOperatorMode")
    private MTDeviceOperatorMode deviceOperatorMode = MTDeviceOperatorMode.none;

    @SerializedName("deviceReference")
    private MTDeviceReference deviceReference;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("subMeasurements")
    private Map<String, MTMeasurement> subMeasurements;

    public MTMeasurement() {
        uuid = UUID.randomUUID().toString();
        createdDate = DateUtils.getCurrentDateTime();
        modifiedDate = createdDate;
        modelType = MMModelType.MEASUREMENT.value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public MTBaseUnit getUnit() {
        return unit;
    }

    public void setUnit(MTBaseUnit unit) {
        this.unit = unit;
    }

    public MTMeasurementMode getMeasurementMode() {
        return measurementMode;
    }

    public void setMeasurementMode(MTMeasurementMode measurementMode) {
        this.measurementMode = measurementMode;
    }

    public MTMeasurementType getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(MTMeasurementType measurementType) {
        this.measurementType = measurementType;
    }

    public MTDeviceOperatorMode getDeviceOperatorMode() {
        return deviceOperatorMode;
    }

    public void setDeviceOperatorMode(MTDeviceOperatorMode deviceOperatorMode) {
        this.deviceOperatorMode = deviceOperatorMode;
    }

    public MTDeviceReference getDeviceReference() {
        return deviceReference;
    }

    public void setDeviceReference(MTDeviceReference deviceReference) {
        this.deviceReference = deviceReference;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The name the measurement is listed and exported under. */
    public String getMeasurementName() {
        return getName();
    }

    public void setMeasurementName(String measurementName) {
        setName(measurementName);
    }

    public Map<String, MTMeasurement> getSubMeasurements() {
        return subMeasurements;
    }

    public void setSubMeasurements(Map<String, MTMeasurement> subMeasurements) {
        this.subMeasurements = subMeasurements;
    }

    /** Stores the measurement as MeasurementList/&lt;uuid&gt;.json, where the measurement repository reads it. */
    public void save() {
        saveMTMeasurement(this, new GenericPersistenceLayer<>(MTMeasurement.class));
    }

    public static void saveMTMeasurement(MTMeasurement measurement, GenericPersistenceLayer<MTMeasurement> persistenceLayer) {
        File file = new File(FileUtil.getProjectFolder("MeasurementList"), measurement.getUUID() + ".json");
        persistenceLayer.saveToFile(file.getPath(), measurement);
    }

    /**
     * True when a measured value exists and differs from the stored geometry value, so the drawing
     * no longer matches what was measured.
     */
    public static boolean isDisproportional(double storedValue, MTMeasurement measured) {
        return measured != null && Math.abs(storedValue - measured.getValue()) > DISPROPORTION_TOLERANCE;
    }

    /** Orders measurements by value for {@link #SORT_BY_VALUE}, else by creation date. */
    public static Comparator<MTMeasurement> getComparator(int sortType) {
        if (sortType == SORT_BY_VALUE) {
            return Comparator.comparingDouble(MTMeasurement::getValue);
        }
        return (first, second) -> {
            if (first.getCreatedDate() == null || second.getCreatedDate() == null) {
                return first.getCreatedDate() == null ? (second.getCreatedDate() == null ? 0 : -1) : 1;
            }
            if (DateUtils.before(first.getCreatedDate(), second.getCreatedDate())) {
                return -1;
            }
            return DateUtils.after(first.getCreatedDate(), second.getCreatedDate()) ? 1 : 0;
        };
    }

    @Override
    public String toString() {
        return "MTMeasurement{uuid=" + uuid + ", mode=" + measurementMode + ", value=" + value + "}";
    }
}
