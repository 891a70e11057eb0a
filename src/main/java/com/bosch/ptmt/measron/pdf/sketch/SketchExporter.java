/*
 * Builds a PDF report for a floor sketch: a title page with the drawn sketch, a header title and a
 * two-table metrics panel, followed by optional wall overview pages, photo pages and note pages.
 * doExport produces these pages in a fixed order, and each draw call targets the page most
 * recently added. Wall pages place four walls per page in a two-by-two grid, with each wall's
 * quadrant chosen from its list index modulo four. One wall indicator element and one side-view
 * element are reused for every wall, re-pointed at the wall before each draw. Export settings are
 * read once in the constructor, and the sketch must be set before exporting.
 */
package com.bosch.ptmt.measron.pdf.sketch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import com.bosch.ptmt.cloudconnectionhandler.utils.StringUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.exception.InvalidContentError;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.ExportStyles;
import com.bosch.ptmt.measron.pdf.base.FontFactory;
import com.bosch.ptmt.measron.pdf.base.Gravity;
import com.bosch.ptmt.measron.pdf.base.PdfExporter;
import com.bosch.ptmt.measron.pdf.base.i18n.I18nTextLine;
import com.bosch.ptmt.measron.pdf.elements.SketchWallIndicatorElement;
import com.bosch.ptmt.measron.pdf.elements.WallSideViewElement;
import com.bosch.ptmt.measron.pdf.elements.WorkspaceFloorPlanElement;
import com.bosch.ptmt.measron.pdf.sketch.drawables.SketchDrawable;
import com.bosch.ptmt.measron.pdf.sketch.metrics.FormattedSketchMetrics;
import com.bosch.ptmt.measron.pdf.sketch.metrics.FormattedWallMetrics;
import com.bosch.ptmt.measron.utils.ConnectedWalls;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

/**
 * Export a sketch as a pdf file.
 */
public class SketchExporter extends PdfExporter {
    /**
     * Number of wall quadrants on one overview page; the label, table, floor plan and side-view
     * switches each handle remainders 0 to 3 of an index modulo this value.
     */
    private static final int WALLS_PER_PAGE = 4;

    /**
     * Read for its walls, name and attachments throughout the export; the second constructor
     * leaves it unset, so setSketch must be called before doExport.
     */
    private MMSketch sketch;
    /**
     * Captured once from getExportSettings at construction and passed to every metrics formatter
     * and to the side-view element, so later settings changes do not affect this exporter.
     */
    private final ExportModel settings;

    public SketchExporter(PDF pdf,
                          Context context,
                          MMSketch sketch,
                          InteractionRepository interactionRep) {
        super(pdf, context, interactionRep);
        settings = getExportSettings();
        this.sketch = sketch;
    }

    /**
     * Takes its collaborators directly rather than a PDF, and leaves the sketch unset.
     */
    public SketchExporter(Context context,
                          ElementFactory elementFactory,
                          FontFactory fontFactory,
                          DrawingHelpers helpers,
                          Resources res,
                          InteractionRepository interactionRep) {
        super(context, elementFactory, fontFactory, helpers, res, interactionRep);
        settings = getExportSettings();
    }

    public MMSketch getSketch() {
        return sketch;
    }

    public void setSketch(MMSketch sketch) {
        this.sketch = sketch;
    }

    @Override
    public void doExport() throws Exception {
        doExportSketch();
    }

