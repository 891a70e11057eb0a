/*
 * A holder whose fields are set one by one and read back unchanged; nothing is checked or derived.
 * Because it is Serializable, it can be passed whole as one value when the device page opens.
 */
package com.bosch.ptmt.measron.bluetooth.model;

import java.io.Serializable;

/**
 * What the device page is opened with: how large it shows ("connected_device_display_mini" or
 * "connected_device_display_large"), the screen that opened it and the project, canvas and sketch
 * in use there.
 */
public class DevicePageModel implements Serializable {

    /**
     * A fixed id lets a serialized model be read back by a build of this same class without a
     * version mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String displayType;
    private String canvasId;
    private String projectId;
    private String sketchId;
    private String launchScreen;
    /**
     * False unless it is set.
     */
    private boolean shouldDismissDeviceInfoInOnPause;

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getCanvasId() {
        return canvasId;
    }

    public void setCanvasId(String canvasId) {
        this.canvasId = canvasId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSketchId() {
        return sketchId;
    }

    public void setSketchId(String sketchId) {
        this.sketchId = sketchId;
    }

    public String getLaunchScreen() {
        return launchScreen;
    }

    public void setLaunchScreen(String launchScreen) {
        this.launchScreen = launchScreen;
    }

    public boolean isShouldDismissDeviceInfoInOnPause() {
        return shouldDismissDeviceInfoInOnPause;
    }

    public void setShouldDismissDeviceInfoInOnPause(boolean shouldDismissDeviceInfoInOnPause) {
        this.shouldDismissDeviceInfoInOnPause = shouldDismissDeviceInfoInOnPause;
    }
}
