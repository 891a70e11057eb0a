// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraphs set in a box: words wrap at the box's width, and lines past its height are left
 * out. getSize() gives the room the text really takes.
 */
public class TextColumn implements Drawable {

    protected final List<Paragraph> paragraphs = new ArrayList<>();
    protected float x;
    protected float y;
    protected float width = 300f;
    protected float height = 300f;
    private boolean lineBetweenParagraphs = true;
    private double lineSpacing = 1.0;
    private float spaceBetweenParagraphs = 0f;

    public void setPosition(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public void setLocation(float x, float y) {
        setPosition(x, y);
    }

    public void setSize(double width, double height) {
        this.width = (float) width;
        this.height = (float) height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setLineBetweenParagraphs(boolean lineBetweenParagraphs) {
        this.lineBetweenParagraphs = lineBetweenParagraphs;
    }

    public void setLineSpacing(double lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSpaceBetweenParagraphs(float space) {
        this.spaceBetweenParagraphs = space;
    }

    public void addParagraph(Paragraph paragraph) {
        paragraphs.add(paragraph);
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    /** The width and height the text takes when set. */
    public Dimension getSize() throws Exception {
        float[] end = layOut(null);
        return new Dimension(end[0], end[1]);
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        float[] size = layOut(page);
        return new float[]{x + size[0], y + size[1]};
    }

    /** Sets the text, drawing it when page is not null; returns the width and height used. */
    private float[] layOut(Page page) throws Exception {
        float top = 0f;
        float usedWidth = 0f;
        for (int p = 0; p < paragraphs.size(); p++) {
            Paragraph paragraph = paragraphs.get(p);
            List<TextLine> line = new ArrayList<>();
            float lineWidth = 0f;
            List<List<TextLine>> lines = new ArrayList<>();
            for (TextLine run : paragraph.getTextLines()) {
                String text = run.getText() == null ? "" : run.getText();
                for (String word : text.split(" ", -1)) {
                    String piece = line.isEmpty() ? word : " " + word;
                    float w = run.getFont().stringWidth(piece);
                    if (!line.isEmpty() && lineWidth + w > width) {
                        lines.add(line);
                        line = new ArrayList<>();
                        lineWidth = 0f;
                        piece = word;
                        w = run.getFont().stringWidth(piece);
                    }
                    line.add(new TextLine(run.getFont(), piece).setColor(run.getColor()));
                    lineWidth += w;
                }
            }
            if (!line.isEmpty()) {
                lines.add(line);
            }
            for (List<TextLine> words : lines) {
                float ascent = 0f;
                float body = 0f;
                float w = 0f;
                for (TextLine word : words) {
                    ascent = Math.max(ascent, word.getFont().getAscent());
                    body = Math.max(body, word.getFont().getBodyHeight());
                    w += word.getWidth();
                }
                float advance = (float) (body * Math.max(1.0, lineSpacing));
                if (top + body > height) {
                    return new float[]{usedWidth, top};
                }
                if (page != null) {
                    float startX = x;
                    // Only CENTER and RIGHT move a line here, and any other alignment sets it
                    // flush left. PDFjet's text column can also justify lines across the full
                    // width.
                    if (paragraph.getAlignment() == Align.CENTER) {
                        startX = x + (width - w) / 2f;
                    } else if (paragraph.getAlignment() == Align.RIGHT) {
                        startX = x + width - w;
                    }
                    for (TextLine word : words) {
                        word.setPosition(startX, y + top + ascent);
                        word.drawOn(page);
                        startX += word.getWidth();
                    }
                }
                usedWidth = Math.max(usedWidth, w);
                top += advance;
            }
            if (p < paragraphs.size() - 1) {
                top += spaceBetweenParagraphs;
                if (lineBetweenParagraphs && !paragraph.getTextLines().isEmpty()) {
                    top += paragraph.getTextLines().get(0).getFont().getBodyHeight();
                }
            }
        }
        return new float[]{usedWidth, top};
    }
}
