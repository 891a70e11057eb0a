// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.sync;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/** Switches the auto sync of a GLM 100 style device on (1) or off (0). */
public class SyncOutputMessage extends FrameMessage {

    public static final int COMMAND = 80;

    private int syncControl;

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

    @Override
    public void writePayload(ByteBuffer out) {
        out.put((byte) syncControl);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        syncControl = in.get() & 0xFF;
    }
}
