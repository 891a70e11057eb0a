// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

/** A table cell: its text, font, width, colours and padding. */
public class Cell {

    Font font;
    String text;
    float width = 50f;
    float padding = 2f;
    int bgColor = Color.white;
    int brushColor = Color.black;
    int penColor = Color.black;
    int alignment = Align.LEFT;
    boolean borders = true;

    public Cell(Font font) {
        this(font, "");
    }

    public Cell(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return font.getBodyHeight() + 2 * padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setBrushColor(int color) {
        this.brushColor = color;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    public void setTextAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setNoBorders() {
        this.borders = false;
    }
}
