/*
 * Drives a real WallDrawView inside a Robolectric activity with synthetic MotionEvents, then
 * checks the results on the wall model and on a recording delegate. setUp lays the view out to the
 * screen, gives it a measured 4 m by 2.5 m wall, draws once and applies the translation, all
 * before any touch. Helpers place objects from metre positions in wall-rect units and map those
 * units to screen pixels through the view's zoom and offset. They replay a drag as down, four
 * moves and up, or a tap as down and up, and redraw after each gesture. Delegate callbacks land in
 * the shared events list and the selected field, which the tests read back.
 */
package com.bosch.ptmt.measron.ui.view.wallview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.DeviceScreen;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the wall view: a drag on a door or window moves it on the wall as one undo step, a
 * drag beside them moves the zoomed wall, and a tap picks an object, else the wall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallDrawViewGestureTest {

    private WallDrawView view;
    private WallModel wall;
    /**
     * Names of delegate callbacks in arrival order, filled by Recorder; tests count entries or
     * look them up.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last object passed to onSelectedObjectChanged, null until the view reports a selection.
     */
    private WallObject selected;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new WallDrawView(activity);
        activity.setContentView(view);
        DeviceScreen screen = DeviceScreen.getInstance();
        // The view is laid out to the full screen size so getWidth and getHeight are non-zero;
        // Bitmap.createBitmap in draw() cannot take a zero size.
        view.layout(0, 0, screen.getWidth(), screen.getHeight());
        wall = new WallModel(new float[]{0f, 0f}, new float[]{4f, 0f});
        // The door test's bound at the right end (0.9 m short of it) rests on this 4 m length.
        wall.setMeasureLength(4.0, true, WallState.MEASURED);
        wall.setMeasureHeight(2.5);
        view.setWallModel(wall);
        view.addWallDrawViewDelegate(new Recorder());
        // Draws once before applyTranslation; every helper later reads the wall rect and
        // translation values that follow from these two calls.
        draw();
        view.applyTranslation();
    }

    @Test
    public void dragMovesTheTouchedObjectOnTheWallAsOneUndoStep() {
        Window window = addWindow(1.0f, 1.0f);
        Door door = addDoor(2.5f);
        // Pixels per metre on the wall, used to turn metre distances into wall-rect units.
        float scale = (float) wall.getScaleFactor();
        // A copy, kept as the target that undo must return to.
        CGPoint windowStart = window.getStartCGPoint().copy();

        // 100 px right and 20 px up on screen is 100/zoom and 20/zoom in model units; at zoom 2
        // that is 50 and 10.
        drag(centreOf(window), 100, -20);
        // the window follows the finger (screen pixels / zoom), one drag end reaches the delegates
        assertEquals(windowStart.x + 100 / view.getTranslationScale(), window.getX(), 1.5f);
        assertEquals(windowStart.y - 20 / view.getTranslationScale(), window.getY(), 1.5f);
        // The four ACTION_MOVE events must still end in exactly one onDragEnded.
        assertEquals(1, events.stream().filter("dragEnded"::equals).count());
        assertTrue(events.contains("touch true") && events.contains("touch false"));
        // the move is one undo step back to where the drag began
        wall.getUndoManager().undo();
        assertEquals(windowStart.x, window.getX(), 0.01f);
        assertEquals(windowStart.y, window.getY(), 0.01f);

        // a door keeps standing on the floor and stays inside the wall
        float doorY = door.getY();
        // Drags far to the right and upward, past the wall's right end and off the floor.
        drag(centreOf(door), 2000, -300);
        RectF wallRect = view.getWallRect();
        assertEquals(doorY, door.getY(), 0.01f);
        // The door's x is held at left + right of the wall rect less 0.9 m in pixels, while its y
        // stays where it was.
        assertEquals(wallRect.left + wallRect.right - 0.9f * scale, door.getX(), 0.5f);
    }

    @Test
    public void dragBesideTheObjectsMovesTheZoomedWallOnly() {
        Window window = addWindow(1.0f, 1.0f);
        CGPoint windowStart = window.getStartCGPoint().copy();
        // Zoom 1 with no offset; the dx read back is the position the view settles on for the
        // wall.
        view.setTranslation(1f, 0f, 0f);
        float centredDx = view.getTranslationDx();
        // at zoom 1 the wall stays centred
        drag(new float[]{20, 40}, -150, 0);
        // A horizontal drag beside the window leaves dx unchanged at zoom 1.
        assertEquals(centredDx, view.getTranslationDx(), 0.01f);

        // At zoom 2 the wall is wider than the view, so a pan has room to move.
        view.setTranslation(2f, 0f, 0f);
        float zoom = view.getTranslationScale();
        // Starts 20 px from the right edge, away from the window at 1 m.
        drag(new float[]{view.getWidth() - 20f, 40}, -150, 0);
        // The pan moves dx by the full −150 px and is copied into the wall model as a +150 content
        // offset, together with the zoom.
        assertEquals(-150, view.getTranslationDx(), 2f);
        assertEquals(zoom, wall.getZoomScale(), 0.001f);
        assertEquals(150, wall.getContentOffset().x, 2f);
        assertEquals(windowStart.x, window.getX(), 0.01f);
        // the wall does not move past its right end
        drag(new float[]{view.getWidth() - 20f, 40}, -50 * view.getWidth(), 0);
        // Panning stops at −width × (zoom − 1); for example, a 720 px wide view at zoom 2 stops at
        // −720.
        assertEquals(-view.getWidth() * (zoom - 1), view.getTranslationDx(), 2f);
    }

    @Test
    public void tapSelectsTheObjectThenTheWall() {
        Window window = addWindow(1.0f, 1.0f);
        // Rect of the window in wall-rect units; the tap lands 3 units inside its top-left corner,
        // clear of the edges.
        RectF windowRect = wall.rectFromObject(window);
        tap(toScreen(windowRect.left + 3, windowRect.top + 3));
        // The selection is reported both by the getter and by the delegate, and the wall is not
        // picked.
        assertSame(window, view.getSelectedObject());
        assertSame(window, selected);
        assertFalse(events.contains("wallSelected"));

        // a tap on one of its measurement labels asks for that measurement instead
        RectF label = window.getRectFHashMap().values().iterator().next();
        tap(toScreen(label.centerX(), label.centerY()));
        // A label tap reaches showWallObjectMeasurementInputView, which is recorded as
        // objectInput.
        assertTrue(events.contains("objectInput"));

        // on the wall beside the object: the object is let go, the wall is picked
        RectF wallRect = view.getWallRect();
        // 5 units in from the bottom-right end of the wall, away from the window.
        tap(toScreen(wallRect.left + wallRect.right - 5, wallRect.top + wallRect.bottom - 5));
        assertNull(view.getSelectedObject());
        assertTrue(events.contains("wallSelected"));

        // beside the wall nothing is picked
        events.clear();
        tap(toScreen(wallRect.left - 40, wallRect.top - 40));
        assertFalse(events.contains("wallSelected"));
        assertTrue(events.contains("tappedOutside"));
        // Only requires that the window is no longer the selection.
        assertNotEquals(window, view.getSelectedObject());
    }

    /**
     * The point passed is floor − (yAboveFloor + 1.2 m) in pixels; for yAboveFloor 1 it lies 2.2 m
     * above the floor, so the 1.2 m high window ends 1 m above it.
     */
    private Window addWindow(float x, float yAboveFloor) {
        float scale = (float) wall.getScaleFactor();
        RectF r = view.getWallRect();
        Window window = wall.createWindow(new CGPoint(r.left + x * scale,
                r.top + r.bottom - (yAboveFloor + 1.2f) * scale));
        // 1.0 m wide by 1.2 m high, matching the 1.2 m used for the position.
        window.setObjectSize(com.bosch.ptmt.measron.model.CGSize.Make(1.0, 1.2));
        wall.addWindow(window);
        // Redraws so the view draws the new object before any touch reaches it.
        draw();
        return window;
    }

    private Door addDoor(float x) {
        float scale = (float) wall.getScaleFactor();
        RectF r = view.getWallRect();
        // The door's point is set 2.032 m above the floor, scaled to pixels.
        Door door = wall.createDoor(new CGPoint(r.left + x * scale, r.top + r.bottom - 2.032f * scale));
        wall.addDoor(door);
        draw();
        return door;
    }

    /**
     * Renders into a throwaway ARGB bitmap the size of the view; each helper calls it after a
     * change.
     */
    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private float[] centreOf(WallObject object) {
        RectF rect = wall.rectFromObject(object);
        return toScreen(rect.centerX(), rect.centerY());
    }

    /**
     * Maps wall-rect units to pixels as x × zoom + dx; for example, x 100 at zoom 2 with dx −150
     * gives 50.
     */
    private float[] toScreen(float x, float y) {
        return new float[]{x * view.getTranslationScale() + view.getTranslationDx(),
                y * view.getTranslationScale() + view.getTranslationDy()};
    }

    /**
     * Every event shares one downTime, so together they form one gesture; byX 100 gives moves to
     * +25, +50, +75 and +100.
     */
    private void drag(float[] from, float byX, float byY) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 4; i++) {
            touch(t, MotionEvent.ACTION_MOVE, from[0] + byX * i / 4, from[1] + byY * i / 4);
        }
        touch(t, MotionEvent.ACTION_UP, from[0] + byX, from[1] + byY);
        draw();
    }

    /**
     * Down and up at one point, with no move between them.
     */
    private void tap(float[] at) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(t, MotionEvent.ACTION_UP, at[0], at[1]);
        draw();
    }

    private void touch(long downTime, int action, float x, float y) {
        // The event time is taken fresh for each event while downTime stays fixed; metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool that obtain() takes it from.
        event.recycle();
    }

    /**
     * Records delegate callbacks by name in events and stores the reported selection in selected;
     * callbacks the tests do not check do nothing.
     */
    private class Recorder implements WallDrawView.WallDrawViewDelegate {
        @Override public void onWallSelected(WallDrawView wallDrawView) { events.add("wallSelected"); }
        @Override public void onDragging() { }
        @Override public void onDragEnded() { events.add("dragEnded"); }
        @Override public void onSlopePointTapped(CGPoint point) { events.add("slopePoint"); }
        @Override public void onTappedOutside(CGPoint touchedPoint) { events.add("tappedOutside"); }
        @Override public void showHeightInputView(double h, Pair<WallObject, MeasurementLabelTouchPosition> p) { events.add("heightInput"); }
        @Override public void showWallObjectMeasurementInputView(Pair<WallObject, MeasurementLabelTouchPosition> p) { events.add("objectInput"); }
        @Override public void onViewSpaceTapRelease() { }
        @Override public void onUserTouchEnable(boolean isTouched) { events.add("touch " + isTouched); }
        @Override public void onSelectedObjectChanged(WallObject wallObject, WallDrawView v) { selected = wallObject; }
        @Override public void onSlopePointHeightTapped(GeometricEntity geometricEntity) { }
    }
}