    /**
     * Wall lengths are estimated first so that every later metric and drawing reads the updated
     * walls. Only the title page is unconditional.
     */
    protected void doExportSketch() throws Exception {
        // Created once and shared by the title page header and the photo and note pages.
        WorkspaceFloorPlanElement workspaceFloorPlan = new WorkspaceFloorPlanElement(context, factory, helpers);

        SketchExtKt.calculateEstimatedWallLength(sketch);

        // The title page always comes first. Wall, photo and note pages follow only when the
        // export settings include them, wall pages only for a sketch with a non-diagonal wall.
        drawTitlePage(workspaceFloorPlan);
        if (areWallDetailsIncluded() && !sketch.getAllWallsWithoutDiagonals().isEmpty()) {
            drawWallPages();
        }
        if (arePhotosIncluded()) {
            drawPhotoPages(sketch.getAllAttachedPhotoMarkupIds(),
                    workspaceFloorPlan, sketch);
        }
        if (areNotesIncluded()) {
            drawNotePages(sketch.getAllAttachedNoteIds(),
                    workspaceFloorPlan, sketch);
        }
    }

    /**
     * Adds the page that all following title-page drawing targets. The workspace floor plan header
     * is drawn only when the workspace holds more than one reference, so a single-sketch workspace
     * gets no header plan.
     */
    void drawTitlePage(WorkspaceFloorPlanElement workspaceFloorPlan) throws Exception {
        addNewPage();
        drawTitlePageSketchWithScale();
        drawTitlePageSketchMetricsTable();
        if (getWorkspaceChildCount() > 1) {
            drawHeaderWorkspaceFloorPlan(workspaceFloorPlan);
        }
    }

    /**
     * Throws NullPointerException if there is no workspace model, rather than returning zero.
     */
    private int getWorkspaceChildCount() {
        return Objects.requireNonNull(getWorkspaceModel()).getTotalReferenceCount();
    }

    private void drawHeaderWorkspaceFloorPlan(WorkspaceFloorPlanElement workspaceFloorPlan) throws Exception {
        workspaceFloorPlan.setBitmapSize(ExportStyles.HEADER_IMAGE_AREA.width());
        workspaceFloorPlan.setContentRect(ExportStyles.HEADER_IMAGE_AREA);
        workspaceFloorPlan.setWorkspace(getWorkspaceModel());
        workspaceFloorPlan.setHighlight(sketch);
        workspaceFloorPlan.draw();
    }

    /**
     * The header reads "project / workspace" as the title and the sketch name beneath it. The
     * sketch is then drawn on the same page.
     */
    private void drawTitlePageSketchWithScale() throws Exception {
        String fullTitle = StringUtils.join(" / ", getProjectName(), getWorkspaceName());
        String sketchName = sketch.getName();
        drawPageHeaderText(currentPage(), fullTitle, sketchName, null);
        new SketchDrawable(sketch, context, factory, helpers)
                .drawOn(currentPage());
    }

    /**
     * Draws a light gray panel 467 by 82 starting at (64, 665). Two three-row tables are placed on
     * it: floor area, perimeter and height on the left, and wall gross area, wall net area and
     * volume on the right.
     */
    private void drawTitlePageSketchMetricsTable() throws Exception {
        // The second start point is 240 units right of the first, on the same baseline.
        final PointF sketchMetricsTransitionStart1 = new PointF(64, 665);
        final PointF sketchMetricsTransitionStart2 = new PointF(304, 665);

        final int sketchMetricsLabelsColumnWidth = 218;
        final int sketchMetricsTextHeight = 72;

        Box filledRectangle = new Box(sketchMetricsTransitionStart1.x, sketchMetricsTransitionStart1.y,
                467, 82);
        filledRectangle.setColor(ExportStyles.LIGHT_GRAY);
        filledRectangle.setFillShape(true);
        filledRectangle.drawOn(currentPage());

        FormattedSketchMetrics metrics = new FormattedSketchMetrics(sketch, settings);
        ElementFactory.TableConfig tableMetricsStyle = new ElementFactory.TableConfig(fonts.normal(), fonts.boschSansNormalBold(),
                sketchMetricsLabelsColumnWidth, sketchMetricsTextHeight);

        // The height row's label and value change for sloped rooms, so they are chosen before the
        // table is built.
        Pair<String, String> heightPair = getHeightPair(metrics);

        Table floorMetrics = factory.createTable(
                tableMetricsStyle,
                Arrays.asList(
                        ElementFactory.TableCell.of(
                                getString(R.string.floor_area),
                                metrics.getFormattedFloorArea()),
                        ElementFactory.TableCell.of(
                                getString(R.string.perimeter),
                                metrics.getFormattedPerimeter()),
                        ElementFactory.TableCell.of(
                                heightPair.first,
                                heightPair.second)));
        // With the start at (64, 665) this places the left table at (66, 670), just inside the
        // gray panel.
        floorMetrics.setPosition(sketchMetricsTransitionStart1.x + 2, sketchMetricsTransitionStart1.y + 5);
        floorMetrics.drawOn(currentPage());

        Table volumeMetrics = factory.createTable(
                tableMetricsStyle,
                Arrays.asList(
                        ElementFactory.TableCell.of(
                                getString(R.string.wall_gross_area),
                                metrics.getFormattedWallGrossArea()),
                        ElementFactory.TableCell.of(
                                getString(R.string.wall_net_area),
                                metrics.getFormattedWallNetArea()),
                        ElementFactory.TableCell.of(
                                getString(R.string.volume),
                                metrics.getFormattedVolume())));
        // Unlike the left table, no horizontal inset is added here, so this table starts at x 304.
        volumeMetrics.setPosition(sketchMetricsTransitionStart2.x, sketchMetricsTransitionStart2.y + 5);
        volumeMetrics.drawOn(currentPage());
    }

