/*
 * Reads the line style resource once, in a static initializer, and fills lineStyles with one
 * LineStyle per data line. Each style is keyed as "line" followed by the line's first token. A
 * line starting with ';' is held as the description of the next style line and is cleared once
 * that style is stored. Any read or parse error stops the whole load and is logged as a warning;
 * styles already put in the map stay there.
 */
package gts.common.map.style;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LineStyleLoader {
    private static final Logger logger = Logger.getLogger("LinesStylizer");
    private static final String resourcePath = "gts/common/map/style/lines_styles.dat";

    /**
     * Filled only by the static block, with String keys such as "line12" and LineStyle values.
     */
    public static java.util.Map lineStyles = new HashMap();

    static {
        try {
            URL url = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
            if (url == null) throw new Exception(String.format("Resource \"%s\" not found!", resourcePath));
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String description = "";
                while (reader.ready()) {
                    String line = reader.readLine();

                    // The comment line's text, with any "~;" pairs removed, becomes the pending
                    // description.
                    if (line.matches("^;.*")) {
                        description = line.replaceAll("~;", "");
                        continue;
                    }

                    if (line.trim().isEmpty()) continue;

                    // Tokens are split on single spaces: code, the optional flags 'highway' and
                    // then 'poly' in that order, rank, an r,g,b,a color, width, then optional
                    // keyword groups. For example, "7 highway 3 255,0,0,255 2 z 12-4-1" is a
                    // highway of rank 3 drawn 2 pixels wide in red.
                    String[] properties = line.split(" ");

                    // Always created, even when empty, so every LineStyle loaded here gets stroke
                    // maps.
                    Map zoomWidths = new HashMap();
                    Color outlineColor = null;
                    float outlineWidth = 0;
                    float[] dashPattern = null;
                    LabelStyle labelStyle = null;
                    boolean highway = false;
                    boolean poly = false;

                    int propertyIndex = 1;
                    if (properties[propertyIndex].equals("highway")) {
                        highway = true;
                        propertyIndex += 1;
                    }
                    if (properties[propertyIndex].equals("poly")) {
                        poly = true;
                        propertyIndex += 1;
                    }

                    short rank = Short.parseShort(properties[propertyIndex]);
                    propertyIndex += 1;

                    String[] colorProperties = properties[propertyIndex].split(",");
                    propertyIndex += 1;
                    int r = Integer.parseInt(colorProperties[0]);
                    int g = Integer.parseInt(colorProperties[1]);
                    int b = Integer.parseInt(colorProperties[2]);
                    int a = Integer.parseInt(colorProperties[3]);
                    Color color = new Color(r, g, b, a);

                    float width = Float.parseFloat(properties[propertyIndex]);
                    propertyIndex += 1;

                    // Keywords may come in any order; unknown tokens are passed over, and each
                    // keyword moves i past its own values.
                    for (int i = propertyIndex; i < properties.length; i++) {
                        switch (properties[i]) {
                            case "z": {
                                i += 1;
                                // A list such as "10-2,12-4-1" maps zoom 10 to width 2 and zoom 12
                                // to width 4 with outline 1; entries with any other number of
                                // parts are dropped.
                                String[] zSubProperties = properties[i].split(",");
                                for (String zSubProperty : zSubProperties) {
                                    String[] zv = zSubProperty.split("-");
                                    if (zv.length == 2)
                                        zoomWidths.put(Integer.valueOf(zv[0]), new float[]{Float.parseFloat(zv[1])});
                                    else if (zv.length == 3)
                                        zoomWidths.put(Integer.valueOf(zv[0]), new float[]{Float.parseFloat(zv[1]), Float.parseFloat(zv[2])});
                                }
                                break;
                            }
                            case "pat": {
                                i += 1;
                                // Comma-separated dash and gap lengths, passed unchanged to
                                // BasicStroke.
                                String[] dashProperties = properties[i].split(",");
                                dashPattern = new float[dashProperties.length];
                                for (int j = 0; j < dashProperties.length; j++)
                                    dashPattern[j] = Float.parseFloat(dashProperties[j]);
                                break;
                            }
                            case "outl": {
                                i += 1;
                                String[] outlineColorProperties = properties[i].split(",");
                                int hr = Integer.parseInt(outlineColorProperties[0]);
                                int hg = Integer.parseInt(outlineColorProperties[1]);
                                int hb = Integer.parseInt(outlineColorProperties[2]);
                                int ha = Integer.parseInt(outlineColorProperties[3]);
                                outlineColor = new Color(hr, hg, hb, ha);
                                // The outline color is followed by the outline width as the next
                                // token.
                                i += 1;
                                outlineWidth = Float.parseFloat(properties[i]);
                                break;
                            }
                            case "label": {
                                i += 1;
                                // "label none" leaves the style without a label.
                                if (!properties[i].equals("none")) {
                                    int[] zoomRange = null;
                                    // An optional "z a-b" sets the zoom range, and a "shift" token
                                    // is skipped together with its value. After these come the
                                    // font size, the font style and an r,g,b,a color.
                                    while (properties[i].equals("z") || properties[i].equals("shift")) {
                                        if (properties[i].equals("z")) {
                                            i += 1;
                                            String[] zProperties = properties[i].split("-");
                                            if (zProperties.length == 2)
                                                zoomRange = new int[]{Integer.parseInt(zProperties[0]), Integer.parseInt(zProperties[1])};
                                            i += 1;
                                        } else {
                                            // "shift" and its value are skipped.
                                            i += 2;
                                        }
                                    }
                                    int fontSize = Integer.parseInt(properties[i]);
                                    i += 1;
                                    int fontStyle = Integer.parseInt(properties[i]);
                                    i += 1;
                                    String[] labelColorProperties = properties[i].split(",");
                                    int hr = Integer.parseInt(labelColorProperties[0]);
                                    int hg = Integer.parseInt(labelColorProperties[1]);
                                    int hb = Integer.parseInt(labelColorProperties[2]);
                                    int ha = Integer.parseInt(labelColorProperties[3]);
                                    Color labelColor = new Color(hr, hg, hb, ha);

                                    labelStyle = new LabelStyle(fontStyle, fontSize, labelColor, zoomRange);
                                }
                                break;
                            }
                            // A later 'highway' token has the same effect as the leading flag.
                            case "highway": {
                                highway = true;
                                break;
                            }
                        }
                    }

                    // The map key uses the code token, for example "line7".
                    String name = "line" + properties[0].trim();
                    lineStyles.put(name, new LineStyle(rank, color, width, zoomWidths, outlineColor, outlineWidth, dashPattern, labelStyle, description, highway, poly));
                    // The description applies only to the style line directly after it.
                    description = "";
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Loading error: ", e);
        }
    }
}
