/*
 * Map whose get loads a TrueType font on a miss. It first looks up String keys in itself.
 * Otherwise it reads resources/<key> through the context class loader and stores the font in
 * UIManager.fonts under both the key and its family name.
 */
package gts.common;

import java.awt.Font;
import java.util.HashMap;
import java.util.logging.Level;

final class FontCache2 extends HashMap {

    public Font loadFont(Object key) {
        Font font = null;
        if (key instanceof String) {
            font = (Font) super.get(key);
        }
        if (font == null) {
            // Load and update font.
            try {
                synchronized (UIManager.fonts) {
                    font = Font.createFont(Font.TRUETYPE_FONT, Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/" + key));
                    UIManager.fonts.put((String) key, font);
                    UIManager.fonts.put(font.getFamily(), font);
                }
            } catch (Exception exception) {
                UIManager.logger.log(Level.WARNING, String.format("Error loading resource \"resources/%s\": ", key), exception);
            }
        }
        return (font);
    }

    @Override public Object get(Object key) {
        return (this.loadFont(key));
    }

}