    private void drawWallPages() throws Exception {
        drawWallPages(getAllWallsSorted());
    }

    /**
     * Precondition: the sketch has at least one non-diagonal wall, because get(0) throws on an
     * empty list. doExportSketch checks this before calling drawWallPages.
     */
    private List<WallModel> getAllWallsSorted() {
        List<WallModel> allWalls = sketch.getAllWallsWithoutDiagonals();

        // Sort the walls as displayed on the sketch.
        WallModel startingWall = allWalls.get(0);
        // Walls are reordered by connection, starting from the first wall in the list, so that
        // wall numbers follow the chain of walls.
        return new ConnectedWalls(allWalls).getAllStartingWith(startingWall);
    }

    /**
     * Loops over the walls in order. Both i and idx track the quadrant: i modulo four picks the
     * position, and idx runs from 1 to 4 on each page, so idx always equals i % 4 + 1.
     */
    private void drawWallPages(List<WallModel> walls) throws Exception {
        // Determine the width of the metric table that we display,
        // using a common value for all walls.
        int tableWidth = calculateWallPagesTableWidth(walls);

        // Shared by every wall; drawSketchFloorPlan sets the selected wall before each draw.
        SketchWallIndicatorElement sketchWallIndicatorElement = new SketchWallIndicatorElement(context, factory,
                helpers, sketch);
        final WallSideViewElement wallSideViewElement = new
                WallSideViewElement(context, factory, helpers, settings);
        // The side view is made 100 units wider than the common table width, and its bitmap uses
        // the same width, so all walls render at one size.
        wallSideViewElement.setWidth(100 + tableWidth);
        wallSideViewElement.setBitmapWidth(wallSideViewElement.getWidth());

        Page page = createWallOverviewPage();
        // A 48-unit-high rectangle that steps down per wall. drawSketchFloorPlan reads only its
        // height.
        Rect drawingRect = DrawingHelpers.rect(66, 0, 48, 48);
        int idx = 1;

        for (int i = 0; i < walls.size(); ++i) {
            final WallModel wall = walls.get(i);

            drawWallPagesLabel(page, i);
            drawWallPagesTable(page, new FormattedWallMetrics(wall, settings, sketch), tableWidth, i);
            drawSketchFloorPlan(wall, sketchWallIndicatorElement, drawingRect, i);
            drawWallView(wall, wallSideViewElement, i);
            // Positions 3 and 4 are the bottom row of the grid and get the default separators.
            // Positions 1 and 2 get a horizontal divider at y 440 and a vertical divider at x 297.
            if ((idx == 4) || (idx == 3)) {
                drawWallPagesSeparator();
            } else {
                helpers.drawHorizontalDivider(56, 440, ExportStyles.CONTENT_WIDTH, currentPage());
                helpers.drawVerticalDivider(297, 129, 310, currentPage());
            }
            // Moves the rectangle down one slot, so after four walls it has moved 4 × 48 = 192
            // units.
            drawingRect.offset(0, drawingRect.height());

            // A new page is started only after the fourth wall, and only if more walls follow, so
            // no trailing empty page is added. With five walls, i = 3 triggers a new page, idx is
            // reset to 0 and then incremented to 1, and i = 4 lands in quadrant 0 of page two.
            if (idx >= WALLS_PER_PAGE && i != walls.size() - 1) {
                // Moves the rectangle back up by the four slots it advanced, returning it to its
                // starting offset for the new page.
                drawingRect.offset(0, -WALLS_PER_PAGE * drawingRect.height());
                page = createWallOverviewPage();
                idx = 0;
            }
            ++idx;
        }
    }

