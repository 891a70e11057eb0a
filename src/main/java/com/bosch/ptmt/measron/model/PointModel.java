package com.bosch.ptmt.measron.model;

import android.graphics.PointF;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.utils.UndoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A corner of a sketch: a position in view coordinates shared by the walls that meet there,
 * known by their identifiers. The point has an identifier of its own, so copies of a wall still
 * tell which corners they share.
 */
public class PointModel {

    private final String identifier = UUID.randomUUID().toString();
    private final CGPoint position;
    private final List<String> wallIdentifiers = new ArrayList<>();
    private transient UndoManager undoManager;

    public PointModel(CGPoint position) {
        this.position = position;
    }

    public PointModel(CGPoint position, UndoManager undoManager) {
        this(position);
        this.undoManager = undoManager;
    }

    /** Moves the point; with an enabled undo manager the move can be undone. */
    public void set(CGPoint newPosition) {
        if (undoManager != null && undoManager.isEnabled()) {
            CGPoint previous = position.copy();
            undoManager.add(() -> set(previous));
        }
        position.set(newPosition.x, newPosition.y);
    }

    public String getIdentifier() {
        return identifier;
    }

    public CGPoint getPosition() {
        return position;
    }

    /** A copy of the position, to compute with; {@link #getPosition()} is the point itself. */
    public CGPoint getCGPointF() {
        return position.copy();
    }

    /** The position in unit coordinates, through the app's coordinate system. */
    public PointF getUCPointF() {
        UCPoint ucPoint = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getUCPoint(position);
        return new PointF(ucPoint.x, ucPoint.y);
    }

    public double distanceToPosition(float x, float y) {
        return Math.hypot(position.x - x, position.y - y);
    }

    /** Records that the wall starts or ends here; a wall is recorded once. */
    public void attachWall(WallModel wallModel) {
        String identifier = wallModel.getIdentifier();
        if (!wallIdentifiers.contains(identifier)) {
            wallIdentifiers.add(identifier);
        }
    }

    public List<String> getWallIdentifiers() {
        return wallIdentifiers;
    }
}
