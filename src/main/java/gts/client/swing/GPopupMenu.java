/*
 * Popup menu whose text and action items are GMenuItem and which paints through a static
 * off-screen ARGB image shared by all instances. On each paint that image is cleared, repainted
 * with the children and then the border, and copied to the screen.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Всплывающие меню 
 *
 */

public class GPopupMenu extends JPopupMenu {

	private static BufferedImage BufferImage;

	public GPopupMenu() {
		super();
		
        setOpaque(false);
	}
	
    /**
     * Text items are built as GMenuItem so they share its buffered, non-opaque painting.
     */
    @Override
	public JMenuItem add(final String s) {
        return add(new GMenuItem(s));
    }

    @Override
	protected JMenuItem createActionComponent(final Action a) {
        // Action items are GMenuItem as well. Their property listener comes from the popup's
        // createActionChangeListener, falling back to JMenuItem's own when that returns null.
        return new GMenuItem() {
            @Override
			protected PropertyChangeListener createActionPropertyChangeListener(final Action a) {
                PropertyChangeListener pcl = GPopupMenu.this.createActionChangeListener(this);
                if (pcl == null) {
                    pcl = super.createActionPropertyChangeListener(a);
                }
                return pcl;
            }
        };
    }
    
    /**
     * Empty so the normal border pass draws nothing; paint draws the border on the buffer after
     * the children.
     */
    @Override
    protected void paintBorder(Graphics g) {
    }
    
    /**
     * Because the popup is non-opaque, the look-and-feel's update does not fill its background, so
     * the fill happens here. A null background skips the fill.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Color background = getBackground();
        if (background == null) {
            super.paintComponent(g);
            return;
        }
        
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        super.paintComponent(g);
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
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        g2D.setClip(g.getClip());
        
        super.paint(g2D);
        super.paintBorder(g2D);
        
        g2D.dispose();
        
        g.drawImage(BufferImage, 0, 0, null);
    }
}
