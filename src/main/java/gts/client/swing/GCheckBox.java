/*
 * Check box that draws with image icons loaded once for all instances, and that can be made
 * read-only without being disabled. Each icon falls back first to a "GCheckBox.*" UIManager key
 * and then to the standard "CheckBox.*" key. A custom model drops press changes while read-only,
 * and setEditable swaps in disabled-looking icons. Painting goes through a shared off-screen ARGB
 * buffer: paint clears it, lets Swing paint into it under the on-screen clip, adds the border,
 * then copies it to the screen. paintComponent fills the background first because the component is
 * not opaque.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.UIManager;

public class GCheckBox extends JCheckBox {

    /**
     * Shared icons, resolved once in the static block. Any of them stays null if neither the image
     * nor either UIManager key yields one, and then the matching setter is skipped.
     */
    private static Icon Icon;
    private static Icon IconSelected;
    private static Icon IconPressed;
    private static Icon IconDisabled;
    private static Icon IconDisabledSelected;
    /**
     * Used only by setEditable(false), as the selected icon of an enabled but read-only box.
     */
    private static Icon IconDisabledEditingSelected;

    static {
        // load icons
        Image image = GComponent.GetResourceImage("images/checkbox_icon.png");
        // Each of the six icons follows the same order: bundled image, then the GCheckBox key,
        // then the CheckBox key. A later source is consulted only while the field is still null.
        if (image != null) {
            Icon = new ImageIcon(image);
        }
        if (Icon == null) {
            Icon = UIManager.getIcon("GCheckBox.icon");
        }
        if (Icon == null) {
            Icon = UIManager.getIcon("CheckBox.icon");
        }

        image = GComponent.GetResourceImage("images/checkbox_icon_sel.png");
        if (image != null) {
            IconSelected = new ImageIcon(image);
        }
        if (IconSelected == null) {
            IconSelected = UIManager.getIcon("GCheckBox.selectedIcon");
        }
        if (IconSelected == null) {
            IconSelected = UIManager.getIcon("CheckBox.selectedIcon");
        }

        image = GComponent.GetResourceImage("images/checkbox_icon_press.png");
        if (image != null) {
            IconPressed = new ImageIcon(image);
        }
        if (IconPressed == null) {
            IconPressed = UIManager.getIcon("GCheckBox.pressedIcon");
        }
        if (IconPressed == null) {
            IconPressed = UIManager.getIcon("CheckBox.pressedIcon");
        }

        image = GComponent.GetResourceImage("images/checkbox_icon_dsbl.png");
        if (image != null) {
            IconDisabled = new ImageIcon(image);
        }
        if (IconDisabled == null) {
            IconDisabled = UIManager.getIcon("GCheckBox.disabledIcon");
        }
        if (IconDisabled == null) {
            IconDisabled = UIManager.getIcon("CheckBox.disabledIcon");
        }

        image = GComponent.GetResourceImage("images/checkbox_icon_dsbl_sel.png");
        if (image != null) {
            IconDisabledSelected = new ImageIcon(image);
        }
        if (IconDisabledSelected == null) {
            IconDisabledSelected = UIManager.getIcon("GCheckBox.disabledSelectedIcon");
        }
        if (IconDisabledSelected == null) {
            IconDisabledSelected = UIManager.getIcon("CheckBox.disabledSelectedIcon");
        }

        image = GComponent.GetResourceImage("images/checkbox_icon_dsbl_edt_sel.png");
        if (image != null) {
            IconDisabledEditingSelected = new ImageIcon(image);
        }
        if (IconDisabledEditingSelected == null) {
            IconDisabledEditingSelected = UIManager.getIcon("GCheckBox.disabledEditingSelectedIcon");
        }
        if (IconDisabledEditingSelected == null) {
            IconDisabledEditingSelected = UIManager.getIcon("CheckBox.disabledEditingSelectedIcon");
        }
    }

    /**
     * Read by GToggleButtonModel.setPressed, and independent of isEnabled.
     */
    private boolean editable = true;

    public GCheckBox() {
        this(null, null, false);
    }

    public GCheckBox(final String text) {
        this(text, false);
    }

    public GCheckBox(final String text, final boolean selected) {
        this(text, null, selected);
    }

    /**
     * All other constructors end here. Non-null shared icons replace the icon argument, so the
     * argument only shows when Icon is null.
     */
    public GCheckBox(final String text, final Icon icon, final boolean selected) {
        super(text, icon);

        setOpaque(false);
        setFocusable(false);

        if (Icon != null) {
            setIcon(Icon);
        }
        if (IconSelected != null) {
            setSelectedIcon(IconSelected);
        }
        if (IconPressed != null) {
            setPressedIcon(IconPressed);
        }
        if (IconDisabled != null) {
            setDisabledIcon(IconDisabled);
        }
        if (IconDisabledSelected != null) {
            setDisabledSelectedIcon(IconDisabledSelected);
        }

        // prevent model from getting pressed / released flags while not editable
        final JToggleButton.ToggleButtonModel buttonModel = new GToggleButtonModel(selected);
        // Replaces the model the superclass built. The initial selection reaches the new model
        // through its constructor rather than through setSelected.
        setModel(buttonModel);
    }

    @Override
    public void setForeground(final Color fg) {
        super.setForeground(fg);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(final boolean editable) {
        // Icons are swapped only when the value actually changes and the box is enabled. The flag
        // is stored in every case, so a change made while disabled leaves the icons as they were.
        if(isEditable() != editable && isEnabled()) {
            if(editable) {
                if(Icon != null) {
                    setIcon(Icon);
                }
                if(IconSelected != null) {
                    setSelectedIcon(IconSelected);
                }
            } else {
                // Read-only look: the unselected icon becomes the disabled one and the selected
                // icon the disabled-editing one, while isEnabled stays true.
                if(IconDisabled != null) {
                    setIcon(IconDisabled);
                }
                if(IconDisabledEditingSelected != null) {
                    setSelectedIcon(IconDisabledEditingSelected);
                }
            }
        }
        this.editable = editable;
    }

    @Override
    public JToolTip createToolTip() {
        return new GToolTip();
    }

    /**
     * Left empty because super.paint would call it. paint draws the border itself through
     * super.paintBorder after the content, so it is drawn once, onto the buffer.
     */
    @Override
    protected void paintBorder(final Graphics g) {
    }

    @Override
    protected void paintComponent(final Graphics g) {
        final Color background = getBackground();

        if(background == null) {
            super.paintComponent(g);
            return;
        }

        // setOpaque(false) stops Swing from filling the background, so it is filled here before
        // the icon and text are painted.
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());

        super.paintComponent(g);
    }

    /**
     * One buffer serves every GCheckBox instance. It is reallocated whenever the component being
     * painted has another size, for example a 60x20 box painted after an 80x20 one.
     */
    private static BufferedImage BufferImage;

    @Override
    public void paint(final Graphics g) {
        // create the hidden image
        if((BufferImage == null) || (BufferImage.getWidth() != this.getWidth()) || (BufferImage.getHeight() != this.getHeight())) {
            // A zero-size component paints nothing. Returning here also avoids creating a
            // BufferedImage with a width or height of 0, which its constructor rejects.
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
        // The buffer is reused, so Clear wipes the previous paint's pixels to fully transparent
        // before drawing.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(composite);

        // Copying the screen clip limits off-screen painting to the dirty region. The final
        // drawImage on g is itself clipped, so untouched transparent areas change nothing.
        g2D.setClip(g.getClip());

        // paint the component to the hidden image
        super.paint(g2D);

        // paint the border
        super.paintBorder(g2D);

        g2D.dispose();

        g.drawImage(BufferImage, 0, 0, null);
    }

    private class GToggleButtonModel extends JToggleButton.ToggleButtonModel {

        public GToggleButtonModel(final boolean selected) {
            if(selected) {
                // Sets the bit directly in stateMask, which fires no change or item events.
                stateMask |= SELECTED;
            }
        }

        @Override
        public void setPressed(final boolean b) {
            // Dropping press changes while read-only means the model never sees the press and
            // release that ToggleButtonModel turns into a toggle. Clicks then leave the selection
            // unchanged and the pressed icon never shows.
            if(!editable) {
                return;
            }
            super.setPressed(b);
        }
    }
}
