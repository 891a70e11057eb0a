// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C;

import com.bosch.mtprotocol.glm100C.message.FrameMessage;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCOutputMessage;
import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncOutputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListOutputMessage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames: start byte 0xA5, direction (0 to the device, 1 from it), command, payload length (two
 * bytes, little endian), payload, CRC-8 over everything before it. A reader collects bytes as they
 * come (a frame may arrive in pieces) and hands out whole messages.
 */
public final class FrameCodec {

    public static final int TO_DEVICE = 0;
    public static final int FROM_DEVICE = 1;
    private static final int START = 0xA5;
    private static final int HEADER = 5;

    /** A frame whose check sum is wrong or whose start is not a frame start. */
    public static final class FrameException extends Exception {
        FrameException(String message) {
            super(message);
        }
    }

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final int incomingDirection;

    /** A reader of frames that travel in the given direction. */
    public FrameCodec(int incomingDirection) {
        this.incomingDirection = incomingDirection;
    }

    public static byte[] encode(FrameMessage message, int direction) {
        ByteBuffer payload = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        message.writePayload(payload);
        int length = payload.position();
        ByteBuffer frame = ByteBuffer.allocate(HEADER + length + 1).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) START).put((byte) direction).put((byte) message.getCommand()).putShort((short) length);
        frame.put(payload.array(), 0, length);
        frame.put(crc8(frame.array(), HEADER + length));
        return frame.array();
    }

    public void reset() {
        pending.reset();
    }

    /** Adds received bytes and returns the messages completed by them. */
    public List<FrameMessage> read(byte[] data) throws FrameException {
        pending.write(data, 0, data.length);
        List<FrameMessage> messages = new ArrayList<>();
        byte[] buffer = pending.toByteArray();
        int offset = 0;
        while (buffer.length - offset >= HEADER) {
            if ((buffer[offset] & 0xFF) != START) {
                reset();
                throw new FrameException("No frame start");
            }
            int length = (buffer[offset + 3] & 0xFF) | ((buffer[offset + 4] & 0xFF) << 8);
            int size = HEADER + length + 1;
            if (buffer.length - offset < size) {
                break;
            }
            byte[] frame = new byte[size];
            System.arraycopy(buffer, offset, frame, 0, size);
            offset += size;
            if (crc8(frame, size - 1) != frame[size - 1]) {
                reset();
                throw new FrameException("Check sum mismatch");
            }
            FrameMessage message = create(frame[1] & 0xFF, frame[2] & 0xFF);
            message.readPayload(ByteBuffer.wrap(frame, HEADER, length).order(ByteOrder.LITTLE_ENDIAN));
            messages.add(message);
        }
        pending.reset();
        pending.write(buffer, offset, buffer.length - offset);
        return messages;
    }

    private FrameMessage create(int direction, int command) throws FrameException {
        if (direction != incomingDirection) {
            throw new FrameException("Frame in the wrong direction");
        }
        boolean fromDevice = direction == FROM_DEVICE;
        switch (command) {
            case EDCOutputMessage.COMMAND:
                return fromDevice ? new EDCInputMessage() : new EDCOutputMessage();
            case SyncOutputMessage.COMMAND:
                return fromDevice ? new SyncInputMessage() : new SyncOutputMessage();
            case SyncListOutputMessage.COMMAND:
                return fromDevice ? new SyncListInputMessage() : new SyncListOutputMessage();
            case SettingsMessage.COMMAND:
                return new SettingsMessage();
            default:
                return new SimpleMessage(command);
        }
    }

    /** CRC-8 with polynomial 0xA6. */
    static byte crc8(byte[] data, int length) {
        int crc = 0xAA;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0xA6) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
