/*
 * Shows a read-only text value beside a select button and a clear button in one GridBagLayout row.
 * Clicks on either button go to one optional listener, with this component as the source, and only
 * while the component is marked editable. Font and colours set on the container are passed on to
 * the inner text field, and setEditable swaps the disabled-editing colours in and back out.
 * Painting goes through a static off-screen ARGB image: it is cleared, painted with the component,
 * its children and its border, then copied to the screen.
 */
package gts.client.swing.gfield;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GLabelFieldBtn extends GComponent implements ActionListener {

    public static final String ACTION_SELECT_BTN = "ACTION_SELECT_BTN";
    public static final String ACTION_CLEAR_BTN = "ACTION_CLEAR_BTN";

    /**
     * UI defaults are read once, when the class is loaded; any of them may be null, and initialize
     * then keeps the inherited value.
     */
    private static Border Border = UIManager.getBorder("GLabelFieldBtn.border");
    private static Font Font = UIManager.getFont("GLabelFieldBtn.font");
    private static Color Background = UIManager.getColor("GLabelFieldBtn.background");
    private static Color Foreground = UIManager.getColor("GLabelFieldBtn.foreground");
    private static Insets Insets = UIManager.getInsets("GLabelFieldBtn.insets");
    private static Color DisabledEditingBackground = UIManager.getColor("TextField.disabledEditingBackground");
    private static Color DisabledEditingForeground = UIManager.getColor("TextField.disabledEditingForeground");

    /**
     * Colours in use when setEditable(false) last swapped in the disabled colours; null until that
     * first happens.
     */
    private Color saveBackground;
    private Color saveForeground;
    private GArrowButton selectBtn;
    private GArrowButton clearBtn;
    private gts.client.swing.gfield.GTextField textField;
    /**
     * May be null, in which case button clicks are dropped.
     */
    private ActionListener actionListener;
    /**
     * Governs only the colours and click forwarding; the inner text field stays read-only in every
     * case.
     */
    private boolean editable = true;

    public GLabelFieldBtn() {
        this(null);
    }

    public GLabelFieldBtn(ActionListener al) {
        this(al, "");
    }

    public GLabelFieldBtn(ActionListener al, String text) {
        super(new GridBagLayout());
        actionListener = al;
        // initialize creates textField, so it must run before the text is set.
        initialize();
        textField.setText(text);
    }

    private void initialize() {
        if (Border != null) {
            setBorder(Border);
        }
        if (Font != null) {
            setFont(Font);
        }
        if (Background != null) {
            setBackground(Background);
        }
        if (Foreground != null) {
            setForeground(Foreground);
        }
        Insets insets = null;
        if (Insets != null) {
            insets = Insets;
        } else {
            insets = new Insets(1, 1, 1, 1);
        }

        // Changing the text revalidates the outer component, so the row resizes to fit the new
        // text. The minimum size equals the preferred size, so GridBagLayout never squeezes the
        // text. The preferred width grows by the left and right insets (or by 2 without them),
        // matching the margin its cell gets below.
        textField = new gts.client.swing.gfield.GTextField() {
            @Override
            public void setText(String t) {
                super.setText(t);
                GLabelFieldBtn.this.revalidate();
            }

            @Override
            protected int correctHeight(int height) {
                return height;
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }

            @Override
            public Dimension getPreferredSize() {
                Dimension dim = super.getPreferredSize();
                if (GLabelFieldBtn.Insets != null) {
                    dim.width += GLabelFieldBtn.Insets.left + GLabelFieldBtn.Insets.right;
                } else {
                    dim.width += 2;
                }
                return dim;
            }
        };
        textField.setFont(getFont());
        // With no border of its own and no editing, the value changes only through setText.
        textField.setBorder(BorderFactory.createEmptyBorder());
        textField.setEditable(false);
        textField.setBackground(getBackground());
        textField.setForeground(getForeground());

        // Both buttons override isPaintBorder and isRepeatActionPerformed to return false, and
        // send their clicks to actionPerformed here; the public action commands let the outer
        // listener tell the two apart.
        selectBtn = new GArrowButton(GArrowButton.TYPE_THREE_POINTS) {
            public boolean isPaintBorder() {
                return false;
            }

            @Override
            public boolean isRepeatActionPerformed() {
                return false;
            }
        };
        selectBtn.setToolTipText(GetResourceString("Select"));
        selectBtn.setActionCommand(ACTION_SELECT_BTN);
        selectBtn.addActionListener(this);

        clearBtn = new GArrowButton(GArrowButton.TYPE_X) {
            public boolean isPaintBorder() {
                return false;
            }

            @Override
            public boolean isRepeatActionPerformed() {
                return false;
            }
        };
        clearBtn.setToolTipText(GetResourceString("Clear"));
        clearBtn.setActionCommand(ACTION_CLEAR_BTN);
        clearBtn.addActionListener(this);

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Column 0: the text field takes all spare width (weightx 1, fill BOTH) inside the insets.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = insets;
        add(textField, c);
        c.gridx++;
        // Columns 1 and 2: the buttons keep their natural size, centred, with a fresh zero Insets
        // object.
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0, 0, 0, 0);
        add(selectBtn, c);
        c.gridx++;
        // GridBagLayout keeps a copy of the constraints given at add time, so this extra right
        // margin, equal to the select button's right border inset, reaches only clearBtn.
        if (selectBtn.getBorder() != null) {
            c.insets.right += selectBtn.getBorder().getBorderInsets(selectBtn).right;
        }
        add(clearBtn, c);
    }

    /**
     * Before textField exists, the font goes to the container; afterwards it goes only to the text
     * field, so the container's own font stays at its first value.
     */
    @Override
    public void setFont(Font font) {
        if (textField != null) {
            textField.setFont(font);
        } else {
            super.setFont(font);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (actionListener == null) {
            return;
        }
        // Events are re-emitted with this component as the source and with the original id and
        // command; nothing is sent while the component is not editable.
        if (isEditable() && e.getSource().equals(selectBtn)) {
            actionListener.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));
        } else if (isEditable() && e.getSource().equals(clearBtn)) {
            actionListener.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Управление подкомпонентами">
    public void setHorizontalTextAlignment(int r) {
        textField.setHorizontalAlignment(r);
    }

    public GArrowButton getSelectBtn() {
        return selectBtn;
    }

    public GArrowButton getClearBtn() {
        return clearBtn;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean state) {
        // Returns early when the state does not change. The colours are swapped only when both
        // disabled-editing colours are defined, and re-enabling restores the saved pair only if
        // one was saved. The flag itself is updated in every other case.
        if (isEditable() == state) {
            return;
        }
        if ((DisabledEditingBackground != null)
                && (DisabledEditingForeground != null)) {
            if (state) {
                if ((saveBackground != null) && (saveForeground != null)) {
                    setBackground(saveBackground);
                    setForeground(saveForeground);
                }
            } else {
                saveBackground = getBackground();
                saveForeground = getForeground();
                setBackground(DisabledEditingBackground);
                setForeground(DisabledEditingForeground);
            }
        }
        editable = state;
    }

    protected int correctHeight(int height) {
        // Read on each call; UIManager.getInt gives 0 for a missing key, which means no minimum.
        // With a minimum of 22, a computed height of 18 becomes 22 and a height of 25 stays 25.
        int minHeight = UIManager.getInt("GLabelFieldBtn.minHeight");
        if (minHeight > 0) {
            if (height < minHeight) {
                height = minHeight;
            }
        }
        return height;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        dim.height = correctHeight(dim.height);
        return dim;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        dim.height = correctHeight(dim.height);
        return dim;
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // A preferred size set here still passes through getPreferredSize, so its height is raised
        // to the minimum height as well.
        super.setPreferredSize(preferredSize);
    }
    //</editor-fold>

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (textField != null) {
            textField.setForeground(fg);
        }
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (textField != null) {
            textField.setBackground(bg);
        }
    }

    @Override
    protected void paintBorder(Graphics g) {
        // The border is drawn into the off-screen buffer in paint()
    }

    /**
     * Shared by all instances; it is reallocated whenever the component being painted has a
     * different size.
     */
    private static BufferedImage BufferImage;

    @Override
    public void paint(Graphics g) {
        if ((BufferImage == null) || (BufferImage.getWidth() != getWidth())
                || (BufferImage.getHeight() != getHeight())) {
            // A BufferedImage cannot have a zero width or height, so nothing is painted until the
            // component has a size.
            if ((getWidth() <= 0) || (getHeight() <= 0)) {
                return;
            }
            if (BufferImage != null) {
                BufferImage.flush();
            }
            BufferImage = new BufferedImage(getWidth(), getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);

        // Clear every pixel to transparent, then restore the composite so the component paints
        // normally on top.
        Composite defaultComposite = g2D.getComposite();
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        g2D.setComposite(defaultComposite);
        g2D.setClip(g.getClip());
        // super.paint draws the component and its children, and the overridden paintBorder does
        // nothing there; the border is then drawn on top with the inherited implementation.
        super.paint(g2D);
        super.paintBorder(g2D);
        g2D.dispose();
        g.drawImage(BufferImage, 0, 0, null);
    }

}
