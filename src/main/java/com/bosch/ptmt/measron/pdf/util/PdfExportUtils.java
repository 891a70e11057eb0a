package com.bosch.ptmt.measron.pdf.util;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.pdfjet.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The export modes the drawing code reads while a PDF is made, and the layout rules of the
 * measurement sections of photo markup pages. A page holds three sections of up to 14
 * measurements (tops at y 165, 362 and 559); a section with more takes a page of its own.
 */
public final class PdfExportUtils {
    /** Set while the pages of an export are drawn. */
    public static boolean isPDFExportMode = false;
    /** Set while the measurement sections of a photo markup are drawn. */
    public static boolean isPhotoMarkupMeasurementMode = false;

    private static final int SECTION_MAX = 14;
    private static final int FIRST_TOP = 165;
    private static final int SECTION_HEIGHT = 197;
    private static final int MARKERS = 51;

    private PdfExportUtils() {
    }

    public static void resetPDFMode() {
        isPDFExportMode = false;
        isPhotoMarkupMeasurementMode = false;
    }

    /** The markers of the measurements of a photo: circled numbers 1 to 50, then "(51)". */
    public static List<String> provideUnicodeCharacters() {
        List<String> markers = new ArrayList<>();
        for (int n = 1; n <= MARKERS; n++) {
            if (n <= 20)
                markers.add(String.valueOf((char) (0x2460 + n - 1)));
            else if (n <= 35)
                markers.add(String.valueOf((char) (0x3251 + n - 21)));
            else if (n <= 50)
                markers.add(String.valueOf((char) (0x32B1 + n - 36)));
            else
                markers.add("(" + n + ")");
        }
        return markers;
    }

    /** The referenced shapes of the type that hold a measurement, in their order. */
    public static List<String> getOnlyMeasuredObjects(List<String> references, MMModelType type, MMPhotoMarkup photoMarkup) {
        List<String> measured = new ArrayList<>();
        for (String id : references) {
            MMShape shape = loadShape(id, type);
            if (shape != null && measurementOf(shape) != null)
                measured.add(id);
        }
        return measured;
    }

    /** The measured value of a line, rectangle or angle (found by its id), or "" without one. */
    public static String formatMeasuredObject(String id) {
        for (MMModelType type : new MMModelType[]{MMModelType.LINE, MMModelType.RECTANGLE, MMModelType.ANGLE}) {
            if (loadShape(id, type) != null)
                return formatMeasuredObject(id, type);
        }
        return "";
    }

    /** The measured value of a shape as the export settings write it, or "" without one. */
    public static String formatMeasuredObject(String id, MMModelType type) {
        MMShape shape = loadShape(id, type);
        MTMeasurement measurement = shape == null ? null : measurementOf(shape);
        if (measurement == null)
            return "";
        ExportModel settings = ExportModel.load();
        switch (type) {
            case ANGLE:
                return UnitFormatterUtils.displayAngleValue(measurement.getValue());
            case RECTANGLE:
            case LINE:
            default:
                return UnitFormatterUtils.getConvertedUnitValue(measurement.getValue(), true, true,
                        settings.getMeasurementUnit(), settings.getDecimalPlaces());
        }
    }

    private static MMShape loadShape(String id, MMModelType type) {
        switch (type) {
            case LINE:
                return PersistenceKt.getLinePersistence().provide(id);
            case RECTANGLE:
                return PersistenceKt.getRectanglePersistence().provide(id);
            case ANGLE:
                return PersistenceKt.getAnglePersistence().provide(id);
            default:
                return null;
        }
    }

    private static MTMeasurement measurementOf(MMShape shape) {
        for (AssociatedMeasurement am : shape.getAssociatedMeasurements()) {
            MTMeasurement m = am == null ? null : am.getMeasuredMTMeasurement();
            if (m != null)
                return m;
        }
        return null;
    }

    /** 1 when the rectangle section has to start a page of its own, else 0. */
    public static int calculatePageNumber(int lines, int rectangles, int angles) {
        return lines > 0 && rectangles > 0 && (lines > SECTION_MAX || rectangles > SECTION_MAX) ? 1 : 0;
    }

    /** Puts each non-empty list of references, with its type, into the map of its section. */
    public static void setSectionsToDraw(Map<List<String>, MMModelType> lineRefs, Map<List<String>, MMModelType> rectRefs,
                                         Map<List<String>, MMModelType> angleRefs, List<String> lines,
                                         List<String> rectangles, List<String> angles) {
        if (!lines.isEmpty())
            lineRefs.put(lines, MMModelType.LINE);
        if (!rectangles.isEmpty())
            rectRefs.put(rectangles, MMModelType.RECTANGLE);
        if (!angles.isEmpty())
            angleRefs.put(angles, MMModelType.ANGLE);
    }

    /** The section titles: lines at 0, rectangles at 1, angles at 2. */
    public static List<String> getSectionLabels(List<String> lines, List<String> rectangles, List<String> angles) {
        List<String> labels = new ArrayList<>();
        labels.add(Measr.getContext().getString(R.string.pdf_section_lines, lines.size()));
        labels.add(Measr.getContext().getString(R.string.pdf_section_rectangles, rectangles.size()));
        labels.add(Measr.getContext().getString(R.string.pdf_section_angles, angles.size()));
        return labels;
    }

    /** Where the rectangle section ends: one section below its top. */
    public static int calculateTopMarginSecondSection(int lineSections, int rectSections, int angleSections, boolean isNewPage) {
        return isNewPage || lineSections == 0 ? FIRST_TOP + SECTION_HEIGHT : FIRST_TOP + 2 * SECTION_HEIGHT;
    }

    /** The page and top of the angle section: below the sections before it if a slot is free, else a new page. */
    public static SectionPageOption setThirdSectionPageOptions(int lines, int rectangles, int angles, ElementFactory factory,
                                                               int extraPage, Page page, Page newSecondPage) throws Exception {
        Page base;
        int used;
        if (extraPage > 0 && newSecondPage != null) {
            base = newSecondPage;
            used = slots(rectangles);
        } else {
            base = page;
            used = slots(lines) + slots(rectangles);
        }
        if (used == 0)
            return new SectionPageOption(base, true, FIRST_TOP);
        if (used < 3 && angles <= SECTION_MAX)
            return new SectionPageOption(base, false, FIRST_TOP + used * SECTION_HEIGHT);
        return new SectionPageOption(factory.addNewPage(), true, FIRST_TOP);
    }

    /** Where the angle section ends; 0 when it runs to the end of the page. */
    public static int calculateBottomMarginForThirdSection(int lineSections, int rectSections, int angleSections, boolean isNewPage) {
        int used = isNewPage ? 0 : lineSections + rectSections;
        return used >= 2 ? 0 : FIRST_TOP + (used + 1) * SECTION_HEIGHT;
    }

    private static int slots(int count) {
        return count == 0 ? 0 : count > SECTION_MAX ? 3 : 1;
    }
}
