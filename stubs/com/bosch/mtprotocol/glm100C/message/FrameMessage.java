// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.message;

import com.bosch.mtprotocol.MtMessage;

import java.nio.ByteBuffer;

/** A message that travels as one frame: its command byte and its payload. */
public abstract class FrameMessage implements MtMessage {

    public abstract int getCommand();

    public abstract void writePayload(ByteBuffer out);

    public abstract void readPayload(ByteBuffer in);
}
