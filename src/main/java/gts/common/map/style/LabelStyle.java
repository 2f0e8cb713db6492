/*
 * Describes how a map label is drawn: font size and style, color, an optional two-value zoom
 * range, alignment codes and shift amounts. The loaders fill it from the style files, and
 * PointStyle reads the alignment and shift values to place text next to an icon.
 */
package gts.common.map.style;

import gts.common.UIManager;

import java.awt.Color;
import java.awt.Font;

public class LabelStyle {
    private int fontStyle;
    private int size;
    private Color color;
    private int[] zoomRange;
    private double shiftX;
    private double shiftY;
    private int alignH;
    private int alignV;

    private Font font;

    public LabelStyle(int fontStyle, int size, Color color, int[] zoomRange) {
        // Shorthand for a label with zero shifts and alignment code 0 on both axes.
        this(fontStyle, size, color, zoomRange, 0, 0);
    }

    public LabelStyle(int fontStyle, int size, Color color, int[] zoomRange, double shiftX, double shiftY) {
        this(fontStyle, size, color, zoomRange, 0, 0, 0, 0);
    }

    public LabelStyle(int fontStyle, int size, Color color, int[] zoomRange, int alignH, int alignV, double shiftX, double shiftY) {
        this.fontStyle = fontStyle;
        this.size = size;
        this.color = color;
        this.zoomRange = zoomRange;
        this.alignH = alignH;
        this.alignV = alignV;
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public int[] getZoomRange() {
        return zoomRange;
    }

    public double getShiftX() {
        return shiftX;
    }

    public double getShiftY() {
        return shiftY;
    }

    public int getAlignH() {
        return alignH;
    }

    public int getAlignV() {
        return alignV;
    }

    public Font getFont() {
        // The font comes from UIManager.getFont with this style's size and style, and it is cached
        // on the first call, so repeated label draws reuse the same Font.
        if (font == null) font = UIManager.getFont(size, fontStyle);
        return font;
    }
}
