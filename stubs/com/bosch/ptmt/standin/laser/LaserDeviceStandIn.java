// Stand-in for a Bluetooth laser rangefinder, which can't be had here. It speaks the device
// protocol over its link (as an MtConnection): it answers the app's requests (auto sync, settings,
// history items) and, when "the user presses measure" on it, sends distance, area, volume and
// angle results, as an EDC family device or as a GLM 100 style device. The app's own code does
// all the handling of what it sends.
package com.bosch.ptmt.standin.laser;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.glm100C.FrameCodec;
import com.bosch.mtprotocol.glm100C.message.FrameMessage;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCOutputMessage;
import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncOutputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListOutputMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LaserDeviceStandIn implements MtConnection {

    /** A simple command asking the device for its settings. */
    public static final int GET_SETTINGS = 82;
    /** What a list request (EDC mode 58) asks for, by its 2-bit indicator. */
    private static final int FINAL = 0;
    private static final int FIRST_PART = 1;
    private static final int SECOND_PART = 2;
    private static final int TIMESTAMP = 3;

    /** One measurement in the device's list: its EDC messages, first parts before the final one. */
    private static final class Item {
        final List<EDCInputMessage> parts = new ArrayList<>();
        final SyncInputMessage sync;
        final long epochSeconds;

        Item(SyncInputMessage sync, long epochSeconds) {
            this.sync = sync;
            this.epochSeconds = epochSeconds;
        }
    }

    private final String name;
    private final String address;
    private final boolean edc;
    private final long bornMillis = System.currentTimeMillis();
    private final FrameCodec reader = new FrameCodec(FrameCodec.TO_DEVICE);
    private final List<Item> history = new ArrayList<>();
    private final SettingsMessage settings = new SettingsMessage();
    private Receiver receiver;
    private boolean autoSync;
    private boolean on = true;
    private int measId;

    /**
     * @param name    the name the device advertises, which tells the app its kind
     * @param address its Bluetooth address
     * @param edc     true for an EDC family device, false for a GLM 100 style device
     */
    public LaserDeviceStandIn(String name, String address, boolean edc) {
        this.name = name;
        this.address = address;
        this.edc = edc;
        settings.setSpeakerEnabled(1);
        settings.setLaserPointerEnabled(1);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isEdc() {
        return edc;
    }

    public int getHistorySize() {
        return history.size();
    }

    public SettingsMessage getSettings() {
        return settings;
    }

    @Override
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (!on) {
            throw new IOException("Device is switched off");
        }
        try {
            for (FrameMessage request : reader.read(data)) {
                answer(request);
            }
        } catch (FrameCodec.FrameException e) {
            // A broken request gets no answer; the app's request times out.
            reader.reset();
        }
    }

    /** The device goes off: the link is lost. */
    public void switchOff() {
        on = false;
        if (receiver != null) {
            receiver.onConnectionLost();
        }
    }

    public void measureDistance(float meters) {
        measured(1, 0, meters, new float[]{meters}, new int[]{1});
    }

    public void measureArea(float length, float width) {
        measured(2, 0, length * width, new float[]{length, width}, new int[]{3, 4});
    }

    public void measureVolume(float length, float width, float height) {
        measured(3, 0, length * width * height, new float[]{length, width, height}, new int[]{5, 6, 7});
    }

    public void measureAngle(float degrees) {
        measured(4, 1, degrees, new float[]{degrees}, new int[]{8});
    }

    /** Stores a measurement in the list and, with auto sync on, sends it. */
    private void measured(int syncMode, int angleReference, float result, float[] values, int[] edcModes) {
        measId++;
        long now = System.currentTimeMillis();
        SyncInputMessage sync = new SyncInputMessage();
        sync.setMode(syncMode);
        sync.setAngleReference(angleReference);
        sync.setResult(result);
        sync.setDistance1(values[0]);
        sync.setDistance2(values.length > 1 ? values[1] : 0f);
        sync.setDistance3(values.length > 2 ? values[2] : 0f);
        sync.setTimestamp((int) ((now - bornMillis) / 1000));
        Item item = new Item(sync, now / 1000);
        for (int i = 0; i < edcModes.length; i++) {
            boolean last = i == edcModes.length - 1;
            EDCInputMessage part = new EDCInputMessage();
            part.setDevMode(edcModes[i]);
            part.setMeasID(measId);
            part.setLaserOn(1);
            part.setComp1(last && values.length > 1 && edcModes.length == 2 ? values[0] : values[i]);
            part.setComp2(last && values.length == 2 ? values[1] : 0f);
            part.setResult(last ? result : values[i]);
            item.parts.add(part);
        }
        history.add(item);
        sync.setMeasListIndex(history.size());
        settings.setLastUsedListIndex(history.size());
        if (autoSync) {
            if (edc) {
                for (EDCInputMessage part : item.parts) {
                    send(part);
                }
            } else {
                send(sync);
            }
        }
    }

    private void answer(FrameMessage request) {
        if (request instanceof EDCOutputMessage) {
            EDCOutputMessage edcRequest = (EDCOutputMessage) request;
            if (edcRequest.getDevMode() == 58) {
                send(historyPart(edcRequest.getRemoteCtrlData() & 0x3F, edcRequest.getRemoteCtrlData() >>> 6));
            } else {
                autoSync = edcRequest.getSyncControl() == 1;
                EDCInputMessage ack = new EDCInputMessage();
                ack.setDevMode(0);
                send(ack);
            }
        } else if (request instanceof SyncOutputMessage) {
            autoSync = ((SyncOutputMessage) request).getSyncControl() == 1;
            SyncInputMessage state = new SyncInputMessage();
            state.setMeasListIndex(history.size());
            state.setTimestamp((int) ((System.currentTimeMillis() - bornMillis) / 1000));
            send(state);
        } else if (request instanceof SyncListOutputMessage) {
            SyncListOutputMessage listRequest = (SyncListOutputMessage) request;
            SyncListInputMessage list = new SyncListInputMessage();
            list.setIndexFrom(listRequest.getIndexFrom());
            list.setIndexTo(Math.min(listRequest.getIndexTo(), history.size()));
            List<SyncInputMessage> found = new ArrayList<>();
            for (int i = listRequest.getIndexFrom(); i <= listRequest.getIndexTo() && i <= history.size(); i++) {
                if (i >= 1) {
                    found.add(history.get(i - 1).sync);
                }
            }
            list.setSyncContainers(found);
            send(list);
        } else if (request instanceof SettingsMessage) {
            SettingsMessage wanted = (SettingsMessage) request;
            settings.setSpiritLevelEnabled(wanted.getSpiritLevelEnabled());
            settings.setDispRotationEnabled(wanted.getDispRotationEnabled());
            settings.setSpeakerEnabled(wanted.getSpeakerEnabled());
            settings.setLaserPointerEnabled(wanted.getLaserPointerEnabled());
            settings.setBacklightMode(wanted.getBacklightMode());
            settings.setAngleUnit(wanted.getAngleUnit());
            settings.setMeasurementUnit(wanted.getMeasurementUnit());
            send(settings);
        } else if (request instanceof SimpleMessage && ((SimpleMessage) request).getCommand() == GET_SETTINGS) {
            send(settings);
        } else if (request instanceof SimpleMessage) {
            send(new SimpleMessage(((SimpleMessage) request).getCommand()));
        }
    }

    /** The asked part of list item index (1 based): its final message, a first part, or its time. */
    private EDCInputMessage historyPart(int index, int indicator) {
        EDCInputMessage message = new EDCInputMessage();
        if (index < 1 || index > history.size()) {
            message.setDevMode(0);
            return message;
        }
        Item item = history.get(index - 1);
        int count = item.parts.size();
        switch (indicator) {
            case FIRST_PART:
                return count > 1 ? item.parts.get(0) : item.parts.get(count - 1);
            case SECOND_PART:
                return count > 2 ? item.parts.get(1) : item.parts.get(count - 1);
            case TIMESTAMP:
                message.setDevMode(57);
                message.setMeasID(item.parts.get(count - 1).getMeasID());
                message.setResult(EDCInputMessage.mtCastFromIntToFloat((int) item.epochSeconds));
                return message;
            case FINAL:
            default:
                return item.parts.get(count - 1);
        }
    }

    private void send(FrameMessage message) {
        if (receiver != null && on) {
            receiver.onBytesReceived(FrameCodec.encode(message, FrameCodec.FROM_DEVICE));
        }
    }
}
