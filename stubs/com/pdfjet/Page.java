// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;

/** A page; drawing on it goes into its content at once. */
public class Page {

    final PDPage pdPage;
    private final PDF pdf;
    private final float width;
    private final float height;
    private PDPageContentStream content;
    private int penColor = Color.black;
    private int brushColor = Color.black;
    private float penWidth = 0.3f;

    public Page(PDF pdf, float[] pageSize) throws Exception {
        this(pdf, pageSize, true);
    }

    public Page(PDF pdf, float[] pageSize, boolean addPageToPDF) throws Exception {
        this.pdf = pdf;
        this.width = pageSize[0];
        this.height = pageSize[1];
        this.pdPage = new PDPage(new PDRectangle(width, height));
        if (addPageToPDF) {
            pdf.addPage(this);
        }
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setPenWidth(float width) {
        penWidth = width;
    }

    public void drawLine(float x1, float y1, float x2, float y2) throws IOException {
        PDPageContentStream cs = content();
        stroke(cs);
        cs.moveTo(x1, height - y1);
        cs.lineTo(x2, height - y2);
        cs.stroke();
    }

    public void drawRect(float x, float y, float w, float h) throws IOException {
        PDPageContentStream cs = content();
        stroke(cs);
        cs.addRect(x, height - y - h, w, h);
        cs.stroke();
    }

    public void fillRect(float x, float y, float w, float h) throws IOException {
        PDPageContentStream cs = content();
        cs.setNonStrokingColor(rgb(brushColor));
        cs.addRect(x, height - y - h, w, h);
        cs.fill();
    }

    /** Writes text with its baseline at y. */
    public void drawString(Font font, String text, float x, float y) throws IOException {
        PDPageContentStream cs = content();
        cs.beginText();
        cs.setFont(font.pdFont, font.getSize());
        cs.setNonStrokingColor(rgb(brushColor));
        cs.newLineAtOffset(x, height - y);
        cs.showText(font.printable(text));
        cs.endText();
    }

    void drawImage(PDImageXObject image, float x, float y, float w, float h) throws IOException {
        content().drawImage(image, x, height - y - h, w, h);
    }

    void addLink(String uri, float x, float y, float w, float h) throws IOException {
        PDAnnotationLink link = new PDAnnotationLink();
        PDActionURI action = new PDActionURI();
        action.setURI(uri);
        link.setAction(action);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(0);
        link.setBorderStyle(border);
        link.setRectangle(new PDRectangle(x, height - y - h, w, h));
        pdPage.getAnnotations().add(link);
    }

    PDF getPdf() {
        return pdf;
    }

    private void stroke(PDPageContentStream cs) throws IOException {
        cs.setStrokingColor(rgb(penColor));
        cs.setLineWidth(penWidth);
    }

    private PDPageContentStream content() throws IOException {
        if (content == null) {
            content = new PDPageContentStream(pdf.document, pdPage, PDPageContentStream.AppendMode.APPEND, true);
        }
        return content;
    }

    void close() throws IOException {
        if (content != null) {
            content.close();
            content = null;
        }
    }

    static java.awt.Color rgb(int color) {
        return new java.awt.Color((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
    }
}
