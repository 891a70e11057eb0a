// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

/** One line of text; its position is the start of its baseline. */
public class TextLine implements Drawable {

    protected Font font;
    protected String text;
    protected float x;
    protected float y;
    private int color = Color.black;
    private String uri;

    public TextLine(Font font) {
        this(font, "");
    }

    public TextLine(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    public TextLine setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    public TextLine setFont(Font font) {
        this.font = font;
        return this;
    }

    public TextLine setPosition(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
        return this;
    }

    public TextLine setLocation(float x, float y) {
        return setPosition(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public TextLine setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public TextLine setURIAction(String uri) {
        this.uri = uri;
        return this;
    }

    public float getWidth() {
        return font.stringWidth(text);
    }

    public float getHeight() {
        return font.getBodyHeight();
    }

    @Override
    public float[] drawOn(Page page) throws Exception {
        if (text == null || text.isEmpty()) {
            return new float[]{x, y};
        }
        page.setBrushColor(color);
        page.drawString(font, text, x, y);
        if (uri != null) {
            page.addLink(uri, x, y - font.getAscent(), getWidth(), font.getBodyHeight());
        }
        return new float[]{x + getWidth(), y + font.getDescent()};
    }
}
