// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message.sync.list;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The device's answer to a list request: the range it covers and the items found in it. */
public class SyncListInputMessage extends FrameMessage {

    private int indexFrom;
    private int indexTo;
    private List<SyncInputMessage> syncContainers = new ArrayList<>();

    @Override
    public int getCommand() {
        return SyncListOutputMessage.COMMAND;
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

    public List<SyncInputMessage> getSyncContainers() {
        return syncContainers;
    }

    public void setSyncContainers(List<SyncInputMessage> syncContainers) {
        this.syncContainers = syncContainers;
    }

    @Override
    public void writePayload(ByteBuffer out) {
        out.putShort((short) indexFrom).putShort((short) indexTo).put((byte) syncContainers.size());
        for (SyncInputMessage container : syncContainers) {
            container.writePayload(out);
        }
    }

    @Override
    public void readPayload(ByteBuffer in) {
        indexFrom = in.getShort() & 0xFFFF;
        indexTo = in.getShort() & 0xFFFF;
        int count = in.get() & 0xFF;
        syncContainers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SyncInputMessage container = new SyncInputMessage();
            container.readPayload(in);
            syncContainers.add(container);
        }
    }
}
