/*
 * Takes the header list and file name from the start intent, writes the sheet on a new background
 * thread and stops itself with that start id whether or not the write succeeded. Body rows come
 * from the XLSDataHolder singleton, not the intent, so the holder must be filled before the
 * service is started. A failed write is only logged, and no broadcast is sent in that case.
 */
package com.bosch.ptmt.measron.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.SubMeasurementValue;
import com.bosch.ptmt.measron.utils.XLSDataHolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes a measurement list (the columns in {@link XLSDataHolder}) as a spreadsheet file
 * SharedMeasurements/&lt;XLS_FILE_NAME&gt;.xls (Excel's XML spreadsheet format) and then sends
 * "PROJECT_CSV_CREATED" with its path as "CSV_FILE_PATH". SELECTED_HEADER holds the column titles
 * (name, value, unit, date, time, type) followed by the sheet's title.
 */
public class MeasurementXLSExportService extends Service {

    private static final String TAG = "MeasurementXLSExport";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is nothing to write, so the service stops at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        List<String> headers = intent.getStringArrayListExtra("SELECTED_HEADER");
        String fileName = intent.getStringExtra("XLS_FILE_NAME");
        // onStartCommand runs on the main thread, so the file IO is moved to its own thread.
        new Thread(() -> {
            try {
                File file = write(headers, fileName);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("PROJECT_CSV_CREATED").putExtra("CSV_FILE_PATH", file.getPath()));
            } catch (IOException e) {
                Logger.e(TAG, "Failed to write XLS", e);
            } finally {
                // stopSelf(startId) stops the service only if this was the latest start request,
                // so an export started in the meantime keeps running.
                stopSelf(startId);
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private File write(List<String> headers, String fileName) throws IOException {
        // The seventh header is the sheet title; with six or fewer headers, or none, the title is
        // "Measurements". The title also names the file when XLS_FILE_NAME is missing, so title
        // "Kitchen" gives Kitchen.xls.
        String title = headers != null && headers.size() > 6 ? headers.get(6) : "Measurements";
        File file = new File(FileUtil.getProjectFolderWithContext(this, "SharedMeasurements"),
                (fileName != null ? fileName : title) + ".xls");
        XLSDataHolder data = XLSDataHolder.getInstance();
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n");
            out.write("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" "
                    + "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n");
            out.write("<Worksheet ss:Name=\"" + escape(title) + "\">\n<Table>\n");
            // Only the first six headers form the header row; a seventh is the title, not a
            // column.
            if (headers != null) {
                out.write("<Row>");
                for (int i = 0; i < Math.min(6, headers.size()); i++) {
                    cell(out, headers.get(i));
                }
                out.write("</Row>\n");
            }
            // The name column sets the row count. Other columns shorter than it give empty cells
            // through at(), and entries past that count are not written.
            int rows = data.getMeasurementResultName().size();
            for (int row = 0; row < rows; row++) {
                SubMeasurementValue name = data.getMeasurementResultName().get(row);
                out.write("<Row>");
                // Sub-measurements are marked by a four-space indent in the name cell.
                cell(out, name.isSubMeasurement() ? "    " + name.getName() : name.getName());
                cell(out, at(data.getMeasurementResultValue(), row));
                cell(out, at(data.getMeasurementResultUnit(), row));
                cell(out, at(data.getMeasurementResultDate(), row));
                cell(out, at(data.getMeasurementResultTime(), row));
                cell(out, at(data.getMeasurementResultType(), row));
                out.write("</Row>\n");
            }
            out.write("</Table>\n</Worksheet>\n</Workbook>\n");
        }
        return file;
    }

    /**
     * Returns an empty string for a null column or a row past its end, so ragged columns never
     * throw here.
     */
    private static String at(List<String> column, int row) {
        return column != null && row < column.size() ? column.get(row) : "";
    }

    private static void cell(Writer out, String text) throws IOException {
        out.write("<Cell><Data ss:Type=\"String\">" + escape(text) + "</Data></Cell>");
    }

    /**
     * A null value becomes an empty cell. The & must be replaced first, or the entities produced
     * for <, > and quotes would be escaped a second time.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
