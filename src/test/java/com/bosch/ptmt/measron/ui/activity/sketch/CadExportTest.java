/*
 * Robolectric tests that open the CAD options screen through the same navigation objects other
 * screens use, press export, and then read the DXF text written under the app's files directory.
 * The assertions check DXF group codes: LINE entities, layer names after code 8, text values after
 * code 1, door coordinates after codes 10, 20 and 11, and the closing EOF. Data comes from three
 * helpers: saveKitchen saves a four-wall sketch with a door, workspaceWithRoom builds a room from
 * the test data, and addInTheWallView adds doors and windows through the wall view's create
 * drawer. Two tests run with native graphics. One reaches the CAD options by tapping through the
 * sketch screen under a pro export licence, and the other renders the room's PDF and compares
 * pixel positions with the wall model. setUp and tearDown put shared state back around every test.
 */
package com.bosch.ptmt.measron.ui.activity.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPlayStore;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.FileProviderRoots;
import com.bosch.ptmt.measron.Measr;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.iap.InAppConstantUtils;
import com.bosch.ptmt.measron.iap.PurchaseLicences;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.pdf.PdfExportService;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.testdata.TestDataKt;
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData;
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom;
import com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity;
import com.bosch.ptmt.measron.ui.activity.WallViewActivity;
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData;
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen;
import com.bosch.ptmt.measron.ui.base.ToShareSketch;
import com.bosch.ptmt.measron.ui.base.ToSketchActivityForResult;
import com.bosch.ptmt.measron.ui.sketch.SketchActivity;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.wall.WallState;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

/**
 * The CAD options of a canvas write its sketch as a DXF drawing and share it; the options leave out
 * the lengths and the doors, and a canvas without a sketch has nothing to export.
 */
