/*
 * A mutable bean: every field has a getter and a setter that stores the argument without checks,
 * and a new instance holds 0, null or 0L until a setter runs.
 */
package com.bosch.ptmt.measron.model;

import java.io.Serializable;

/**
 * A result as the laser device reports it: the result (type, name, value, time) and up to three
 * single values (with their types, names and times), the device's operator (0 none, 1 plus,
 * 2 minus) and reference. referenceId links it to the stored measurement made from it.
 */
public class DistanceMeasurementModel implements Serializable {

    /**
     * Fixed so that serialized instances still read back after compatible changes to the class;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Zero until set, and nothing here makes it unique.
     */
    private int id;
    private String deviceId;
    private String referenceId;
    /**
     * Dates are kept as strings in whatever format the caller passes; nothing here parses, checks
     * or orders them.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * The setter takes any int, so a value outside 0, 1 and 2 is stored as it is.
     */
    private int operator;
    private int deviceReference;

    /**
     * Type, name, value and timestamp are set separately, so they agree only if the caller sets
     * them together.
     */
    private int resultType;
    private String resultName;
    private double resultValue;
    private long resultTimestamp;

    /**
     * Slots 1 to 3 hold the single values; a slot that is never set keeps type 0, a null name, 0.0
     * and 0L, which the getters cannot tell from a real zero.
     */
    private int type1;
    private int type2;
    private int type3;
    private String name1;
    private String name2;
    private String name3;
    private double value1;
    private double value2;
    private double value3;
    private long timestamp1;
    private long timestamp2;
    private long timestamp3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getDeviceReference() {
        return deviceReference;
    }

    public void setDeviceReference(int deviceReference) {
        this.deviceReference = deviceReference;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public double getResultValue() {
        return resultValue;
    }

    /**
     * Stored as given; no conversion or rounding happens here.
     */
    public void setResultValue(double resultValue) {
        this.resultValue = resultValue;
    }

    public long getResultTimestamp() {
        return resultTimestamp;
    }

    /**
     * Timestamps are plain longs; their unit and clock are whatever the caller uses.
     */
    public void setResultTimestamp(long resultTimestamp) {
        this.resultTimestamp = resultTimestamp;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public double getValue1() {
        return value1;
    }

    public void setValue1(double value1) {
        this.value1 = value1;
    }

    public double getValue2() {
        return value2;
    }

    public void setValue2(double value2) {
        this.value2 = value2;
    }

    public double getValue3() {
        return value3;
    }

    public void setValue3(double value3) {
        this.value3 = value3;
    }

    public long getTimestamp1() {
        return timestamp1;
    }

    public void setTimestamp1(long timestamp1) {
        this.timestamp1 = timestamp1;
    }

    public long getTimestamp2() {
        return timestamp2;
    }

    public void setTimestamp2(long timestamp2) {
        this.timestamp2 = timestamp2;
    }

    public long getTimestamp3() {
        return timestamp3;
    }

    public void setTimestamp3(long timestamp3) {
        this.timestamp3 = timestamp3;
    }

    /**
     * Shows only the result's type, name and value and the operator; the identifiers, dates and
     * single values are left out, so two different models can print alike.
     */
    @Override
    public String toString() {
        return "DistanceMeasurementModel{resultType=" + resultType + ", resultName=" + resultName
                + ", resultValue=" + resultValue + ", operator=" + operator + "}";
    }
}
