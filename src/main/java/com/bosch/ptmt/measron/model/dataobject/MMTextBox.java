package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.measron.model.CGPoint;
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

    @Exclude
    private transient boolean selected;

    /** While the text is being typed in (the editor shows it, not the drawing). */
    @Exclude
    private transient boolean inEditMode;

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

    /** Sets the text; the change can be undone. */
    public void setText(String text) {
        String previous = this.text;
        this.text = text;
        if (undoManager != null && undoManager.isEnabled() && !java.util.Objects.equals(previous, text)) {
            undoManager.add(() -> setText(previous));
        }
    }

    public float[] getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = copyOf(centerPoint);
    }

    /** Whether the point lies within maxDistance of the text's centre. */
    public boolean hitTest(CGPoint point, float maxDistance) {
        return centerPoint != null && Math.hypot(centerPoint[0] - point.x, centerPoint[1] - point.y) <= maxDistance;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }
}
