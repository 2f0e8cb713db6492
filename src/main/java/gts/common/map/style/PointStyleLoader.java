/*
 * Reads the point style resource once, in a static initializer, and fills pointStyles with
 * PointStyle objects keyed as "point" plus the icon name. Each data line names an icon loaded from
 * images/<name>.png, optionally followed by a label description. The ';' line before it becomes
 * the style's text. A read or parse error ends the load with a logged warning, and the styles
 * already stored stay in the map.
 */
package gts.common.map.style;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PointStyleLoader {
    private static final Logger logger = Logger.getLogger("PointsStylizer");
    private static final String resourcePath = "gts/common/map/style/points_styles.dat";


    public static final java.util.Map pointStyles = new HashMap();

    static {
        try {
            URL url = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
            if (url == null) throw new Exception(String.format("Resource \"%s\" not found!", resourcePath));
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String description = "";
                while (reader.ready()) {
                    String line = reader.readLine();
                    // The comment line's text, with any "~;" pairs removed, is kept for the next
                    // style line.
                    if (line.matches("^;.*")) {
                        description = line.replaceAll("~;", "");
                        continue;
                    }
                    if (line.trim().isEmpty()) continue;
                    String[] properties = line.split(" ");
                    int index = 0;
                    Image image = null;
                    LabelStyle labelStyle = null;

                    image = GComponent.GetResourceImage("images/" + properties[index] + ".png");
                    // A line whose image can't be loaded adds no style, and the pending
                    // description carries over to the following line.
                    if (image == null) continue;
                    index += 1;

                    // A line may end after the icon name, in which case the style has no label.
                    if (index < properties.length && properties[index].equals("label")) {
                        index += 1;
                        if (!properties[index].equals("none")) {
                            int[] zoomRange = null;
                            int alignH = 0;
                            int alignV = 0;
                            double shiftX = 0;
                            double shiftY = 0;
                            // The options 'z a-b', 'shift x,y', 'alignh n' and 'alignv n' may come
                            // in any order before the font size. For example, "label alignh 4
                            // shift 0.5,0 11 1 0,0,0,255" puts a size-11 black label at the icon's
                            // right edge, shifted by half the text width.
                            while (properties[index].equals("z") || properties[index].equals("shift") || properties[index].equals("alignh") || properties[index].equals("alignv")) {
                                switch (properties[index]) {
                                    case "z": {
                                        index += 1;
                                        String[] zProperties = properties[index].split("-");
                                        // A range without exactly two parts leaves zoomRange null.
                                        if (zProperties.length == 2)
                                            zoomRange = new int[]{Integer.parseInt(zProperties[0]), Integer.parseInt(zProperties[1])};
                                        index += 1;
                                        break;
                                    }
                                    case "shift": {
                                        index += 1;
                                        String[] shiftProperties = properties[index].split(",");
                                        // Only an x,y pair sets the shifts; anything else keeps
                                        // both at 0.
                                        if (shiftProperties.length == 2) {
                                            shiftX = Double.parseDouble(shiftProperties[0]);
                                            shiftY = Double.parseDouble(shiftProperties[1]);
                                        }
                                        index += 1;
                                        break;
                                    }
                                    case "alignh": {
                                        index += 1;
                                        alignH = Integer.parseInt(properties[index]);
                                        index += 1;
                                        break;
                                    }
                                    case "alignv": {
                                        index += 1;
                                        alignV = Integer.parseInt(properties[index]);
                                        index += 1;
                                        break;
                                    }
                                }
                            }

                            // After the options come the font size, the font style and an r,g,b,a
                            // color, in that order.
                            int fontSize = Integer.parseInt(properties[index]);
                            index += 1;
                            int fontStyle = Integer.parseInt(properties[index]);
                            index += 1;
                            String[] colorProperties = properties[index].split(",");
                            int r = Integer.parseInt(colorProperties[0]);
                            int g = Integer.parseInt(colorProperties[1]);
                            int b = Integer.parseInt(colorProperties[2]);
                            int a = Integer.parseInt(colorProperties[3]);
                            Color labelColor = new Color(r, g, b, a);

                            labelStyle = new LabelStyle(fontStyle, fontSize, labelColor, zoomRange, alignH, alignV, shiftX, shiftY);

                        }
                    }

                    String name = "point" + properties[0].trim();
                    // The description becomes the style's text and is cleared for the next line.
                    pointStyles.put(name, new PointStyle(image, labelStyle, description));
                    description = "";
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Loading error: ", e);
        }
    }
}
