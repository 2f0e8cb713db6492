/*
 * Lays out child components in a single row with GridBagLayout and paints the whole panel through
 * an off-screen ARGB image. Styling comes from UIManager keys read once when the class loads. add
 * gives each child the next column using one shared constraints object. paint renders the content
 * and then the border into a buffer kept in a static field shared by all instances, and copies the
 * result to the screen.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class GGroupBorder extends GComponent {

    /* ************************************* PROPRIETES ************************************** */

    private static Color Background;
    static {
        // Read once at class load; if the key is unset this is null, and setBackground(null) in
        // the constructor then leaves the panel to take its parent's background.
        Background = UIManager.getColor("GGroupBorder.background");
    }
    private static Border Border;
    static {
        Border = UIManager.getBorder("GGroupBorder.border");
    }
    private static Insets Insets;
    static {
        Insets = UIManager.getInsets("GGroupBorder.insets");
    }
    private GridBagConstraints constraints;
    private static BufferedImage BufferImage;

    /* ************************************** CONSTRUCTOR ************************************* */

    public GGroupBorder() {
        super(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Copied so that changing this panel's insets never alters the UIManager value; with no
        // key set, each cell gets a 5-pixel gap on every side.
        constraints.insets = Insets != null ? new Insets(Insets.top, Insets.left, Insets.bottom, Insets.right) : new Insets(5, 5, 5, 5);
        setBackground(Background);
        setBorder(Border);
    }

    /* ************************************** PROPRIETES ************************************** */

    public GridBagConstraints getGridBagConstraints() {
        // Returns the live object used by add, so changes to fill or insets apply to children
        // added afterwards.
        return constraints;
    }

    /* *************************************** OVERRIDE *************************************** */

    @Override
    public Component add(Component comp) {
        // Columns follow insertion order: the third child added goes to gridx 2, row 0.
        // GridBagLayout copies the constraints on add, so later changes to the shared object do
        // not move children already added.
        constraints.gridx = getComponentCount();
        constraints.gridy = 0;
        add(comp, constraints);
        return comp;
    }

    /* *************************************** OVERRIDE *************************************** */

    @Override
    protected void paintBorder(Graphics g) {
    }

    /* *************************************** OVERRIDE *************************************** */

    @Override
    public void paint(Graphics g) {
        // construction du buffer
        BufferedImage buffer = BufferImage;
        // The static buffer is reused only when its size matches this panel exactly; any other
        // size, or no buffer yet, makes a new one.
        if (((buffer == null) || (buffer.getWidth() != getWidth()) || (buffer.getHeight() != getHeight()))) {
            // A zero-size panel paints nothing and returns before the static field is cleared, so
            // the cached buffer survives.
            if ((getWidth() <= 0) || (getHeight() <= 0))
                return;
            if (buffer != null)
                buffer.flush();
            buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        // The buffer is held by this panel while it paints, so a nested panel allocates its own.
        BufferImage = null;
        // création
        Graphics2D g2D = buffer.createGraphics();
        g2D.setRenderingHints(RenderingHints);
        Composite composite = g2D.getComposite();
        // The Clear composite wipes the reused pixels to fully transparent before the new frame;
        // the previous composite is then restored for normal drawing.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        // Limiting drawing to the screen clip keeps a partial repaint from redrawing the whole
        // panel.
        g2D.setClip(g.getClip());
        // dessin
        super.paint(g2D);
        // dessin des bordures
        super.paintBorder(g2D);
        // paintBorder is empty, so the border is drawn here last, over the children, instead of
        // during super.paint.
        g2D.dispose();
        // restitution du buffer
        g.drawImage(buffer, 0, 0, null);
        // Handing the buffer back lets the next paint of a panel with the same size reuse it.
        BufferImage = buffer;
    }

}
