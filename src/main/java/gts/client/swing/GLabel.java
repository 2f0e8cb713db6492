/*
 * A transparent JLabel that takes its default font and colors from UIManager and renders itself
 * through an off-screen ARGB image. The constructors and the newInstance factories apply those
 * defaults unless a font or color is given. paint fills the background itself when it is not fully
 * transparent, draws the label and then its border into the buffer, and copies the buffer to the
 * screen. The buffer is a static field shared by every GLabel.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.UIManager;

public class GLabel extends JLabel {

    /* *************************************** PROPRIETES *************************************** */

    private static Font Font;
    static {
        Font = UIManager.getFont("GLabel.font");
    }
    private static Color Foreground;
    static {
        Foreground = UIManager.getColor("GLabel.foreground");
    }
    /**
     * Used by setEnabled(false); null if the key is unset.
     */
    private static Color ForegroundDisabled = UIManager.getColor("GLabel.disabledForeground");
    private static BufferedImage BufferImage;

    /* *************************************** CONSTRUCTOR *************************************** */

    public GLabel() {
        this("");
    }

    public GLabel(String text) {
        // LEFT is the default alignment.
        this(text, LEFT);
    }

    public GLabel(String text, int horizontalTextPosition) {
        // The second argument is JLabel's horizontal alignment.
        super(text, horizontalTextPosition);
        // Non-opaque, so Swing fills nothing; paint draws the background itself, and only when its
        // alpha is above zero.
        setOpaque(false);
        if (Foreground != null) {
            setForeground(Foreground);
        }
        if (Font != null) {
            setFont(Font);
        }
    }

    /* ***************************************** OVERRIDE ***************************************** */

    @Override
    public void setEnabled(boolean enabled) {
        // Only the foreground changes here; JLabel's enabled flag is not set by this method.
        if (enabled) {
            setForeground(Foreground);
        } else {
            setForeground(ForegroundDisabled);
        }
    }

    /* ***************************************** OVERRIDE ***************************************** */

    @Override
    public JToolTip createToolTip() {
        return new GToolTip();
    }

    /* ***************************************** OVERRIDE ***************************************** */

    protected void paintSuper(Graphics g) {
        // Gives subclasses a hook to replace the label painting while keeping the buffering done
        // in paint.
        super.paint(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
    }

    @Override
    public void paint(Graphics g) {
        // Unlike the other buffered components, this buffer only grows: a 200x30 buffer is reused
        // as-is for a 120x20 label and is replaced only when a label is wider or taller.
        if (((BufferImage == null) || (BufferImage.getWidth() < getWidth()) || (BufferImage.getHeight() < getHeight()))) {
            if ((getWidth() <= 0) || (getHeight() <= 0))
                return;
            if (BufferImage != null)
                BufferImage.flush();
            BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);
        Composite composite = g2D.getComposite();
        g2D.setComposite(AlphaComposite.Clear);
        // Clears just the label's area of a buffer that may be larger.
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);
        g2D.setClip(g.getClip());

        // A null or fully transparent background leaves the cleared pixels transparent, so the
        // parent shows through.
        if ((getBackground() != null) && (getBackground().getAlpha() > 0)) {
            g2D.setColor(getBackground());
            g2D.fillRect(0, 0, getWidth(), getHeight());
            g2D.setComposite(composite);
        }

        paintSuper(g2D);
        // Drawn after the label content because paintBorder is empty and JLabel's own paint
        // therefore draws no border.
        super.paintBorder(g2D);
        g2D.dispose();
        g.drawImage(BufferImage, 0, 0, null);
    }

    /* ****************************************** METHODS ****************************************** */

    public static JLabel newInstance() {
        // The (Font) cast selects the Font overload, since a bare null would match both the Font
        // and the Color versions.
        return newInstance("", (Font) null, LEFT);
    }

    public static JLabel newInstance(String text) {
        return newInstance(text, (Font) null, LEFT);
    }

    public static JLabel newInstance(String text, int horizontalTextPosition) {
        return newInstance(text, (Font) null, horizontalTextPosition);
    }

    public static JLabel newInstance(String text, Font font) {
        return newInstance(text, font, null, LEFT);
    }

    public static JLabel newInstance(String text, Color foreground) {
        return newInstance(text, null, foreground, LEFT);
    }

    public static JLabel newInstance(String text, Font font, Color foreground) {
        return newInstance(text, font, foreground, LEFT);
    }

    public static JLabel newInstance(String text, Font font, int horizontalTextPosition) {
        return newInstance(text, font, null, horizontalTextPosition);
    }

    public static JLabel newInstance(String text, Color foreground, int horizontalTextPosition) {
        return newInstance(text, null, foreground, horizontalTextPosition);
    }

    public static JLabel newInstance(String text, Font font, Color foreground, int horizontalTextPosition) {
        // All factories end here. A null font or foreground falls back to the UIManager default,
        // which the constructor has already applied too.
        JLabel label = new GLabel(text, horizontalTextPosition);
        if (foreground != null) {
            label.setForeground(foreground);
        } else if (GLabel.Foreground != null) {
            label.setForeground(GLabel.Foreground);
        }
        if (font != null) {
            label.setFont(font);
        } else if (Font != null) {
            label.setFont(Font);
        }
        // The same value also sets the text position relative to any icon.
        label.setHorizontalTextPosition(horizontalTextPosition);
        return label;
    }

}
