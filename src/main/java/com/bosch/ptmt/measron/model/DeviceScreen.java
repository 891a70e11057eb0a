package com.bosch.ptmt.measron.model;

import android.util.DisplayMetrics;

import com.bosch.ptmt.measron.Measr;

/**
 * The size of the device's screen in pixels, as the display reports it now.
 */
public final class DeviceScreen {

    private static final DeviceScreen INSTANCE = new DeviceScreen();

    private DeviceScreen() {
    }

    public static DeviceScreen getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Measr.getContext().getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }
}
