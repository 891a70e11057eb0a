package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.google.gson.annotations.SerializedName;

/**
 * A text placed on a photo markup around its centre point.
 */
public class MMTextBox extends MMShape {

    public static final String FOLDER = "ShapeText";

    @SerializedName("text")
    private String text;

    @SerializedName("centerPoint")
    private float[] centerPoint;

    public MMTextBox() {
        super(MMModelType.TEXT.value);
    }

    @Override
    public String getShapeFolder() {
        return FOLDER;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float[] getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = copyOf(centerPoint);
    }
}
