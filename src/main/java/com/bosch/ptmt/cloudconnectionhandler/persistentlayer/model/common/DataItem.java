package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import java.io.Serializable;

/**
 * An item that the persistence layer stores and loads (as one JSON file).
 */
public interface DataItem extends Serializable {
}
