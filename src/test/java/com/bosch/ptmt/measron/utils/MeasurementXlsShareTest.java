/*
 * Drives GenerateXLS from end to end. exportToXLS starts MeasurementXLSExportService, which
 * Robolectric only records; the test then runs the service by hand. The service writes the sheet
 * and starts a chooser whose send intent carries the file. The second test reads the row text from
 * the XLSDataHolder singleton instead of running the service. Both idle the main looper after
 * exportToXLS so posted work runs.
 */
package com.bosch.ptmt.measron.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.FileProviderRoots;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.service.MeasurementXLSExportService;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A measurement list is written as an XLS file by the export service and offered to share. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementXlsShareTest {

    @Test
    public void measurementsAreSharedAsAnXlsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets FileProviderRoots and sets up the tracking helper before the export.
        FileProviderRoots.clear();
        TealiumHelper.init(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MTMeasurement> measurements = new ArrayList<>();
        MTMeasurement distance = new MTMeasurement();
        distance.setValue(3.25);
        distance.setMeasurementMode(MTMeasurementMode.distance);
        measurements.add(distance);
        MTMeasurement angle = new MTMeasurement();
        angle.setValue(42.5);
        angle.setMeasurementMode(MTMeasurementMode.angle);
        measurements.add(angle);

        GenerateXLS xls = new GenerateXLS(activity, Measr.get().getComponent().get(InteractionRepository.class));
        // The name without extension; the file is written as Kitchen.xls.
        xls.xlsFileName = "Kitchen";
        xls.exportToXLS(measurements);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started services without running them, so the intent is taken from
        // the application's shadow here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementXLSExportService.class.getName(), service.getComponent().getClassName());
        // Creating the service and calling onStartCommand with flags 0 and startId 1 is what
        // writes the file.
        Robolectric.buildService(MeasurementXLSExportService.class, service).create().startCommand(0, 1);
        Intent chooser = null;
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time until the
        // activity has started the chooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner send intent carries the excel MIME type, with the file as EXTRA_STREAM.
        assertEquals("application/excel", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("Kitchen.xls"));

        // The file lives in SharedMeasurements under the app's files directory.
        File file = new File(new File(app.getFilesDir(), "SharedMeasurements"), "Kitchen.xls");
        String sheet = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(sheet, sheet.contains("3.25"));
        assertTrue(sheet, sheet.contains("42.5"));
        // Splitting with limit −1 keeps trailing parts, so the tag count is parts − 1; three rows
        // for the two measurements means one more row besides them.
        assertEquals(3, sheet.split("<Row>", -1).length - 1);
    }

    @Test
    public void aTrapezoidRowHoldsItsOwnValue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MTMeasurement trapezoid = new MTMeasurement();
        trapezoid.setValue(7.5);
        trapezoid.setMeasurementMode(MTMeasurementMode.trapezoid);
        // Three sub-measurements of 2.0 each; the row must start with the trapezoid's own 7.5 and
        // not with a side value.
        java.util.Map<String, MTMeasurement> sides = new java.util.HashMap<>();
        for (String side : new String[]{"first", "second", "third"}) {
            MTMeasurement length = new MTMeasurement();
            length.setValue(2.0);
            sides.put(side, length);
        }
        trapezoid.setSubMeasurements(sides);
        List<MTMeasurement> measurements = new ArrayList<>();
        measurements.add(trapezoid);

        GenerateXLS xls = new GenerateXLS(activity, Measr.get().getComponent().get(InteractionRepository.class));
        xls.exportToXLS(measurements);
        shadowOf(Looper.getMainLooper()).idle();
        // Unregisters the XLS broadcast receiver, as this test runs no service.
        xls.unregisterXLSBroadcastReceiver();

        // The first result value row from the singleton holder.
        String row = XLSDataHolder.getInstance().getMeasurementResultValue().get(0);
        assertTrue(row, row.startsWith("7.5"));
    }
}
