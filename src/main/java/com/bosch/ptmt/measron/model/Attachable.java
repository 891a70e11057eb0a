/*
 * Contract for placeable elements: expose their MMAttachableProperties and the uuid that
 * identifies them.
 */
package com.bosch.ptmt.measron.model;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;

public interface Attachable {

    MMAttachableProperties getAttachableProperties();

    /** The uuid of the element. */
    String getId();
}
