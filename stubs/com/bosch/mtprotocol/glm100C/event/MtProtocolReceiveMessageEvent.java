// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.event;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;

public class MtProtocolReceiveMessageEvent implements MtProtocol.MTProtocolEvent {

    private final MtMessage message;

    public MtProtocolReceiveMessageEvent(MtMessage message) {
        this.message = message;
    }

    public MtMessage getMessage() {
        return message;
    }
}