    /**
     * The widest label and the widest value across all walls are summed so every wall table gets
     * the same width. For example, a 60.4 label and a 40.7 value give (int)(103.1) = 103.
     */
    private int calculateWallPagesTableWidth(List<WallModel> walls) {
        double maxLabelWidth = calculateWallDetailsTableMaxLabelWidth();
        double maxValueWidth = calculateWallDetailsTableMaxValueWidth(walls);
        // Add 2 to account for rounding down
        return (int)(maxLabelWidth + maxValueWidth + 2);
    }

    /**
     * Measures the two label strings in the small font and keeps the larger width. It returns 0
     * only if both strings measure zero.
     */
    private double calculateWallDetailsTableMaxLabelWidth() {
        Font usedFont = fonts.small();
        double maxLabelWidth = 0;
        String[] labels = new String[] {
                getString(R.string.wall_gross_area),
                getString(R.string.wall_net_area),
        };
        for (String label : labels) {
            maxLabelWidth = Math.max(maxLabelWidth, usedFont.stringWidth(label));
        }
        return maxLabelWidth;
    }

    /**
     * Formats gross and net area for every wall and measures them in the small bold font. An empty
     * list returns 0, which leaves only the label width and padding.
     */
    private double calculateWallDetailsTableMaxValueWidth(List<WallModel> walls) {
        Font usedFont = fonts.smallBold();
        double maxValueWidth = 0;
        for (WallModel wall : walls) {
            FormattedWallMetrics wallMetrics = new FormattedWallMetrics(wall, settings, sketch);
            String[] wallMetricValues = new String[]{
                    wallMetrics.getWallGrossArea(),
                    wallMetrics.getWallNetArea(),
            };
            for (String value : wallMetricValues) {
                maxValueWidth = Math.max(maxValueWidth, usedFont.stringWidth(value));
            }
        }
        return maxValueWidth;
    }

    /**
     * Adds a page whose title reads "project / workspace / sketch", with the wall overview caption
     * beneath it. The new page becomes the current page for the following draws.
     */
    Page createWallOverviewPage() throws Exception {
        Page page = addNewPage();
        final String projectName = getProjectName();
        final String workspaceName = getWorkspaceName();
        final String sketchName = sketch.getName();
        final String pageTitle = StringUtils.join(" / ", projectName, workspaceName, sketchName);
        drawPageHeaderText(page, pageTitle, getString(R.string.wall_overview), null);
        return page;
    }

    /**
     * Draws the dividers with the helper's default arguments, which the bottom-row walls use
     * instead of the explicit coordinates.
     */
    private void drawWallPagesSeparator() {
        helpers.drawHorizontalDivider();
        helpers.drawVerticalDivider();
    }

