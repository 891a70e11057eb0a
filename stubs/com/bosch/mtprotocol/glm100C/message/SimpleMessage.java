// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message;

import java.nio.ByteBuffer;

/** A bare command without data, such as the device's note that its settings changed (84). */
public class SimpleMessage extends FrameMessage {

    private int command;

    public SimpleMessage() {
    }

    public SimpleMessage(int command) {
        this.command = command;
    }

    @Override
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    @Override
    public void writePayload(ByteBuffer out) {
    }

    @Override
    public void readPayload(ByteBuffer in) {
    }

    @Override
    public String toString() {
        return "SimpleMessage{command=" + command + "}";
    }
}
