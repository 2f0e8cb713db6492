/*
 * Displays one image at its natural size, aligned horizontally and vertically inside the
 * component, and turns mouse clicks into ActionEvents for a single listener. setImage resizes the
 * component to the image and revalidates the layout. While a GLoader child is shown through
 * setVisibleGLoader, paint draws the image through a translucent composite, and the loader is
 * painted on top as a child.
 */
package gts.client.swing;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GImagePanel extends JComponent implements MouseListener {

    /* ************************************** CONSTANTES ************************************** */

    public static final String ACTION_MOUSE_CLICK = "ACTION_MOUSE_CLICK";

    /* ************************************* PROPRIETES ************************************** */

    private static Color ColorStartGLoader = UIManager.getColor("GImagePanel.GLoaderStartColor");
    /**
     * Loader colors read from UIManager at class load and passed to each GLoader this class
     * creates.
     */
    private static Color ColorEndGLoader = UIManager.getColor("GImagePanel.GLoaderEndColor");
    private Image image;
    private ActionListener actionListener;
    /**
     * Holds a SwingConstants value. paint honours CENTER, LEFT and RIGHT horizontally and CENTER,
     * TOP and BOTTOM vertically; any other value leaves that offset at 0.
     */
    private int verticalImagePosition;
    private int horizontaImagelPosition;
    /**
     * Created lazily by setVisibleGLoader, and destroyed and cleared when hidden; while it is
     * non-null and visible, paint dims the image.
     */
    private GLoader gLoader;

    /* *************************************** CONSTRUCTOR *************************************** */

    public GImagePanel(Image image, ActionListener actionListener) {
        this.image = image;
        this.actionListener = actionListener;
        // Called even though the field is already set, so that the component takes the image's
        // size.
        setImage(image);
        horizontaImagelPosition = SwingConstants.CENTER;
        verticalImagePosition = SwingConstants.CENTER;
        // The panel is its own mouse listener; only clicks are acted on.
        this.addMouseListener(this);
    }

    /* *************************************** PROPRIETES *************************************** */

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getHorizontaImagelPosition() {
        return horizontaImagelPosition;
    }

    public void setHorizontaImagelPosition(int horizontaImagelPosition) {
        this.horizontaImagelPosition = horizontaImagelPosition;
    }

    public int getVerticalImagePosition() {
        return verticalImagePosition;
    }

    public void setVerticalImagePosition(int verticalImagePosition) {
        this.verticalImagePosition = verticalImagePosition;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        if (image != null) {
            // Size is touched only when it differs, which avoids a revalidate on each call with a
            // same-sized image; minimum and preferred sizes are pinned too, so layouts keep the
            // image's dimensions.
            if (!getSize().equals(new Dimension(image.getWidth(null), image.getHeight(null)))) {
                setSize(image.getWidth(null), image.getHeight(null));
                setMinimumSize(getSize());
                setPreferredSize(getSize());
                revalidate();
            }
        } else if (!getSize().equals(new Dimension(0, 0))) {
            setSize(0, 0);
            setMinimumSize(getSize());
            setPreferredSize(getSize());
            revalidate();
        }
    }

    /* ****************************************** METHODS ****************************************** */

    @Override
    public void mouseClicked(MouseEvent e) {
        if (actionListener != null) {
            // The event's source is this panel and its command is ACTION_MOUSE_CLICK, so one
            // listener can tell these clicks apart from other actions.
            actionListener.actionPerformed(new ActionEvent(this, 0, ACTION_MOUSE_CLICK));
        }
    }
    @Override
    public void mouseEntered(MouseEvent e) {
    }
    @Override
    public void mouseExited(MouseEvent e) {
    }
    @Override
    public void mousePressed(MouseEvent e) {
    }
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public JToolTip createToolTip() {
        // Tooltips use GToolTip.
        return new GToolTip();
    }

    /* ***************************************** OVERRIDES ***************************************** */

    @Override
    public void paint(Graphics g) {
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHints(GComponent.RenderingHints);
        int x = 0;
        int y = 0;
        if (image != null) {
            switch (horizontaImagelPosition) {
                case SwingConstants.CENTER:
                    // Example: a 100-pixel-wide panel and a 60-pixel image give x = 20; a panel
                    // narrower than the image gives a negative x, cropping both sides equally.
                    x = (getWidth() - image.getWidth(null)) / 2;
                    break;
                case SwingConstants.LEFT:
                    x = 0;
                    break;
                case SwingConstants.RIGHT:
                    x = getWidth() - image.getWidth(null);
                    break;
            }
            switch (verticalImagePosition) {
                case SwingConstants.CENTER:
                    y = (getHeight() - image.getHeight(null)) / 2;
                    break;
                case SwingConstants.TOP:
                    y = 0;
                    break;
                case SwingConstants.BOTTOM:
                    // Aligns the image's bottom edge with the panel's bottom edge.
                    y = getHeight() - image.getHeight(null);
                    break;
            }
        }
        Composite compOld = g2D.getComposite();
        // The image is drawn dimmed only while a loader exists and reports itself visible.
        if ((gLoader != null) && gLoader.isVisible()) {
            g2D.setComposite(GComponent.ALPHA_50);
        }
        g2D.drawImage(image, x, y, null);
        // Restoring the composite keeps the dimming off the children painted next.
        g2D.setComposite(compOld);
        // super.paint paints the children, including the loader, above the image.
        super.paint(g2D);
    }

    public void setVisibleGLoader(boolean visible) {
        if (visible) {
            if (gLoader != null) {
                gLoader.setVisible(true);
            } else {
                // With no image, no loader is created and the call has no effect.
                if (image != null) {
                    int w = image.getWidth(null);
                    int h = image.getHeight(null);
                    // The loader is a square as wide as the image's shorter side, with the dot
                    // size derived from one eighth of that side; a 64x48 image gives width 48 and
                    // RoundTo(6.0, 2).
                    gLoader = new GLoader(Math.min(w, h), GComponent.RoundTo(Math.min(w, h) / 8d, 2), ColorStartGLoader, ColorEndGLoader);
                    add(gLoader);
                    // Places the loader at the top-left corner that a centered image of this size
                    // would have.
                    gLoader.setLocation((getWidth() - w) / 2, (getHeight() - h) / 2);
                    gLoader.setVisible(true);
                }
            }
        } else {
            if (gLoader != null) {
                gLoader.setVisible(false);
                remove(gLoader);
                // destroy also stops the loader's animator. Clearing the field lets a later show
                // build a fresh loader, and repaint redraws the image without dimming.
                gLoader.destroy();
                gLoader = null;
                repaint();
            }
        }
    }

}
