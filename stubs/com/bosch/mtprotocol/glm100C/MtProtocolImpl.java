// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C;

import android.os.Handler;
import android.os.Looper;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;
import com.bosch.mtprotocol.glm100C.event.MtProtocolFatalErrorEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolRequestTimeoutEvent;
import com.bosch.mtprotocol.glm100C.message.FrameMessage;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The protocol over a serial link: frames each message to the connection, reads frames coming
 * back into messages and tells the observers on the main thread. A request not answered within
 * the timeout gives a timeout event; a broken frame or a lost connection gives a fatal error.
 */
public class MtProtocolImpl implements MtProtocol, MtConnection.Receiver {

    private final List<MTProtocolEventObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameCodec reader = new FrameCodec(FrameCodec.FROM_DEVICE);
    private final Runnable timeout = () -> notifyObservers(new MtProtocolRequestTimeoutEvent());
    private MtConnection connection;
    private int timeoutMillis = 1000;

    /** The largest piece written at once; the whole frame on a serial link. */
    protected int getChunkSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void addObserver(MTProtocolEventObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(MTProtocolEventObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void initialize(MtConnection connection) {
        this.connection = connection;
        connection.setReceiver(this);
    }

    @Override
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void sendMessage(MtMessage message) {
        if (connection == null || !(message instanceof FrameMessage)) {
            handler.post(() -> notifyObservers(new MtProtocolFatalErrorEvent()));
            return;
        }
        byte[] frame = FrameCodec.encode((FrameMessage) message, FrameCodec.TO_DEVICE);
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMillis);
        try {
            for (int from = 0; from < frame.length; from += getChunkSize()) {
                connection.write(Arrays.copyOfRange(frame, from, (int) Math.min(frame.length, (long) from + getChunkSize())));
            }
        } catch (IOException e) {
            handler.removeCallbacks(timeout);
            handler.post(() -> notifyObservers(new MtProtocolFatalErrorEvent()));
        }
    }

    @Override
    public void onBytesReceived(byte[] data) {
        try {
            List<FrameMessage> messages = reader.read(data);
            for (FrameMessage message : messages) {
                handler.removeCallbacks(timeout);
                handler.post(() -> notifyObservers(new MtProtocolReceiveMessageEvent(message)));
            }
        } catch (FrameCodec.FrameException e) {
            handler.post(() -> notifyObservers(new MtProtocolFatalErrorEvent()));
        }
    }

    @Override
    public void onConnectionLost() {
        handler.removeCallbacks(timeout);
        handler.post(() -> notifyObservers(new MtProtocolFatalErrorEvent()));
    }

    @Override
    public void reset() {
        handler.removeCallbacks(timeout);
        reader.reset();
    }

    @Override
    public void destroy() {
        reset();
        observers.clear();
        if (connection != null) {
            connection.setReceiver(null);
            connection = null;
        }
    }

    private void notifyObservers(MTProtocolEvent event) {
        for (MTProtocolEventObserver observer : observers) {
            observer.onEvent(event);
        }
    }
}
