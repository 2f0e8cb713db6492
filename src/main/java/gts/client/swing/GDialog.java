/*
 * Shows modal content as a panel floating over a dimmed snapshot of the owner frame, inside an
 * undecorated dialog that covers the frame exactly. The constructor captures the frame, or the
 * dialog beneath, into an image painted by the back panel. It then builds the movable front panel,
 * with an optional title bar, close button, busy loader and resize grip around the content. A
 * static list keeps open dialogs in stacking order: constructors off the event thread wait for the
 * previous dialog to open, Escape closes the last one, and hiding removes a dialog. The dialog
 * listens to its own title bar, close button and grip to move, close and resize the front panel.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GDialog extends JDialog implements MouseListener, MouseMotionListener {
    /**
     * Open dialogs in the order they were built, so the last entry is the topmost. Entries are
     * added in the constructor and removed by setVisible(false).
     */
    public static final List<GDialog> DIALOGS_LIST = new ArrayList<GDialog>();

    /**
     * Look-and-feel values read once when the class loads. Any of them may be null, and several
     * uses check for that and skip it or fall back.
     */
    public static Color BackgroundTop = UIManager.getColor("GDialog.topBackground");

    private static Color ForegroundTitle = UIManager.getColor("GDialog.titleForeground");
    private static Font FontTitle = UIManager.getFont("GDialog.titleFont");

    private static Color ColorBorderHoverClosePanel = UIManager.getColor("GDialog.closePanel.hoverBorderColor");

    private static Border BorderFrontPanel = UIManager.getBorder("GDialog.frontPanel.border");
    private static Color BackgroundFrontPanel = UIManager.getColor("GDialog.frontPanel.background");

    private static Color BackgroundResizePanel = UIManager.getColor("GDialog.resizePanel.background");

    /**
     * Shared by every dialog's close button. It is replaced when a button is larger than it and
     * reused otherwise.
     */
    private static BufferedImage BufferedImageForClosePanel;

    /**
     * Dimmed picture of what lay under this dialog when it was built, painted behind everything by
     * the back panel.
     */
    private BufferedImage captureImage;
    private GComponent backPanel;
    private GComponent frontPanel;
    private GComponent topPanel;
    private JLabel titleLabel;
    private JComponent content;
    private GImagePanel iconPanel;
    private GLoader gLoader;
    /**
     * Number of outstanding requests to show the loader; see setVisibleGLoader.
     */
    private int visibleCounterForGLoader;

    private GComponent closePanel;
    private GComponent resizePanel;

    /**
     * Mouse position at the last press, in the coordinates of the pressed component. Drags measure
     * their offset from it.
     */
    private java.awt.Point funcPoint;
    private boolean move;
    private boolean resize;
    /**
     * Once true, validation no longer snaps the front panel back to its preferred size. It is set
     * by the first resize drag or by setFixSize.
     */
    private boolean fixSize;
    /**
     * Whether the close button and Escape may close the dialog. It is true unless changed by
     * setIsClosed.
     */
    private boolean isClosed = true;
    /**
     * Set once the window has opened. Constructors on other threads poll it on the last dialog in
     * the list.
     */
    private boolean isShow;

    /**
     * The frame must not be null. Its title, position, size and icons are copied so the dialog
     * lies exactly over it, and the dialog is modal to it.
     */
    public GDialog(JFrame frame, Image icon, String title, JComponent content, Dimension size, boolean resize, boolean decorate) {
        super(frame, frame.getTitle(), true);

        synchronized (DIALOGS_LIST) {
            // Off the event thread, wait until the previously opened dialog has been shown. On the
            // event thread the window-opened event could not be delivered, so no wait happens.
            if (!DIALOGS_LIST.isEmpty() && !EventQueue.isDispatchThread()) {
                // A previous dialog hidden before it opened leaves the list, which ends the wait.
                // Interrupts are swallowed, so they do not break it.
                while (!DIALOGS_LIST.isEmpty() && !DIALOGS_LIST.get(DIALOGS_LIST.size() - 1).isShow) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignore) {
                    }
                }
            }

            // Added before the capture below, so the second-to-last entry is the dialog directly
            // beneath this one.
            DIALOGS_LIST.add(this);
        }

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.content = content;

        setLocation(frame.getLocation());
        setSize(frame.getSize());

        setUndecorated(true);
        setResizable(false);
        setIconImages(frame.getIconImages());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        BufferedImage screen = null;

        // The capture is as large as the frame, since the dialog took the frame's size above.
        captureImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = captureImage.createGraphics();

        if (screen != null) {
            g2D.drawImage(screen, 0, 0, null);
        } else {
            // With another dialog below, that dialog is painted into the image so stacked dialogs
            // show their predecessor; otherwise the owner frame is painted.
            if (DIALOGS_LIST.size() > 1) {
                DIALOGS_LIST.get(DIALOGS_LIST.size() - 2).paint(g2D);
            } else {
                getParent().paint(g2D);
            }
        }

        // A translucent gray layer over the whole capture dims it.
        g2D.setComposite(GComponent.ALPHA_30);
        g2D.setColor(Color.GRAY);
        g2D.fillRect(0, 0, getWidth(), getHeight());

        g2D.dispose();

        backPanel = new GComponent() {
            @Override
            public void paint(Graphics g) {
                g.drawImage(captureImage, 0, 0, null);
                super.paint(g);
            }
        };
        backPanel.setSize(getSize());

        frontPanel = new GComponent(new java.awt.GridBagLayout()) {
            @Override
            public boolean isValidateRoot() {
                return true;
            }

            @Override
            public void validate() {
                boolean isOldValid = isValid();
                super.validate();
                // When the layout was stale and the user has not resized, the panel takes its
                // preferred size and is laid out again at that size.
                if (!isOldValid && !fixSize) {
                    setSize(getPreferredSize());
                    super.validate();
                }
            }

            @Override
            public void setBounds(int x, int y, int width, int height) {
                // Keeps the panel inside its parent. Left and top edges are first raised to the
                // parent's, then a right or bottom edge past the parent's width or height pulls
                // the panel back. In an 800-wide parent, a 300-wide panel asked to go to x 600
                // lands at 500. A panel wider than its parent ends at a negative x, because the
                // right-edge rule runs last.
                if (getParent() != null) {
                    Rectangle rect = getParent().getBounds();

                    if (x < rect.x)
                        x = rect.x;
                    if (y < rect.y)
                        y = rect.y;

                    if (x + width > rect.width)
                        x = rect.width - width;
                    if (y + height > rect.height)
                        y = rect.height - height;
                }

                super.setBounds(x, y, width, height);
            }

            @Override
            protected void paintBorder(Graphics g) {
            }

            @Override
            public void paint(Graphics g) {
                // A missing buffer, or one of the wrong size, counts as a pending repaint.
                if ((bufferImage == null) || (bufferImage.getWidth() != getWidth()) || (bufferImage.getHeight() != getHeight())) {
                    repaintBuffer++;
                }
                bufferImage = getBufferedImageFromHeap();
                if (bufferImage == null) return;
                // The buffer is redrawn when buffering is off, or when a repaint is pending and
                // the clip is absent or matches the panel's size or the parent's visible size.
                // Otherwise the last buffer is drawn again unchanged.
                if (!isPaintBuffer() || ((repaintBuffer > 0) &&
                        ((g.getClip() == null) || (EqualsSizes(g.getClip(), getSize())) || (EqualsSizes(g.getClip(), getParentVisibleSize())))
                )) {
                    if (repaintBuffer > 0) repaintBuffer = 0;
                    Graphics2D g2D = bufferImage.createGraphics();
                    g2D.setRenderingHints(RenderingHints);
                    g2D.setClip(g.getClip());
                    g2D.setColor(getBackground());
                    g2D.fillRect(0, 0, getWidth(), getHeight());
                    super.paint(g2D);
                    super.paintBorder(g2D);
                    g2D.dispose();
                }
                g.drawImage(bufferImage, 0, 0, null);
            }
        };
        if (decorate && (BorderFrontPanel != null)) frontPanel.setBorder(BorderFrontPanel);
        if (BackgroundFrontPanel != null) frontPanel.setBackground(BackgroundFrontPanel);
        frontPanel.addMouseListener(this);
        frontPanel.addMouseMotionListener(this);

        topPanel = new GComponent<>(new java.awt.GridBagLayout());
        if (BackgroundTop != null) topPanel.setBackground(BackgroundTop);
        topPanel.addMouseListener(this);
        topPanel.addMouseMotionListener(this);

        iconPanel = null;
        if (icon != null) {
            iconPanel = new GImagePanel(icon, null);
        }
        // A null or empty title becomes a single space, so the label keeps a text line's height;
        // that height sizes the loader and close button.
        titleLabel = GLabel.newInstance(((title == null) || (title.isEmpty())) ? " " : title, FontTitle, ForegroundTitle);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        int loaderHeight = titleLabel.getPreferredSize().height;
        if ((iconPanel != null) && (loaderHeight < iconPanel.getPreferredSize().height))
            loaderHeight = iconPanel.getPreferredSize().height;
        // The loader is as tall as the taller of title and icon, and its second argument is an
        // eighth of that, rounded, so a height of 20 gives 3. It stays hidden until
        // setVisibleGLoader asks for it.
        gLoader = new GLoader(loaderHeight, Math.round(loaderHeight / 8d), Color.LIGHT_GRAY, Color.DARK_GRAY);
        gLoader.setVisible(false);

        closePanel = new GComponent() {
            @Override
            public void paint(Graphics g) {
                if ((BufferedImageForClosePanel == null) ||
                        (BufferedImageForClosePanel.getWidth() < getWidth()) ||
                        (BufferedImageForClosePanel.getHeight() < getHeight())) {
                    // A button with no width or height draws nothing and leaves the shared image
                    // alone.
                    if ((getWidth() <= 0) || (getHeight() <= 0)) return;
                    if (BufferedImageForClosePanel != null) BufferedImageForClosePanel.flush();
                    BufferedImageForClosePanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                }
                Graphics2D g2D = BufferedImageForClosePanel.createGraphics();
                g2D.setRenderingHints(RenderingHints);
                Composite composite = g2D.getComposite();
                // The Clear rule makes the reused image fully transparent, so earlier painting
                // from another button does not show through.
                g2D.setComposite(AlphaComposite.Clear);
                g2D.fillRect(0, 0, getWidth(), getHeight());
                g2D.setComposite(composite);
                g2D.setClip(g.getClip());
                g2D.setColor(Color.LIGHT_GRAY);
                Rectangle b = this.getBounds();
                // Two diagonals inset by 3 pixels draw the cross. On an 18-by-18 button they run
                // from (3,3) to (14,14) and from (14,3) to (3,14).
                g2D.drawLine(3, 3, (b.width - 1) - 3, (b.height - 1) - 3);
                g2D.drawLine((b.width - 1) - 3, 3, 3, (b.height - 1) - 3);
                paintBorder(g2D);
                g2D.dispose();
                g.drawImage(BufferedImageForClosePanel, 0, 0, null);
            }
        };
        // Square, two pixels smaller than the title line's height.
        closePanel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().height - 2, titleLabel.getPreferredSize().height - 2));
        closePanel.setToolTipText(GComponent.GetResourceString("Close"));
        closePanel.addMouseListener(this);

        resizePanel = new GComponent() {
            @Override
            public void paint(Graphics g) {
                g.setColor(BackgroundResizePanel);
                // Fills the triangle below the diagonal from top-right to bottom-left, the same
                // half that mousePressed accepts.
                g.fillPolygon(new int[]{getWidth(), getWidth(), 0}, new int[]{0, getHeight(), getHeight()}, 3);
            }
        };
        resizePanel.setPreferredSize(new Dimension(12, 12));
        resizePanel.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
        resizePanel.addMouseListener(this);
        resizePanel.addMouseMotionListener(this);
        // Hidden when resizing is not allowed; without decoration it is never added at all.
        resizePanel.setVisible(resize);

        setContentPane(backPanel);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // With decoration, the title bar goes in row 0 and the grip in row 1, anchored lower
        // right. The content then shares row 1 with the grip, which sits over its corner. Without
        // decoration gridy stays 0 and the content is the front panel's only child.
        if (decorate) {
            c.insets = new Insets(1, 2, 1, 0);
            if (iconPanel != null) {
                c.fill = GridBagConstraints.NONE;
                topPanel.add(iconPanel, c);
                c.gridx++;
                c.insets = new Insets(1, 5, 1, 0);
            }
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            topPanel.add(titleLabel, c);
            c.gridx++;
            c.weightx = 0;
            topPanel.add(gLoader, c);
            c.gridx++;
            c.insets = new Insets(1, 5, 1, 2);
            topPanel.add(closePanel, c);

            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1;
            c.insets = new Insets(0, 0, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            frontPanel.add(topPanel, c);
            c.gridy++;
            c.weightx = 0;
            c.anchor = GridBagConstraints.LAST_LINE_END;
            c.fill = GridBagConstraints.NONE;
            frontPanel.add(resizePanel, c);
        }
        // Holds a single child in its center: any add replaces what was there and marks the buffer
        // for repainting.
        GComponent contentFrame = new GComponent(new BorderLayout(0, 0)) {
            @Override
            public Component add(Component comp) {
                removeAll();
                add(comp, BorderLayout.CENTER);
                this.repaintBuffer();
                return comp;
            }
        };
        contentFrame.add(content);
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        frontPanel.add(contentFrame, c);

        backPanel.add(frontPanel);

        if (size != null) {
            frontPanel.setPreferredSize(size);
        }
        // Centers the front panel by its preferred size, so a 400-by-300 panel in an 800-by-600
        // dialog goes to (200,150). The move passes through the clamping setBounds above.
        frontPanel.setLocation((backPanel.getWidth() - frontPanel.getPreferredSize().width) / 2, (backPanel.getHeight() - frontPanel.getPreferredSize().height) / 2);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                super.windowOpened(e);

                // Runs once the window has opened and sizes are real. Subclasses extend
                // afterShowDialog to add their own steps.
                afterShowDialog();
            }
        });
    }

    /**
     * Lays out and re-centers the front panel now that the window shows, then brings the window
     * forward. Setting isShow ends the wait of any constructor queued behind this dialog.
     */
    protected void afterShowDialog() {
        frontPanel.invalidate();
        frontPanel.validate();
        frontPanel.setLocation((backPanel.getWidth() - frontPanel.getPreferredSize().width) / 2, (backPanel.getHeight() - frontPanel.getPreferredSize().height) / 2);
        this.toFront();
        isShow = true;
    }

    /**
     * Escape closes the topmost dialog in the list, which need not be this one, and only if that
     * dialog allows closing. Other keys are ignored.
     */
    public void actionKeyEvent(java.awt.event.KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE: {
                if (!DIALOGS_LIST.isEmpty()) {
                    GDialog dialog = DIALOGS_LIST.get(DIALOGS_LIST.size() - 1);
                    if (dialog.isClosed) {
                        dialog.hideDialog();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    @Override
    public String getTitle() {
        return titleLabel.getText();
    }

    public boolean isFixSize() {
        return fixSize;
    }

    public void setFixSize(boolean fixSize) {
        this.fixSize = fixSize;
    }

    public BufferedImage getCaptureImage() {
        return captureImage;
    }

    /**
     * Returns the caller's content rather than the back panel set as content pane, so code adding
     * through getContentPane reaches the content.
     */
    @Override
    public Container getContentPane() {
        return content;
    }

    public GImagePanel getIconPanel() {
        return iconPanel;
    }

    public GComponent getBackPanel() {
        return backPanel;
    }

    public GComponent getFrontPanel() {
        return frontPanel;
    }

    /**
     * Hiding first removes the dialog from the list and ends the modal wait. The capture and back
     * panel are then released, and the window's own dispose is queued on the event thread with any
     * exception from it ignored.
     */
    @Override
    public void dispose() {
        setVisible(false);
        if (captureImage != null) captureImage.flush();
        if (backPanel != null) backPanel.destroy();
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    GDialog.super.dispose();
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * The close button and Escape close through here, so subclasses can route closing elsewhere.
     */
    public void hideDialog() {
        dispose();
    }

    public void mouseClicked(MouseEvent e) {
        // A click on the close button closes only while isClosed allows it.
        if (e.getSource().equals(closePanel) && isClosed) {
            hideDialog();
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (e.getSource().equals(closePanel)) {
            // Hovering shows a 4-pixel line border, white when no look-and-feel color is set.
            closePanel.setBorder(new GComponent.LineBorder(ColorBorderHoverClosePanel != null ? ColorBorderHoverClosePanel : Color.WHITE, 4));
        }
    }

    public void mouseExited(MouseEvent e) {
        if (e.getSource().equals(closePanel)) {
            closePanel.setBorder(null);
        }
    }

    /**
     * A press on the title bar starts a move and switches the front panel to buffered painting for
     * the drag. A press on the grip starts a resize only below its anti-diagonal: in a 12-pixel
     * grip, (8,6) sums to 14 and resizes, while (2,3) sums to 5 and does nothing.
     */
    public void mousePressed(MouseEvent e) {
        funcPoint = e.getPoint();
        move = false;
        if (e.getSource().equals(topPanel)) {
            move = true;
            frontPanel.repaintBuffer();
            frontPanel.setPaintBuffer(true);
        } else if (e.getSource().equals(resizePanel) && ((funcPoint.x + funcPoint.y) > resizePanel.getWidth())) {
            frontPanel.repaintBuffer();
            resize = true;
        }
    }

    /**
     * Any release ends both gestures and turns buffered painting back off.
     */
    public void mouseReleased(MouseEvent e) {
        frontPanel.setPaintBuffer(false);
        move = false;
        resize = false;
    }

    public void mouseDragged(MouseEvent e) {
        // The title bar moves with the panel, so each event's offset from the press point is the
        // distance still to go. Pressed at (10,5) and dragged to (14,2), the panel shifts by
        // (4,-3).
        if (e.getSource().equals(topPanel) && move && (funcPoint != null)) {
            Point l = frontPanel.getLocation();
            Point p = e.getPoint();
            p.translate(-funcPoint.x, -funcPoint.y);
            l.translate(p.x, p.y);
            frontPanel.setLocation(l);
        } else if (e.getSource().equals(resizePanel) && resize && (funcPoint != null)) {
            // Marks the size as chosen by the user, so later validation keeps it.
            fixSize = true;
            frontPanel.setSize(frontPanel.getWidth() + (e.getX() - funcPoint.x), frontPanel.getHeight() + (e.getY() - funcPoint.y));
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Counts show and hide requests so nested users share one loader. Two shows need two hides
     * before it disappears, and extra hides stop at zero.
     */
    public void setVisibleGLoader(boolean visible) {
        if (visible) visibleCounterForGLoader++;
        else visibleCounterForGLoader--;
        if (visibleCounterForGLoader < 0) visibleCounterForGLoader = 0;
        if (gLoader != null) gLoader.setVisible(visibleCounterForGLoader > 0);
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setIsClosed(boolean closed) {
        isClosed = closed;
    }

    /**
     * Hiding removes the dialog from the list before the window hides, so Escape and waiting
     * constructors no longer see it.
     */
    @Override
    public void setVisible(boolean b) {
        if(!b) {
            DIALOGS_LIST.remove(this);
        }
        super.setVisible(b);
    }
}
