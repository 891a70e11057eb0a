/*
 * Turns a list of measurements into column data for an XLS export, then shares the resulting file.
 * exportToXLS registers a local broadcast receiver, empties the SharedMeasurements folder and
 * renders on the UI thread. Each sorted measurement is formatted in the current base unit, split
 * into number and unit, and appended to six parallel column lists. The lists go to
 * MeasurementXLSExportService through the XLSDataHolder singleton, and the headers and file name
 * go as intent extras. When a PROJECT_CSV_CREATED broadcast names an existing file, the receiver
 * offers the .xls file through a share chooser and records tracking events.
 */
package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.AngleUnit;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTSubMeasurementType;
import com.bosch.ptmt.measron.service.MeasurementXLSExportService;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One instance keeps a receiver registration flag between exports, so exportToXLS calls should be
 * paired with unregisterXLSBroadcastReceiver once the owning activity is done. The per-row fields
 * below are scratch state rewritten for each measurement, so the row helpers depend on being
 * called in the order renderXLSMeasurementList uses.
 */
public class GenerateXLS {
    private final Context context;
    /**
     * Taken once at construction. Base unit and decimal places are read from it on every
     * formatting call, so all rows of one render use whatever the settings hold at that moment.
     */
    private final Settings settings = LocalSettings.getInstance();
    /**
     * Holds the same activity as context. It is used for resources, for starting the service and
     * chooser, and as the key for LocalBroadcastManager.
     */
    private final Activity mActivity;
    private final InteractionRepository interactionRepository;
    /**
     * Object creation for MTMeasurement List to fetch values.
     */
    private List<MTMeasurement> mtMeasurementList;
    /**
     * Result columns (value, unit, date, time, type, name) handed to the XLS export service.
     */
    private final ArrayList<String> measurementResultValue = new ArrayList<>();
    /**
     * For every mode handled in setMeasurementResultNameTypeAndValue, names, values, types and
     * units each grow by the same count per measurement: one entry for the measurement itself plus
     * one per sub-row the mode shows. Dates and times grow only for entries that carry a modified
     * date.
     */
    private final ArrayList<String> measurementResultUnit = new ArrayList<>();
    private final ArrayList<String> measurementResultDate = new ArrayList<>();
    private final ArrayList<String> measurementResultTime = new ArrayList<>();
    private final ArrayList<String> measurementResultType = new ArrayList<>();
    private final ArrayList<SubMeasurementValue> measurementResultName = new ArrayList<>();
    /**
     * Object creation required for MTMeasurement List Item which holds MTMeasurement Values.
     */
    private String measurementValue = "";
    /**
     * Formatted sub-measurement strings for the current row. A missing sub-measurement is
     * formatted from 0.0 rather than left unset.
     */
    private String subMeasurementOne = "";
    private String subMeasurementTwo = "";
    private String subMeasurementThree = "";
    /**
     * Space-split forms of measurementValue and the three sub-measurement strings. Index 0 of each
     * becomes the cell value, with the unit glued on for the modes that keep it inline.
     */
    private String[] strMeasurements;
    private String[] strSubMeasurements1;
    private String[] strSubMeasurements2;
    private String[] strSubMeasurements3;
    /**
     * Prevents registering the same receiver twice across repeated exports. Only
     * unregisterXLSBroadcastReceiver resets it.
     */
    private boolean isXLSBroadcastReceiverRegistered = false;

    /**
     * Base name without extension, used both as the service extra and for the shared file path.
     * When null, createXLSFile falls back to the measurement_list string.
     */
    public String xlsFileName = null;

