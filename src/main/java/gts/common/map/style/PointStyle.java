/*
 * Draws one point symbol: an optional icon centered on a screen point and an optional label placed
 * around it. drawLabel positions the text from the label style's alignment codes and shifts,
 * measured against the icon's size and the text's metrics. It then restores the caller's font and
 * color.
 */
package gts.common.map.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public class PointStyle {
    private Image image;
    private LabelStyle labelStyle;
    private String text;

    public PointStyle(Image image, LabelStyle labelStyle, String text) {
        this.image = image;
        this.labelStyle = labelStyle;
        this.text = text;
    }

    public LabelStyle getLabelStyle() {
        return labelStyle;
    }

    public String getText() {
        return text;
    }

    public Image getImage() {
        return image;
    }

    public void drawImage(Graphics g, int px, int py) {
        g.setColor(Color.BLACK);
        // The icon is centered on (px, py) by subtracting half its width and height.
        if (image != null) g.drawImage(image, px - image.getWidth(null) / 2, py - image.getHeight(null) / 2, null);
    }

    public void drawLabel(Graphics2D g, String text, int px, int py) {
        if (text.isEmpty() || labelStyle == null) return;
        Font currentFont = g.getFont();
        Color currentColor = g.getColor();
        g.setFont(labelStyle.getFont());
        FontMetrics fontMetrics = g.getFontMetrics();
        int textW = fontMetrics.stringWidth(text);
        int textH = fontMetrics.getHeight();
        // horizontal placement relative to the image
        switch (labelStyle.getAlignH()) {
            case 0: {
                px -= textW / 2;
                break;
            }
            case 2: {
                px -= (image != null ? image.getWidth(null) / 2 : 0) + textW;
                break;
            }
            case 4: {
                px += image != null ? image.getWidth(null) / 2 : 0;
                break;
            }
        }
        // vertical placement relative to the image
        switch (labelStyle.getAlignV()) {
            case 0: {
                py -= textH / 2;
                break;
            }
            case 1: {
                py -= image != null ? image.getHeight(null) / 2 : 0;
                break;
            }
            case 3: {
                py += (image != null ? image.getHeight(null) / 2 : 0) + textH;
                break;
            }
        }
        // A positive shift below 1 is a fraction of the text size and a larger one is in pixels:
        // shiftX 0.5 with 40-pixel text moves the label 20 pixels, while shiftX 3 moves it 3.
        if (labelStyle.getShiftX() > 0) if (Math.abs(labelStyle.getShiftX()) < 1)
            px += (int) (textW * labelStyle.getShiftX());
        else px += (int) labelStyle.getShiftX();
        if (labelStyle.getShiftY() > 0) if (Math.abs(labelStyle.getShiftY()) < 1)
            py += (int) (textH * labelStyle.getShiftY());
        else py += (int) labelStyle.getShiftY();
        g.setColor(labelStyle.getColor());
        g.drawString(text, px + 1, py + 1);
        g.setFont(currentFont);
        g.setColor(currentColor);
    }
}
