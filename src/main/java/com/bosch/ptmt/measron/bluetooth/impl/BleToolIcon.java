package com.bosch.ptmt.measron.bluetooth.impl;

import androidx.annotation.DrawableRes;

import com.bosch.ptmt.measron.R;

/** The pictures of a laser device family on the device page, with the laser on and off. */
public enum BleToolIcon {
    GLM(R.drawable.ic_tool_glm_laser_on, R.drawable.ic_tool_glm_laser_off),
    PLR(R.drawable.ic_tool_plr_laser_on, R.drawable.ic_tool_plr_laser_off);

    @DrawableRes
    private final int deviceLaserOnIcon;
    @DrawableRes
    private final int deviceLaserOffIcon;

    BleToolIcon(int deviceLaserOnIcon, int deviceLaserOffIcon) {
        this.deviceLaserOnIcon = deviceLaserOnIcon;
        this.deviceLaserOffIcon = deviceLaserOffIcon;
    }

    public int getDeviceLaserOnIcon() {
        return deviceLaserOnIcon;
    }

    public int getDeviceLaserOffIcon() {
        return deviceLaserOffIcon;
    }
}
