package com.bosch.ptmt.measron.bluetooth;

import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.device.DeviceSettings;
import com.bosch.ptmt.measron.model.device.MTSyncContainer;

/** What a device controller hands on from the laser device. */
public interface OnDeviceMessageHandler {

    void onGLMMeasurementCreated(DistanceMeasurementModel measurement, boolean isDownloadRunning);

    void onSyncContainerReceived(MTSyncContainer syncContainer);

    void onSettingsReceived(DeviceSettings settings);

    void onSettingsUpdated(SimpleMessage message);

    /** The history download's state: 1 running, 2 finished, 3 error, 4 canceled. */
    void onDownloadStatusChanged(int status);

    void onSyncHistoryProgress(int index, int lastIndex, int step);

    void onError(String message);
}