    /**
     * Receives the PROJECT CSV CREATION message.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the broadcast carries a CSV_FILE_PATH that exists on disk. That path
            // only gates the share: the file actually shared is rebuilt by createXLSFile from
            // xlsFileName.
            if (intent != null) {
                String fullPathCSVFile = intent.getStringExtra("CSV_FILE_PATH");
                if (fullPathCSVFile != null) {
                    File xml = new File(fullPathCSVFile);
                    if (xml.exists()) {
                        // On success two tracking events are sent: a Tealium event with the list
                        // size, passed once as text and once as a number, and an export-type
                        // interaction. On failure only a toast appears. mtMeasurementList here is
                        // the list stored by the last exportToXLS call.
                        if (!sendXLS()) {
                            Toast.makeText(context, "Failed To Send XLS", Toast.LENGTH_LONG).show();
                        } else {
                            TealiumHelper.trackEvent("Export", new DataLayerImpl("Measurement List - XLS", mtMeasurementList.size() + "", mtMeasurementList.size()).getData());
                            trackMeasurementListExport();
                        }
                    }
                }
            }
        }

        // Records the export as a Measurement List in XLS form through the repository given to the
        // constructor.
        private void trackMeasurementListExport() {
            TealiumHelper.INSTANCE.trackExportType("Measurement List", "XLS", interactionRepository);
        }

        // Returns false only when no activity can handle the chooser. Other exceptions raised
        // while building the URI or the intent are not caught here.
        private boolean sendXLS() {
            try {
                handleChooserIntent();
                return true;
            } catch (ActivityNotFoundException ex) {
                Log.e("TAG", "ActivityNotFound ", ex);
                return false;
            }
        }

        private void handleChooserIntent() {
            // FileProvider maps the app-directory path to a content URI under this authority, so
            // receiving apps can open the file without direct file access. The file must lie
            // inside a path that the provider is configured to share.
            Uri fileType = FileProvider.getUriForFile(mActivity, "com.bosch.ptmt.na.measrOn.provider", createXLSFile());
            // Each setType call replaces the previous type, so the send intent ends up typed
            // application/excel. FLAG_ACTIVITY_NEW_TASK is set on the inner send intent.
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, fileType).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("message/rfc822").setType("application/excel"), "Share to");
            PackageManager packageManager = context.getPackageManager();
            // Every activity the package manager resolves for the chooser intent is granted read
            // and write access to the URI before the chooser starts.
            List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, fileType, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mActivity.startActivity(chooser);
        }

        // Builds <app directory>/SharedMeasurements/<name>.xls. For example, xlsFileName "Site A"
        // gives a path ending in SharedMeasurements/Site A.xls. This is the same folder that
        // exportToXLS empties before each export.
        private File createXLSFile() {
            String signtureExportDefaultString = mActivity.getResources().getString(R.string.measurement_list);
            String fileName = (xlsFileName != null) ? xlsFileName : signtureExportDefaultString;
            return new File(FileUtils.getAppDirectory().getPath() + File.separatorChar + "SharedMeasurements" + File.separatorChar + fileName + ".xls");
        }
    };

    /**
     * The activity serves as both context and activity. The repository is used only by the export
     * tracking call in the receiver.
     */
    public GenerateXLS(AppCompatActivity mainActivity, InteractionRepository interactionRepository) {
        this.mActivity = mainActivity;
        this.context = mainActivity;
        this.interactionRepository = interactionRepository;
    }

