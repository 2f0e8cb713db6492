/*
 * Draws a titled frame of nested one-pixel rectangles, square or rounded, in a set colour and
 * thickness, with a title placed at one of seven positions and six justifications. paintBorder
 * computes a groove rectangle and a text baseline from the font metrics, then draws the line under
 * clip rectangles that leave a gap behind the title wherever the line would cross it.
 * getBorderInsets reserves room for the title, and getBaseline repeats paintBorder's vertical
 * arithmetic, so all three must change together. Defaults for colour, thickness, corners, font and
 * foreground are read from UIManager once, when the class loads. The title is painted by a private
 * label that gets the component's parent only while painting and renders through a shared
 * off-screen image.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Переработанный TitledBorder. Позволяет задавать закругления углов, и рамка
 * не рисуется в тех местах, где находится текст.
 */
@SuppressWarnings({"UseJBColor"})
public class GTitledBorder extends AbstractBorder {

    public static final int POSITION_DEFAULT = 0;
    public static final int POSITION_ABOVE_TOP = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BELOW_TOP = 3;
    public static final int POSITION_ABOVE_BOTTOM = 4;
    public static final int POSITION_BOTTOM = 5;
    public static final int POSITION_BELOW_BOTTOM = 6;

    public static final int JUSTIFICATION_DEFAULT = 0;
    public static final int JUSTIFICATION_LEFT = 1;
    public static final int JUSTIFICATION_CENTER = 2;
    public static final int JUSTIFICATION_RIGHT = 3;
    public static final int JUSTIFICATION_LEADING = 4;
    public static final int JUSTIFICATION_TRAILING = 5;

    protected static final int EDGE_SPACING = 0;
    protected static final int TEXT_SPACING = 2;
    protected static final int TEXT_INSET_H = 5;
    // Class-wide defaults read once in the static block below; later look-and-feel changes do not
    // reach borders built afterwards.
    private static int Thickness;
    private static Integer ArcWidth;
    private static Integer ArcHeight;
    private static Color Color;
    private static Font Font;
    private static Color Foreground;

    static {
        if (UIManager.get("GTitledBorder.thickness") != null) {
            Thickness = UIManager.getInt("GTitledBorder.thickness");
        } else {
            // Falls back to 1 because a thickness of 0 would make drawBorder's loops draw nothing.
            Thickness = 1;
        }
        // UIManager.getInt yields 0 when the key holds no Integer, so corners default to square
        // unless the look and feel sets both keys.
        ArcWidth = UIManager.getInt("GTitledBorder.arcWidth");
        ArcHeight = UIManager.getInt("GTitledBorder.arcHeight");
        // Color may be null, and then paintBorder draws only the title and no line.
        Color = UIManager.getColor("GTitledBorder.color");
        Font = UIManager.getFont("GTitledBorder.font");
        Foreground = UIManager.getColor("GTitledBorder.foreground");
    }

    private Color color;
    private int thickness;
    private int arcWidth;
    private int arcHeight;
    // The title is drawn by a label rather than drawString, so its preferred width is the text
    // width plus 5 px of padding on each side.
    private TitleLabel titleLabel;
    protected int titlePosition;
    protected int titleJustification;
    private Point textLocation = new Point();

    public GTitledBorder(String title) {
        this(title, Color);
    }

    public GTitledBorder(String title, Color color) {
        this(title, color, Thickness);
    }

    public GTitledBorder(String title, Color color, int thickness) {
        this(title, color, thickness, (int) ArcWidth, (int) ArcHeight);
    }

