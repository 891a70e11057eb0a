package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.datamodels;

import java.io.Serializable;

/**
 * A measurement associated with a stored wall. The stored wall only carries the list; no code
 * reads its entries yet.
 */
public class MMAssociatedMeasurementModel implements Serializable {
}
