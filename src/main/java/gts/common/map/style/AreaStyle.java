/*
 * Holds the fill color, outline color and width, dash pattern, rank, description and optional
 * label style of one area style, all set in the constructor. Its only drawing step is drawLabel,
 * which writes the text at the given point in the label style's font and color and then puts back
 * the caller's font and color.
 */
package gts.common.map.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class AreaStyle {
    private Color color;
    private Color outlineColor;
    private float outlineWidth;
    private float[] dashPattern;
    private LabelStyle labelStyle;
    private String description;
    private short rank;

    public AreaStyle(short rank, Color color, Color outlineColor, float outlineWidth, float[] dashPattern, LabelStyle labelStyle, String description) {
        this.rank = rank;
        this.color = color;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.dashPattern = dashPattern;
        this.labelStyle = labelStyle;
        this.description = description;
    }

    public short getRank() {
        return rank;
    }

    public Color getColor() {
        return color;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float[] getDashPattern() {
        return dashPattern;
    }

    public LabelStyle getLabelStyle() {
        return labelStyle;
    }

    public String getDescription() {
        return description;
    }

    public void drawLabel(Graphics2D g, int code, String text, int px, int py) {
        // Blank or whitespace-only text, or a style without a label, draws nothing and leaves the
        // graphics state untouched.
        if (text.trim().isEmpty() || labelStyle == null) return;
        Color c = g.getColor();
        Font f = g.getFont();
        g.setFont(labelStyle.getFont());
        g.setColor(labelStyle.getColor());
        g.drawString(text, px, py);
        g.setColor(c);
        g.setFont(f);
    }
}
