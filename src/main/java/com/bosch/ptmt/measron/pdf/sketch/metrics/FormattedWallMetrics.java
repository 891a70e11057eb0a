/*
 * Formats one wall's gross and net area by passing them to the area helper of a
 * FormattedSketchMetrics built for the wall's sketch. The same units, decimal places and dash for
 * non-positive values therefore apply.
 */
package com.bosch.ptmt.measron.pdf.sketch.metrics;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.export.ExportModel;

/** The gross and net area of one wall written in the export units. */
public class FormattedWallMetrics {
    private final WallModel wall;
    private final FormattedSketchMetrics format;

    public FormattedWallMetrics(WallModel wall, ExportModel settings, MMSketch sketch) {
        this.wall = wall;
        // This object is used only for its area formatting; no sketch figure is computed here.
        this.format = new FormattedSketchMetrics(sketch, settings);
    }

    public String getWallGrossArea() {
        return format.area(wall.getGrossAreaSquareMeters());
    }

    public String getWallNetArea() {
        return format.area(wall.getNetAreaSquareMeters());
    }
}
