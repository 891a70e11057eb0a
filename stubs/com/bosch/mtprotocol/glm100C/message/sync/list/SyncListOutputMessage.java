// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.sync.list;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.nio.ByteBuffer;

/** Asks a GLM 100 style device for the items indexFrom to indexTo of its measurement list. */
public class SyncListOutputMessage extends FrameMessage {

    public static final int COMMAND = 81;

    private int indexFrom;
    private int indexTo;

    @Override
    public int getCommand() {
        return COMMAND;
    }

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }

    public int getIndexTo() {
        return indexTo;
    }

    public void setIndexTo(int indexTo) {
        this.indexTo = indexTo;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.putShort((short) indexFrom).putShort((short) indexTo);
    }

    @Override
    public void readPayload(ByteBuffer in) {
        indexFrom = in.getShort() & 0xFFFF;
        indexTo = in.getShort() & 0xFFFF;
    }
}
