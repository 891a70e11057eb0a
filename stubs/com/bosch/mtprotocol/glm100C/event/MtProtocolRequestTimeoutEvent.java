// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.glm100C.event;

import com.bosch.mtprotocol.MtProtocol;

public class MtProtocolRequestTimeoutEvent implements MtProtocol.MTProtocolEvent {
}