    private boolean renderXLSMeasurementList() {
        // With a null or empty list the columns are cleared and the service is still started,
        // so it writes an empty export. The method always returns true.
        clearMeasurementResultList();
        if (mtMeasurementList != null && !mtMeasurementList.isEmpty()) {
            {
                clearMeasurementResultList();
                // Sorts the caller's list in place, so rows are written in this order and the
                // caller's list stays reordered afterwards.
                mtMeasurementList.sort(MTMeasurement.getComparator(2));
                for (int selectedMeasurementListIndex = 0; selectedMeasurementListIndex < mtMeasurementList.size(); selectedMeasurementListIndex++) {
                    // The per-row order is fixed: format the strings, split them, rename the
                    // measurement, add its own name and value, then the mode-specific sub-rows,
                    // then dates. Each step reads fields that the previous step wrote.
                    setMeasurementAndSubMeasurementValues(selectedMeasurementListIndex);
                    splitAndRetrieveTheResultValues(selectedMeasurementListIndex);
                    // Renaming must come before the next line, which reads the name back. The name
                    // cell therefore holds the mode label, not whatever name the measurement
                    // carried before.
                    setMeasurementName(mtMeasurementList.get(selectedMeasurementListIndex));
                    measurementResultName.add(new SubMeasurementValue(false, mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementName()));
                    // For area, wall area and volume, index 0 holds the number alone, e.g. "12.5".
                    // For the other modes, when the formatted string has a space, number and unit
                    // are joined, e.g. "3.20 m" becomes "3.20m".
                    measurementResultValue.add(strMeasurements[0]);
                    setMeasurementResultNameTypeAndValue(selectedMeasurementListIndex);
                    setMeasurementResultDateAndTime(selectedMeasurementListIndex);
                }
            }
        }
        // The columns and headers go to the service that writes the file. Sharing happens later,
        // when the receiver gets the PROJECT_CSV_CREATED broadcast.
        triggerXlsService(getTheHeaderDetails());
        return true;
    }

