// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol;

/** A message of the device protocol, sent to or received from a laser device. */
public interface MtMessage {
}
