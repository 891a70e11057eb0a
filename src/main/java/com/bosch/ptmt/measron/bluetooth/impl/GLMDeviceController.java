/*
 * Drives one device connection through an MtProtocol instance: init opens the protocol and turns
 * on automatic sync, and every reply comes back through onEvent. Live sync and EDC messages become
 * broadcast sync containers and DistanceMeasurementModel objects passed to the handler, while
 * settings and simple messages are forwarded. A history download walks the device's measurement
 * list one request at a time, and while it runs onEvent sends list and EDC replies to the history
 * handlers. One ready flag allows a single request in flight. Multi-part measurements are
 * assembled in shared fields that the save methods read, so parts must be stored before their
 * final.
 */
package com.bosch.ptmt.measron.bluetooth.impl;

import android.content.Context;
import android.content.Intent;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;
import com.bosch.mtprotocol.glm100C.MtProtocolBLEImpl;
import com.bosch.mtprotocol.glm100C.MtProtocolImpl;
import com.bosch.mtprotocol.glm100C.event.MtProtocolFatalErrorEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolRequestTimeoutEvent;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCOutputMessage;
import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncOutputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListOutputMessage;
import com.bosch.mtprotocol.type.field.BitField;
import com.bosch.mtprotocol.type.field.Field;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.OnDeviceMessageHandler;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.device.DeviceSettings;
import com.bosch.ptmt.measron.model.device.GLMDevice;
import com.bosch.ptmt.measron.model.device.MTSyncContainer;
import com.bosch.ptmt.measron.utils.Logger;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Registered as the protocol observer in init, so every reply, timeout and fatal error reaches
 * onEvent.
 */
public class GLMDeviceController implements MtProtocol.MTProtocolEventObserver {

    private static final String TAG = "GLMDeviceController";

    /**
     * Warning logged by saveEDCMessage when a final of mode 7, 13, 15 or 26 arrives without stored
     * parts carrying the same measurement ID; that measurement is then dropped.
     */
    private static final String INVALID_MEASUREMENT_MISSING_PACKAGE_OF_A_MULTI_MESSAGE_MEASUREMENT =
            "Invalid measurement: Missing package of a multi message measurement";

    /**
     * May be null; broadcasting and both save methods check for that and then do nothing.
     */
    private final Context mContext;

    /**
     * List index of the EDC history item being fetched; it moves forward only after a whole item
     * (final, parts and timestamp) has been handled.
     */
    private int currentMeasIndex = 0;
    /**
     * Highest list index on the device, taken from each sync message or from a settings reply; the
     * history download finishes when the current or reported index reaches it.
     */
    private int lastMeasurementIndex = 0;

    /**
     * IDLE, RUNNING and CANCELED are the values kept in syncHistoryState, while FINISHED and ERROR
     * are only passed to onDownloadStatusChanged.
     */
    static final int DOWNLOAD_CANCELED = 4;
    private static final int DOWNLOAD_FINISHED = 2;
    private static final int DOWNLOAD_RUNNING = 1;
    private static final int DOWNLOAD_ERROR = 3;
    private static final int DOWNLOAD_IDLE = 0;

    /**
     * Sent with an EDC history request to choose which message of a list item comes back: its
     * final message, its first or second part, or its timestamp.
     */
    private static final int INDICATOR_FINAL_MESSAGE = 0;
    private static final int INDICATOR_FIRST_MESSAGE = 1;
    private static final int INDICATOR_SECOND_MESSAGE = 2;
    private static final int INDICATOR_TIMESTAMP_MESSAGE = 3;

    /**
     * Any value other than IDLE makes onEvent pass list and EDC replies to the history handlers
     * instead of the live ones.
     */
    private int syncHistoryState = DOWNLOAD_IDLE;

    /**
     * Created on the first sync or EDC message after init while still null; both save methods drop
     * messages while it is null. Neither init nor destroy clears it.
     */
    private GLMDevice currentDevice;
    /**
     * Null before init and after destroy; isReady treats null as not ready.
     */
    private MtProtocol protocol;
    /**
     * Gate for one outstanding request: sends go out only while it is true and clear it, and
     * onEvent sets it again for every event.
     */
    private boolean ready;
    /**
     * Set by init and cleared at the end of the first event onEvent handles in full, so only that
     * event can create the device and skip saving the first sync message.
     */
    private boolean initSyncRequest;
    /**
     * When true, the next settings reply supplies lastMeasurementIndex and starts the history
     * download at index 1.
     */
    private boolean lastIndexRequested = false;

    /**
     * Current reference level of device
     */
    private int referenceLevel;
    /**
     * Current angle reference
     */
    private int angleReference;

    /**
     * Parts of the current multi message measurement and the last final message
     */
    private EDCInputMessage nonFinal1;
    private EDCInputMessage nonFinal2;
    /**
     * finalMes is the last final message turned into a model; a later final with the same
     * measurement ID is logged as a correction but still saved.
     */
    private EDCInputMessage finalMes;

    // Used to show available measurements history
    private EDCInputMessage finalHistoryMes = null;
    /**
     * finalHistoryMes is the final of the history item being assembled; timestampHistoryMes dates
     * the next final that is saved and is cleared once used.
     */
    private EDCInputMessage timestampHistoryMes = null;

    /**
     * Sync-mode number of the latest EDC or sync message, EDC modes being converted first.
     */
    private int measurementMode;
    private int lastReceivedMessage;

    private final OnDeviceMessageHandler onDeviceMessageHandler;

    /**
     * Rebuilt from every live sync or EDC message and broadcast; for sync messages it is also
     * handed to the handler.
     */
    private MTSyncContainer lastSyncContainer;
    /**
     * Decides in every send whether EDC commands or sync-container commands go out; set by init.
     */
    private MTBluetoothDevice bluetoothDevice;

    /**
     * Extra key and action of the broadcast that carries lastSyncContainer.
     */
    public static final String EXTRA_SYNC_CONTAINER = "SYNC_CONTAINER";
    public static final String ACTION_SYNC_CONTAINER_RECEIVED = "SYNC_CONTAINER_RECEIVED";

