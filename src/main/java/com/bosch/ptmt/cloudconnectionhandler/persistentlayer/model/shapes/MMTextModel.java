/*
 * Persists a text label as its content string and a centre point, held as a list of Double
 * coordinates, exposed to Gson and offering plain accessors only.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.shapes;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMTextModel extends MMBaseItem {

    @Expose
    private List<Double> centerPoint;

    @Expose
    private String content;

    public List<Double> getCenterPoint() {
        return this.centerPoint;
    }

    public String getContent() {
        return this.content;
    }

    public void setCenterPoint(final List<Double> centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
