/*
 * Menu item painted through an off-screen ARGB image rather than directly. paint clears a static
 * buffer shared by every GMenuItem, resizing it to the item first if needed, lets JMenuItem paint
 * into it, then copies it to the screen.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Пункт меню для GPopupMenu
 */

public class GMenuItem extends JMenuItem {
	private static BufferedImage BufferImage;

	public GMenuItem() {
		super();
	}
	
	public GMenuItem(String text) {
		super(text);
	}

	/**
	 * JMenuItem constructors call init, so every item is non-opaque from the moment it is built.
	 */
	@Override
	protected void init(String text, Icon icon) {
		super.init(text, icon);

		setOpaque(false);
	}
	
	@Override
    public void paint(Graphics g) {
        if (BufferImage == null ||
            BufferImage.getWidth() != getWidth() ||
            BufferImage.getHeight() != getHeight()) {
            // Этот если getWidth() или getHeight() будет равен 0
            if (getWidth() <= 0 || getHeight() <= 0) return;
            if (BufferImage != null) BufferImage.flush();
            BufferImage = new BufferedImage(
            		getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        
        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);
        Composite composite = g2D.getComposite();
        // A fully transparent clear, so pixels left by the previously painted item do not remain
        // in the shared buffer.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        g2D.setClip(g.getClip());
        
        super.paint(g2D);
        
        g2D.dispose();
        
        g.drawImage(BufferImage, 0, 0, null);
    }
}