    /**
     * Package-private; a null context disables broadcasting and saving but not the protocol
     * traffic.
     */
    GLMDeviceController(final Context context, final OnDeviceMessageHandler onDeviceMessageHandler) {
        mContext = context;
        this.onDeviceMessageHandler = onDeviceMessageHandler;
    }

    /**
     * Destroy method must be called to correctly destroy reference to this controller
     */
    public void destroy() {
        // A running download is closed with an ERROR status before the protocol is torn down.
        if (syncHistoryState == DOWNLOAD_RUNNING) {
            handleSyncHistoryError();
        }
        // Detaches this controller and drops the protocol; a later init builds a fresh one.
        if (protocol != null) {
            protocol.removeObserver(this);
            protocol.destroy();
            protocol = null;
        }
    }

    /**
     * Get the latest {@link MTSyncContainer} parsed from SyncMessage or EDCMessage
     *
     * @return latest {@link MTSyncContainer}
     */
    public MTSyncContainer getLastSyncContainer() {
        return lastSyncContainer;
    }

    /**
     * Handles one EDC reply during a history download. A multi-part final (modes 4, 7, 13, 15, 26)
     * arrives first and leads to requests for its parts, then for the timestamp on devices passing
     * validateGLMFamilyDevice; the timestamp reply (mode 57) saves the item and moves on. For
     * example, a mode-7 item goes final 7, part 5, part 6, timestamp 57, after which index n+1 is
     * requested with the final indicator.
     */
    private void handleEDCMessageForList(final EDCInputMessage response) {
        setLastMeasurementMode(EDCInputMessage.turnEDCModeToSyncMode(response.getDevMode()));

        // Timestamp message completes a history item
        if (response.getDevMode() == 57) {
            timestampHistoryMes = response;
            saveReceivedHistoryItem();
            if (currentMeasIndex == lastMeasurementIndex) {
                // Last message received -> do not request more messages
                handleSyncHistoryFinished();
                return;
            } else if (syncHistoryState == DOWNLOAD_CANCELED) {
                syncHistoryState = DOWNLOAD_IDLE;
                ready = true;
                return;
            }
            // Short pause before each follow-up request; an interrupt only logs and restores the
            // thread's interrupt flag.
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                Logger.e(TAG, "InterruptedException ", ex);
                Thread.currentThread().interrupt();
            }
            // Request next history message
            requestHistoryItem(++currentMeasIndex, INDICATOR_FINAL_MESSAGE);

            return;
        }

        // Single-message finals and parts land here. Each handler returns true when it has sent a
        // request for another message, which ends the call; false means the item was saved and the
        // checks below continue.
        if (!hasMoreEDCMessages(response.getDevMode())) {
            if (isFirstNonFinalEDCMessage(response.getDevMode())) {
                if (handleFirstNonFinalEDCMessage(response)) {
                    return;
                }
            }
            if (isSecondNonFinalEDCMessage(response.getDevMode())) {
                if (handleSecondNonFinalEDCMessage(response)) {
                    return;
                }
            }

            if (handleFinalEDCMessage(response)) {
                return;
            }
        } else {
            // Multi-part final: kept until the item is complete, and its first part is requested
            // for the same index.
            finalHistoryMes = response;
            requestHistoryItem(currentMeasIndex, INDICATOR_FIRST_MESSAGE);
            return;
        }

