// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

/** Rows of cells drawn from the table's position down. */
public class Table implements Drawable {

    private List<List<Cell>> rows = new ArrayList<>();
    private float x;
    private float y;

    public void setData(List<List<Cell>> tableData) {
        this.rows = tableData;
    }

    /**
     * The number of header rows is ignored in this stub. In PDFjet, those first rows are taken as
     * the table's header and drawn again at the top of each page the table continues on.
     */
    public void setData(List<List<Cell>> tableData, int numberOfHeaderRows) {
        setData(tableData);
    }

    public List<List<Cell>> getData() {
        return rows;
    }

    public void setPosition(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    public void setColumnWidth(int column, float width) {
        for (List<Cell> row : rows) {
            if (column < row.size()) {
                row.get(column).setWidth(width);
            }
        }
    }

    /** Widens each column to its longest text. */
    public void autoAdjustColumnWidths() {
        int columns = 0;
        for (List<Cell> row : rows) {
            columns = Math.max(columns, row.size());
        }
        for (int c = 0; c < columns; c++) {
            float max = 0f;
            for (List<Cell> row : rows) {
                if (c < row.size()) {
                    Cell cell = row.get(c);
                    max = Math.max(max, cell.font.stringWidth(cell.text) + 2 * cell.padding);
                }
            }
            setColumnWidth(c, max);
        }
    }

    public float getWidth() {
        float width = 0f;
        for (List<Cell> row : rows) {
            float w = 0f;
            for (Cell cell : row) {
                w += cell.width;
            }
            width = Math.max(width, w);
        }
        return width;
    }

    public float getHeight() {
        float height = 0f;
        for (List<Cell> row : rows) {
            height += rowHeight(row);
        }
        return height;
    }

    private static float rowHeight(List<Cell> row) {
        float h = 0f;
        for (Cell cell : row) {
            h = Math.max(h, cell.getHeight());
        }
        return h;
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        float top = y;
        for (List<Cell> row : rows) {
            float h = rowHeight(row);
            float left = x;
            for (Cell cell : row) {
                if (cell.bgColor != Color.transparent) {
                    page.setBrushColor(cell.bgColor);
                    page.fillRect(left, top, cell.width, h);
                }
                if (cell.borders) {
                    page.setPenColor(cell.penColor);
                    page.drawRect(left, top, cell.width, h);
                }
                float textWidth = cell.font.stringWidth(cell.text);
                float textX = left + cell.padding;
                if (cell.alignment == Align.CENTER) {
                    textX = left + (cell.width - textWidth) / 2f;
                } else if (cell.alignment == Align.RIGHT) {
                    textX = left + cell.width - cell.padding - textWidth;
                }
                new TextLine(cell.font, cell.text).setColor(cell.brushColor)
                        .setPosition(textX, top + cell.padding + cell.font.getAscent()).drawOn(page);
                left += cell.width;
            }
            top += h;
        }
        return new float[]{x + getWidth(), top};
    }
}
