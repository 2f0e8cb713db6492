/*
 * Map whose get, when its own lookup finds nothing, reads resources/<key> through the context
 * class loader with ImageIO and stores the result in UIManager.images under the key.
 */
package gts.common;

import java.awt.Image;
import java.util.HashMap;
import java.util.logging.Level;

import javax.imageio.ImageIO;

final class ImageCache extends HashMap<String,Image> {

    public Image loadImage(Object key) {
        Image image = null;
        if (key instanceof String) {
            image = super.get(key);
        }
        if (image == null) {
            // Load and update image.
            try {
                synchronized (UIManager.images) {
                    image = ImageIO.read(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/" + key));
                    UIManager.images.put((String) key, image);
                }
            } catch (Exception exception) {
                UIManager.logger.log(Level.WARNING, String.format("Error loading resource \"resources/%s\": ", key), exception);
            }
        }
        return (image);
    }

    @Override public Image get(Object key) {
        return (this.loadImage(key));
    }

}
