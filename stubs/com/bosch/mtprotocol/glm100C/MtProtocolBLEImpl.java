// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C;

/** The protocol over Bluetooth LE, where a write carries at most 20 bytes. */
public class MtProtocolBLEImpl extends MtProtocolImpl {

    @Override
    protected int getChunkSize() {
        return 20;
    }
}