    /**
     * Places the "wall N" label in its quadrant: x 56 or 330 for the left or right column, and y
     * 131 or 461 for the top or bottom row.
     */
    private void drawWallPagesLabel(Page page, int idx) throws Exception {
        Rect labelRect;
        // A negative idx gives a negative remainder in Java, for example -1 % 4 = -1, and reaches
        // the default branch that throws.
        switch (idx % WALLS_PER_PAGE) {
            case 0:
                labelRect = DrawingHelpers.rect(56, 131, 39, 15);
                break;
            case 1:
                labelRect = DrawingHelpers.rect(330, 131, 39, 15);
                break;
            case 2:
                labelRect = DrawingHelpers.rect(56, 461, 39, 15);
                break;
            case 3:
                labelRect = DrawingHelpers.rect(330, 461, 39, 15);
                break;
            default:
                throw new InvalidContentError(String.format("Invalid Content Value is: %d", idx));
        }
        TextLine label = new I18nTextLine(fonts.boschSansNormalBold());
        // Uses the overall index, not the position on the page, so numbering continues across
        // pages; the fifth wall is labeled 5.
        label.setText(getString(R.string.formatted_wall_number, idx + 1));
        helpers.align(label, labelRect, EnumSet.of(Gravity.CENTER_VERTICALLY, Gravity.LEFT));
        label.drawOn(page);
    }

    /**
     * Every wall table gets the same width and a white background. The remainder of idx selects
     * one of four anchor points 274 units apart horizontally and 330 units apart vertically.
     */
    private void drawWallPagesTable(Page page, FormattedWallMetrics wallMetrics, int tableWidth, int idx) throws Exception {
        ElementFactory.TableConfig style = new ElementFactory.TableConfig(fonts.small(), fonts.boschSansSmallBold(),
                tableWidth, 69);
        style.setBackgroundColor(0xFFFFFF);

        PointF constantPart1 = new PointF(54, 150);
        PointF constantPart2 = new PointF(constantPart1.x + 274, constantPart1.y);

        switch (idx % WALLS_PER_PAGE) {
            case 0:
                drawTableValues(page, wallMetrics, constantPart1, style);
                break;
            case 1:
                drawTableValues(page, wallMetrics, constantPart2, style);
                break;
            case 2:
                drawTableValues(page, wallMetrics, new PointF(constantPart1.x, constantPart1.y + 330), style);
                break;
            case 3:
                // The bottom-right anchor is shifted one extra unit right, giving (329, 480)
                // instead of (328, 480).
                drawTableValues(page, wallMetrics, new PointF(constantPart2.x + 1, constantPart2.y + 330), style);
                break;
            default:
                throw new InvalidContentError(String.format("Invalid Content: %d", idx));
        }
    }

    /**
     * Re-points the shared indicator element at this wall and draws it in the fixed rectangle for
     * the wall's quadrant. Only the height of originRect is used, as the rectangle's height.
     */
    private void drawSketchFloorPlan(WallModel wall, SketchWallIndicatorElement sketchWallIndicatorElement,
                                     Rect originRect, int idx) throws Exception {
        switch (idx % WALLS_PER_PAGE) {
            case 0:
                sketchWallIndicatorElement.setSelectedWall(wall);
                sketchWallIndicatorElement.setContentRect(131, 206, 100, originRect.height());
                sketchWallIndicatorElement.draw();
                break;
            case 1:
                sketchWallIndicatorElement.setSelectedWall(wall);
                sketchWallIndicatorElement.setContentRect(131, 482, 100, originRect.height());
                sketchWallIndicatorElement.draw();
                break;
            case 2:
                sketchWallIndicatorElement.setSelectedWall(wall);
                sketchWallIndicatorElement.setContentRect(461, 206, 100, originRect.height());
                sketchWallIndicatorElement.draw();
                break;
            case 3:
                sketchWallIndicatorElement.setSelectedWall(wall);
                sketchWallIndicatorElement.setContentRect(464, 480, 100, originRect.height());
                sketchWallIndicatorElement.draw();
                break;
            default:
                throw new InvalidContentError(String.format("Invalid content value : %d", idx));
        }
    }