    /**
     * initMeasurementValues runs first: it fills the sub-measurement strings and, only when the
     * measurement has no sub-measurements, measurementValue. The mode branches below then
     * overwrite measurementValue for area, wall area, volume, angle and the listed length-style
     * modes.
     */
    private void setMeasurementAndSubMeasurementValues(int selectedMeasurementListIndex) {
        final MTMeasurementMode measurementMode = mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode();
        initMeasurementValues(selectedMeasurementListIndex);
        if (measurementMode == MTMeasurementMode.area || measurementMode == MTMeasurementMode.wallArea) {
            // When the base unit's short name equals the unit_taiwanese_foot string, area is
            // formatted in BaseUnit.坪 instead of the base unit. Volume under the same check,
            // below, uses BaseUnit.m.
            if (settings.getBaseUnit().getShortName(null).equals(context.getString(R.string.unit_taiwanese_foot))) {
                measurementValue = UnitFormatterUtils.getConvertedUnitAreaVolume(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, false, BaseUnit.坪, settings.getDecimalPlaces(), MeasurementUtils.getMMMeasurementResultType(mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode()));
            } else {
                measurementValue = UnitFormatterUtils.getConvertedUnitAreaVolume(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, false, settings.getBaseUnit(), settings.getDecimalPlaces(), MeasurementUtils.getMMMeasurementResultType(mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode()));
            }
        } else if (measurementMode == MTMeasurementMode.volume) {
            if (settings.getBaseUnit().getShortName(null).equals(context.getString(R.string.unit_taiwanese_foot))) {
                measurementValue = UnitFormatterUtils.getConvertedUnitAreaVolume(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, false, BaseUnit.m, settings.getDecimalPlaces(), MeasurementUtils.getMMMeasurementResultType(mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode()));
            } else {
                measurementValue = UnitFormatterUtils.getConvertedUnitAreaVolume(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, false, settings.getBaseUnit(), settings.getDecimalPlaces(), MeasurementUtils.getMMMeasurementResultType(mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode()));
            }
        } else if (measurementMode == MTMeasurementMode.angle) {
            // Angles are always formatted in degrees, whatever the base unit.
            measurementValue = UnitFormatterUtils.formatAngle(AngleUnit.DEGREE, mtMeasurementList.get(selectedMeasurementListIndex).getValue());
        } else if ((measurementMode == MTMeasurementMode.indirectHeight || measurementMode == MTMeasurementMode.indirectLength || measurementMode == MTMeasurementMode.doubleIndirectHeight || measurementMode == MTMeasurementMode.minMax || measurementMode == MTMeasurementMode.trapezoid)) {
            // These modes use the same length formatting call as the no-sub-measurement path in
            // initMeasurementValues.
            measurementValue = UnitFormatterUtils.getConvertedUnitValue(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
        }
    }

    /**
     * The three holders start at 0.0, so a missing first, second or third entry still produces a
     * formatted zero string. Entries are looked up in the sub-measurement map by the enum names
     * first, second and third.
     */
    private void initMeasurementValues(int selectedMeasurementListIndex) {
        Double subMeasurementOneUnitMM = 0.0;
        Double subMeasurementTwoUnitMM = 0.0;
        Double subMeasurementThreeUnitMM = 0.0;

        // With no sub-measurements, the total is formatted as a length here. With
        // sub-measurements, measurementValue is left for the mode branches in the caller.
        if (mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements() == null) {
            measurementValue = UnitFormatterUtils.getConvertedUnitValue(mtMeasurementList.get(selectedMeasurementListIndex).getValue(), false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
        } else {
            if (mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.first)) != null) {
                subMeasurementOneUnitMM = Objects.requireNonNull(mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.first))).getValue();
            }
            if (mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.second)) != null) {
                subMeasurementTwoUnitMM = Objects.requireNonNull(mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.second))).getValue();
            }
            if (mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.third)) != null) {
                subMeasurementThreeUnitMM = Objects.requireNonNull(mtMeasurementList.get(selectedMeasurementListIndex).getSubMeasurements().get(String.valueOf(MTSubMeasurementType.third))).getValue();
            }
        }
        subMeasurementOne = UnitFormatterUtils.getConvertedUnitValue(subMeasurementOneUnitMM, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
        final MTMeasurementMode measurementMode = mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode();
        // For indirect height and indirect length, the second sub-measurement is formatted as an
        // angle in degrees. This matches the angle type and unit that those modes' setters put in
        // the last sub-row.
        if (measurementMode == MTMeasurementMode.indirectHeight || measurementMode == MTMeasurementMode.indirectLength) {
            subMeasurementTwo = UnitFormatterUtils.formatAngle(AngleUnit.DEGREE, subMeasurementTwoUnitMM);
        } else {
            subMeasurementTwo = UnitFormatterUtils.getConvertedUnitValue(subMeasurementTwoUnitMM, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
        }
        subMeasurementThree = UnitFormatterUtils.getConvertedUnitValue(subMeasurementThreeUnitMM, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
    }

    /**
     * Splits each formatted string on single spaces into number and unit tokens. For the
     * sub-measurements a mode shows, it glues the two tokens back together without the space, so
     * "3.20 m" becomes "3.20m" in index 0. A string with no space stays a one-element array and is
     * left unchanged.
     */
    private void splitAndRetrieveTheResultValues(int selectedMeasurementListIndex) {
        strMeasurements = measurementValue.split(" ");
        strSubMeasurements1 = subMeasurementOne.split(" ");
        strSubMeasurements2 = subMeasurementTwo.split(" ");
        strSubMeasurements3 = subMeasurementThree.split(" ");
        if ((mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.area) || mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.wallArea) {
            // For area and wall area, the main value is not joined with its unit, so index 0 keeps
            // the bare number. For example, "12.5 m²" leaves "12.5", and the unit column supplies
            // the area unit instead.
            if (strMeasurements.length > 1) {
                String units = strMeasurements[1];
                units = units.replace(units.substring(units.length() - 1), "");
                strMeasurements[1] = units;
            }
            if (strSubMeasurements1.length > 1) {
                strSubMeasurements1[0] += strSubMeasurements1[1];
            }
            if (strSubMeasurements2.length > 1) {
                strSubMeasurements2[0] += strSubMeasurements2[1];
            }
        } else if (mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.volume) {
            // Volume joins all three sub-measurements with their units, while the main value again
            // stays a bare number.
            if (strMeasurements.length > 1) {
                String units = strMeasurements[1];
                units = units.replace(units.substring(units.length() - 1), "");
                strMeasurements[1] = units;
            }
            if (strSubMeasurements1.length > 1) {
                strSubMeasurements1[0] += strSubMeasurements1[1];
            }
            if (strSubMeasurements2.length > 1) {
                strSubMeasurements2[0] += strSubMeasurements2[1];
            }
            if (strSubMeasurements3.length > 1) {
                strSubMeasurements3[0] += strSubMeasurements3[1];
            }
        } else if (mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.indirectLength || mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.indirectHeight) {
            // Indirect modes join the main value and the first sub-measurement. The second is the
            // degree string from formatAngle and is used as split.
            if (strMeasurements.length > 1) {
                strMeasurements[0] += strMeasurements[1];
            }
            if (strSubMeasurements1.length > 1) {
                strSubMeasurements1[0] += strSubMeasurements1[1];
            }
        } else if (mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.doubleIndirectHeight || mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.minMax) {
            if (strMeasurements.length > 1) {
                strMeasurements[0] += strMeasurements[1];
            }
            if (strSubMeasurements1.length > 1) {
                strSubMeasurements1[0] += strSubMeasurements1[1];
            }
            if (strSubMeasurements2.length > 1) {
                strSubMeasurements2[0] += strSubMeasurements2[1];
            }
        } else if (mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode() == MTMeasurementMode.trapezoid) {
            // Trapezoid joins the main value and all three sub-measurements.
            if (strMeasurements.length > 1) {
                strMeasurements[0] += strMeasurements[1];
            }
            if (strSubMeasurements1.length > 1) {
                strSubMeasurements1[0] += strSubMeasurements1[1];
            }
            if (strSubMeasurements2.length > 1) {
                strSubMeasurements2[0] += strSubMeasurements2[1];
            }
            if (strSubMeasurements3.length > 1) {
                strSubMeasurements3[0] += strSubMeasurements3[1];
            }
        } else {
            // Any other mode, such as distance, rail or angle, joins only the main value with its
            // unit.
            if (strMeasurements.length > 1) {
                strMeasurements[0] += strMeasurements[1];
            }
        }
    }

    /**
     * Each branch adds the type and unit for the measurement's own row first, then one type and
     * unit for each sub-row name it adds. Modes not listed here add no type or unit.
     */
    private void setMeasurementResultNameTypeAndValue(int selectedMeasurementListIndex) {
        final MTMeasurementMode measurementMode = mtMeasurementList.get(selectedMeasurementListIndex).getMeasurementMode();
        if (measurementMode == MTMeasurementMode.area) {
            setAreaValues();
        } else if (measurementMode == MTMeasurementMode.wallArea) {
            setWallAreaValues();
        } else if (measurementMode == MTMeasurementMode.volume) {
            setVolumeValues();
        } else if (measurementMode == MTMeasurementMode.indirectHeight) {
            setIndirectHeightValues();
        } else if (measurementMode == MTMeasurementMode.indirectLength) {
            setIndirectLengthValues();
        } else if (measurementMode == MTMeasurementMode.doubleIndirectHeight) {
            setDoubleIndirectHeightValues();
        } else if (measurementMode == MTMeasurementMode.minMax) {
            setMinMaxValues();
        } else if (measurementMode == MTMeasurementMode.trapezoid) {
            setTrapezoidValues();
        } else if (measurementMode == MTMeasurementMode.angle) {
            measurementResultType.add(mActivity.getResources().getString(R.string.angle));
            measurementResultUnit.add(UnitFormatterUtils.displayLocalizedAngleUnit());
        } else if (measurementMode == MTMeasurementMode.distance || measurementMode == MTMeasurementMode.rail) {
            measurementResultType.add(mActivity.getResources().getString(R.string.length));
            measurementResultUnit.add(getTheFormattedLengthUnit());
        }
    }

    /**
     * Adds three sub-rows labelled a, b and c. The main row is typed as a length too, giving four
     * type and four unit entries against three sub-row values.
     */
    private void setTrapezoidValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.c)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultValue.add(strSubMeasurements3[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
    }

    /**
     * Adds two length sub-rows. The main row is typed with the continuous-measurement label, and
     * all three unit cells use the length unit.
     */
    private void setMinMaxValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_continuous));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
    }

    /**
     * Adds three sub-rows labelled a, b and c. The type column gets the double-indirect-height
     * label, then length, length and angle, with the angle unit in the last unit cell.
     */
    private void setDoubleIndirectHeightValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.c)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultValue.add(strSubMeasurements3[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_double_indirect_height));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.angle));
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(UnitFormatterUtils.displayLocalizedAngleUnit());
    }

    /**
     * Adds two sub-rows: a length, then the angle that initMeasurementValues formatted in degrees.
     * Types and units follow the same length-then-angle order.
     */
    private void setIndirectLengthValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_indirect_length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.angle));
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(UnitFormatterUtils.displayLocalizedAngleUnit());
    }

    /**
     * Same layout as indirect length, but the main row gets the indirect-height type label.
     */
    private void setIndirectHeightValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_indirect_height));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.angle));
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(UnitFormatterUtils.displayLocalizedAngleUnit());
    }

    /**
     * The main row's unit is the volume unit, followed by three length sub-rows labelled a, b and
     * c.
     */
    private void setVolumeValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.c)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultValue.add(strSubMeasurements3[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.volume));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultUnit.add(getTheFormattedVolumeUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
    }

    /**
     * The main row's unit is the area unit, followed by three length sub-rows labelled a, b and c.
     */
    private void setWallAreaValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.c)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultValue.add(strSubMeasurements3[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_wall_area));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultUnit.add(getTheFormattedAreaUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
    }

    /**
     * The main row's unit is the area unit, followed by two length sub-rows labelled a and b.
     */
    private void setAreaValues() {
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.a)));
        measurementResultName.add(new SubMeasurementValue(true, mActivity.getResources().getString(R.string.b)));
        measurementResultValue.add(strSubMeasurements1[0]);
        measurementResultValue.add(strSubMeasurements2[0]);
        measurementResultType.add(mActivity.getResources().getString(R.string.measurement_type_area));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultType.add(mActivity.getResources().getString(R.string.length));
        measurementResultUnit.add(getTheFormattedAreaUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
        measurementResultUnit.add(getTheFormattedLengthUnit());
    }

    /**
     * Adds the date and time values of the measurement result.
     *
     * @param selectedMeasurementListIndex list index of the measurement.
     */
    private void setMeasurementResultDateAndTime(int selectedMeasurementListIndex) {
        MTMeasurement mtMeasurement = mtMeasurementList.get(selectedMeasurementListIndex);
        addMeasurementResultDateAndTime(mtMeasurement);
        if (mtMeasurement.getSubMeasurements() != null) {
            setSubMeasurementDateAndTime(mtMeasurement);
        }
    }

    /**
     * Looks up sub-measurements by the same first, second and third keys used in
     * initMeasurementValues. Each one found is passed on for its own date and time entries.
     */
    private void setSubMeasurementDateAndTime(MTMeasurement mtMeasurement) {
        MTMeasurement firstSubMeasurement = mtMeasurement.getSubMeasurements().get(MTSubMeasurementType.first.toString());
        MTMeasurement secondSubMeasurement = mtMeasurement.getSubMeasurements().get(MTSubMeasurementType.second.toString());
        MTMeasurement thirdSubMeasurement = mtMeasurement.getSubMeasurements().get(MTSubMeasurementType.third.toString());
        if (firstSubMeasurement != null) {
            addMeasurementResultDateAndTime(firstSubMeasurement);
        }
        if (secondSubMeasurement != null) {
            addMeasurementResultDateAndTime(secondSubMeasurement);
        } else if (thirdSubMeasurement != null) {
            addMeasurementResultDateAndTime(thirdSubMeasurement);
        }
        if (thirdSubMeasurement != null) {
            addMeasurementResultDateAndTime(thirdSubMeasurement);
        }
    }

    /**
     * Skips a measurement whose modified date is null, so the date and time columns can be shorter
     * than the value column. Otherwise the date is converted to UTC, shifted to a local date and a
     * local time with the offset, and each is stored as its toString text.
     */
    void addMeasurementResultDateAndTime(MTMeasurement mt) {
        if (mt.getModifiedDate() == null) {
            return;
        }

        measurementResultDate.add(DateUtils.toLocalDateWithOffset(DateUtils.getMeasurementDateInUTC(mt.getModifiedDate())).toString());
        measurementResultTime.add(DateUtils.toLocalTimeWithOffset(DateUtils.getMeasurementDateInUTC(mt.getModifiedDate())).toString());
    }

    /**
     * Start the XLS exporting service.
     */
    private void triggerXlsService(ArrayList<String> selectedHeaders) {
        // The column lists go to the XLSDataHolder singleton rather than into the intent. Only the
        // header list and the file name travel as extras, and a null xlsFileName is put as a null
        // extra.
        final Intent mesurementXLS = new Intent(mActivity, MeasurementXLSExportService.class);
        XLSDataHolder xlsDataHolder = XLSDataHolder.getInstance();
        xlsDataHolder.setMeasurementResultValue(measurementResultValue);
        xlsDataHolder.setMeasurementResultUnit(measurementResultUnit);
        xlsDataHolder.setMeasurementResultDate(measurementResultDate);
        xlsDataHolder.setMeasurementResultTime(measurementResultTime);
        xlsDataHolder.setMeasurementResultType(measurementResultType);
        xlsDataHolder.setMeasurementResultName(measurementResultName);
        mesurementXLS.putExtra("SELECTED_HEADER", selectedHeaders);
        mesurementXLS.putExtra("XLS_FILE_NAME", xlsFileName);
        mActivity.startService(mesurementXLS);
    }

    /**
     * Returns seven labels: the six column headers in the order name, value, unit, date, time,
     * type, then the measurement_list title as the last entry.
     */
    private ArrayList<String> getTheHeaderDetails() {
        Resources resources = mActivity.getResources();
        String name = resources.getString(R.string.name);
        String value = resources.getString(R.string.value);
        String unit = resources.getString(R.string.unit);
        String date = resources.getString(R.string.date);
        String time = resources.getString(R.string.time_0);
        String type = resources.getString(R.string.type);
        String projectName = resources.getString(R.string.measurement_list);
        ArrayList<String> selectedList = new ArrayList<>();
        selectedList.add(name);
        selectedList.add(value);
        selectedList.add(unit);
        selectedList.add(date);
        selectedList.add(time);
        selectedList.add(type);
        selectedList.add(projectName);
        return selectedList;
    }

    /**
     * Overwrites the name on the measurement object itself with a label chosen by mode. Area and
     * wall area share the area label, volume gets the container label, angle gets the angle label,
     * and every other mode gets the generic measurement label.
     */
    private void setMeasurementName(MTMeasurement mtMeasurement) {
        if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.area) {
            mtMeasurement.setMeasurementName(context.getResources().getString(R.string.area));
        } else if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.volume) {
            mtMeasurement.setMeasurementName(context.getResources().getString(R.string.container));
        } else if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.wallArea) {
            mtMeasurement.setMeasurementName(context.getResources().getString(R.string.area));
        } else if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.angle) {
            mtMeasurement.setMeasurementName(context.getResources().getString(R.string.angle));
        } else {
            mtMeasurement.setMeasurementName(context.getResources().getString(R.string.measurement_0));
        }
    }

    /**
     * Registers the receiver before the service starts, so the completion broadcast can be caught.
     * Rendering is posted with runOnUiThread, which runs it at once when the caller is already on
     * the UI thread.
     */
    public void exportToXLS(List<MTMeasurement> mtMeasurements) {
        registerXLSBroadcastReceiver();
        File directory = FileUtils.getAppDirectory();
        File folder = new File(directory, "SharedMeasurements");
        // Deleting every file in SharedMeasurements first leaves only this export's file in the
        // folder that the share step reads from.
        FileUtils.deleteAllFiles(folder);
        // The list is kept by reference: rendering sorts it and renames its measurements, so the
        // caller's own list and objects change.
        mtMeasurementList = mtMeasurements;
        mActivity.runOnUiThread(() -> {
            if (!renderXLSMeasurementList()) {
                Toast.makeText(context, "Failed To Create XLS", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Registers with LocalBroadcastManager for PROJECT_CSV_CREATED at most once while the flag is
     * set, so repeated exports do not stack registrations. Any exception is logged and swallowed,
     * and the flag stays false in that case.
     */
    private void registerXLSBroadcastReceiver() {
        try {
            if (broadcastReceiver != null && !(isXLSBroadcastReceiverRegistered)) {
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, new IntentFilter("PROJECT_CSV_CREATED"));
                isXLSBroadcastReceiverRegistered = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Unregisters and clears the flag, so the next exportToXLS registers again. An
     * IllegalArgumentException is logged instead of thrown.
     */
    public void unregisterXLSBroadcastReceiver() {
        try {
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
                isXLSBroadcastReceiverRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Picks the length unit label. It is the localized name when UnitFormatterUtils reports the
     * unit available, otherwise a fraction symbol string for ftfractin or fractin, and otherwise
     * the enum's toString.
     */
    private String getTheFormattedLengthUnit() {
        BaseUnit baseUnit = settings.getBaseUnit();
        return UnitFormatterUtils.isMeasureUnitAvailable(baseUnit) ? UnitFormatterUtils.displayLocalizedLengthUnit(baseUnit) : (baseUnit.equals(BaseUnit.ftfractin)) ? context.getString(R.string.foot_inch_fraction_symbol) : baseUnit.equals(BaseUnit.fractin) ? context.getString(R.string.inch_fraction_symbol) : baseUnit.toString();
    }

    /**
     * Localized area label when the unit's fractional short format is available. For BaseUnit.尺 it
     * is the text of BaseUnit.坪. Otherwise it is the short name plus a squared sign, e.g. a short
     * name of ft gives ft².
     */
    private String getTheFormattedAreaUnit() {
        return UnitFormatterUtils.isMeasureUnitAvailable(settings.getBaseUnit().getShortFormatUnitForFractionalAreaAndVolume()) ? UnitFormatterUtils.displayLocalizedAreaUnit(settings.getBaseUnit()) : (settings.getBaseUnit().equals(BaseUnit.尺)) ? "" + BaseUnit.坪 : settings.getBaseUnit().getShortName(null) + "²";
    }

    /**
     * Same pattern for volume. BaseUnit.尺 gives BaseUnit.m with a cube sign, and other units give
     * their short name plus a cube sign.
     */
    private String getTheFormattedVolumeUnit() {
        return UnitFormatterUtils.isMeasureUnitAvailable(settings.getBaseUnit().getShortFormatUnitForFractionalAreaAndVolume()) ? UnitFormatterUtils.displayLocalizedVolumeUnit(settings.getBaseUnit()) : (settings.getBaseUnit().equals(BaseUnit.尺)) ? BaseUnit.m + "³" : settings.getBaseUnit().getShortName(null) + "³";
    }

    /**
     * Empties all six columns. It runs at the start of every render so that rows from an earlier
     * export are not carried into the next one.
     */
    private void clearMeasurementResultList() {
        measurementResultValue.clear();
        measurementResultUnit.clear();
        measurementResultDate.clear();
        measurementResultTime.clear();
        measurementResultType.clear();
        measurementResultName.clear();
    }
}
