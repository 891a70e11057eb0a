// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.edc;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/** Request to an EDC device: switch auto sync, or (mode 58) ask for a history list item. */
public class EDCOutputMessage extends FrameMessage {

    public static final int COMMAND = 85;

    private int syncControl;
    private int devMode;
    private int remoteCtrlData;

    @Override
    public int getCommand() {
        return COMMAND;
    }

    public int getSyncControl() {
        return syncControl;
    }

    public void setSyncControl(int syncControl) {
        this.syncControl = syncControl;
    }

    public int getDevMode() {
        return devMode;
    }

    public void setDevMode(int devMode) {
        this.devMode = devMode;
    }

    public int getRemoteCtrlData() {
        return remoteCtrlData;
    }

    public void setRemoteCtrlData(int remoteCtrlData) {
        this.remoteCtrlData = remoteCtrlData;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.put((byte) syncControl).put((byte) devMode).put((byte) remoteCtrlData);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        syncControl = in.get() & 0xFF;
        devMode = in.get() & 0xFF;
        remoteCtrlData = in.get() & 0xFF;
    }

    @Override
    public String toString() {
        return "EDCOutputMessage{syncControl=" + syncControl + ", devMode=" + devMode
                + ", remoteCtrlData=" + remoteCtrlData + "}";
    }
}
