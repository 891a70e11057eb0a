/*
 * Copies the fields of either a sync message or an EDC message into one snapshot, so screens read
 * the same getters whichever kind arrived. Each constructor fills every field, and a value the
 * message kind lacks becomes 0. After construction only the first two distances can change,
 * through their setters.
 */
package com.bosch.ptmt.measron.model.device;

import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;

import java.io.Serializable;

/**
 * The last state a laser device sent (from a sync or an EDC message): mode, result, single
 * distances, references, error state. Broadcast to the screens as an intent extra.
 */
public class MTSyncContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mode;
    private final float result;
    /**
     * These two are not final, unlike the other fields, so callers can replace the single
     * distances after the message was read.
     */
    private float distance1;
    private float distance2;
    private final float distance3;
    private final int distReference;
    private final int angleReference;
    private final int errors;
    private final int laserOn;
    private final int statusCode;
    private final int measListIndex;

    /**
     * A sync message has no laser-on flag and no status code, so both stay 0. All other values are
     * copied as the message gives them.
     */
    public MTSyncContainer(SyncInputMessage message) {
        mode = message.getMode();
        result = message.getResult();
        distance1 = message.getDistance1();
        distance2 = message.getDistance2();
        distance3 = message.getDistance3();
        distReference = message.getDistReference();
        angleReference = message.getAngleReference();
        errors = message.getErrors();
        laserOn = 0;
        statusCode = 0;
        measListIndex = message.getMeasListIndex();
    }

    /**
     * The EDC mode is converted to the sync numbering so getMode means the same for both kinds.
     * There is no third distance, angle reference or list index, so those are 0. For the error
     * value, a mode-63 message with status code 5 gives errors 5, while status code 0 still gives
     * 1, so it never reads as error-free. Any other mode gives 0.
     */
    public MTSyncContainer(EDCInputMessage message) {
        mode = EDCInputMessage.turnEDCModeToSyncMode(message.getDevMode());
        result = message.getResult();
        distance1 = message.getComp1();
        distance2 = message.getComp2();
        distance3 = 0f;
        distReference = message.getRefEdge();
        angleReference = 0;
        // EDC mode 63 is the device's error message; its status code tells the error.
        errors = message.getDevMode() == 63 ? Math.max(1, message.getStatusCode()) : 0;
        laserOn = message.getLaserOn();
        statusCode = message.getStatusCode();
        measListIndex = 0;
    }

    public int getMode() {
        return mode;
    }

    public float getResult() {
        return result;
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

    public int getDistReference() {
        return distReference;
    }

    public int getAngleReference() {
        return angleReference;
    }

    public int getErrors() {
        return errors;
    }

    public int getLaserOn() {
        return laserOn;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getMeasListIndex() {
        return measListIndex;
    }
}
