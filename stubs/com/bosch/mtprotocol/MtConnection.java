// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol;

import java.io.IOException;

/** A byte link to a laser device; the protocol writes frames to it and hears what comes back. */
public interface MtConnection {

    interface Receiver {
        void onBytesReceived(byte[] data);

        void onConnectionLost();
    }

    void write(byte[] data) throws IOException;

    void setReceiver(Receiver receiver);
}
