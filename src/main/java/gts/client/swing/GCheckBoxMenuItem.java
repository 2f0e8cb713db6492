/*
 * Menu row that pairs a GCheckBox with a text label inside a grid-bag panel and can act as a
 * MenuElement, though its menu callbacks do nothing. Selection and the action command live in the
 * check box, and the item only forwards to it. Mouse entry and exit swap the panel background and
 * label colour, and the draging flag freezes that highlight from gesture start until dragDropEnd.
 * When built draggable, the panel starts move drags carrying this item as the Transferable. The
 * item is also a drop target that shows a 2-pixel line along its top edge while another item is
 * dragged over it.
 */
package gts.client.swing;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;

public class GCheckBoxMenuItem extends GComponent implements ActionListener, MenuElement, MouseListener, DragGestureListener,
        DragSourceListener, Transferable, DropTargetListener {

    /**
     * Command of the ActionEvent that drop builds; the event's source is the dropped transfer
     * data.
     */
    public static final String         ACTION_DROP        = "ACTION_DROP";

    private static final MenuElement[] NO_SUB_ELEMENTS    = new MenuElement[] {};

    /**
     * Styling read from UIManager once per class load. Null font and foreground leave the label
     * defaults in place, but the selection colours are applied even when null.
     */
    private static Color               Foreground         = UIManager.getColor("GCheckBoxMenuItem.foreground");
    private static Font                Font               = UIManager.getFont("GCheckBoxMenuItem.font");
    private static Color               BackgroundSelection = UIManager.getColor("GCheckBoxMenuItem.selectionBackground");
    private static Color               ForegroundSelection = UIManager.getColor("GCheckBoxMenuItem.selectionForeground");
    private static Color               DragLineColor;
    private static Insets              Insets             = UIManager.getInsets("GCheckBoxMenuItem.margin");
    private static Image               LockDragableImage;

    static {
        // Falls back to blue when the look and feel supplies no drag-line colour.
        DragLineColor = UIManager.getColor("GCheckBoxMenuItem.dragLineColor");
        if (DragLineColor == null) {
            DragLineColor = Color.BLUE;
        }

        Object objectUI = UIManager.get("GCheckBoxMenuItem.lockDragableImage");
        // Only an Image entry is accepted; anything else leaves LockDragableImage null.
        if (objectUI != null && objectUI instanceof Image) {
            LockDragableImage = (Image) objectUI;
        }
    }

    private Color                      initBackground;
    private Color                      initForeground;

    private GComponent                 panelMenuItem      = new GComponent(new GridBagLayout());
    private GCheckBox                  checkBox;
    private JLabel                     label;
    /**
     * True from dragGestureRecognized until dragDropEnd while this item is being dragged. It
     * suppresses hover colour changes and this item's own drop line.
     */
    private boolean                    draging;
    /**
     * True while a drag from elsewhere is over this item; paint draws the drop line from it.
     */
    private boolean                    dragEnter;
    /**
     * Set only for draggable items given a non-null object. Otherwise it stays null, and
     * isDataFlavorSupported returns false for every flavor.
     */
    private DataFlavor                 dataFlavor;
    private DataFlavor[]               supportedFlavors;
    private Object                     dataFlavorObject;

    public GCheckBoxMenuItem(final String label, final String tip) {
        this(label, tip, false, false, null);
    }

    public GCheckBoxMenuItem(final String label, final String tip, final boolean selected, final boolean dragable, final Object dataFlavorObject) {
        super(new BorderLayout(0, 0));

        // The check box gets no text; the separate label shows it so the label can carry its own
        // font and colours.
        this.checkBox = new GCheckBox(null, selected);
        this.checkBox.addActionListener(this);

        this.label = GLabel.newInstance(label);
        this.label.setOpaque(false);
        if (Font != null) {
            this.label.setFont(Font);
        }
        if (Foreground != null) {
            this.label.setForeground(Foreground);
            initForeground = Foreground;
        }

        this.label.setText(label);
        // A null or empty tip is skipped, and so is a tip equal to the label text.
        if (tip != null && !tip.isEmpty() && !this.label.getText().equals(tip)) {
            this.panelMenuItem.setToolTipText(tip);
            this.checkBox.setToolTipText(tip);
        }

        Insets insets = new Insets(0, 0, 0, 0);
        if (Insets != null) {
            insets = Insets;
        }

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // Each margin side loses one pixel, and a fixed 5-pixel gap separates box and label. A
        // margin of 4,6,4,6 gives the box 3,5,3,5 and the label 3,0,3,5. With no margin, the box
        // gets -1,-1,-1,5.
        c.insets = new Insets(insets.top - 1, insets.left - 1, insets.bottom - 1, 5);
        c.fill = GridBagConstraints.NONE;
        this.panelMenuItem.add(this.checkBox, c);
        ++c.gridx;
        // Only the label column takes extra width, keeping the box at its preferred size on the
        // left.
        c.weightx = 1.0;
        c.insets = new Insets(insets.top - 1, 0, insets.bottom - 1, insets.right - 1);
        c.fill = GridBagConstraints.BOTH;
        this.panelMenuItem.add(this.label, c);

        // Rows that cannot be dragged get a third column showing LockDragableImage.
        if (!dragable) {
            ++c.gridx;
            c.weightx = 0;
            c.insets = new Insets(0, 0, 0, insets.right - 1);
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            this.panelMenuItem.add(new GImagePanel(LockDragableImage, null), c);
        }

        this.add(this.panelMenuItem);
        // Moving from the panel onto the box fires mouseExited on the panel, so the box's own
        // listener is needed to restore the highlight through mouseEntered.
        this.panelMenuItem.addMouseListener(this);
        this.checkBox.addMouseListener(this);

        if (dragable) {
            // The gesture recognizer sits on the panel, which fills the row. The drop target is
            // the item itself, so drops anywhere on it arrive here.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.panelMenuItem, DnDConstants.ACTION_MOVE, this);
            new DropTarget(this, DnDConstants.ACTION_MOVE, this);
            if (dataFlavorObject != null) {
                this.dataFlavorObject = dataFlavorObject;
                // The flavor is keyed to the runtime class of the object this item hands over when
                // dragged.
                this.dataFlavor = new DataFlavor(dataFlavorObject.getClass(), "DataFlover Object");
                this.supportedFlavors = new DataFlavor[] { dataFlavor, null };
            }
        }
    }

    /**
     * Shared by all GCheckBoxMenuItem instances and reallocated on any size change, as in
     * GCheckBox.
     */
    private static BufferedImage BufferedImage;

    @Override
    public void paint(final Graphics g) {
        if (BufferedImage == null || BufferedImage.getWidth() != this.getWidth() || BufferedImage.getHeight() != this.getHeight()) {
            // Zero-size items paint nothing.
            if (this.getWidth() <= 0 || this.getHeight() <= 0) {
                return;
            }
            if (BufferedImage != null) {
                BufferedImage.flush();
            }
            final BufferedImage image = BufferedImage;
            BufferedImage = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        final Graphics2D g2D = BufferedImage.createGraphics();
        g2D.setRenderingHints(RenderingHints);

        final Composite composite = g2D.getComposite();
        // Clear resets the reused buffer to transparent before this item is painted into it.
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, this.getWidth(), this.getHeight());
        g2D.setComposite(composite);

        g2D.setClip(g.getClip());

        // paint the component to the hidden image
        super.paint(g2D);

        // paint the drop indicator line
        if (this.dragEnter) {
            // Drawn after the children, so the 2-pixel line covers the top two pixel rows of the
            // row.
            g2D.setColor(DragLineColor);
            g2D.fillRect(0, 0, this.getWidth(), 2);
        }

        g2D.dispose();
        g.drawImage(BufferedImage, 0, 0, null);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    @Override
    public void processMouseEvent(final MouseEvent event, final MenuElement[] path, final MenuSelectionManager manager) {
        if (event.getID() == MouseEvent.MOUSE_RELEASED) {
        }
    }

    @Override
    public void processKeyEvent(final KeyEvent event, final MenuElement[] path, final MenuSelectionManager manager) {
    }

    @Override
    public void menuSelectionChanged(final boolean isIncluded) {
    }

    @Override
    public MenuElement[] getSubElements() {
        return NO_SUB_ELEMENTS;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Selection state is held only by the check box model.
     */
    public boolean isSelected() {
        return this.checkBox.isSelected();
    }

    public void setSelected(final boolean selected) {
        this.checkBox.setSelected(selected);
    }

    public void setActionCommand(final String actionCommand) {
        this.checkBox.setActionCommand(actionCommand);
    }

    @Override
    public void mouseClicked(final MouseEvent event) {
    }

    @Override
    public void mousePressed(final MouseEvent event) {
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
    }

    @Override
    public void mouseEntered(final MouseEvent event) {
        // Hover colours are frozen during this item's own drag, so the highlight set in
        // dragGestureRecognized stays until dragDropEnd.
        if (!this.draging) {
            this.panelMenuItem.setBackground(BackgroundSelection);
            this.label.setForeground(ForegroundSelection);
        }
    }

    @Override
    public void mouseExited(final MouseEvent event) {
        if (!this.draging) {
            this.panelMenuItem.setBackground(this.initBackground);
            this.label.setForeground(this.initForeground);
        }
    }

    @Override
    public void dragGestureRecognized(final DragGestureEvent dge) {
        // The hotspot is the check box width plus its 5-pixel gap, at half the panel height, which
        // puts the cursor at the label start. A 16-pixel box in a 20-pixel row gives (21, 10).
        dge.startDrag(Cursor.getDefaultCursor(),
                getBufferImage(),
                new Point(this.checkBox.getPreferredSize().width + 5, this.panelMenuItem.getPreferredSize().height / 2),
                this,// Transferable
                this);// DragSourceListener
        this.draging = true;
        this.panelMenuItem.setBackground(BackgroundSelection);
        this.label.setForeground(ForegroundSelection);
    }

    @Override
    public void dragEnter(final DragSourceDragEvent dsde) {
    }

    @Override
    public void dragOver(final DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(final DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(final DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(final DragSourceDropEvent dsde) {
        // Restores the resting colours whatever the drop result, then lets hover handling run
        // again.
        this.panelMenuItem.setBackground(this.initBackground);
        this.label.setForeground(this.initForeground);
        this.draging = false;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return this.supportedFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        // Matches only the flavor built in the constructor.
        return flavor.equals(this.dataFlavor);
    }

    @Override
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Returns the stored object for any requested flavor.
        return this.dataFlavorObject;
    }

    @Override
    public void dragEnter(final DropTargetDragEvent dtde) {
        // A drag over its own source row shows no drop line.
        if (!this.draging) {
            this.dragEnter = true;
            repaint();
        }
    }

    @Override
    public void dragOver(final DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(final DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(final DropTargetEvent dte) {
        // Cleared unconditionally so the line cannot persist after the drag leaves.
        this.dragEnter = false;
        if (!this.draging) {
            repaint();
        }
    }

    @Override
    public void drop(final DropTargetDropEvent dtde) {
        try {
            // The transfer data, read with this item's flavor, becomes the source of an
            // ACTION_DROP event passed to actionPerformed, which is public and can be overridden
            // to handle the drop.
            actionPerformed(new ActionEvent(dtde.getTransferable().getTransferData(this.dataFlavor), 0, ACTION_DROP));
        } catch (final Exception e) {
            e.printStackTrace(System.out);
        } finally {
            // Runs after success or failure. The drop is rejected, and the indicator is cleared
            // and repainted unless this item is the one being dragged.
            dtde.rejectDrop();
            this.dragEnter = false;
            if (!this.draging) {
                repaint();
            }
        }
    }
}