@RunWith(RobolectricTestRunner.class)
public class CadExportTest {
    /**
     * The Robolectric application, used to build the repositories, to locate the SharedCAD and
     * SharedPDF folders under its files directory, and to read expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with FileProviderRoots cleared and
        // TealiumHelper initialised with this test's application.
        FileProviderRoots.clear();
        TealiumHelper.init(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, so the subscription recorded in the sketch-screen test is not
        // seen by the tests that follow it.
        TestPlayStore.reset();
    }

    /** Sketch "Kitchen": a 4 m x 3 m room with a door, saved in canvas c-1. */
    private String saveKitchen() throws Exception {
        MMSketch sketch = new MMSketch();
        sketch.setName("Kitchen");
        // Wall i runs from corner i to corner (i + 1) % 4, so wall 0 goes from (0, 0) to (4, 0)
        // and wall 3 closes the loop from (0, 3) back to (0, 0).
        float[][] corners = {{0f, 0f}, {4f, 0f}, {4f, 3f}, {0f, 3f}};
        List<WallModel> walls = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            WallModel wall = new WallModel(corners[i], corners[(i + 1) % 4]);
            wall.setUUID(JsonUtils.createIdentifier());
            // Walls 0 and 2 are the 4 m sides and walls 1 and 3 the 3 m sides, matching the
            // distances between their corners.
            double length = i % 2 == 0 ? 4.0 : 3.0;
            // The length is stored twice, once as a measured MTMeasurement and once as the wall's
            // measured length in state MEASURED. The export test expects a "4.00 m" label from it.
            MTMeasurement measurement = new MTMeasurement();
            measurement.setValue(length);
            wall.setMtMeasurementLength(measurement, MeasuredElementState.measured);
            wall.setMeasureLength(length, true, WallState.MEASURED);
            walls.add(wall);
            ids.add(wall.getUUID());
        }
        // The door sits at (1, 0), which lies on wall 0 between x = 0 and x = 4. That is why it is
        // added to walls.get(0).
        Door door = new Door(new CGPoint(1f, 0f), null);
        walls.get(0).addDoor(door);
        // The sketch receives its walls and the matching UUID list, and has its wall points
        // updated, before it is saved into canvas c-1 of project p-1. The returned UUID is the id
        // that open() passes on.
        sketch.setWallIds(walls);
        sketch.setAllWallReferenceIds(ids);
        sketch.updateWallPointsOnLoad();
        sketch.saveSketch("c-1", "p-1", false, false, false, new ProjectRepository(app), new LocalCanvasRepository(app));
        return sketch.getUUID();
    }

    /** The CAD options of canvas "Ground floor", opened as the canvas screen opens them. */
    private CADOptionsActivity open(List<String> sketches) {
        // A plain activity launches the CAD options. The intent that ToCADOptionScreenScreen
        // starts is read back from its shadow, so CADOptionsActivity is built with exactly the
        // extras the navigation puts in, including the canvas name "Ground floor".
        AppCompatActivity canvasScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ToCADOptionScreenScreen("Ground floor", sketches).goTo(canvasScreen);
        Intent options = shadowOf(canvasScreen).getNextStartedActivity();
        return Robolectric.buildActivity(CADOptionsActivity.class, options).setup().get();
    }

    /** Exports and gives the share chooser, or null when none came. */
    private static Intent export(CADOptionsActivity screen) throws Exception {
        // After the click, the helper polls up to 100 times. Each round sleeps 50 ms and drains
        // the main looper, so work that finishes off the main thread can post back. This gives
        // roughly 5 s in all before it returns null.
        screen.findViewById(R.id.cad_export).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent it returns, so the loop stops at the
            // first activity started after the click.
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        return chooser;
    }

    private String dxf() throws Exception {
        return dxf("Ground floor");
    }

    private String dxf(String name) throws Exception {
        // The file is <filesDir>/SharedCAD/<name>.dxf, read as UTF-8. The no-argument form uses
        // "Ground floor" because open() names the canvas that way.
        return new String(Files.readAllBytes(new File(new File(app.getFilesDir(), "SharedCAD"), name + ".dxf").toPath()),
                StandardCharsets.UTF_8);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due. idle(0) runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A new workspace with the test data's room "Room", 5 m x 3.75 m and 2.5 m high: its project and canvas. */
    private Pair<String, String> workspaceWithRoom() {
        // The room is 2.5 m high with four sides of 5, 3.75, 5 and 3.75 m, each paired with true.
        // createWorkspace returns the project id first and the canvas id second, which is how the
        // callers read the pair.
        TestRoom room = new TestRoom(2.5, 0, 0, true, 0, 0, Arrays.asList(new Pair<>(5f, true), new Pair<>(3.75f, true),
                new Pair<>(5f, true), new Pair<>(3.75f, true)));
        return TestDataKt.createWorkspace(app, room, 0, null, new TestAttachableElementsCountData(), null, null);
    }

    @Test
    public void sketchIsExportedAsDxfAndShared() throws Exception {
        Intent chooser = export(open(Collections.singletonList(saveKitchen())));
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/dxf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("Ground floor.dxf"));

        String dxf = dxf();
        // Splitting on k occurrences of "\nLINE\n" gives k + 1 parts, because the text ends in
        // "EOF\n" and so no empty trailing part is dropped. With 6 parts, the count is 5.
        assertEquals(dxf, 4 + 1, dxf.split("\nLINE\n").length - 1); // four walls and the door
        // Group code 8 introduces a layer name, so the walls are expected on a layer named after
        // the sketch, "Kitchen".
        assertTrue(dxf, dxf.contains("\n8\nKitchen\n"));
        // Group code 1 introduces a text value, which here is the 4 m wall's length written with
        // two decimals.
        assertTrue(dxf, dxf.contains("\n1\n4.00 m\n"));
        // the door on a layer of its own
        assertTrue(dxf, dxf.contains("\n8\nDOORS\n"));
        // A DXF file closes with group code 0 followed by EOF.
        assertTrue(dxf, dxf.endsWith("0\nEOF\n"));
    }

    @Test
    public void aRecreatedScreenDoesNotShareTheLastExportAgain() throws Exception {
        AppCompatActivity canvasScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ToCADOptionScreenScreen("Ground floor", Collections.singletonList(saveKitchen())).goTo(canvasScreen);
        org.robolectric.android.controller.ActivityController<CADOptionsActivity> screen =
                Robolectric.buildActivity(CADOptionsActivity.class, shadowOf(canvasScreen).getNextStartedActivity()).setup();
        // The first export's chooser is consumed here. Anything started after this point can only
        // come from the recreated screen.
        assertNotNull(export(screen.get()));

        // recreate swaps in a new activity instance, so screen.get() below reads the shadow of the
        // recreated screen rather than the exported one.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void theOptionsLeaveOutLengthsAndDoorsAndACanvasWithoutSketchHasNothingToExport() throws Exception {
        CADOptionsActivity screen = open(Collections.singletonList(saveKitchen()));
        // Each click flips its option from its starting state. With both options changed, the
        // expected DXF holds only the four wall lines, with no "4.00 m" label and no DOORS layer.
        screen.findViewById(R.id.cad_include_lengths).performClick();
        screen.findViewById(R.id.cad_include_wall_objects).performClick();
        assertNotNull(export(screen));
        String dxf = dxf();
        assertEquals(dxf, 4, dxf.split("\nLINE\n").length - 1);
        assertFalse(dxf, dxf.contains("4.00 m") || dxf.contains("\n8\nDOORS\n"));

        // With no sketch references, export waits out its full polling time and returns null. The
        // status text must then read cad_nothing_to_export.
        CADOptionsActivity empty = open(Collections.emptyList());
        assertNull(export(empty));
        assertEquals(app.getString(R.string.cad_nothing_to_export),
                ((TextView) empty.findViewById(R.id.cad_status)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoomSharedAsCadFromTheSketchScreenIsExportedAsDxf() throws Exception {
        // CAD export is paid
        EncryptedSharedPreference licences = Measr.get().getComponent().get(EncryptedSharedPreference.class);
        // A pro export subscription is recorded in the encrypted preferences and the store
        // products are marked available. updateConditions must come last, so that the
        // FeatureManager evaluates these settings.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, app.getPackageName()), licences);
        licences.setArePlayStoreProductsAvailable(true);
        Measr.get().getComponent().get(FeatureManager.class).updateConditions();
        Pair<String, String> workspace = workspaceWithRoom();

        // the workspace opened in the sketch screen as home opens it
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ToSketchActivityForResult needs a registered launcher. The result callback does nothing
        // because this test never reads the result.
        ActivityResultLauncher<Intent> launcher = home.getActivityResultRegistry().register("sketch",
                new ActivityResultContracts.StartActivityForResult(), result -> { });
        new ToSketchActivityForResult(launcher, "Workspace 1", workspace.getSecond(), workspace.getFirst(), false).goTo(home);
        SketchActivity sketchScreen = Robolectric.buildActivity(SketchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SketchViewModel viewModel = new ViewModelProvider(sketchScreen.getSketchFragment()).get(SketchViewModel.class);
        // The loop waits up to 200 rounds of 100 ms looper time plus 20 ms real sleep for the
        // canvas model to load. A further 200 ms of looper time then lets the sketch lay out its
        // elements.
        for (int i = 0; i < 200 && viewModel.getCanvasModel() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        idle(200);

        // the room tapped, share in its sheet, CAD in the share sheet
        ViewGroup playground = sketchScreen.findViewById(R.id.idPlayground);
        View room = null;
        // If the playground holds several SketchDrawingElement children, the last one is the
        // element that gets tapped.
        for (int i = 0; i < playground.getChildCount(); i++) {
            if (playground.getChildAt(i) instanceof SketchDrawingElement) room = playground.getChildAt(i);
        }
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down event followed by an up event at (10, 10), in the element's own coordinates,
            // forms a tap inside the room.
            room.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0));
        }
        idle(0);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetActionBar);
        // The dialog's RecyclerView is measured and laid out at an exact 1000 x 2000. Without this
        // it has no view holders, and findViewHolderForAdapterPosition(1) would return null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(0);
        // The share sheet that the click requested is read from the view model. Its sheet type and
        // entity are passed back along with share_as_x, as a tap on that entry would pass them.
        BottomSheetDialogData share = viewModel.getShouldOpenBottomSheet().getValue();
        viewModel.onBottomSheetItemClicked(R.string.share_as_x, share.getSheetType(), share.getEntity());
        idle(0);

        // The CAD options are built from the intent the sketch screen started. The DXF is
        // therefore named after the room, "Room", and the walls sit on a layer of that name.
        CADOptionsActivity cad = Robolectric.buildActivity(CADOptionsActivity.class, shadowOf(sketchScreen).getNextStartedActivity()).setup().get();
        assertNotNull(export(cad));
        String dxf = dxf("Room");
        assertTrue(dxf, dxf.contains("\n8\nRoom\n"));
        assertEquals(dxf, 4, dxf.split("\nLINE\n").length - 1);
    }

    /**
     * The workspace's room opened in the wall view on its first wall (5 m), as the sketch screen opens it, and the items of its
     * create drawer tapped in turn (0 adds a door, 1 a window): the wall.
     */
    private WallModel addInTheWallView(Pair<String, String> workspace, String sketchId, int... items) {
        // The SketchViewModel is built through the app component with a SavedStateHandle carrying
        // the canvas and project ids under the keys the view model reads.
        SketchViewModel sketchViewModel = (SketchViewModel) Measr.get().getComponent().construct(SketchViewModel.class,
                new SavedStateHandle(Map.of("canvas_uuid", workspace.getSecond(), "project_uuid", workspace.getFirst())));
        // The wall view opens on the sketch's first wall reference. The 5.0 matches that wall's 5
        // m length.
        sketchViewModel.onViewWalls(5.0, MMSketch.load(sketchId).getAllWallReferenceIds().get(0), sketchId, true, false, new float[]{800f, 600f});
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The navigation target the view model posted starts the wall view from a plain host, and
        // that started intent is used to build WallViewActivity.
        sketchViewModel.getNavigationLiveData().getValue().goTo(host);
        WallViewActivity wallView = Robolectric.buildActivity(WallViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(1000);
        for (int item : items) {
            // The wall is drawn before each tap, as the screen draws it, so the drawer acts on a
            // drawn wall.
            drawn(wallView);
            wallView.findViewById(R.id.create_wall_object).performClick();
            idle(500);
            RecyclerView actions = wallView.findViewById(R.id.bottomSheetActionBar);
            // measure(0, 0) passes UNSPECIFIED for both sizes, and layout then gives the list 1000
            // x 200, so its children exist. getChildAt picks by child position, not adapter
            // position.
            actions.measure(0, 0);
            actions.layout(0, 0, 1000, 200);
            actions.getChildAt(item).performClick();
            idle(500);
        }
        // The wall is drawn once more after the last tap, and the model of that drawn view is
        // returned.
        return drawn(wallView).getWallModel();
    }

    private String sketchOf(Pair<String, String> workspace) {
        // Takes the first sketch reference of the canvas stored for the workspace's canvas id.
        return new LocalCanvasRepository(app).getLocalCanvas(workspace.getSecond()).component1().sketchReferences().get(0);
    }

    @Test
    public void aDoorAddedInTheWallViewLiesInTheDxfWhereTheWallViewPutIt() throws Exception {
        Pair<String, String> workspace = workspaceWithRoom();
        String sketchId = sketchOf(workspace);
        Door door = addInTheWallView(workspace, sketchId, 0).getAllDoors().get(0);
        // metres from the wall's start, as the wall view's distance label shows it
        double left = door.getMeasureLeft();
        // The door must start inside the 5 m wall, away from both of its ends.
        assertTrue(left > 0.5 && left < 4);

        assertNotNull(export(open(Collections.singletonList(sketchId))));
        String dxf = dxf();
        // the wall runs from (0, 0) to (5, 0)
        Matcher line = Pattern.compile("\n8\nDOORS\n10\n(\\S+)\n20\n(\\S+)\n30\n0\n11\n(\\S+)\n").matcher(dxf);
        assertTrue(dxf, line.find());
        // The wall starts at the origin and runs along x, so the door's start x equals its
        // distance from the wall's start. For example, 1.2 m plus a 0.9 m width puts the end x at
        // 2.1.
        assertEquals(left, Double.parseDouble(line.group(1)), 0.001);
        assertEquals(0, Double.parseDouble(line.group(2)), 0.001);
        assertEquals(left + door.getObjectSize().getWidth(), Double.parseDouble(line.group(3)), 0.001);
    }

    /** The pixels of a picture in a colour (give or take a little): x and y of each. */
    private static List<int[]> pixels(BufferedImage image, int rgb) {
        // Scans column by column and collects every pixel whose colour is close to rgb. Alpha is
        // ignored.
        List<int[]> found = new ArrayList<>();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int c = image.getRGB(x, y);
                // A pixel matches when the summed R, G and B differences are under 24. For
                // example, (75, 75, 75) against 0x43464A, which is (67, 70, 74), differs by 8 + 5
                // + 1 = 14 and so matches.
                if (Math.abs((c >> 16 & 0xFF) - (rgb >> 16 & 0xFF)) + Math.abs((c >> 8 & 0xFF) - (rgb >> 8 & 0xFF))
                        + Math.abs((c & 0xFF) - (rgb & 0xFF)) < 24) found.add(new int[]{x, y});
            }
        }
        return found;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDoorAndAWindowAddedInTheWallViewAreInTheRoomsPdfWhereTheyAreInTheWallView() throws Exception {
        Pair<String, String> workspace = workspaceWithRoom();
        String sketchId = sketchOf(workspace);
        // Item 0 adds a door and then item 1 adds a window, both on the room's first, 5 m, wall.
        WallModel wall = addInTheWallView(workspace, sketchId, 0, 1);
        // metres from the wall's start (the door) and from the floor (the window), where the wall view draws them
        double door = wall.getAllDoors().get(0).getStartPoint()[0];
        double sill = wall.getAllWindows().get(0).getStartPoint()[1];
        assertTrue(door > 1.5 && sill > 0.5);

        // the room's PDF, from its share sheet's export settings
        AppCompatActivity sketchScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ToShareSketch starts the PDF export settings. The preview click then starts
        // PdfExportService, which is built from that started intent and has its command run with
        // flags 0 and start id 1.
        new ToShareSketch(MMSketch.load(sketchId), workspace.getFirst(), workspace.getSecond()).goTo(sketchScreen);
        AppCompatActivity settings = Robolectric.buildActivity(ExportPDFSettingsActivity.class,
                shadowOf(sketchScreen).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btn_show_preview).performClick();
        idle(0);
        Robolectric.buildService(PdfExportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TextView status = settings.getSupportFragmentManager().findFragmentByTag("PDFPreview").requireView().findViewById(R.id.pdf_export_status);
        // Waits up to 200 rounds of 50 ms while the preview's status still shows the in-progress
        // text.
        for (int i = 0; i < 200 && status.getText().toString().equals(app.getString(R.string.pdf_export_in_progress)); i++) {
            Thread.sleep(50);
            idle(0);
        }

        // the wall's side view: the wall in grey, its door and window in blue
        List<int[]> grey = null;
        List<int[]> blue = null;
        // Reads SharedPDF/Room.pdf and checks every image on every page. The last image that holds
        // both the grey and the blue pixels is the one measured.
        try (PDDocument pdf = PDDocument.load(new File(new File(app.getFilesDir(), "SharedPDF"), "Room.pdf"))) {
            for (PDPage page : pdf.getPages()) {
                for (COSName name : page.getResources().getXObjectNames()) {
                    BufferedImage image = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
                    List<int[]> walls = pixels(image, 0x43464A);
                    List<int[]> objects = pixels(image, 0x007BC0);
                    if (!walls.isEmpty() && !objects.isEmpty()) {
                        grey = walls;
                        blue = objects;
                    }
                }
            }
        }
        assertNotNull("no side view shows the door and the window", blue);
        // The grey pixels' bounding box gives the wall's left and right edges and its top and
        // floor. Image y grows downward, so the floor is the largest y.
        int left = grey.stream().mapToInt(p -> p[0]).min().getAsInt();
        int right = grey.stream().mapToInt(p -> p[0]).max().getAsInt();
        int top = grey.stream().mapToInt(p -> p[1]).min().getAsInt();
        int floor = grey.stream().mapToInt(p -> p[1]).max().getAsInt();
        // the door stands on the floor; the window lies left of it
        int doorLeft = blue.stream().filter(p -> p[1] >= floor - 3).mapToInt(p -> p[0]).min().getAsInt();
        int windowBottom = blue.stream().filter(p -> p[0] < doorLeft - 3).mapToInt(p -> p[1]).max().getAsInt();
        // Positions are compared as fractions of the 5 m wall and the 2.5 m height, within 0.02.
        // For example, a door at 2 m gives 0.4, so on a 500 px wide wall its left edge should sit
        // about 200 ± 10 px from the wall's left.
        assertEquals(door / 5, (doorLeft - left) / (double) (right - left), 0.02);
        assertEquals(sill / 2.5, (floor - windowBottom) / (double) (floor - top), 0.02);
    }

    /** The wall view's wall, drawn once as the screen draws it. */
    private static WallDrawView drawn(WallViewActivity wallView) {
        // The view must already have a non-zero size, because Bitmap.createBitmap rejects a zero
        // width or height.
        WallDrawView view = find(wallView.getWindow().getDecorView());
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static WallDrawView find(View view) {
        // A depth-first search that returns the first WallDrawView in child order, or null when
        // the tree holds none.
        if (view instanceof WallDrawView) return (WallDrawView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WallDrawView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
