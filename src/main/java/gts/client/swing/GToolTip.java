/*
 * Tooltip that shows its text in an inner label, centred by a GridBagLayout, and paints itself
 * through an off-screen ARGB image. Font, colours, border and padding come from UIManager tooltip
 * keys at construction. setTipText copies the text into the label. paint composites the
 * background, the children and then the border into the buffer before copying it to the screen.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings({"UseJBColor"})
public class GToolTip extends JToolTip {

    private JLabel label;

    // A single image shared by all GToolTip instances, reallocated whenever the tooltip being
    // painted differs in size from the last one.
    private static BufferedImage BufferImage;

    public GToolTip() {
        setOpaque(false);

        label = GLabel.newInstance("",
                UIManager.getFont("ToolTip.font"),
                UIManager.getColor("ToolTip.foreground"),
                SwingConstants.LEFT);
        setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = UIManager.getInsets("TootTip.insets");
        if (c.insets == null) {
            // Falls back to 5 px of padding on every side when the key holds no Insets value.
            c.insets = new Insets(5, 5, 5, 5);
        }
        add(label, c);

        setBorder(UIManager.getBorder("ToolTip.border"));
        setBackground(UIManager.getColor("ToolTip.background"));
    }

    @Override
    public void setTipText(String tipText) {
        super.setTipText(tipText);
        label.setText(tipText);
        // Revalidation makes the layout measure the label again for the new text.
        label.revalidate();
    }

    @Override
    public void updateUI() {
        setUI(new GToolTipUI());
    }

    // The border is painted in paint() into the buffer instead.
    @Override
    protected void paintBorder(Graphics g) {

    }

    @Override
    public void paint(Graphics g) {
        if (BufferImage == null
                || BufferImage.getWidth() != getWidth()
                || BufferImage.getHeight() != getHeight()) {
            // A zero-sized tooltip paints nothing, because BufferedImage rejects zero or negative
            // dimensions.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            if (BufferImage != null) {
                BufferImage.flush();
            }
            BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);

        Composite composite = g2D.getComposite();
        // Clearing to transparent removes the previous tooltip's pixels from the reused buffer
        // before the background is filled.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);

        g2D.setClip(g.getClip());
        g2D.setColor(getBackground());
        g2D.fillRect(0, 0, getWidth(), getHeight());
        super.paint(g2D);
        // super.paint called the empty paintBorder override, so the border is drawn here
        // explicitly, on top of the children.
        super.paintBorder(g2D);
        g2D.dispose();
        g.drawImage(BufferImage, 0, 0, null);
    }
}
