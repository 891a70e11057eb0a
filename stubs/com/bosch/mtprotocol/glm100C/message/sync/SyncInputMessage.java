// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.sync;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/**
 * A sync container from a GLM 100 style device: the mode (1 distance, 2 area, 3 volume, 4 angle,
 * ...), the calc indicator (0 plain, 3 added, 4 subtracted), error count, references, the place in
 * the measurement list, the device time in seconds, the result and up to three distances.
 */
public class SyncInputMessage extends FrameMessage {

    private int mode;
    private int calcIndicator;
    private int errors;
    private int distReference;
    private int angleReference;
    private int measListIndex;
    private int timestamp;
    private float result;
    private float distance1;
    private float distance2;
    private float distance3;

    @Override
    public int getCommand() {
        return SyncOutputMessage.COMMAND;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCalcIndicator() {
        return calcIndicator;
    }

    public void setCalcIndicator(int calcIndicator) {
        this.calcIndicator = calcIndicator;
    }

    public int getErrors() {
        return errors;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public int getDistReference() {
        return distReference;
    }

    public void setDistReference(int distReference) {
        this.distReference = distReference;
    }

    public int getAngleReference() {
        return angleReference;
    }

    public void setAngleReference(int angleReference) {
        this.angleReference = angleReference;
    }

    public int getMeasListIndex() {
        return measListIndex;
    }

    public void setMeasListIndex(int measListIndex) {
        this.measListIndex = measListIndex;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public float getResult() {
        return result;
    }

    public void setResult(float result) {
        this.result = result;
    }

    public float getDistance1() {
        return distance1;
    }

    public void setDistance1(float distance1) {
        this.distance1 = distance1;
    }

    public float getDistance2() {
        return distance2;
    }

    public void setDistance2(float distance2) {
        this.distance2 = distance2;
    }

    public float getDistance3() {
        return distance3;
    }

    public void setDistance3(float distance3) {
        this.distance3 = distance3;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.put((byte) mode).put((byte) calcIndicator).put((byte) errors).put((byte) distReference)
                .put((byte) angleReference).putShort((short) measListIndex).putInt(timestamp)
                .putFloat(result).putFloat(distance1).putFloat(distance2).putFloat(distance3);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        mode = in.get() & 0xFF;
        calcIndicator = in.get() & 0xFF;
        errors = in.get() & 0xFF;
        distReference = in.get() & 0xFF;
        angleReference = in.get() & 0xFF;
        measListIndex = in.getShort() & 0xFFFF;
        timestamp = in.getInt();
        result = in.getFloat();
        distance1 = in.getFloat();
        distance2 = in.getFloat();
        distance3 = in.getFloat();
    }

    @Override
    public String toString() {
        return "SyncInputMessage{mode=" + mode + ", calcIndicator=" + calcIndicator + ", errors=" + errors
                + ", measListIndex=" + measListIndex + ", timestamp=" + timestamp + ", result=" + result
                + ", d1=" + distance1 + ", d2=" + distance2 + ", d3=" + distance3 + "}";
    }
}
