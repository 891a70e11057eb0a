// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.edc;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/**
 * A result from an EDC device: the device mode says what was measured (1 distance, 4 area, 7
 * volume, 8 angle, ...; parts of a multi-part measurement share a measID), result is the final
 * value and comp1/comp2 the measured components. Mode 57 carries a timestamp in the result field.
 */
public class EDCInputMessage extends FrameMessage {

    private int devMode;
    private int refEdge;
    private int measID;
    private int laserOn;
    private int statusCode;
    private float result;
    private float comp1;
    private float comp2;

    /** The device's EDC mode as the mode of a sync container; 0 where there is none. */
    public static int turnEDCModeToSyncMode(int edcMode) {
        switch (edcMode) {
            case 1:
            case 16:
            case 17:
                return 1;
            case 3:
            case 4:
            case 18:
            case 19:
                return 2;
            case 5:
            case 6:
            case 7:
            case 20:
            case 21:
                return 3;
            case 8:
            case 9:
                return 4;
            case 2:
                return 6;
            case 10:
                return 7;
            case 11:
                return 8;
            case 12:
            case 13:
                return 9;
            case 14:
            case 15:
                return 10;
            default:
                return 0;
        }
    }

    /** Reads the bits of a float field as the int they carry (e.g. a timestamp in seconds). */
    public static int mtCastFromFloatToInt(float value) {
        return Float.floatToRawIntBits(value);
    }

    /** Puts an int into a float field bit for bit; the inverse of mtCastFromFloatToInt. */
    public static float mtCastFromIntToFloat(int value) {
        return Float.intBitsToFloat(value);
    }

    @Override
    public int getCommand() {
        return EDCOutputMessage.COMMAND;
    }

    public int getDevMode() {
        return devMode;
    }

    public void setDevMode(int devMode) {
        this.devMode = devMode;
    }

    public int getRefEdge() {
        return refEdge;
    }

    public void setRefEdge(int refEdge) {
        this.refEdge = refEdge;
    }

    public int getMeasID() {
        return measID;
    }

    public void setMeasID(int measID) {
        this.measID = measID;
    }

    public int getLaserOn() {
        return laserOn;
    }

    public void setLaserOn(int laserOn) {
        this.laserOn = laserOn;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public float getResult() {
        return result;
    }

    public void setResult(float result) {
        this.result = result;
    }

    public float getComp1() {
        return comp1;
    }

    public void setComp1(float comp1) {
        this.comp1 = comp1;
    }

    public float getComp2() {
        return comp2;
    }

    public void setComp2(float comp2) {
        this.comp2 = comp2;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.put((byte) devMode).put((byte) refEdge).put((byte) laserOn).put((byte) statusCode)
                .putShort((short) measID).putFloat(result).putFloat(comp1).putFloat(comp2);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        devMode = in.get() & 0xFF;
        refEdge = in.get() & 0xFF;
        laserOn = in.get() & 0xFF;
        statusCode = in.get() & 0xFF;
        measID = in.getShort() & 0xFFFF;
        result = in.getFloat();
        comp1 = in.getFloat();
        comp2 = in.getFloat();
    }

    @Override
    public String toString() {
        return "EDCInputMessage{devMode=" + devMode + ", refEdge=" + refEdge + ", measID=" + measID
                + ", result=" + result + ", comp1=" + comp1 + ", comp2=" + comp2 + "}";
    }
}
