/*
 * Stores a laser device's settings as eight plain ints. The message constructor copies each of
 * them from a settings message, while the empty constructor leaves all eight at 0. Seven of the
 * values have both a getter and a setter. The last-used list index has only a getter, so it can
 * come only from a message or from deserialization.
 */
package com.bosch.ptmt.measron.model.device;

import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;

import java.io.Serializable;

/** The settings of a laser device, as its settings message carries them (1 on, 0 off). */
public class DeviceSettings implements Serializable {

    /**
     * Keep this fixed so that a serialized copy still matches the class. Change it only when the
     * fields change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    private int spiritLevelEnabled;
    private int dispRotationEnabled;
    private int speakerEnabled;
    private int laserPointerEnabled;
    private int backlightMode;
    private int angleUnit;
    private int measurementUnit;
    private int lastUsedListIndex;

    /**
     * Leaves every field at 0, which reads as off for the enabled flags.
     */
    public DeviceSettings() {
    }

    /**
     * The message must not be null. Each value is copied once as an int, so later changes to the
     * message are not seen here.
     */
    public DeviceSettings(SettingsMessage message) {
        spiritLevelEnabled = message.getSpiritLevelEnabled();
        dispRotationEnabled = message.getDispRotationEnabled();
        speakerEnabled = message.getSpeakerEnabled();
        laserPointerEnabled = message.getLaserPointerEnabled();
        backlightMode = message.getBacklightMode();
        angleUnit = message.getAngleUnit();
        measurementUnit = message.getMeasurementUnit();
        lastUsedListIndex = message.getLastUsedListIndex();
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

    /**
     * There is no setter, so this index is filled only from a settings message or by
     * deserialization.
     */
    public int getLastUsedListIndex() {
        return lastUsedListIndex;
    }
}
