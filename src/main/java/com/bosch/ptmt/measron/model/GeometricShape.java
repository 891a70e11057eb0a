package com.bosch.ptmt.measron.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The roof slope of a wall: its points, from the wall's left edge to its right edge.
 */
public class GeometricShape implements Serializable {

    private List<GeometricEntity> entities = new ArrayList<>();

    public List<GeometricEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<GeometricEntity> entities) {
        this.entities = entities;
    }
}
