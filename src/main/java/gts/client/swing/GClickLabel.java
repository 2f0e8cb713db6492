package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * GClickLabel is a label that acts as a button.
 * <ul>
 * It possesses these special properties:
 * <li>Adjustable text color.
 * <li>Declaration of being either a button switch or not.
 * </ul>
 *
 */
public class GClickLabel extends JLabel implements MouseListener, GDestroy {

    /** Label font */
    private static Font  Font        = UIManager.getFont("GClickLabel.font");
    /** Text color */
    private static Color Foreground  = UIManager.getColor("GClickLabel.foreground");

    /** Perform a color blink operation. Managed by animator. */
    private GThread      animator;
    /** Indicates if the label color blinks */
    private boolean      blinking;
    /** Indicates if the label acts as a button */
    private boolean      pressed;
    /** Current pressed display state of the label; shifts the text down by one pixel */
    private boolean      state;

    /**
     * Creates a default button, i.e. the label doesn't have a button behavior.
     */
    public GClickLabel(final String text) {
        this(text, false);
    }

    /**
     * Creates a new label.
     * <p>
     * @param pressed specifies whether the label acts as a button.
     */
    public GClickLabel(final String text, final boolean pressed) {
        super();

        this.setOpaque(false);

        this.pressed = pressed;

        // Foreground and Font come from UI keys and may be null.
        this.setForeground(Foreground);
        this.setFont(Font);
        this.setText(text);

        addMouseListener(this);
    }

    /**
     * Specifies whether the label acts as a button.
     * <p>
     * @param pressed
     */
    public void setPressed(final boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Changes label display state.
     * <p>
     * Can be overloaded to change label appearance.
     * <p>
     * @param state whether the label is displayed as pressed.
     */
    public void setState(final boolean state) {
        this.state = state;
        repaint();
    }

    /**
     * Makes label colour blink, if so desired.
     */
    public void setBlinking(final boolean blinking) {
        // Repeated calls with the same value do nothing, so at most one animator exists.
        if(this.blinking != blinking) {
            this.blinking = blinking;

            if(blinking && animator == null) {
                animator = new GThread(500, true, 100) {

                    @Override
                    public void run() {
                        // The toggle compares against Color.BLACK by identity, so a black from
                        // another Color instance counts as not black.
                        super.run();

                        // change state
                        GClickLabel.this.setForeground(GClickLabel.this.getForeground() == Color.BLACK ? Foreground : Color.BLACK);
                    }
                };

            } else if(!blinking && animator != null) {
                // Destroyed before the reference is dropped, so the blinking stops.
                animator.destroy();
                animator = null;
            }

            // revert color
            if(!blinking) {
                // Restores the UI foreground, because the blink may have stopped on black.
                setForeground(Foreground);
            }

        }
    }

    /**
     * Does nothing.
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
    }

    /**
     * If label behaves as a button, performs label state switch.
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        // Only labels that act as buttons react to presses. setState still works on any label.
        if(pressed) {
            state = true;
            repaint();
        }
    }

    /**
     * If label behaves as a button, performs label state switch.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        if(pressed) {
            state = false;
            repaint();
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void mouseExited(final MouseEvent e) {
    }

    /** Creates a styled tool tip for this component */
    @Override
    public JToolTip createToolTip() {
        return new GToolTip();
    }

    /** hidden image */
    private static BufferedImage BufferImage;

    /**
     * Rewritten to change text position with respect to label display state, in case it's a button.
     * Modified code is the rendering of the label content.
     */
    @Override
    public void paint(final Graphics g) {

        // create the hidden image
        if((BufferImage == null) || (BufferImage.getWidth() != this.getWidth()) || (BufferImage.getHeight() != this.getHeight())) {
            // A zero-size label has nothing to draw, and BufferedImage rejects zero dimensions.
            if(this.getWidth() <= 0 || this.getHeight() <= 0) {
                return;
            }
            if(BufferImage != null) {
                BufferImage.flush();
            }
            BufferImage = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);

        Composite composite = g2D.getComposite();
        // Clears the reused image to transparent before repainting.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);

        g2D.setClip(g.getClip());

        // paint the background
        if(getBackground() != null && getBackground().getRGB() != 0) {
            g2D.setColor(getBackground());
            g2D.fillRect(0, 0, getWidth(), getHeight());
        }

        // paint the component to the hidden image
        g2D.setColor(getForeground());
        g2D.setFont(getFont());

        // Approximates the visible text height: line height minus leading minus twice the descent.
        // Example: ascent 12, descent 4, leading 0 gives 16 - 0 - 8 = 8.
        final int textHeight = g2D.getFontMetrics().getHeight() - g2D.getFontMetrics().getLeading() - g2D.getFontMetrics().getDescent() * 2;
        final int textWidth = g2D.getFontMetrics().stringWidth(getText());

        // define text x position in label
        int x = 0;
        // LEFT and any other alignment draw at x 0. Text wider than the label gives a negative x
        // for CENTER and RIGHT.
        switch(getHorizontalAlignment()) {
        case JLabel.CENTER:
            x = (getWidth() - textWidth) / 2;
            break;

        case JLabel.RIGHT:
            x = getWidth() - textWidth;
            break;

        default:
        }

        // define text y position in label
        int y = (getHeight() - textHeight) / 2;
        // y becomes the baseline, moved down one pixel while pressed. Example: a label 24 high
        // with textHeight 8 gives (24 - 8) / 2 = 8, so the baseline is 16, or 17 when pressed.
        y = y + textHeight + (state ? 1 : 0);

        // paint the text to image
        g2D.drawString(getText(), x, y);

        g2D.dispose();

        // render to screen
        g.drawImage(BufferImage, 0, 0, null);
    }

    /**
     * Stops the blinking animator.
     */
    @Override
    public void destroy() {
        // Safe to call repeatedly; only the first call finds an animator.
        if(animator != null) {
            animator.destroy();
            animator = null;
        }
    }
}
