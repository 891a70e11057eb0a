/*
 * Builds a small project on disk with createProject, then drives the PDF export the way the app
 * does: a preview fragment, either added directly or opened by the settings activity's preview
 * button, starts the export service. The test runs that service itself and polls the main looper
 * until the preview's status text leaves its in-progress message. The file written under the app's
 * SharedPDF folder is then read back with PDFBox for its page count, text, rendered pixels or
 * embedded images. Every test uses the fixed ids p-1 and c-1, and the PDF is named after the
 * exported entity, so a later export of the same name replaces the earlier file. Calls must come
 * in order: stored data first, then the screen or preview, then the export run.
 */
package com.bosch.ptmt.measron.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.TestPlayStore;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserMeasData;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.FileProviderRoots;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.WaitingKt;
import com.bosch.ptmt.measron.app.MeasrComponent;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.iap.InAppConstantUtils;
import com.bosch.ptmt.measron.iap.PurchaseLicences;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity;
import com.bosch.ptmt.measron.ui.base.ToShareProject;
import com.bosch.ptmt.measron.ui.fragment.PdfExportViewFragment;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.wall.WallState;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
/**
 * The export preview has the PDF of a canvas or a whole project written, shows its page count and
 * shares it; the PDF read back holds the sketch's figures, the note and the photo; the choices made
 * on the settings screen (notes, measurement list, units, image quality, logo) reach it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest {
    /**
     * Application context shared by the repositories, string lookups and the shadow that records
     * started services and broadcasts.
     */
    private Application app;
    /**
     * Plain host activity: export adds the preview fragment to it, and the tests read activities
     * it started, such as the share chooser and the settings screen.
     */
    private AppCompatActivity activity;

    /**
     * Runs before each test, so each test gets a newly created, started and resumed host activity.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FileProviderRoots.clear();
        TealiumHelper.init(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A project "House" with canvas "Ground floor": a 4 m x 3 m room with a note, and a photo with a 1.75 m line. */
    private void createProject() throws Exception {
        // Both repositories are handed to saveSketch below and reused to store the canvas and the
        // project at the end.
        ProjectRepository projects = new ProjectRepository(app);
        LocalCanvasRepository canvases = new LocalCanvasRepository(app);
        NoteModel note = new NoteModel("Socket", JsonUtils.createIdentifier(), null, null, "text", "Two sockets by the door", 1);
        new NoteRepository().saveLocalNote(note);
        // Notes are written on the persistence layer's thread.
        WaitingKt.waitUntil(() -> new NoteRepository().getLocalNote(note.getUuid()).component1() != null);

        // The room's four walls are chained corner to corner, so the sketch forms a closed 4 x 3
        // rectangle whose floor area (12) and perimeter (14) the first test looks for in the PDF.
        MMSketch sketch = new MMSketch();
        sketch.setName("Living room");
        float[][] corners = {{0f, 0f}, {4f, 0f}, {4f, 3f}, {0f, 3f}};
        List<WallModel> walls = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // (i + 1) % 4 closes the loop: wall 3 runs from (0, 3) back to (0, 0).
            WallModel wall = new WallModel(corners[i], corners[(i + 1) % 4]);
            wall.setUUID(JsonUtils.createIdentifier());
            // Even walls run along x and odd walls along y, so walls 0 and 2 measure 4.0 and walls
            // 1 and 3 measure 3.0.
            double length = i % 2 == 0 ? 4.0 : 3.0;
            MTMeasurement measurement = new MTMeasurement();
            measurement.setValue(length);
            // The length is set both as a measurement and as a measured wall length.
            wall.setMtMeasurementLength(measurement, MeasuredElementState.measured);
            wall.setMeasureLength(length, true, WallState.MEASURED);
            walls.add(wall);
            ids.add(wall.getUUID());
        }
        sketch.setWallIds(walls);
        sketch.setAllWallReferenceIds(ids);
        sketch.setAllAttachedNoteIds(Collections.singletonList(note.getUuid()));
        // Wall points are refreshed from the walls before saving; the sketch is stored under
        // canvas c-1 of project p-1, the same ids the canvas and project get below.
        sketch.updateWallPointsOnLoad();
        sketch.saveSketch("c-1", "p-1", false, false, false, projects, canvases);

        // Each pixel has its own colour, rgb(200, 4x, 8y): x up to 39 gives green up to 156, and y
        // up to 29 gives blue up to 232. The middle pixel (20, 15) is rgb(200, 80, 120), which is
        // not blue, so showsBluePicture does not count the photo.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                picture.setPixel(x, y, Color.rgb(200, 4 * x, 8 * y));
        // The photo markup refers to this image only by file name, so it has to sit in the
        // ThumbImages project folder under the same name as setImageFilename below.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getProjectFolder("ThumbImages"), "wall.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MMPhotoMarkup photo = MMPhotoMarkup.newInstance();
        photo.setName("Front wall photo");
        photo.setImageFilename("wall.png");
        // A horizontal 30-pixel line on the photo carrying 1.75 m. It shows up as the
        // measurement-list entry that later tests look for as 1.75 m or 5.74 ft.
        MMLine line = new MMLine();
        line.setStartPoint(new float[]{5, 5});
        line.setEndPoint(new float[]{35, 5});
        MTMeasurement lineLength = new MTMeasurement();
        lineLength.setValue(1.75);
        line.setMTMeasurementLength(lineLength);
        // The line is persisted before it is attached, and the photo is persisted only after it
        // holds the line.
        PersistenceKt.getLinePersistence().save(line);
        photo.addWallLine(line);
        PersistenceKt.getPhotoMarkupPersistence().save(photo);

        // The canvas is what links the sketch and the photo by their UUIDs, and the project links
        // the canvas by c-1, so the export can reach every element from p-1.
        canvases.saveLocalCanvas(new CanvasModel(null, "Ground floor", "c-1", null, null,
                Collections.singletonList(sketch.getUUID()), Collections.singletonList(photo.getUUID()), null));
        projects.saveLocalProject(new ProjectModel("House", null, null, "", "p-1", Collections.singletonList("c-1")));
    }

    /** Opens the preview as the settings screen does and runs the export service it starts. */
    private PdfExportViewFragment export(String purpose, String name) throws Exception {
        // An empty Bundle is wrapped only to obtain its bundle; the keys are put into it and it is
        // wrapped again before the include flags are set.
        PdfExportParams params = new PdfExportParams(new Bundle());
        Bundle bundle = params.getBundle();
        bundle.putString(PdfExportParams.KEY_PROJECT_UUID, "p-1");
        bundle.putString(PdfExportParams.KEY_CANVAS_UUID, "c-1");
        bundle.putString(PdfExportParams.KEY_ENTITY_NAME, name);
        bundle.putString(PdfExportParams.KEY_PURPOSE, purpose);
        params = new PdfExportParams(bundle);
        // All four sections are switched on, which gives the five-page layout the first test
        // counts.
        params.setCoverIncluded(true);
        params.setWallDetailsIncluded(true);
        params.setNotesIncluded(true);
        params.setPhotosIncluded(true);
        PdfExportViewFragment preview = new PdfExportViewFragment();
        preview.setArguments(params.getBundle());
        // commitNow attaches the fragment at once, so its view exists and the service it starts is
        // already recorded when it is read on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PdfExportService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds it from
        // the recorded intent and delivers the start command with flags 0 and start id 1.
        Robolectric.buildService(PdfExportService.class, service).create().startCommand(0, 1);
        TextView status = preview.requireView().findViewById(R.id.pdf_export_status);
        // Waits at most 200 x 50 ms = 10 s. Each round idles the main looper so the result posted
        // there reaches the status view, and the loop ends as soon as the text differs from the
        // in-progress string. A timeout does not fail here; the caller's assertions catch it.
        for (int i = 0; i < 200 && status.getText().toString().equals(app.getString(R.string.pdf_export_in_progress)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return preview;
    }

    private static String text(File pdf) throws Exception {
        // Text from all pages in page order; try-with-resources closes the loaded document.
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    public void canvasIsExportedAndShared() throws Exception {
        createProject();
        PdfExportViewFragment preview = export("canvas", "Ground floor");

        // The export writes to SharedPDF in the app's files folder, naming the file after the
        // entity name passed to export.
        File pdf = new File(new File(app.getFilesDir(), "SharedPDF"), "Ground floor.pdf");
        assertTrue(pdf.exists());
        try (PDDocument document = PDDocument.load(pdf)) {
            // cover, sketch, wall overview, photo, note
            assertEquals(5, document.getNumberOfPages());
            // Page indices start at 0, so index 3 is the fourth page; at least one XObject there
            // means the page embeds the photo.
            assertTrue(document.getPage(3).getResources().getXObjectNames().iterator().hasNext()); // the photo
        }
        String text = text(pdf);
        assertTrue(text, text.contains("Living room"));
        assertTrue(text, text.contains("12.00 m²"));      // floor area 4 m x 3 m
        assertTrue(text, text.contains("14.00 m"));       // perimeter
        assertTrue(text, text.contains("Front wall photo"));
        assertTrue(text, text.contains("Two sockets by the door"));
        TextView status = preview.requireView().findViewById(R.id.pdf_export_status);
        // The status line reports the same page count the document has.
        assertEquals(app.getString(R.string.pdf_export_pages, 5), status.getText().toString());

        // Sharing goes through a chooser wrapping an intent of type application/pdf whose stream
        // URI points at the exported file.
        preview.requireView().findViewById(R.id.pdf_export_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.getPath().endsWith("Ground floor.pdf"));
    }

    /** Whether the blue (selected) wall in the 100 x 48 point area at left, top of the page runs up and down. */
    private static boolean blueWallIsUpright(BufferedImage page, int left, int top) {
        // Bounding box of matching pixels; maxX stays -1 when none match, which the assertion
        // below turns into a failure.
        int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1;
        for (int x = left; x < left + 100; x++)
            for (int y = top; y < top + 48; y++) {
                int rgb = page.getRGB(x, y);
                // In the packed ARGB value the low byte is blue and bits 16 to 23 are red, so a
                // pixel matches when blue > 150 and red < 60.
                if ((rgb & 0xFF) > 150 && (rgb >> 16 & 0xFF) < 60) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        assertTrue("no blue wall at " + left + ", " + top, maxX >= 0);
        // Taller than wide counts as upright; a square box counts as running across.
        return maxY - minY > maxX - minX;
    }

    @Test
    public void theSecondWallOfTheOverviewIsShownBesideItsLabel() throws Exception {
        createProject();
        export("canvas", "Ground floor");
        try (PDDocument document = PDDocument.load(new File(new File(app.getFilesDir(), "SharedPDF"), "Ground floor.pdf"))) {
            // Page index 2 is the wall overview. renderImage(int) renders at scale 1, so image
            // pixels line up with page points and the fixed areas below address the page layout
            // directly.
            BufferedImage overview = new PDFRenderer(document).renderImage(2);
            // walls 1 and 2 meet at a corner of the room: one runs across, the other up and down
            assertTrue(blueWallIsUpright(overview, 206, 131) != blueWallIsUpright(overview, 482, 131));
        }
    }

    @Test
    public void aSketchLeftWithOnlyADiagonalDoesNotStopTheCanvasExport() throws Exception {
        createProject();
        MMSketch hall = new MMSketch();
        hall.setName("Hall");
        // A single wall from corner to corner, marked as a diagonal, is the only wall of the new
        // sketch.
        WallModel diagonal = new WallModel(new float[]{0f, 0f}, new float[]{4f, 3f});
        diagonal.setUUID(JsonUtils.createIdentifier());
        diagonal.setDiagonal(true);
        hall.setWallIds(Collections.singletonList(diagonal));
        hall.setAllWallReferenceIds(Collections.singletonList(diagonal.getUUID()));
        hall.updateWallPointsOnLoad();
        LocalCanvasRepository canvases = new LocalCanvasRepository(app);
        hall.saveSketch("c-1", "p-1", false, false, false, new ProjectRepository(app), canvases);
        // The canvas is read back and saved again with the hall appended to its sketch list and
        // its photo list kept, so it now holds both sketches and the photo.
        CanvasModel canvas = canvases.getLocalCanvas("c-1").component1();
        List<String> sketches = new ArrayList<>(canvas.sketchReferences());
        sketches.add(hall.getUUID());
        canvases.saveLocalCanvas(new CanvasModel(null, "Ground floor", "c-1", null, null, sketches, canvas.photoMarkupReferences(), null));

        // The test checks only that the export completes with a page count. If the hall stopped
        // the export, the status would show something other than the pages message.
        PdfExportViewFragment preview = export("canvas", "Ground floor");
        TextView status = preview.requireView().findViewById(R.id.pdf_export_status);
        // cover, the room, its wall overview and note, the hall, the photo
        assertEquals(app.getString(R.string.pdf_export_pages, 6), status.getText().toString());
    }

    @Test
    public void projectIsExportedWithItsCover() throws Exception {
        createProject();
        // the project's share target, as the home list opens it
        new ToShareProject("p-1", "House", "project").goTo(activity);
        // The settings activity is built from the intent that goTo started, so it opens with the
        // project's own extras.
        AppCompatActivity screen = Robolectric.buildActivity(ExportPDFSettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // For a project, the PDF is named after the project, not the canvas.
        String text = text(exportFrom(screen, "House"));
        // The cover title is either the first text of the document or a line of its own.
        assertTrue(text, text.startsWith("House") || text.contains("House\n"));
        // Canvas pages are headed by project and canvas name joined with " / ".
        assertTrue(text, text.contains("House / Ground floor"));
        assertTrue(text, text.contains("Two sockets by the door"));
    }

    @Test
    public void canvasWithNothingInItIsNotExported() throws Exception {
        // The canvas has no sketch or photo references, and no project is stored, since
        // createProject is not called.
        new LocalCanvasRepository(app).saveLocalCanvas(new CanvasModel(null, "Empty", "c-1", null, null, null, null, null));
        PdfExportViewFragment preview = export("canvas", "Empty");

        TextView status = preview.requireView().findViewById(R.id.pdf_export_status);
        assertEquals(app.getString(R.string.pdf_nothing_to_export), status.getText().toString());
        assertFalse(new File(new File(app.getFilesDir(), "SharedPDF"), "Empty.pdf").exists());
        // The share button stays in the layout but is hidden, so the nothing-to-export case can be
        // told apart from a missing view.
        assertNotNull(preview.requireView().findViewById(R.id.pdf_export_share));
        assertEquals(android.view.View.GONE, preview.requireView().findViewById(R.id.pdf_export_share).getVisibility());
    }

    /** Runs the export service the preview started and waits for the preview's result. */
    private void runExport(PdfExportViewFragment preview) throws Exception {
        // Same run-and-poll steps as the second half of export, for a preview that the settings
        // screen opened rather than the test.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PdfExportService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PdfExportService.class, service).create().startCommand(0, 1);
        TextView status = preview.requireView().findViewById(R.id.pdf_export_status);
        for (int i = 0; i < 200 && status.getText().toString().equals(app.getString(R.string.pdf_export_in_progress)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The export settings screen of canvas "Ground floor", as the share targets open it. */
    private AppCompatActivity openSettings() throws Exception {
        // Reads the canvas that createProject stored, so this needs stored data first.
        CanvasModel canvas = new LocalCanvasRepository(app).getLocalCanvas("c-1").component1();
        return Robolectric.buildActivity(ExportPDFSettingsActivity.class,
                ExportPDFSettingsActivity.createExportIntent(app, canvas, "p-1")).setup().get();
    }

    /** Opens the preview with the settings chosen on the screen and returns the PDF it had written. */
    private File exportFrom(AppCompatActivity screen) throws Exception {
        return exportFrom(screen, "Ground floor");
    }

    private File exportFrom(AppCompatActivity screen, String name) throws Exception {
        // The click commits a fragment transaction, and idling the looper lets it run, so the
        // preview tagged PDFPreview exists and has started the service before runExport looks for
        // it.
        screen.findViewById(R.id.btn_show_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runExport((PdfExportViewFragment) screen.getSupportFragmentManager().findFragmentByTag("PDFPreview"));
        // Only the expected path is returned; the caller reads it, so a missing file fails when it
        // is loaded.
        return new File(new File(app.getFilesDir(), "SharedPDF"), name + ".pdf");
    }

    @Test
    public void settingsChosenOnTheSettingsScreenReachTheExport() throws Exception {
        createProject();
        AppCompatActivity screen = openSettings();
        // the settings show: no preview opened in their place
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("PDFPreview"));

        // One click on each switch must turn it off, so the test relies on both being on when the
        // screen opens.
        screen.findViewById(R.id.include_notes_switch).performClick();
        screen.findViewById(R.id.include_measurement_list_switch).performClick();

        String text = text(exportFrom(screen));
        assertFalse(text, text.contains("Two sockets by the door"));
        // 1.75 m is the photo line's entry in the measurement list, which must be gone with the
        // list switched off.
        assertFalse(text, text.contains("1.75 m"));
    }

    /** Opens a setting's choices, takes the one labelled so and goes back to the settings. */
    private static void choose(AppCompatActivity screen, int setting, String label) {
        // The click shows the setting's choice list in frame_layout once the main looper has been
        // idled.
        screen.findViewById(setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup choices = (ViewGroup) screen.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout).requireView();
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Every child of the list is cast to TextView. When no label matches, nothing is
            // clicked and the setting stays as it was.
            TextView choice = (TextView) choices.getChildAt(i);
            if (choice.getText().toString().equals(label)) choice.performClick();
        }
        // Popping the back stack returns to the settings, and the idle lets the screen update its
        // summary text.
        screen.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLengthUnitChosenInTheSettingsReachesThePdf() throws Exception {
        createProject();
        AppCompatActivity screen = openSettings();

        choose(screen, R.id.layout_unit_length, BaseUnit.ft.getFullName(app));
        // The summary shows the short unit name even though the choice was picked by its full
        // name.
        assertEquals("ft", ((TextView) screen.findViewById(R.id.text_unit_length_selected)).getText().toString());

        String text = text(exportFrom(screen));
        // 14 m / 0.3048 m per ft = 45.93 ft, and the line's 1.75 m / 0.3048 = 5.74 ft.
        assertTrue(text, text.contains("45.93 ft"));      // perimeter 14 m
        assertTrue(text, text.contains("5.74 ft"));       // the photo's line in the measurement list
    }

    /** The stored size of the PDF's JPEG picture (the photo). */
    private static long photoSize(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            for (PDPage page : document.getPages()) {
                for (COSName name : page.getResources().getXObjectNames()) {
                    PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
                    // The first image stored with suffix jpg is taken as the photo; the value is
                    // the length of its stored, encoded stream, not its pixel count.
                    if ("jpg".equals(image.getSuffix())) return image.getStream().getLength();
                }
            }
        }
        // 0 when no JPEG image is found, which the size test rejects through its > 0 checks.
        return 0;
    }

    @Test
    public void theSmallImageQualityChosenInTheSettingsShrinksThePhoto() throws Exception {
        createProject();
        // The default-quality export is measured before the second export overwrites the same
        // Ground floor.pdf, so the two calls must stay in this order.
        long high = photoSize(exportFrom(openSettings()));
        AppCompatActivity screen = openSettings();
        choose(screen, R.id.export_file_size, app.getString(R.string.small));
        long small = photoSize(exportFrom(screen));
        // The small setting must more than halve the stored photo, for example 20000 bytes at
        // default against under 10000 at small.
        assertTrue(high + " / " + small, high > 0 && small > 0 && small < high / 2);
    }

    /** Whether a page of the PDF shows a picture that is blue in its middle. */
    private static boolean showsBluePicture(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            for (PDPage page : document.getPages()) {
                for (COSName name : page.getResources().getXObjectNames()) {
                    // Every XObject is cast to an image, so a page holding any other kind of
                    // XObject would throw here.
                    BufferedImage image = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
                    int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
                    // Only the centre pixel is tested: blue above 200 and red below 50. The
                    // all-blue logo (0, 0, 255) passes, while the photo's centre (200, 80, 120)
                    // does not.
                    if ((rgb & 0xFF) > 200 && (rgb >> 16 & 0xFF) < 50) return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCompanyLogoIsOnThePdfOnlyForAPaidUser() throws Exception {
        createProject();
        // The company logo the user chose: a blue picture.
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        // The logo image goes into the CompanyLogo project folder, and the user configuration
        // refers to it only by the file name logo.png.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getProjectFolder("CompanyLogo"), "logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserConfigurationResponse configuration = new UserConfigurationResponse();
        configuration.setUserMeasData(new UserMeasData(new CompanyLogo("logo.png", null)));
        MeasrComponent component = Measr.get().getComponent();
        component.get(UserRepository.class).saveLocalUserConfiguration(configuration);

        // With the same stored logo and no pro licence, no page may show it.
        assertFalse(showsBluePicture(exportFrom(openSettings())));

        // The user pays for pro export; the app reads the licences again, as after a purchase.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, app.getPackageName()),
                component.get(EncryptedSharedPreference.class));
        // Recording the purchase alone is not enough here; the feature conditions are read again
        // so the next export sees the licence.
        component.get(FeatureManager.class).updateConditions();
        try {
            assertTrue(showsBluePicture(exportFrom(openSettings())));
        } finally {
            // The test store is reset even when the assertion above fails.
            TestPlayStore.reset();
        }
    }
}
