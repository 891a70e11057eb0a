/*
 * Rotates a sketch by one angle through the lists the caller passes, changing their objects in
 * place. rotate computes cos and sin once, turns each distinct wall end point about the room
 * rectangle's origin, swaps the raw size on odd quarter turns, and turns attached origins about
 * (0, 0). Saving comes after all turning: notes, photo markups, the sketch, then each wall.
 */
package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a sketch in place: every wall point turns about the room's centre, the notes and photo
 * markups attached to the sketch turn with it, the sketch's size swaps for quarter turns, and
 * everything is saved.
 */
public class SketchTransformer {

    private final MMSketch sketch;
    private final List<WallModel> walls;
    private final List<NoteModel> notes;
    private final List<MMPhotoMarkup> photos;

    public SketchTransformer(MMSketch sketch, List<WallModel> walls, List<NoteModel> notes, List<MMPhotoMarkup> photos) {
        this.sketch = sketch;
        this.walls = walls;
        this.notes = notes;
        this.photos = photos;
    }

    /** Turns by {@code degrees} (negative: counter-clockwise on screen). */
    public void rotate(float degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        if (!walls.isEmpty()) {
            CGPoint center = sketch.getRoomCGRect().origin;
            // Keyed by identity, not equals, so a corner point object shared by two walls is
            // turned once; turning it again would apply the angle twice.
            Map<PointModel, Boolean> turned = new IdentityHashMap<>();
            for (WallModel wall : walls) {
                turn(wall.getStartPointModel(), center, cos, sin, turned);
                turn(wall.getEndPointModel(), center, cos, sin, turned);
            }
        }
        // Rounds to whole quarter turns: -90 gives -1 and swaps, 180 gives 2 and keeps the size,
        // and 45 rounds to 1 and also swaps.
        if (Math.abs(Math.round(degrees / 90f)) % 2 == 1) {
            CGPoint rawSize = sketch.getRawSize();
            sketch.setRawSize(rawSize.y, rawSize.x);
        }
        for (NoteModel note : notes) {
            turnOrigin(note, cos, sin);
            NoteModel.saveNote(note, new GenericPersistenceLayer<>(NoteModel.class));
        }
        for (MMPhotoMarkup photo : photos) {
            turnOrigin(photo, cos, sin);
            photo.save();
        }
        sketch.save();
        for (WallModel wall : walls) {
            wall.saveWall(wall, false, false, false, false, Measr.getContext(), false);
        }
    }

    private static void turn(PointModel point, CGPoint center, double cos, double sin, Map<PointModel, Boolean> turned) {
        // put returns the earlier value, so non-null means this object was already turned; null
        // points are skipped.
        if (point == null || turned.put(point, Boolean.TRUE) != null) {
            return;
        }
        CGPoint position = point.getCGPointF();
        double dx = position.x - center.x;
        double dy = position.y - center.y;
        // Rotates the offset from the center: with center (0, 0), point (2, 0) and 90 degrees, cos
        // is about 0 and sin is 1, so the point moves to about (0, 2).
        point.set(CGPoint.Make(center.x + dx * cos - dy * sin, center.y + dx * sin + dy * cos));
    }

    /** An attached item's origin is relative to the sketch's centre, so it turns about (0, 0). */
    private static void turnOrigin(Attachable attachable, double cos, double sin) {
        MMAttachableProperties properties = attachable.getAttachableProperties();
        // Items without properties or origin keep their place but are still saved by rotate.
        if (properties == null || properties.getOriginUCPoint() == null) {
            return;
        }
        UCPoint origin = properties.getOriginUCPoint();
        properties.setOriginUCPoint(UCPoint.Make(origin.x * cos - origin.y * sin, origin.x * sin + origin.y * cos));
    }
}
