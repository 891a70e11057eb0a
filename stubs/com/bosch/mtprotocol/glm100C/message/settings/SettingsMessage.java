// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.settings;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/**
 * The device's settings. Sent to the device it sets them (switches are 0 or 1); the device answers
 * with its settings and the index of the last used place of its measurement list.
 */
public class SettingsMessage extends FrameMessage {

    public static final int COMMAND = 83;

    private int spiritLevelEnabled;
    private int dispRotationEnabled;
    private int speakerEnabled;
    private int laserPointerEnabled;
    private int backlightMode;
    private int angleUnit;
    private int measurementUnit;
    private int lastUsedListIndex;

    @Override
    public int getCommand() {
        return COMMAND;
    }

    public int getSpiritLevelEnabled() {
        return spiritLevelEnabled;
    }

    public void setSpiritLevelEnabled(int spiritLevelEnabled) {
        this.spiritLevelEnabled = spiritLevelEnabled;
    }

    public int getDispRotationEnabled() {
        return dispRotationEnabled;
    }

    public void setDispRotationEnabled(int dispRotationEnabled) {
        this.dispRotationEnabled = dispRotationEnabled;
    }

    public int getSpeakerEnabled() {
        return speakerEnabled;
    }

    public void setSpeakerEnabled(int speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    public int getLaserPointerEnabled() {
        return laserPointerEnabled;
    }

    public void setLaserPointerEnabled(int laserPointerEnabled) {
        this.laserPointerEnabled = laserPointerEnabled;
    }

    public int getBacklightMode() {
        return backlightMode;
    }

    public void setBacklightMode(int backlightMode) {
        this.backlightMode = backlightMode;
    }

    public int getAngleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(int angleUnit) {
        this.angleUnit = angleUnit;
    }

    public int getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(int measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public int getLastUsedListIndex() {
        return lastUsedListIndex;
    }

    public void setLastUsedListIndex(int lastUsedListIndex) {
        this.lastUsedListIndex = lastUsedListIndex;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.put((byte) spiritLevelEnabled).put((byte) dispRotationEnabled).put((byte) speakerEnabled)
                .put((byte) laserPointerEnabled).put((byte) backlightMode).put((byte) angleUnit)
                .put((byte) measurementUnit).putShort((short) lastUsedListIndex);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        spiritLevelEnabled = in.get() & 0xFF;
        dispRotationEnabled = in.get() & 0xFF;
        speakerEnabled = in.get() & 0xFF;
        laserPointerEnabled = in.get() & 0xFF;
        backlightMode = in.get() & 0xFF;
        angleUnit = in.get() & 0xFF;
        measurementUnit = in.get() & 0xFF;
        lastUsedListIndex = in.getShort() & 0xFFFF;
    }

    @Override
    public String toString() {
        return "SettingsMessage{spiritLevel=" + spiritLevelEnabled + ", dispRotation=" + dispRotationEnabled
                + ", speaker=" + speakerEnabled + ", laserPointer=" + laserPointerEnabled + ", backlight="
                + backlightMode + ", angleUnit=" + angleUnit + ", measurementUnit=" + measurementUnit
                + ", lastUsedListIndex=" + lastUsedListIndex + "}";
    }
}
