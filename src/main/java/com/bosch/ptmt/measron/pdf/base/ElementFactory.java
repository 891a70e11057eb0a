package com.bosch.ptmt.measron.pdf.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.pdf.util.PdfExportUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.Color;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the pages, pictures and tables of one PDF. Pages are kept here in order and handed to the
 * PDF only when the export closes the document, so headers and footers can still be drawn on them.
 */
public class ElementFactory {
    public final PDF pdf;
    private final Context context;
    private final List<Page> pages = new ArrayList<>();

    public ElementFactory(PDF pdf, Context context) {
        this.pdf = pdf;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Page addNewPage() throws Exception {
        Page page = new Page(pdf, A4.PORTRAIT, false);
        pages.add(page);
        return page;
    }

    public Page currentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public List<Page> getPages() {
        return Collections.unmodifiableList(pages);
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The picture of a file, fitted whole into width x height pixels. */
    public Image createImage(File file, int width, int height) throws Exception {
        return createImage(file, width, height, RequestOptions.fitCenterTransform());
    }

    /** The picture of a file in width x height pixels: center-crop options fill and crop, others fit it whole. */
    public Image createImage(File file, int width, int height, RequestOptions options) throws Exception {
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null)
            throw new IllegalArgumentException("not a picture: " + file);
        boolean crop = options.getTransformations().get(Bitmap.class) instanceof CenterCrop;
        return createImage(scale(source, width, height, crop), Bitmap.CompressFormat.PNG);
    }

    /** A drawable resource drawn into width x height pixels. */
    public Image createImage(int drawableRes, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return createImage(bitmap, format);
    }

    /** A bitmap as a picture that is drawn at one point per SCALE_FACTOR pixels, a JPEG at the chosen export quality. */
    public Image createImage(Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, ThumbnailUtils.getSelectedImageQualityPercent(), out);
        Image image = new Image(pdf, new ByteArrayInputStream(out.toByteArray()),
                format == Bitmap.CompressFormat.PNG ? ImageType.PNG : ImageType.JPG);
        image.scaleBy(1 / ExportStyles.SCALE_FACTOR);
        return image;
    }

    private static Bitmap scale(Bitmap source, int width, int height, boolean crop) {
        float sx = (float) width / source.getWidth();
        float sy = (float) height / source.getHeight();
        float s = crop ? Math.max(sx, sy) : Math.min(sx, sy);
        int w = crop ? width : Math.max(1, Math.round(source.getWidth() * s));
        int h = crop ? height : Math.max(1, Math.round(source.getHeight() * s));
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        matrix.postTranslate((w - source.getWidth() * s) / 2f, (h - source.getHeight() * s) / 2f);
        new Canvas(target).drawBitmap(source, matrix, null);
        return target;
    }

    /** A two-column table of labels and values in the label and value fonts of the config. */
    public Table createTable(TableConfig config, List<TableCell> cells) {
        return table(config, cells, config.labelFont, config.valueFont);
    }

    /**
     * The measurements of a photo markup: each cell names a measured shape by its id and its
     * marker; a row shows the marker (in the value font of the config) and the shape's value.
     */
    public Table createUnitTable(TableConfig config, List<TableCell> cells) {
        List<TableCell> rows = new ArrayList<>();
        for (TableCell cell : cells)
            rows.add(TableCell.of(cell.value, PdfExportUtils.formatMeasuredObject(cell.label)));
        return table(config, rows, config.valueFont, config.labelFont);
    }

    private Table table(TableConfig config, List<TableCell> cells, Font first, Font second) {
        List<List<Cell>> rows = new ArrayList<>();
        float rowHeight = cells.isEmpty() ? 0 : (float) config.height / cells.size();
        for (TableCell c : cells) {
            Cell label = cell(first, c.label, config);
            Cell value = cell(second, c.value, config);
            float padding = Math.max(1f, (rowHeight - Math.max(first.getBodyHeight(), second.getBodyHeight())) / 2f);
            label.setPadding(Math.min(padding, 6f));
            value.setPadding(Math.min(padding, 6f));
            List<Cell> row = new ArrayList<>();
            row.add(label);
            row.add(value);
            rows.add(row);
        }
        Table table = new Table();
        table.setData(rows);
        table.autoAdjustColumnWidths();
        // the label column takes what the value column leaves of the configured width
        float valueWidth = 0;
        for (List<Cell> row : rows)
            valueWidth = Math.max(valueWidth, row.get(1).getWidth());
        table.setColumnWidth(0, Math.max(config.width - valueWidth, 0));
        return table;
    }

    private static Cell cell(Font font, String text, TableConfig config) {
        Cell cell = new Cell(font, text == null ? "" : text);
        cell.setNoBorders();
        cell.setBgColor(config.backgroundColor);
        return cell;
    }

    /** The fonts, the size and the background of a label/value table. */
    public static class TableConfig {
        final Font labelFont;
        final Font valueFont;
        final int width;
        final int height;
        int backgroundColor = Color.transparent;

        public TableConfig(Font labelFont, Font valueFont, int width, int height) {
            this.labelFont = labelFont;
            this.valueFont = valueFont;
            this.width = width;
            this.height = height;
        }

        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
        }
    }

    /** One row of a label/value table. */
    public static class TableCell {
        final String label;
        final String value;

        private TableCell(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public static TableCell of(String label, String value) {
            return new TableCell(label, value);
        }
    }
}