    /**
     * Re-points the shared side-view element at the wall and draws it in the quadrant's rectangle.
     * Any exception from draw is rethrown as InvalidContentError naming the quadrant, so callers
     * see only that type.
     */
    private void drawWallView(WallModel wall, final WallSideViewElement wallSideViewElement, int idx) throws InvalidContentError {
        switch (idx % WALLS_PER_PAGE) {
            case 0:
                wallSideViewElement.setWall(wall);
                wallSideViewElement.setContentRect(235, 0, 330, 200);
                try {
                    wallSideViewElement.draw();
                } catch (Exception e) {
                    throw new InvalidContentError(String.format("Invalid quadrant one: %d", idx));
                }
                break;
            case 1:
                wallSideViewElement.setWall(wall);
                wallSideViewElement.setContentRect(235, 275, 330, 200);
                try {
                    wallSideViewElement.draw();
                } catch (Exception e) {
                    throw new InvalidContentError(String.format("Invalid quadrant two: %d", idx));
                }
                break;
            case 2:
                wallSideViewElement.setWall(wall);
                wallSideViewElement.setContentRect(565, 0, 330, 200);
                try {
                    wallSideViewElement.draw();
                } catch (Exception e) {
                    throw new InvalidContentError(String.format("Invalid quadrant three: %d", idx));
                }
                break;
            case 3:
                wallSideViewElement.setWall(wall);
                wallSideViewElement.setContentRect(565, 278, 330, 200);
                try {
                    wallSideViewElement.draw();
                } catch (Exception e) {
                    throw new InvalidContentError(String.format("Invalid quadrant four: %d", idx));
                }
                break;
            default:
                throw new InvalidContentError(String.format("Invalid Content Value: %d", idx));
        }
    }

    /**
     * Builds a two-row table of gross and net wall area, then shifts it 2 units left and 4 units
     * down from the anchor. For quadrant 0 the table lands at (52, 154).
     */
    private void drawTableValues(Page page, FormattedWallMetrics wallMetrics, PointF sketchTransition, ElementFactory.TableConfig style) throws Exception {
        Table wallMetricsTable = factory.createTable(
                style,
                Arrays.asList(
                        ElementFactory.TableCell.of(
                                getString(R.string.wall_grossArea),
                                wallMetrics.getWallGrossArea()),
                        ElementFactory.TableCell.of(
                                getString(R.string.wall_netArea),
                                wallMetrics.getWallNetArea())
                ));
        wallMetricsTable.setPosition(sketchTransition.x - 2, sketchTransition.y + 4);
        wallMetricsTable.drawOn(page);
    }

    /**
     * Returns the label and formatted value for the title page height row.
     */
    private Pair<String, String> getHeightPair(FormattedSketchMetrics metrics) {
        // For a sloped room, the label is the maximum roof slope height and the value is formatted
        // from the largest slope height across all walls, with the sloped flag set.
        if (WallModelExtKt.isSlopedRoom(sketch.getAllWalls())) {
            String heightText = getString(R.string.roofSlope_maxHeight);
            String heightValue = metrics.getFormattedHeight(true,
                    WallModelExtKt.getMaxSlopeHeightFromWalls(sketch.getAllWalls()));
            return Pair.create(heightText, heightValue);
        }

        String heightText = getString(R.string.height);
        // In the non-sloped case the flag is false and NaN is passed as the height argument, since
        // no slope height is calculated.
        String heightValue = metrics.getFormattedHeight(false,  Double.NaN);

        return Pair.create(heightText, heightValue);
    }

    /**
     * Identifies this exporter's output to the base class as a sketch export.
     */
    @Override
    protected String getExportType() {
        return "Sketch";
    }
}
