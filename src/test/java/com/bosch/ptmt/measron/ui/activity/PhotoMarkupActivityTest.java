/*
 * Robolectric tests with native graphics for PhotoMarkupActivity. Each test stores a gray 800×600
 * picture as a photo markup, opens the editor through ToPhotoMarkupActivity from a bare activity,
 * and drives the draw view with MotionEvents. The tests fill the shape drawer's value field, use
 * undo and redo, press back and reload the stored markup by its UUID to check its lines,
 * rectangles, angles, text boxes and measured values. showsSomething renders the window to see
 * whether a view is blank, and drag and drawAndMeasure bundle the gestures. One test sends a
 * distance from a connected laser device through BTDeviceManager to the selected line.
 */
package com.bosch.ptmt.measron.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.ui.base.ToPhotoMarkupActivity;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupDrawView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupInlineEditText;
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.ImagePicker;

import com.bosch.ptmt.standin.laser.LaserDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A picture taken for a canvas is opened in the photo markup editor, drawn on and handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMarkupActivityTest {

    /** A picked picture stored as the canvas stores it: the image in ThumbImages, the markup in PhotoMarkup. */
    private static MMPhotoMarkup pickedPicture() throws Exception {
        // The picture is written as a JPEG at quality 90 and then read back through ImagePicker,
        // as a picked image would be.
        File picked = new File(Measr.get().getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK together with an intent whose data is the file URI is what ImagePicker reads
        // as a picked image.
        Bitmap bitmap = ImagePicker.getOriginalImageFromResult(Measr.get(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        MMPhotoMarkup markup = MMPhotoMarkup.newInstance();
        // The image file name is the markup's UUID plus ".jpeg".
        markup.setImageFilename(markup.getUUID() + ".jpeg");
        // The decoded bitmap is saved to the markup's draft image file, where the editor loads it
        // from.
        FileUtils.saveImage(bitmap, markup.getDraftImageFile());
        markup.setName("Kitchen wall");
        // createPicture persists the markup through a persistence layer for MMPhotoMarkup, so
        // getPhotoMarkupModel can load it by UUID later.
        MMPhotoMarkup.createPicture(markup, new GenericPersistenceLayer<>(MMPhotoMarkup.class));
        return markup;
    }

    private static PhotoMarkupActivity open(MMPhotoMarkup markup) {
        // A plain activity stands in the canvas screen's place as the starter of the editor.
        AppCompatActivity canvasScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // goTo receives the markup id, a canvas id, a project id and null, and starts the editor.
        new ToPhotoMarkupActivity(markup.getUUID(), "canvas-1", "project-1", null).goTo(canvasScreen);
        Intent intent = shadowOf(canvasScreen).getNextStartedActivity();
        PhotoMarkupActivity activity = Robolectric.buildActivity(PhotoMarkupActivity.class, intent).setup().get();
        // Idling lets the editor finish loading and laying out the picture and its tools.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether the view, as the window draws it, shows more than one colour. */
    private static boolean showsSomething(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is as large as the decor view, so every view in the window lands on it at its
        // window location.
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        View view = activity.findViewById(id);
        int[] at = new int[2];
        // The view's offset in the window maps its pixels onto the rendered bitmap.
        view.getLocationInWindow(at);
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                // Every pixel in the view's bounds is compared with its top-left pixel; a
                // single-colour area, such as an empty dark bar, returns false.
                if (window.getPixel(x, y) != window.getPixel(at[0], at[1])) return true;
            }
        }
        return false;
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Event times are in milliseconds from 0: a down at the start point, five moves 10 ms
        // apart and an up at 60 ms.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0);
        view.dispatchTouchEvent(down);
        for (int step = 1; step <= 5; step++) {
            // Moves are spread evenly along the stroke; for 100,100 to 300,100, x goes 140, 180,
            // 220, 260, 300.
            MotionEvent move = MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 5, y0 + (y1 - y0) * step / 5, 0);
            view.dispatchTouchEvent(move);
        }
        MotionEvent up = MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x1, y1, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void aLineDrawnOnThePictureIsMeasuredUndoneRedoneAndSavedBackToTheCanvas() throws Exception {
        MMPhotoMarkup markup = pickedPicture();
        PhotoMarkupActivity activity = open(markup);
        // the title and the tools show on the dark screen
        assertTrue(showsSomething(activity, R.id.meon_navigation_bar_title));
        assertTrue(showsSomething(activity, R.id.line));
        PhotoMarkupDrawView drawView = activity.findViewById(R.id.picture_draw_view);
        // Line is the tool selected when the editor opens.
        assertEquals("Line", drawView.getShapeType());

        // A 200-pixel horizontal drag draws a new line, which stays selected.
        drag(drawView, 100, 100, 300, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(drawView.getSelectedWallLine());
        // The drawer of the new line: its value is typed in and confirmed.
        activity.findViewById(R.id.shape_options_input).performClick();
        activity.measurementEditText.setText("2.5");
        activity.findViewById(R.id.img_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's working model is read from its private field.
        MMPhotoMarkup edited = ReflectionHelpers.getField(activity, "photoMarkupModel");
        // A tolerance of 1e-9 allows for rounding in the stored double.
        assertEquals(2.5, edited.getAllWallLines().get(0).getMeasuredLength(), 1e-9);

        UndoRedoLayout undoRedo = activity.findViewById(R.id.lyt_undo_redo);
        // Undo removes the line from the working model, and redo brings it back.
        undoRedo.getUndoButton().performClick();
        assertEquals(0, edited.getAllWallLines().size());
        undoRedo.getRedoButton().performClick();
        assertEquals(1, edited.getAllWallLines().size());

        // Back saves the markup and returns the picture id under KEY_PICTURE_ID.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(markup.getUUID(), shadowOf(activity).getResultIntent().getStringExtra("KEY_PICTURE_ID"));
        MMPhotoMarkup stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        // The reloaded model is passed to its own addShapeObjects before its shape lists are read,
        // here and in the tests below.
        stored.addShapeObjects(stored);
        assertEquals(1, stored.getAllWallLines().size());
        assertEquals(2.5, stored.getAllWallLines().get(0).getMeasuredLength(), 1e-9);
    }

    @Test
    public void aDragCancelledOrJoinedByASecondFingerShowsTheToolsAgain() throws Exception {
        PhotoMarkupActivity activity = open(pickedPicture());
        View drawView = activity.findViewById(R.id.picture_draw_view);
        View tools = activity.findViewById(R.id.picture_interface);
        // Down, move and then cancel: the tools are hidden during a drag and must show again after
        // a cancel.
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 300, 100, 0));
        assertEquals(View.VISIBLE, tools.getVisibility());

        drawView.dispatchTouchEvent(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(30, 40, MotionEvent.ACTION_MOVE, 300, 100, 0));
        // A second pointer with id 1; the first keeps the default id 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 300;
        at[1].x = 300;
        // The second finger sits at (300, 300), the first at (300, 0).
        at[1].y = 300;
        // A pointer-down for index 1 and two pointers, with pressure, size and precision 1; the
        // tools must show again once a second finger joins.
        drawView.dispatchTouchEvent(MotionEvent.obtain(30, 50, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    /** Picks the tool, draws with it and types the shape's value into its drawer. */
    private static void drawAndMeasure(PhotoMarkupActivity activity, int tool, float[] stroke, String value) {
        // The click selects the tool, and the drag then draws that shape.
        activity.findViewById(tool).performClick();
        drag(activity.findViewById(R.id.picture_draw_view), stroke[0], stroke[1], stroke[2], stroke[3]);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.shape_options_input).performClick();
        activity.measurementEditText.setText(value);
        activity.findViewById(R.id.img_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRectangleAnAngleAndANoteKeepTheirValuesAndText() throws Exception {
        MMPhotoMarkup markup = pickedPicture();
        PhotoMarkupActivity activity = open(markup);

        // A 300×200-pixel rectangle whose value is typed as 12.
        drawAndMeasure(activity, R.id.rectangle, new float[]{100, 100, 400, 300}, "12");
        drawAndMeasure(activity, R.id.angle, new float[]{200, 500, 350, 400}, "45");
        // The text tool places a note where the picture is tapped.
        activity.findViewById(R.id.text_note).performClick();
        PhotoMarkupDrawView drawView = activity.findViewById(R.id.picture_draw_view);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 450, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 150, 450, 0);
        drawView.dispatchTouchEvent(down);
        drawView.dispatchTouchEvent(up);
        ViewGroup pictureViews = activity.findViewById(R.id.layout_rotate_views);
        // The new note is the last child of the layout holding the picture's views.
        PhotoMarkupInlineEditText note = (PhotoMarkupInlineEditText) pictureViews.getChildAt(pictureViews.getChildCount() - 1);
        note.setText("Socket here");
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done came before the keyboard that the placed text asks for 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // the values in their units and the text are drawn on the picture, the text not in black
        Map<String, Integer> drawn = new HashMap<>();
        // drawText is overridden to record each string with its paint colour instead of drawing; a
        // string drawn twice keeps the last colour.
        drawView.draw(new Canvas(Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, paint.getColor());
            }
        });
        // The rectangle's value is shown as an area in square metres with two decimals, and the
        // angle with one decimal and a degree sign.
        assertEquals(Set.of("12.00 m\u00B2", "45.0\u00B0", "Socket here"), drawn.keySet());
        assertNotEquals(Color.BLACK, (int) drawn.get("Socket here"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        MMPhotoMarkup stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        stored.addShapeObjects(stored);
        assertEquals(12.0, stored.getAllWallRects().get(0).getMeasuredLength(), 1e-9);
        // A typed area value also creates an area measurement on the rectangle.
        assertNotNull(stored.getAllWallRects().get(0).getMTMeasurementArea());
        assertEquals(45.0, stored.getAllWallAngles().get(0).getMeasuredLength(), 1e-9);
        assertEquals("Socket here", stored.getAllTextBoxes().get(0).getText());
    }

    @Test
    public void aShapeDeletedFromItsDrawerLeavesTheSavedMarkupAndUndoBringsItBack() throws Exception {
        MMPhotoMarkup markup = pickedPicture();
        PhotoMarkupActivity activity = open(markup);
        drag(activity.findViewById(R.id.picture_draw_view), 100, 100, 300, 100);
        shadowOf(Looper.getMainLooper()).idle();

        // The drawer's actions: color, strength, delete.
        RecyclerView actions = activity.findViewById(R.id.shape_editor);
        actions.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        actions.layout(0, 0, 1000, 200);
        // Position 2 is the delete action.
        actions.findViewHolderForAdapterPosition(2).itemView.performClick();
        MMPhotoMarkup stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        // The delete is saved at once: the stored markup already has no line references before
        // back is pressed.
        assertEquals(0, stored.getReferences(MMModelType.LINE).size());

        ((UndoRedoLayout) activity.findViewById(R.id.lyt_undo_redo)).getUndoButton().performClick();
        // Back after undo saves the line again.
        activity.onBackPressed();
        stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        assertEquals(1, stored.getReferences(MMModelType.LINE).size());
    }

    @Test
    public void typedValuesOutsideAShapesRangeAreCappedOrIgnored() throws Exception {
        MMPhotoMarkup markup = pickedPicture();
        PhotoMarkupActivity activity = open(markup);
        // An angle above a full turn is kept as 360 degrees; a rectangle of no area gets no value.
        drawAndMeasure(activity, R.id.angle, new float[]{200, 500, 350, 400}, "400");
        drawAndMeasure(activity, R.id.rectangle, new float[]{100, 100, 400, 300}, "0");

        activity.onBackPressed();
        MMPhotoMarkup stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        stored.addShapeObjects(stored);
        // The 400 typed for the angle is kept as 360.
        assertEquals(360.0, stored.getAllWallAngles().get(0).getMeasuredLength(), 1e-9);
        assertEquals(0.0, stored.getAllWallRects().get(0).getMeasuredLength(), 1e-9);
        // A rectangle value of 0 leaves no area measurement.
        assertNull(stored.getAllWallRects().get(0).getMTMeasurementArea());
    }

    @Test
    public void aDistanceMeasuredWithTheLaserDeviceGoesToTheSelectedLine() throws Exception {
        BluetoothAdapter adapter = Measr.get().getSystemService(BluetoothManager.class).getAdapter();
        // Bluetooth is switched on so the device manager will connect.
        shadowOf(adapter).setEnabled(true);
        BTDeviceManager manager = (BTDeviceManager) Measr.get().getBTDeviceManager();
        List<LaserDeviceStandIn> devices = new ArrayList<>();
        // Storage tasks run on the calling thread, so saving needs no other executor.
        manager.setStorageExecutor(Runnable::run);
        // Each connection creates a laser device object for the Bluetooth device's name and
        // address, records it and reports it as connected at once.
        manager.setConnectionFactory((ctx, device, listener) -> {
            LaserDeviceStandIn standIn = new LaserDeviceStandIn(device.getDisplayName(), device.getDevice().getAddress(), true);
            devices.add(standIn);
            listener.onConnected(standIn);
            return standIn;
        });
        MMPhotoMarkup markup = pickedPicture();
        PhotoMarkupActivity activity = open(markup);
        drag(activity.findViewById(R.id.picture_draw_view), 100, 100, 300, 100);
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(device).setName("PLR 50C");
        // Auto-connect goes through the connection factory above, so devices holds the connected
        // device once the looper is idled.
        manager.startAutoConnect(new MTBluetoothDevice(device, "PLR 50C"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first connected device reports a distance of 2.75, which goes to the line selected
        // after the drag.
        devices.get(0).measureDistance(2.75f);
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        MMPhotoMarkup stored = MMPhotoMarkup.getPhotoMarkupModel(markup.getUUID());
        stored.addShapeObjects(stored);
        assertEquals(2.75, stored.getAllWallLines().get(0).getMeasuredLength(), 1e-6);
        // A distance from the device also attaches a length measurement to the line.
        assertNotNull(stored.getAllWallLines().get(0).getMTMeasurementLength());
    }
}
