// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol;

public interface MtProtocol {

    interface MTProtocolEvent {
    }

    interface MTProtocolEventObserver {
        void onEvent(MTProtocolEvent event);
    }

    void addObserver(MTProtocolEventObserver observer);

    void removeObserver(MTProtocolEventObserver observer);

    void initialize(MtConnection connection);

    /** How long a request may wait for the device's answer, in milliseconds. */
    void setTimeout(int timeoutMillis);

    void sendMessage(MtMessage message);

    /** Drops what is half received and any request still waiting. */
    void reset();

    void destroy();
}
