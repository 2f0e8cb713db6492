/*
 * Renders JList cells as transparent labels using the list's selection colors and font, and adds a
 * light-gray grid around the rows. JList calls getListCellRendererComponent for each cell before
 * painting it, and paint uses the list and index stored there to decide the grid lines. Drawing
 * goes through an off-screen image held in a static field shared by all instances.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class GListCellRenderer extends JLabel implements ListCellRenderer {

    /* ******************************************** PROPRIETES ******************************************* */

    private JList list;
    /**
     * Row of the cell most recently configured; JComboBox passes -1 for its displayed value, which
     * paint draws without grid lines.
     */
    private int index;
    private static BufferedImage BufferImage;

    /* ******************************************** CONSTRUCTOR ***************************************** */

    public GListCellRenderer() {
        setOpaque(false);
    }

    /* ******************************************** OVERRIDE ******************************************** */

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        this.list = list;
        this.index = index;
        // contruction de l'affichage
        String text = (value == null) ? "" : " " + value.toString();
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            // Unselected rows have no background and black text, whatever the list's foreground
            // is.
            setBackground(null);
            setForeground(Color.BLACK);
        }
        setFont(list.getFont());
        setText(text);
        return this;
    }

    /* ***************************************** OVERRIDE ************************************************ */

    @Override
    protected void paintBorder(Graphics g) {
    }

    /* ***************************************** OVERRIDE ************************************************ */

    @Override
    public void paint(Graphics g) {
        /* contruction du buffer */
        if (((BufferImage == null) || (BufferImage.getWidth() != getWidth()) || (BufferImage.getHeight() != getHeight()))) {
            // A zero-size cell paints nothing.
            if ((getWidth() <= 0) || (getHeight() <= 0))
                return;
            if (BufferImage != null)
                BufferImage.flush();
            // Replaced whenever the cell size differs, so rows of different heights reallocate the
            // buffer.
            BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        /* création */
        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);
        Composite composite = g2D.getComposite();
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        g2D.setClip(g.getClip());
        /* dessin */
        super.paint(g2D);
        if ((list != null) && (index >= 0)) {
            g2D.setColor(Color.LIGHT_GRAY);
            if (index == 0) {
                // The first row gets a full box. Later rows omit the top edge because the row
                // above already drew its bottom line there; for example, index 1 draws the left,
                // bottom and right edges.
                g2D.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            } else {
                g2D.drawLine(0, 0, 0, getHeight() - 1);
                g2D.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
                g2D.drawLine(getWidth() - 1, getHeight() - 1, getWidth() - 1, 0);
            }
        }
        // paintBorder is empty, so any border is drawn here, over the grid.
        super.paintBorder(g2D);
        g2D.dispose();
        /* restitution du buffer */
        g.drawImage(BufferImage, 0, 0, null);
    }

}
