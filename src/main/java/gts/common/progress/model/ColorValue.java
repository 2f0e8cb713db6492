/*
 * Wraps an optional AWT color read from and written as an eight-digit hex string; setColor and
 * toHex use the same byte order, so a parsed value prints back in upper case.
 */
package gts.common.progress.model;

import java.awt.Color;

public class ColorValue {
    private Color color;

    public Color getColor() {
        return color;
    }

    // Формат строки: AABBGGRR
    public void setColor(String e) {
        // Null or a length other than 8 clears the color; otherwise e.g. 80FF0000 gives alpha 128,
        // blue 255, green 0, red 0.
        if (e == null || e.length() != 8) {
            color = null;
        } else try {
            int r = Integer.parseInt(e.substring(6).toUpperCase(), 16);
            int g = Integer.parseInt(e.substring(4, 6).toUpperCase(), 16);
            int b = Integer.parseInt(e.substring(2, 4).toUpperCase(), 16);
            int a = Integer.parseInt(e.substring(0, 2).toUpperCase(), 16);
            color = new Color(r, g, b, a);
        } catch (NumberFormatException exception) {
            // Оставляем прежний цвет.
        }
    }

    public String toHex() {
        // Returns an empty string when no color is set.
        if (color == null) return "";
        return String.format("%02X", color.getAlpha()) +
               String.format("%02X", color.getBlue()) +
               String.format("%02X", color.getGreen()) +
               String.format("%02X", color.getRed());
    }
}