        // Reached after an item was saved without a timestamp request, which happens for devices
        // failing validateGLMFamilyDevice.
        if (currentMeasIndex == lastMeasurementIndex) {
            // Last message received -> do not request more messages
            handleSyncHistoryFinished();
            return;
        }
        if (syncHistoryState == DOWNLOAD_CANCELED) {
            syncHistoryState = DOWNLOAD_IDLE;
            ready = true;
            return;
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e1) {
            Logger.e(TAG, "InterruptedException ", e1);
            Thread.currentThread().interrupt();
        }
        // Advance before requesting, matching the pre-increment in the timestamp branch.
        ++currentMeasIndex;
        requestHistoryItem(currentMeasIndex, INDICATOR_FINAL_MESSAGE);
    }

    /**
     * Saves the parts before the final so saveEDCMessage finds nonFinal1 and nonFinal2 in place
     * when it checks the final's part rules; the part fields are not cleared here.
     */
    private void saveReceivedHistoryItem() {
        if (nonFinal1 != null) {
            saveEDCMessage(nonFinal1);
        }
        if (nonFinal2 != null) {
            saveEDCMessage(nonFinal2);
        }
        saveEDCMessage(finalHistoryMes);
    }

    /**
     * Stores the first part. Modes 5 and 24 have a second part, requested next; other first parts
     * clear nonFinal2 so a second part from an earlier item cannot be combined. Returns true when
     * another request was sent.
     */
    private boolean handleFirstNonFinalEDCMessage(final EDCInputMessage response) {
        nonFinal1 = response;
        if (response.getDevMode() == 5 || response.getDevMode() == 24) {
            requestHistoryItem(currentMeasIndex, INDICATOR_SECOND_MESSAGE);
            return true;
        } else {
            nonFinal2 = null;

            // Devices passing validateGLMFamilyDevice still need the timestamp; others save the
            // item immediately.
            if (BluetoothUtils.validateGLMFamilyDevice(bluetoothDevice)) {
                requestHistoryItem(currentMeasIndex, INDICATOR_TIMESTAMP_MESSAGE);
                return true;
            } else {
                saveReceivedHistoryItem();
            }
        }
        return false;
    }

    /**
     * Stores the second part, then asks for the timestamp or saves at once, in the same way as for
     * the first part.
     */
    private boolean handleSecondNonFinalEDCMessage(final EDCInputMessage response) {
        nonFinal2 = response;
        if (BluetoothUtils.validateGLMFamilyDevice(bluetoothDevice)) {
            requestHistoryItem(currentMeasIndex, INDICATOR_TIMESTAMP_MESSAGE);
            return true;
        } else {
            saveReceivedHistoryItem();
        }
        return false;
    }

    /**
     * Single-message final: both part fields are cleared so saving cannot combine it with parts of
     * an earlier item.
     */
    private boolean handleFinalEDCMessage(final EDCInputMessage response) {
        finalHistoryMes = response;

        nonFinal1 = null;
        nonFinal2 = null;

        if (BluetoothUtils.validateGLMFamilyDevice(bluetoothDevice)) {
            requestHistoryItem(currentMeasIndex, INDICATOR_TIMESTAMP_MESSAGE);
            return true;
        } else {
            saveReceivedHistoryItem();
        }
        return false;
    }

    /**
     * Builds the device record from the paired device's display name and address; with no paired
     * device currentDevice stays null and nothing is saved.
     */
    private void initCurrentDevice(Date currentDate) {
        if (bluetoothDevice != null) {
            currentDevice = new GLMDevice();
            currentDevice.setName(bluetoothDevice.getDisplayName());
            currentDevice.setMacAddress(bluetoothDevice.getDevice().getAddress());
            currentDevice.setBirthDate(currentDate);
        }
    }

    private void handleEDCMessage(final EDCInputMessage edcMessage) {
        // The first EDC message after init uses the current time as the device birth date.
        if (initSyncRequest) {
            initSyncRequest = false;
            if (currentDevice == null) {
                initCurrentDevice(new Date());
            }
        }

        lastSyncContainer = new MTSyncContainer(edcMessage);

        // Finals and second parts of multi-part measurements carry the part distances stored
        // earlier by saveEDCMessage: modes 6, 13, 15 and 25 get the first part's comp1, modes 7
        // and 26 get both parts' comp1 when both are present.
        if (edcMessage.getDevMode() == 6 || edcMessage.getDevMode() == 13
                || edcMessage.getDevMode() == 15 || edcMessage.getDevMode() == 25) {

            if (nonFinal1 != null) {
                lastSyncContainer.setDistance1(nonFinal1.getComp1());
            }
        } else if (edcMessage.getDevMode() == 7 || edcMessage.getDevMode() == 26) {

            if (nonFinal1 != null && nonFinal2 != null) {
                lastSyncContainer.setDistance1(nonFinal1.getComp1());
                lastSyncContainer.setDistance2(nonFinal2.getComp1());
            }
        }

        // The broadcast happens before saving, so receivers see every container, even one that
        // saveEDCMessage ignores.
        broadcastLastSyncContainer();
        //Store measurement mode from EDC message
        setLastMeasurementMode(EDCInputMessage.turnEDCModeToSyncMode(edcMessage.getDevMode()));
        setReferenceLevel(edcMessage.getRefEdge());

        // Angle reference is fixed by device type: 1 for devices passing validateEDCDevice, 0 for
        // those passing validateGLM100Name, unchanged otherwise; saveEDCMessage maps it to device
        // reference 4 or 5 for angle results.
        if (BluetoothUtils.validateEDCDevice(bluetoothDevice)) {
            setAngleReference(1);
        } else if (BluetoothUtils.validateGLM100Name(bluetoothDevice)) {
            setAngleReference(0);
        }

        saveEDCMessage(edcMessage);
    }

    private void broadcastLastSyncContainer() {
        if (mContext == null) {
            return;
        }
        // The intent is limited to one application package by setPackage, so only that application
        // receives the container.
        Intent intent = new Intent(ACTION_SYNC_CONTAINER_RECEIVED);
        intent.putExtra(EXTRA_SYNC_CONTAINER, lastSyncContainer);
        intent.setPackage("com.bosch.ptmt.na.measrOn");
        mContext.sendBroadcast(intent);
    }

    private void handleSimpleMessage(final SimpleMessage message) {
        // Only command 84 is passed on; other simple messages are ignored.
        if (message.getCommand() == 84) {
            onDeviceMessageHandler.onSettingsUpdated(message);
        }
    }

    /**
     * Handles a list reply during a history download for sync-container devices.
     */
    private void handleSyncListMessage(final SyncListInputMessage response) {
        // When no more reception return;
        if (response.getSyncContainers() == null || response.getSyncContainers().isEmpty()) {
            handleSyncHistoryFinished();
            return;
        }

        // Every container in the reply is saved before any end check, so the last range is stored
        // too.
        for (final SyncInputMessage s : response.getSyncContainers()) {
            saveSyncMessage(s);
        }

        // For example, with last index 7 a reply from 5 to 6 leads to a request from 7 to 8, and a
        // reply starting at 7 ends the download; an empty reply also ends it.
        if (response.getIndexFrom() == lastMeasurementIndex) {
            handleSyncHistoryFinished();
            return;
        }

        if (syncHistoryState == DOWNLOAD_CANCELED) {
            syncHistoryState = DOWNLOAD_IDLE;
            ready = true;
            return;
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Logger.e(TAG, "InterruptedException ", e);
            Thread.currentThread().interrupt();
        }
        // The next range starts after the last index the device reported, not after the one that
        // was requested.
        requestHistoryItem(response.getIndexTo() + 1, INDICATOR_FINAL_MESSAGE);
    }

    private void handleSyncMessage(final SyncInputMessage syncMessage) {
        // The first sync message after init sets the birth date to now minus the message timestamp
        // in seconds, e.g. 3600 gives one hour ago; saveSyncMessage dates measurements from it.
        if (initSyncRequest) {
            lastMeasurementIndex = syncMessage.getMeasListIndex();

            if (currentDevice == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, -syncMessage.getTimestamp());

                initCurrentDevice(calendar.getTime());
            }
        }

        // Save measurement list indexes
        lastMeasurementIndex = syncMessage.getMeasListIndex();

        lastSyncContainer = new MTSyncContainer(syncMessage);

        // The container is broadcast and handed to the handler even for the first message after
        // init, which is not saved.
        broadcastLastSyncContainer();

        onDeviceMessageHandler.onSyncContainerReceived(lastSyncContainer);
        setLastMeasurementMode(syncMessage.getMode());
        setReferenceLevel(syncMessage.getDistReference());

        // Same device-type angle reference as for EDC messages; saveSyncMessage then overwrites it
        // with the message's own value.
        if (BluetoothUtils.validateEDCDevice(bluetoothDevice)) {
            setAngleReference(1);
        } else if (BluetoothUtils.validateGLM100Name(bluetoothDevice)) {
            setAngleReference(0);
        }

        // The first sync response after init is not saved
        if (initSyncRequest) {
            initSyncRequest = false;
        } else {
            saveSyncMessage(syncMessage);
        }
    }

    /**
     * Initialize sync controller. Should be called if bt device changed or this method was never called before.
     *
     * @param btConnection     bt connection to use in init
     * @param btDeviceToPaired bt device to pair
     */
    void init(final MtConnection btConnection, final MTBluetoothDevice btDeviceToPaired) {
        // Tears down any previous protocol first, ending a running download with ERROR.
        destroy();

        bluetoothDevice = btDeviceToPaired;

        // BLE connections get the BLE protocol implementation; any other connection type gets the
        // classic one.
        if (btConnection instanceof BLEConnection) {
            protocol = new MtProtocolBLEImpl();
        } else {
            protocol = new MtProtocolImpl();
        }

        // Observer and the 500 timeout are set before the connection is handed to initialize.
        protocol.addObserver(this);
        protocol.setTimeout(500);
        protocol.initialize(btConnection);

        // Must precede turnAutoSyncOn, which only sends while isReady holds.
        ready = true;
        initSyncRequest = true;

        turnAutoSyncOn();
    }

    /**
     * returns state of this object
     *
     * @return true if ready, false otherwise
     */

    private boolean isReady() {
        // Needs both a protocol and no outstanding request.
        return protocol != null && ready;
    }

    /**
     * Receives the callbacks from MtProtocol
     *
     * @param event will be received from MtProtocol
     */
    @Override
    public void onEvent(final MtProtocol.MTProtocolEvent event) {
        // Let it poll the sync history (list)

        ready = true;

        // Every event marks the previous request as answered. While a download is active, list and
        // EDC replies go to the history handlers and return early.
        if (syncHistoryState != DOWNLOAD_IDLE) {
            if (event instanceof MtProtocolReceiveMessageEvent) {
                MtMessage msg = ((MtProtocolReceiveMessageEvent) event).getMessage();
                if (msg instanceof SyncListInputMessage) {
                    handleSyncListMessage((SyncListInputMessage) msg);
                    return;
                } else if (msg instanceof EDCInputMessage) {
                    handleEDCMessageForList((EDCInputMessage) msg);
                    return;
                }
            }
            // Any other event during a download, such as a timeout, ends it with ERROR and then
            // falls through to the normal handling below.
            handleSyncHistoryError();
        }

        if (event instanceof MtProtocolFatalErrorEvent) {
            ready = true;
            Logger.d(TAG, "Received MtProtocolFatalErrorEvent");
            // A fatal error resets the protocol and is reported through onError; no request is
            // resent.
            protocol.reset();
            onDeviceMessageHandler.onError("Received MtProtocolFatalErrorEvent");
        } else if (event instanceof MtProtocolReceiveMessageEvent) {
            MtMessage msg = ((MtProtocolReceiveMessageEvent) event).getMessage();
            if (msg instanceof SyncInputMessage) {
                ready = true;
                handleSyncMessage((SyncInputMessage) msg);
            } else if (msg instanceof EDCInputMessage) {
                ready = true;
                handleEDCMessage((EDCInputMessage) msg);
            } else if (msg instanceof SimpleMessage) {
                ready = true;
                handleSimpleMessage((SimpleMessage) msg);
            } else if (msg instanceof SettingsMessage) {
                ready = true;
                final SettingsMessage settingsMessage = (SettingsMessage) msg;
                Logger.d(TAG, "Received Settings message " + settingsMessage.toString());

                // After a last-index request, a positive last used index starts the history
                // download at index 1; zero or less leaves no download running.
                if (lastIndexRequested) {
                    lastMeasurementIndex = settingsMessage.getLastUsedListIndex();
                    lastIndexRequested = false;
                    if (lastMeasurementIndex > 0) {
                        currentMeasIndex = 1;
                        requestHistoryItem(1, INDICATOR_FINAL_MESSAGE);
                    }
                }

                // The settings are forwarded whether or not they started a download.
                final DeviceSettings devResponse = new DeviceSettings(settingsMessage);

                onDeviceMessageHandler.onSettingsReceived(devResponse);
            } else {
                ready = true;
                Logger.d(TAG, "Received Unknown message: " + msg);
            }
        } else if (event instanceof MtProtocolRequestTimeoutEvent) {
            ready = true;
            Logger.d(TAG, "Received MtProtocolRequestTimeoutEvent");
            onDeviceMessageHandler.onError("Received MtProtocolRequestTimeoutEvent");
        } else {
            ready = true;
            Logger.e(TAG, "Received unknown event");
        }

        // Reached by every event not routed to a history handler, so initSyncRequest survives only
        // until the first such event.
        initSyncRequest = false;

    }

    public void sendCommand(final MtMessage message) {
        // Sends only when no request is outstanding; otherwise the message is dropped without
        // notice.
        if (isReady()) {
            ready = false;
            protocol.sendMessage(message);
        }
    }

    public void setSettings(final DeviceSettings settings) {
        // Copies seven settings into a new SettingsMessage under the same one-request gate;
        // nothing is sent while a request is outstanding.
        if (isReady()) {
            ready = false;
            final SettingsMessage settingsMessage = new SettingsMessage();
            settingsMessage.setSpiritLevelEnabled(settings.getSpiritLevelEnabled());
            settingsMessage.setDispRotationEnabled(settings.getDispRotationEnabled());
            settingsMessage.setSpeakerEnabled(settings.getSpeakerEnabled());
            settingsMessage.setLaserPointerEnabled(settings.getLaserPointerEnabled());
            settingsMessage.setBacklightMode(settings.getBacklightMode());
            settingsMessage.setAngleUnit(settings.getAngleUnit());
            settingsMessage.setMeasurementUnit(settings.getMeasurementUnit());

            protocol.sendMessage(settingsMessage);
        }
    }

    private void turnAutoSyncOn() {
        // Asks the device to push measurements: EDC devices get an EDC command with sync control 1
        // and mode 0, devices passing validateGLM100Name a sync command with sync control 1.
        if (isReady()) {
            ready = false;

            if (bluetoothDevice != null) {
                if (BluetoothUtils.validateEDCDevice(bluetoothDevice)) {
                    EDCOutputMessage cmd = new EDCOutputMessage();
                    cmd.setSyncControl(1);
                    cmd.setDevMode(0);
                    protocol.sendMessage(cmd);

                    Logger.d(TAG, "Sync started EDC Device...");
                } else if (BluetoothUtils.validateGLM100Name(bluetoothDevice)) {
                    SyncOutputMessage cmd = new SyncOutputMessage();
                    cmd.setSyncControl(1);
                    protocol.sendMessage(cmd);

                    Logger.d(TAG, "Sync started SyncContainer Device...");
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // History Sync
    ///////////////////////////////////////////////////////////////////////////

    private void handleSyncHistoryFinished() {
        // Both end states return to IDLE and release the request gate before notifying, so the
        // handler can send again at once.
        syncHistoryState = DOWNLOAD_IDLE;
        ready = true;
        onDeviceMessageHandler.onDownloadStatusChanged(DOWNLOAD_FINISHED);
    }

    private void handleSyncHistoryError() {
        syncHistoryState = DOWNLOAD_IDLE;
        ready = true;
        onDeviceMessageHandler.onDownloadStatusChanged(DOWNLOAD_ERROR);
    }

    private void requestHistoryItem(final int index, final int indicator) {
        // CANCELED is kept so the reply handlers can stop after this item; any other state becomes
        // RUNNING. Progress is reported as index over lastMeasurementIndex before sending.
        if (syncHistoryState != DOWNLOAD_CANCELED) {
            syncHistoryState = DOWNLOAD_RUNNING;
        }
        ready = false;
        onDeviceMessageHandler.onSyncHistoryProgress(index, lastMeasurementIndex, 1);
        // EDC devices use mode 58 with index and indicator packed by RemoteCtrlByte; e.g. index 5
        // with INDICATOR_TIMESTAMP_MESSAGE asks for the timestamp of item 5.
        if (BluetoothUtils.validateEDCDevice(bluetoothDevice)) {
            EDCOutputMessage cmd = new EDCOutputMessage();
            // List request mode
            cmd.setDevMode(58);
            cmd.setSyncControl(1);

            RemoteCtrlByte flags = new RemoteCtrlByte();
            flags.listIndex.setValue(index);
            flags.indicator.setValue(indicator);

            cmd.setRemoteCtrlData(flags.getValue());
            protocol.sendMessage(cmd);
        } else if (BluetoothUtils.validateGLM100Name(bluetoothDevice)) {
            // Sync-container devices get a range from index to index + 1, e.g. 5 to 6.
            final SyncListOutputMessage cmd = new SyncListOutputMessage();
            cmd.setIndexFrom(index);
            cmd.setIndexTo(index + 1);

            protocol.sendMessage(cmd);
        }
    }

    /**
     * Parse edc request and save into DB
     * @param edcMessage EDCInputMessage
     */
    private void saveEDCMessage(final EDCInputMessage edcMessage) {
        // Messages are dropped while no device record or context exists; from here on parts are
        // only stored, and finals combine with them by measurement ID.
        if (currentDevice == null) {
            Logger.d(TAG, "Current device is null. Ignore EDC message: " + edcMessage.toString());
            return;
        }
        if (mContext == null) {
            Logger.d(TAG, "Context is null. Ignoring EDC message: " + edcMessage.toString());
            return;
        }
        Logger.d(TAG, "EDC Message received: " + edcMessage);
        int devMode = edcMessage.getDevMode();
        //Store measurement mode from EDC message
        setLastMeasurementMode(EDCInputMessage.turnEDCModeToSyncMode(devMode));
        // Modes 0 and 59 to 62 are dropped as results without value, and mode 63 as errors, before
        // any model is built.
        if (devMode == 0
                || devMode == 59
                || devMode == 60
                || devMode == 61
                || devMode == 62) {
            Logger.d(TAG, "Ignore EDCMessage without result: " + edcMessage);
            return;
        }
        if (devMode == 63) {
            Logger.d(TAG, "Ignore EDCMessage with errors: " + edcMessage);
            return;
        }
        // Operator is 1 for modes 16, 18, 20 and 2 for 17, 19, 21, otherwise 0, and is stored on
        // the model as is.
        int operator = 0;
        if (devMode == 16 || devMode == 18 || devMode == 20) {
            operator = 1;
        } else if (devMode == 17 || devMode == 19 || devMode == 21) {
            operator = 2;
        }

        // Parts are only stored for a later final and produce no model; e.g. modes 5 and 6 wait
        // for final 7.
        if (isFirstNonFinalEDCMessage(devMode)) {
            nonFinal1 = edcMessage;
            return;
        }
        if (isSecondNonFinalEDCMessage(devMode)) {
            nonFinal2 = edcMessage;
            return;
        }
        // Without a history timestamp the result is dated today.
        LocalDate birthDate = LocalDate.now();

        if (timestampHistoryMes != null) {
            GregorianCalendar cal = new GregorianCalendar();
            TimeZone timeZone = cal.getTimeZone();
            int offset = timeZone.getRawOffset();
            boolean inDaylight = timeZone.inDaylightTime(new Date());
            if (inDaylight) {
                offset = offset + timeZone.getDSTSavings();
            }
            // The timestamp's result is taken as whole seconds since the epoch in UTC, then turned
            // into a local date; e.g. 86400 seconds is one day after the epoch, which falls on the
            // previous local day in a zone west of UTC. Clearing it means it dates only this one
            // final.
            birthDate = Instant.ofEpochMilli(EDCInputMessage.mtCastFromFloatToInt(timestampHistoryMes.getResult()) * 1000L)
                    .atZone(ZoneId.of("UTC"))
                    .withZoneSameInstant(ZoneId.systemDefault())
                    .toLocalDate();
            timestampHistoryMes = null;
        }

        if (isFinalEDCMessage(devMode)) {
            //Store a distance measurement
            DistanceMeasurementModel distanceMeasurement = new DistanceMeasurementModel();
            // Defaults: value1 and value2 from comp1 and comp2, value3 and type3 zero, ID from the
            // measurement ID; the cases below override some of these.
            distanceMeasurement.setCreatedDate(DateUtils.getCurrentDateTime());
            distanceMeasurement.setModifiedDate(DateUtils.getCurrentDateTime());
            distanceMeasurement.setDeviceId(currentDevice.getId());
            distanceMeasurement.setOperator(operator);
            distanceMeasurement.setResultName(mContext.getResources().getString(R.string.container));
            distanceMeasurement.setResultValue(edcMessage.getResult());
            // All three timestamps are midnight of the local day, not the time of measuring.
            distanceMeasurement.setResultTimestamp(birthDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            distanceMeasurement.setTimestamp1(distanceMeasurement.getResultTimestamp());
            distanceMeasurement.setTimestamp2(distanceMeasurement.getResultTimestamp());
            distanceMeasurement.setTimestamp3(distanceMeasurement.getResultTimestamp());
            distanceMeasurement.setName1(mContext.getResources().getString(R.string.a));
            distanceMeasurement.setName2(mContext.getResources().getString(R.string.b));
            distanceMeasurement.setName3(mContext.getResources().getString(R.string.c));
            distanceMeasurement.setValue1(edcMessage.getComp1());
            distanceMeasurement.setValue2(edcMessage.getComp2());
            distanceMeasurement.setValue3(0);
            distanceMeasurement.setType3(0);
            distanceMeasurement.setId(edcMessage.getMeasID());

            distanceMeasurement.setResultName(mContext.getResources().getString(R.string.measurement_0));

            //Store used reference
            distanceMeasurement.setDeviceReference(getReferenceLevel());

            // Only logged: a final repeating the last saved measurement ID is still saved as a new
            // measurement.
            boolean hasCorrection = false;

            switch (devMode) {
                case 1:
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.single));
                    distanceMeasurement.setResultType(1);
                    break;
                case 2:
                    // Mode 2 swaps the components, so value1 is comp2 and value2 is comp1.
                    distanceMeasurement.setResultType(6);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setValue1(edcMessage.getComp2());
                    distanceMeasurement.setValue2(edcMessage.getComp1());
                    break;
                case 4:
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.area));
                    distanceMeasurement.setResultType(2);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    if (finalMes != null && edcMessage.getMeasID() == finalMes.getMeasID()) {
                        hasCorrection = true;
                    }
                    break;
                case 7:
                    // Needs both parts with the final's measurement ID; the values are part 1's
                    // comp1, part 2's comp1 and the final's comp1.
                    if (nonFinal1 == null || nonFinal1.getMeasID() != edcMessage.getMeasID() ||
                            nonFinal2 == null || nonFinal2.getMeasID() != edcMessage.getMeasID()) {
                        Logger.w(TAG, INVALID_MEASUREMENT_MISSING_PACKAGE_OF_A_MULTI_MESSAGE_MEASUREMENT);
                        return;
                    }
                    distanceMeasurement.setResultType(3);
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.container));
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(1);
                    distanceMeasurement.setValue1(nonFinal1.getComp1());
                    distanceMeasurement.setValue2(nonFinal2.getComp1());
                    distanceMeasurement.setValue3(edcMessage.getComp1());
                    if (finalMes != null && edcMessage.getMeasID() == finalMes.getMeasID()) {
                        hasCorrection = true;
                    }
                    break;
                case 8:
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.angle));
                    distanceMeasurement.setResultType(4);
                    // Angle results use device reference 4 for angle reference 0 and 5 for 1; any
                    // other value keeps the reference level set above.
                    if (getAngleReference() == 0)
                        distanceMeasurement.setDeviceReference(4);
                    else if (getAngleReference() == 1)
                        distanceMeasurement.setDeviceReference(5);
                    break;
                case 9:
                    distanceMeasurement.setResultType(4);
                    distanceMeasurement.setType1(4);
                    distanceMeasurement.setType2(4);
                    if (getAngleReference() == 0)
                        distanceMeasurement.setDeviceReference(4);
                    else if (getAngleReference() == 1)
                        distanceMeasurement.setDeviceReference(5);
                    break;
                case 10:
                    distanceMeasurement
                            .setResultName(mContext.getResources().getString(R.string.measurement_type_indirect_height));
                    distanceMeasurement.setResultType(7);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(4);
                    break;
                case 11:
                    distanceMeasurement
                            .setResultName(mContext.getResources().getString(R.string.measurement_type_indirect_length));
                    distanceMeasurement.setResultType(8);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(4);
                    break;
                case 13:
                    // Needs the first part with the final's ID; value1 is that part's comp1, then
                    // the final's comp1 and comp2.
                    if (nonFinal1 == null || nonFinal1.getMeasID() != edcMessage.getMeasID()) {
                        Logger.w(TAG, INVALID_MEASUREMENT_MISSING_PACKAGE_OF_A_MULTI_MESSAGE_MEASUREMENT);
                        return;
                    }
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.indirect_double));
                    distanceMeasurement.setResultType(9);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(4);
                    distanceMeasurement.setValue1(nonFinal1.getComp1());
                    distanceMeasurement.setValue2(edcMessage.getComp1());
                    distanceMeasurement.setValue3(edcMessage.getComp2());
                    if (finalMes != null && edcMessage.getMeasID() == finalMes.getMeasID()) {
                        hasCorrection = true;
                    }
                    break;
                case 15:
                    // Same part rule and value order as mode 13.
                    if (nonFinal1 == null || nonFinal1.getMeasID() != edcMessage.getMeasID()) {
                        // Missing first package of multi-package measurement -> ignore
                        Logger.w(TAG, INVALID_MEASUREMENT_MISSING_PACKAGE_OF_A_MULTI_MESSAGE_MEASUREMENT);
                        return;
                    }
                    distanceMeasurement.setResultType(10);
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.wall_area));
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(1);
                    distanceMeasurement.setValue1(nonFinal1.getComp1());
                    distanceMeasurement.setValue2(edcMessage.getComp1());
                    distanceMeasurement.setValue3(edcMessage.getComp2());
                    if (finalMes != null && edcMessage.getMeasID() == finalMes.getMeasID()) {
                        hasCorrection = true;
                    }
                    break;
                case 16:
                case 17:
                    // Modes 16 to 21 differ only in the types here and the operator set earlier.
                    distanceMeasurement.setResultType(1);
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    break;
                case 18:
                case 19:
                    distanceMeasurement.setResultType(2);
                    distanceMeasurement.setType1(2);
                    distanceMeasurement.setType2(2);
                    break;
                case 20:
                case 21:
                    distanceMeasurement.setResultType(3);
                    distanceMeasurement.setType1(3);
                    distanceMeasurement.setType2(3);
                    break;
                case 22:
                    distanceMeasurement.setResultType(22);
                    break;
                case 26:
                    // Same rule and value order as mode 7: both parts must carry the final's ID.
                    if (nonFinal1 == null || nonFinal1.getMeasID() != edcMessage.getMeasID()
                            || nonFinal2 == null || nonFinal2.getMeasID() != edcMessage.getMeasID()) {
                        Logger.w(TAG, INVALID_MEASUREMENT_MISSING_PACKAGE_OF_A_MULTI_MESSAGE_MEASUREMENT);
                        return;
                    }
                    distanceMeasurement.setResultType(14);
                    distanceMeasurement.setResultName(mContext.getResources().getString(R.string.trapezoid));
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(1);
                    distanceMeasurement.setValue1(nonFinal1.getComp1());
                    distanceMeasurement.setValue2(nonFinal2.getComp1());
                    distanceMeasurement.setValue3(edcMessage.getComp1());
                    if (finalMes != null && edcMessage.getMeasID() == finalMes.getMeasID()) {
                        hasCorrection = true;
                    }
                    break;
                default:
                    break;
            }

            // Updated only after a model is built; finals dropped for missing parts leave the
            // previous one in place.
            finalMes = edcMessage;

            if (hasCorrection) {
                Logger.w(TAG, "Unhandled correction of final message by user -> will be saved as new measurement");
            }

            // The flag tells the handler whether the model came from a running history download.
            onDeviceMessageHandler.onGLMMeasurementCreated(distanceMeasurement,
                    syncHistoryState == DOWNLOAD_RUNNING);
        } else {
            Logger.d(TAG, "Ignore EDCMessage with unknown or unhandled type: " + edcMessage);
        }
    }

    private void saveSyncMessage(final SyncInputMessage syncMessage) {
        if (currentDevice == null) {
            Logger.d(TAG, "Current device is null. Ignore sync message: " + syncMessage);
            return;
        }
        if (mContext == null) {
            Logger.d(TAG, "Context is null. Ignoring sync message: " + syncMessage);
            return;
        }
        Logger.e(TAG, " saveSyncMessage -- syncMessage" + syncMessage);

        // The message's own angle reference replaces the current one before any check, so even
        // ignored messages change it.
        setAngleReference(syncMessage.getAngleReference());
        if (syncMessage.getResult() == 0f) {
            Logger.d(TAG, "Ignore syncMessage with empty result: " + syncMessage);
            return;
        }
        // Error counts up to 2 are accepted.
        if (syncMessage.getErrors() > 2) {
            Logger.d(TAG, "Ignore syncMessage with errors: " + syncMessage);
            return;
        }
        LocalDate date;
        try {
            // The date is the birth date's day plus the timestamp in seconds counted from
            // midnight: 90000 seconds, 25 hours, gives the day after the birth day. Any exception
            // here, such as a missing birth date, drops the message.
            Instant instant = currentDevice.getBirthDate().toInstant();
            LocalDate birthDate = instant.atZone(ZoneId.systemDefault()).toLocalDate();
            date = birthDate.atStartOfDay().plusSeconds(syncMessage.getTimestamp()).toLocalDate();
        } catch (Exception ex) {
            Logger.e(TAG, "Exception ", ex);
            return;
        }

        int operator;
        // calcIndicator 0, 3 and 4 become operator 0, 1 and 2; any other value drops the message.
        switch (syncMessage.getCalcIndicator()) {
            case 0:
                operator = 0;
                break;
            case 3:
                operator = 1;
                break;
            case 4:
                operator = 2;
                break;
            default:
                Logger.d(TAG, "Ignore syncMessage with invalid calcIndicator: " + syncMessage);
                return;
        }

        // Only modes 1 to 4 and 6 to 10 produce a model, and its result type is the mode itself.
        switch (syncMessage.getMode()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                DistanceMeasurementModel measurementModel = new DistanceMeasurementModel();
                measurementModel.setCreatedDate(DateUtils.getCurrentDateTime());
                measurementModel.setModifiedDate(DateUtils.getCurrentDateTime());
                measurementModel.setDeviceId(currentDevice.getId());
                measurementModel.setOperator(operator);
                measurementModel.setResultType(syncMessage.getMode());
                measurementModel.setResultValue(syncMessage.getResult());
                measurementModel.setResultTimestamp(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                measurementModel.setTimestamp1(measurementModel.getResultTimestamp());
                measurementModel.setTimestamp2(measurementModel.getResultTimestamp());
                measurementModel.setTimestamp3(measurementModel.getResultTimestamp());
                measurementModel.setName1(mContext.getResources().getString(R.string.a));
                measurementModel.setName2(mContext.getResources().getString(R.string.b));
                measurementModel.setName3(mContext.getResources().getString(R.string.c));

                measurementModel.setDeviceReference(getReferenceLevel());

                // Result name by mode: 3 container, 4 angle with device reference 4 or 5, 2 and 10
                // area, others the generic measurement name.
                switch (syncMessage.getMode()) {
                    case 3:
                        measurementModel.setResultName(mContext.getResources().getString(R.string.container));
                        break;
                    case 4:
                        measurementModel.setResultName(mContext.getResources().getString(R.string.angle));

                        if (getAngleReference() == 0)
                            measurementModel.setDeviceReference(4);
                        else if (getAngleReference() == 1)
                            measurementModel.setDeviceReference(5);
                        break;
                    case 2:
                    case 10:
                        measurementModel.setResultName(mContext.getResources().getString(R.string.area));
                        break;
                    default:
                        measurementModel.setResultName(mContext.getResources().getString(R.string.measurement_0));
                }

                setValuesAndTypes(operator, measurementModel, syncMessage, syncMessage.getMode());

                onDeviceMessageHandler.onGLMMeasurementCreated(measurementModel,
                        syncHistoryState == DOWNLOAD_RUNNING);

                break;
            default:
                Logger.d(TAG, "Ignore syncMessage with type: " + syncMessage);
                break;
        }
    }

    /**
     * Operator 0 copies all three distances and sets types per mode; any other operator stores
     * distance1 and distance3 as values 1 and 2 with both types equal to the result type. E.g.
     * calcIndicator 3 on mode 1 gives operator 1, types 1 and 1, and value2 from distance3.
     */
    private void setValuesAndTypes(final int operator, final DistanceMeasurementModel distanceMeasurement, final SyncInputMessage sync, final int dataType) {
        if (operator == 0) {
            distanceMeasurement.setValue1(sync.getDistance1());
            distanceMeasurement.setValue2(sync.getDistance2());
            distanceMeasurement.setValue3(sync.getDistance3());

            switch (dataType) {
                case 2:
                case 6:
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    break;
                case 3:
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(1);
                    break;
                case 7:
                case 8:
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(4);
                    break;
                case 9:
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(4);
                    break;
                case 10:
                    distanceMeasurement.setType1(1);
                    distanceMeasurement.setType2(1);
                    distanceMeasurement.setType3(1);
                    break;
                default:
                    break;
            }
        } else {
            distanceMeasurement.setType1(distanceMeasurement.getResultType());
            distanceMeasurement.setType2(distanceMeasurement.getResultType());

            distanceMeasurement.setValue1(sync.getDistance1());
            distanceMeasurement.setValue2(sync.getDistance3());
        }
    }

    public MTBluetoothDevice getBTDevice() {
        return bluetoothDevice;
    }

    public int getReferenceLevel() {
        return referenceLevel;
    }


    public void setReferenceLevel(int referenceLevel) {
        this.referenceLevel = referenceLevel;
    }

    public int getAngleReference() {
        return angleReference;
    }

    /**
     * Check if the controller has more EDC messages after last message (current message)
     *
     * @param currentMessageDevMode current message dev mode
     * @return true if further messages belong to the current measurement
     */
    private boolean hasMoreEDCMessages(final int currentMessageDevMode) {
        // These are finals of measurements that have parts; in a history download they arrive
        // first and their parts are requested afterwards.
        return currentMessageDevMode == 4
                || currentMessageDevMode == 7
                || currentMessageDevMode == 13
                || currentMessageDevMode == 15
                || currentMessageDevMode == 26;
    }

    /**
     * Is current EDC message contains final result or just part of measurement
     *
     * @param devMode - dev mode of current EDC message
     * @return true if current message contains final result
     */
    private static boolean isFinalEDCMessage(final int devMode) {
        // Every mode in this set has its own case in saveEDCMessage's switch.
        return devMode == 1
                || devMode == 2
                || devMode == 4
                || devMode == 7
                || devMode == 8
                || devMode == 22
                || devMode == 9
                || devMode == 10
                || devMode == 11
                || devMode == 13
                || devMode == 15
                || devMode == 16
                || devMode == 17
                || devMode == 18
                || devMode == 19
                || devMode == 20
                || devMode == 21
                || devMode == 26;
    }

    /**
     * Is the current EDC message the first non final message of measurement
     *
     * @param devMode - dev mode of current EDC message
     * @return true if current message is the first non final
     */
    private static boolean isFirstNonFinalEDCMessage(final int devMode) {
        // Only 5 and 24 lead handleFirstNonFinalEDCMessage to request a second part; the others
        // are followed directly by the timestamp or a save.
        return devMode == 3
                || devMode == 5
                || devMode == 12
                || devMode == 14
                || devMode == 24;
    }

    /**
     * Is the current EDC message the second non final message of measurement
     *
     * @param devMode - dev mode of current EDC message
     * @return true if current message is the second non final
     */
    private static boolean isSecondNonFinalEDCMessage(final int devMode) {
        // In a history download these are requested only after a first part of mode 5 or 24.
        return devMode == 6
                || devMode == 25;
    }

    private void setAngleReference(int angleReference) {
        this.angleReference = angleReference;
    }

    public int getLastMeasurementMode() {
        return measurementMode;
    }

    public void setLastMeasurementMode(int measurementMode) {
        this.measurementMode = measurementMode;
    }

    public int getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(int lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    /**
     * Control value of an EDC history request, with list index and indicator fields created in
     * that order with sizes 6 and 2; getValue gives the combined value sent as remote control
     * data.
     */
    class RemoteCtrlByte extends BitField {
        /**
         * Serial version UID
         */
        private static final long serialVersionUID = 1L;

        final Field listIndex;
        final Field indicator;

        public RemoteCtrlByte() {
            listIndex = new Field(this, 6);
            indicator = new Field(this, 2);
        }
    }

}
