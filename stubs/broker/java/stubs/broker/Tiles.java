package stubs.broker;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Plain generated map tiles: a flat colour per map type, a grid and the tile's index as text.
 * No map is drawn.
 */
final class Tiles {

    private static final int SIZE = 256;
    private static final Color[] BACKGROUNDS = {
        new Color(0xE8, 0xE4, 0xD8), new Color(0xDD, 0xE8, 0xD5), new Color(0xD8, 0xE2, 0xEC), new Color(0xEC, 0xE0, 0xD8)
    };

    private Tiles() {
    }

    /**
     * One PNG per id of a comma-separated list of "mapType_scale_x_y" ids; null for an id that
     * is not one.
     */
    static byte[][] render(String ids) {
        String[] list = ids.isEmpty() ? new String[0] : ids.split(",");
        byte[][] data = new byte[list.length][];
        for (int i = 0; i < list.length; i++) {
            String[] parts = list[i].trim().split("_");
            if (parts.length != 4) {
                continue;
            }
            try {
                data[i] = render(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
            } catch (NumberFormatException e) {
                data[i] = null;
            }
        }
        return data;
    }

    static byte[] render(int mapType, int scale, int x, int y) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(BACKGROUNDS[Math.floorMod(mapType, BACKGROUNDS.length)]);
            g.fillRect(0, 0, SIZE, SIZE);
            g.setColor(new Color(0xB8, 0xB8, 0xB0));
            for (int i = 0; i < SIZE; i += 32) {
                g.drawLine(i, 0, i, SIZE);
                g.drawLine(0, i, SIZE, i);
            }
            g.setColor(new Color(0x80, 0x80, 0x78));
            g.drawRect(0, 0, SIZE - 1, SIZE - 1);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
            g.drawString("type " + mapType + "  scale " + scale, 8, 20);
            g.drawString("x " + x + "  y " + y, 8, 38);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