    public GTitledBorder(String title, Color color, int thickness, int arcWidth, int arcHeight) {
        this.color = color;
        this.thickness = thickness;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;

        titleLabel = new TitleLabel(title);
        if (Font != null) {
            titleLabel.setFont(Font);
        }
        if (Foreground != null) {
            titleLabel.setForeground(Foreground);
        }

        // Both fields are still 0 at this point, so these calls only confirm the default position
        // and justification.
        setTitleJustification(titleJustification);
        setTitlePosition(titlePosition);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        if (c != null) {
            // The label borrows the component's parent only for this paint call and is detached
            // again at the end.
            titleLabel.setParent(c.getParent());
        }

        // This width includes the label's side padding and is used both to place the title and to
        // size the gap cut in the line.
        int stringWidth = titleLabel.getPreferredSize().width;

        Rectangle grooveRect = new Rectangle(
                x + EDGE_SPACING,
                y + EDGE_SPACING,
                width - (EDGE_SPACING * 2),
                height - (EDGE_SPACING * 2));

        Font fontOld = g.getFont();
        Color colorOld = g.getColor();

        g.setFont(getFont(c));
        JComponent component = (c instanceof JComponent) ? (JComponent) c : null;

        int fontHeight = 0;
        int descent = 0;
        int ascent = 0;

        // For a component that is not a JComponent the metrics stay 0, so the title sits directly
        // on the groove edges with no vertical offsets.
        if (component != null) {
            FontMetrics fm = component.getFontMetrics(titleLabel.getFont());
            fontHeight = fm.getHeight();
            descent = fm.getDescent();
            ascent = fm.getAscent();
        }

        // These insets hold only the line thickness, unlike getBorderInsets, which also reserves
        // room for the title.
        Insets insets = new Insets(thickness, thickness, thickness, thickness);

        // Worked values for the cases below assume y 0, ascent 12, descent 3, font height 16,
        // thickness 1 and height 100.
        switch (titlePosition) {
            case POSITION_ABOVE_TOP:
                // Above top: the line moves down by 12 + 3 + 4 = 19, and the baseline sits at 19 -
                // (3 + 2) = 14, so the text ends 2 px above the line.
                grooveRect.y += ascent + descent + (Math.max(EDGE_SPACING, TEXT_SPACING * 2) - EDGE_SPACING);
                grooveRect.height -= ascent + descent + (Math.max(EDGE_SPACING, TEXT_SPACING * 2) - EDGE_SPACING);
                textLocation.y = grooveRect.y - (descent + TEXT_SPACING);
                break;
            case POSITION_TOP:
            case POSITION_DEFAULT:
                // Top: the line moves down by max(0, 6 + 2) = 8, and the baseline is 8 - 3 + (1 +
                // 12 + 3) / 2 = 13, so the text spans 1..16 and the line runs through it.
                grooveRect.y += Math.max(0, ascent / 2 + TEXT_SPACING - EDGE_SPACING);
                grooveRect.height -= Math.max(0, ascent / 2 + TEXT_SPACING - EDGE_SPACING);
                textLocation.y = grooveRect.y - descent + (insets.top + ascent + descent) / 2;
                break;
            case POSITION_BELOW_TOP:
                // Below top: the line stays put and the baseline is 1 + 12 + 2 = 15, just inside
                // the top edge.
                textLocation.y = grooveRect.y + insets.top + ascent + TEXT_SPACING;
                break;
            case POSITION_ABOVE_BOTTOM:
                // Above bottom: the baseline is 100 - (1 + 3 + 2) = 94, so the text ends just
                // above the bottom edge.
                textLocation.y = (grooveRect.y + grooveRect.height) - (insets.bottom + descent + TEXT_SPACING);
                break;
            case POSITION_BOTTOM:
                // Bottom: the groove loses 8 px, leaving the bottom line at 91, and the baseline
                // is 92 - 3 + (12 + 3 - 1) / 2 = 96, so the text spans 84..99 across the line.
                grooveRect.height -= fontHeight / 2;
                textLocation.y = (grooveRect.y + grooveRect.height) - descent + (ascent + descent - insets.bottom) / 2;
                break;
            case POSITION_BELOW_BOTTOM:
                // Below bottom: the groove loses the full font height, and the baseline sits
                // ascent plus 2 below the shortened groove.
                grooveRect.height -= fontHeight;
                textLocation.y = grooveRect.y + grooveRect.height + ascent + TEXT_SPACING;
                break;
        }

        int justification = titleJustification;
        // A null component falls into the else branch and is treated as right-to-left.
        if (c != null && c.getComponentOrientation().isLeftToRight()) {
            if (justification == JUSTIFICATION_LEADING || justification == JUSTIFICATION_DEFAULT) {
                justification = JUSTIFICATION_LEFT;
            } else if (justification == JUSTIFICATION_TRAILING) {
                justification = JUSTIFICATION_RIGHT;
            }
        } else {
            if (justification == JUSTIFICATION_LEADING || justification == JUSTIFICATION_DEFAULT) {
                justification = JUSTIFICATION_RIGHT;
            } else if (justification == JUSTIFICATION_TRAILING) {
                justification = JUSTIFICATION_LEFT;
            }
        }

        switch (justification) {
            case JUSTIFICATION_LEFT:
                // Left: with the groove at x 0 and thickness 1, the title starts at 0 + 5 + 1 = 6.
                textLocation.x = grooveRect.x + TEXT_INSET_H + insets.left;
                break;
            case JUSTIFICATION_RIGHT:
                // Right: with groove width 200, title width 60 and thickness 1, the title starts
                // at 200 - (60 + 5 + 1) = 134.
                textLocation.x = (grooveRect.x + grooveRect.width) - (stringWidth + TEXT_INSET_H + insets.right);
                break;
            case JUSTIFICATION_CENTER:
                // Centre: with groove width 200 and title width 60, the title starts at (200 - 60)
                // / 2 = 70.
                textLocation.x = grooveRect.x + (grooveRect.width - stringWidth) / 2;
                break;
        }

        if (color != null) {
            g.setColor(color);

            Rectangle clipOld = g.getClipBounds();

            // A gap is cut only when the line actually crosses the text: for top positions when
            // the line lies below the text's top, and for bottom when the line lies above the
            // text's bottom. The other positions keep the line clear of the text and draw it
            // whole.
            if (((titlePosition == POSITION_TOP) || (titlePosition == POSITION_DEFAULT))
                    && (grooveRect.y > textLocation.y - ascent)
                    || ((titlePosition == POSITION_BOTTOM)
                    && (grooveRect.y + grooveRect.height < textLocation.y + descent))) {
                Rectangle clipRect = new Rectangle();

                // save left part of border
                clipRect.setBounds(clipOld);
                // The border is drawn whole several times, each under a different clip, so the
                // pieces join exactly. With the title at x 6 and width 60, this clip covers
                // columns 0..4.
                if (computeIntersection(clipRect, x, y, (textLocation.x - 1) - x, height)) {
                    g.setClip(clipRect);
                    drawBorder(g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
                }

                // save right part of border
                clipRect.setBounds(clipOld);
                // With the same numbers, the right piece starts at column 67 and runs to the
                // component's right edge.
                if (computeIntersection(clipRect, (textLocation.x + stringWidth) + 1, y, (x + width) - (textLocation.x + stringWidth + 1), height)) {
                    g.setClip(clipRect);
                    drawBorder(g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
                }
                if ((titlePosition == POSITION_TOP)
                        || (titlePosition == POSITION_DEFAULT)) {

                    // save part of border below the text
                    clipRect.setBounds(clipOld);
                    // This strip covers columns 5..66 from the text's bottom downward, so the
                    // bottom edge under the title is still drawn; only the area above the text
                    // bottom in those columns stays blank.
                    if (computeIntersection(clipRect, (textLocation.x - 1), textLocation.y + descent, stringWidth + 2, (y + height) - textLocation.y - descent)) {
                        g.setClip(clipRect);
                        drawBorder(g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
                    }
                } else {

                    // save upper part of border
                    clipRect.setBounds(clipOld);
                    // For the bottom position the strip lies above the text instead, so the top
                    // edge over the title is still drawn.
                    if (computeIntersection(clipRect, (textLocation.x - 1), y, stringWidth + 2, textLocation.y - ascent - y)) {
                        g.setClip(clipRect);
                        drawBorder(g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
                    }
                }
                g.setClip(clipOld);
            } else {
                drawBorder(g, grooveRect.x, grooveRect.y, grooveRect.width, grooveRect.height);
            }
        }

        // The label's top-left corner is baseline minus ascent, so its text baseline lands on
        // textLocation.y.
        titleLabel.setLocation(textLocation.x, textLocation.y - ascent);
        titleLabel.setSize(titleLabel.getPreferredSize());
        titleLabel.revalidate();
        // The label paints from its own origin, so the graphics origin is moved there and moved
        // back afterwards.
        g.translate(textLocation.x, textLocation.y - ascent);
        titleLabel.paint(g);
        g.translate(-textLocation.x, -(textLocation.y - ascent));
        titleLabel.setParent(null);

        g.setFont(fontOld);
        g.setColor(colorOld);
    }

    // Draws thickness nested one-pixel outlines, each inset by one more pixel. For thickness 2 on
    // 0,0,100,50 it draws 0,0,99,49 and 1,1,97,47, because drawRect covers width + 1 pixels.
    // Corners are rounded if either arc is positive.
    private void drawBorder(Graphics g, int x, int y, int width, int height) {
        if (arcWidth <= 0 && arcHeight <= 0) {
            for (int i = 0; i < thickness; i++) {
                g.drawRect(x + i, y + i, width - 1 - i * 2, height - 1 - i * 2);
            }
        } else {
            for (int i = 0; i < thickness; i++) {
                g.drawRoundRect(x + i, y + i, width - 1 - i * 2, height - 1 - i * 2, arcWidth, arcHeight);
            }
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets object is built on each call, so callers may modify the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        int descent = 0;
        int ascent = 16;
        int height = 16;

        int thickness = this.thickness;
        insets.bottom = thickness;
        insets.right = thickness;
        insets.top = thickness;
        insets.left = thickness;

        insets.left += EDGE_SPACING;
        insets.right += EDGE_SPACING;
        insets.top += EDGE_SPACING;
        insets.bottom += EDGE_SPACING;

        // Without a component or a non-empty title, only the line thickness is reserved.
        if ((c == null) || (titleLabel.getText() == null) || (titleLabel.getText().isEmpty())) {
            return insets;
        }

        // If no metrics are returned, the preset values ascent 16, descent 0 and height 16 are
        // used instead.
        FontMetrics fm = c.getFontMetrics(getFont(c));
        if (fm != null) {
            descent = fm.getDescent();
            ascent = fm.getAscent();
            height = fm.getHeight();
        }

        switch (titlePosition) {
            case POSITION_ABOVE_TOP:
                insets.top += ascent + descent + (Math.max(EDGE_SPACING, TEXT_SPACING * 2) - EDGE_SPACING);
                break;
            case POSITION_TOP:
            case POSITION_DEFAULT:
                // With ascent 12, descent 3 and thickness 1, the top inset is 16, which matches
                // the text span 1..16 computed in paintBorder.
                insets.top += ascent + descent;
                break;
            case POSITION_BELOW_TOP:
                insets.top += ascent + descent + TEXT_SPACING;
                break;
            case POSITION_ABOVE_BOTTOM:
                insets.bottom += ascent + descent + TEXT_SPACING;
                break;
            case POSITION_BOTTOM:
                insets.bottom += ascent + descent;
                break;
            case POSITION_BELOW_BOTTOM:
                insets.bottom += height;
                break;
        }

        return insets;
    }

    // Only stores the value; nothing is repainted or revalidated, so a change shows on the next
    // layout and paint.
    public void setTitlePosition(int titlePosition) {
        switch (titlePosition) {
            case POSITION_DEFAULT:
            case POSITION_ABOVE_TOP:
            case POSITION_TOP:
            case POSITION_BELOW_TOP:
            case POSITION_ABOVE_BOTTOM:
            case POSITION_BOTTOM:
            case POSITION_BELOW_BOTTOM:
                this.titlePosition = titlePosition;
                break;
            default:
                throw new IllegalArgumentException(titlePosition + " is not a valid title position.");
        }
    }

    public void setTitleJustification(int titleJustification) {
        switch (titleJustification) {
            case JUSTIFICATION_DEFAULT:
            case JUSTIFICATION_LEFT:
            case JUSTIFICATION_CENTER:
            case JUSTIFICATION_RIGHT:
            case JUSTIFICATION_LEADING:
            case JUSTIFICATION_TRAILING:
                this.titleJustification = titleJustification;
                break;
            default:
                throw new IllegalArgumentException(titleJustification + " is not a valid title justification.");
        }
    }

    // A title above the top or below the bottom has its own row, so the width is the larger of the
    // two; otherwise it shares the edge and the widths add. With insets 1 + 1 and a 60 px title,
    // that gives 60 against 62.
    public Dimension getMinimumSize(Component c) {
        Insets insets = getBorderInsets(c);
        Dimension minSize
                = new Dimension(insets.right + insets.left, insets.top + insets.bottom);

        switch (titlePosition) {
            case POSITION_ABOVE_TOP:
            case POSITION_BELOW_BOTTOM:
                minSize.width
                        = Math.max(titleLabel.getPreferredSize().width, minSize.width);
                break;
            default:
                minSize.width
                        += titleLabel.getPreferredSize().width;
                break;
        }

        return minSize;
    }

    /**
     * Returns the baseline.
     *
     * @throws IllegalArgumentException {@inheritDoc}
     * @see javax.swing.JComponent#getBaseline(int,int)
     */
    @Override
    public int getBaseline(Component c, int width, int height) {
        if (c == null) {
            throw new NullPointerException("Must supply non-null component");
        }
        if (height < 0) {
            throw new IllegalArgumentException("Height must be >= 0");
        }
        if ((titleLabel.getText() == null) || (titleLabel.getText().isEmpty())) {
            return -1;
        }

        // The code below mirrors paintBorder's textLocation.y arithmetic with the border at origin
        // 0, so the result is the title baseline measured from the top of the border area.
        Insets borderInsets
                = new Insets(thickness, thickness, thickness, thickness);

        FontMetrics fm = c.getFontMetrics(getFont(c));
        int fontHeight = fm.getHeight();
        int descent = fm.getDescent();
        int ascent = fm.getAscent();
        int y = 0;
        int h = height - (EDGE_SPACING * 2);

        switch (titlePosition) {
            case POSITION_ABOVE_TOP:
                y += ascent + descent + (Math.max(EDGE_SPACING, TEXT_SPACING * 2)
                        - EDGE_SPACING);
                return y - (descent + TEXT_SPACING);
            case POSITION_TOP:
            case POSITION_DEFAULT:
                y += Math.max(0, ascent / 2 + TEXT_SPACING - EDGE_SPACING);
                return y - descent + (borderInsets.top + ascent + descent) / 2;
            case POSITION_BELOW_TOP:
                return y + borderInsets.top + ascent + TEXT_SPACING;
            case POSITION_ABOVE_BOTTOM:
                return (y + h) - (borderInsets.bottom + descent + TEXT_SPACING);
            case POSITION_BOTTOM:
                h -= fontHeight / 2;
                return (y + h) - descent
                        + (ascent + descent - borderInsets.bottom) / 2;
            case POSITION_BELOW_BOTTOM:
                h -= fontHeight;
                return y + h + ascent + TEXT_SPACING;
        }
        return -1;
    }

    /**
     * Returns an enum indicating how the baseline of the border changes as
     * the size changes.
     *
     * @throws NullPointerException {@inheritDoc}
     * @see javax.swing.JComponent#getBaseline(int,int)
     */
    @Override
    public Component.BaselineResizeBehavior getBaselineResizeBehavior(Component c) {
        super.getBaselineResizeBehavior(c);
        switch (titlePosition) {
            case POSITION_ABOVE_TOP:
            case POSITION_TOP:
            case POSITION_DEFAULT:
            case POSITION_BELOW_TOP:
                return Component.BaselineResizeBehavior.CONSTANT_ASCENT;
            case POSITION_ABOVE_BOTTOM:
            case POSITION_BOTTOM:
            case POSITION_BELOW_BOTTOM:
                return Component.BaselineResizeBehavior.CONSTANT_DESCENT;
        }
        // Reached only if the protected field was assigned an out-of-range value directly, because
        // setTitlePosition rejects such values.
        return Component.BaselineResizeBehavior.OTHER;
    }

    // Prefers the label's font, then the component's font, and returns null if neither has one.
    protected Font getFont(Component c) {
        Font font;
        if ((font = titleLabel.getFont()) != null) {
            return font;
        } else if (c != null) {
            if ((font = c.getFont()) != null) {
                return font;
            }
        }
        return null;
    }

    /**
     * Intersects the <code>dest</code> rectangle with the rectangle given by
     * the coordinates and stores the result in <code>dest</code>.
     *
     * @param dest the rectangle to intersect; receives the result
     * @param rx x coordinate of the second rectangle
     * @param ry y coordinate of the second rectangle
     * @param rw the width of the second rectangle
     * @param rh the height of the second rectangle
     *
     * @return <code>true</code> if the two rectangles overlap each other;
     *      <code>false</code> otherwise.
     */
    private static boolean computeIntersection(Rectangle dest,
            int rx, int ry, int rw, int rh) {
        int x1 = Math.max(rx, dest.x);
        int x2 = Math.min(rx + rw, dest.x + dest.width);
        int y1 = Math.max(ry, dest.y);
        int y2 = Math.min(ry + rh, dest.y + dest.height);
        dest.x = x1;
        dest.y = y1;
        // Example: dest 0,0,100,20 intersected with 50,-5,10,40 gives x 50..60 and y 0..20, so
        // dest becomes 50,0,10,20. Dest is overwritten even when the method returns false.
        dest.width = x2 - x1;
        dest.height = y2 - y1;

        // If rectangles don't intersect, return false.
        if (dest.width <= 0 || dest.height <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Label that paints the title. It gets a temporary parent while the
     * border is painted and draws itself through an off-screen buffer.
     */
    private static class TitleLabel extends JLabel {
        
        /**
         * A single image shared by all title labels, reallocated whenever the label being painted
         * has a different size than the last one.
         */
        private static BufferedImage BufferImage;

        private transient Container parent;

        public TitleLabel(String text) {
            super(text);
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            setHorizontalAlignment(JLabel.CENTER);
            setVerticalAlignment(JLabel.TOP);
        }
        
        void setParent(Container parent) {
            Container oldParent = this.parent;

            // This.parent is cleared before removeNotify and set before addNotify, so each call
            // sees getParent return the state it applies to.
            if (oldParent != parent) {
                this.parent = null;
                if (oldParent != null) {
                    removeNotify();
                }
                this.parent = parent;

                if (parent != null) {
                    addNotify();
                }
            }
        }

        @Override
        public Container getParent() {
            return parent;
        }

        @Override
        public void paint(Graphics g) {
            if (BufferImage == null
                    || BufferImage.getWidth() != getWidth()
                    || BufferImage.getHeight() != getHeight()) {
                // A zero-sized label paints nothing, because BufferedImage rejects zero or
                // negative dimensions.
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
            // The reused buffer is cleared to fully transparent first, so pixels from an earlier
            // title do not show through.
            g2D.setComposite(AlphaComposite.Clear);
            g2D.fillRect(0, 0, getWidth(), getHeight());
            g2D.setComposite(composite);

            // Both graphics share the label's origin after paintBorder's translate, so the
            // caller's clip can be copied as is.
            g2D.setClip(g.getClip());
            super.paint(g2D);
            g2D.dispose();
            g.drawImage(BufferImage, 0, 0, null);
        }
    }
}
