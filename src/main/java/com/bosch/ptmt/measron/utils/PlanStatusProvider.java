package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.Measr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's plan status as the older screens show it, and the file helpers of the older
 * JSON storage: one folder per record type under the app's files folder, one file per record.
 */
public final class PlanStatusProvider {

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(?:[.,]\\d+)?");
    private static String planStatus;

    private PlanStatusProvider() {
    }

    /** The status chosen for the plan ("Active", "Expired" or "Cancelled"). */
    public static synchronized String getPlanStatus() {
        if (planStatus == null) {
            refresh();
        }
        return planStatus;
    }

    /** Reads the plan status again from the stored preferences. */
    public static synchronized void refresh() {
        planStatus = AppPreferences.getInstance().getSubscriptionStatus(Measr.getContext());
    }

    /** The number a storage usage text starts with ("4.6 GB" gives 4.6); 0 when there is none. */
    public static double toUsageValue(String usage) {
        if (usage == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(usage);
        return matcher.find() ? Double.parseDouble(matcher.group().replace(',', '.')) : 0;
    }

    /** The folder of one record type, created when missing. */
    public static File getDirectory(String type) {
        File directory = new File(Measr.getContext().getFilesDir(), type);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /** The folder of sketches made from pictures; the caller creates it. */
    public static File getSketchesDirectory() {
        return new File(Measr.getContext().getFilesDir(), "Sketches");
    }

    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Deletes the HTML text of the note {@code uuid}. */
    public static boolean deleteFile(String uuid) {
        return new File(getDirectory("Note"), uuid + ".html").delete();
    }

    /** Deletes the JSON record {@code uuid} of the given type. */
    public static boolean deleteRecord(String type, String uuid) {
        return new File(getDirectory(type), uuid + ".json").delete();
    }
}
