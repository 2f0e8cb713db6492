/*
 * ColoredPanel that first paints normally and then draws the image stored under images/128.png
 * centred in its current size; if that image is absent, nothing more is drawn.
 */
package gts.common.catalog2;

import gts.common.UIManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

@SuppressWarnings("serial")
public class LogoPanel extends ColoredPanel {
	
	public LogoPanel(LayoutManager layout, int width) {
		super(layout, width);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Image image = UIManager.getImages().get("images/128.png");
		if (image != null) {
			// On a 200x100 panel, a 128x128 image is drawn at (36, -14), so an image larger than
			// the panel is cropped evenly on both sides.
			g.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, null);
		}
	}

}
