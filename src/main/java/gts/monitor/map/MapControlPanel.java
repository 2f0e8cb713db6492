/*
 * Floating map control panel that hosts the map panel of a MainMonitorPanel, either embedded in
 * the monitor or shown as a dialog, with a title bar (busy loader, close button), a tool bar
 * (zoom, mode, list, zone circle and polygon tools) and a corner resize handle. The embedded flag
 * picks the path: it turns false in beforeShowDialog and true again in afterHideDialog, and
 * setVisible, the button actions, dragging and resizing branch on it. Showing moves the map panel
 * in and fits it to the current zone; hiding hands it back to mapFrame at its map panel index.
 * Location and size persist in settings under the panel's name.
 */
package gts.monitor.map;

import gts.client.swing.GButton;
import gts.client.swing.GClickLabel;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLoader;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;

import gts.common.CommonUtils;
import gts.common.catalog2.ColoredPanel;
import gts.common.zones.Zone;
import app.Resources;
import app.monitor.MainMonitorPanel;
import app.monitor.ResizeHandle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Listens to its own buttons for actions, to the bars, the resize handle and the close button for
 * mouse input, and to the map viewport for scale changes.
 */
public class MapControlPanel extends GDialogPanel implements ActionListener, MouseListener, MouseMotionListener,
        PropertyChangeListener {
    /**
     * Fired from mouseDragged with null as the old value and an int[2] of the pointer's x and y
     * step as the new one.
     */
    public static final String LOCATION_PROP = "PROP_CHANGE_LOCATION";
    public static final String SIZE_PROP = "PROP_CHANGE_SIZE";
    protected MainMonitorPanel mapFrame;
    protected MapCompositePanel mapPanel;
    /**
     * dragging and resizing are set by mousePressed, read by mouseDragged and cleared by
     * mouseReleased; dragStart holds the press point in the pressed component's coordinates.
     */
    protected boolean dragging;
    protected boolean resizing;
    protected ColoredPanel topBar;
    protected GComponent closeButton;
    private GLoader loader;
    protected ColoredPanel bottomBar;
    protected JComponent resizeHandle;
    protected Point dragStart;
    protected GComponent zoomPanel;
    protected GComponent toolsPanel;
    protected GComponent selectionPanel;
    private GButton zoomInButton;
    private GButton zoomOutButton;
    private GButton modeButton;
    private GButton listButton;
    private GButton circleButton;
    private GButton polygonButton;
    private GClickLabel scaleLabel;
    private Image[] modeImages;
    protected Cursor handCursor;
    protected Cursor handTakeCursor;
    protected Cursor handIndexCursor;
    private Zone zone;
    private List zoneList;
    /**
     * True while the panel lives inside mapFrame; false from beforeShowDialog until
     * afterHideDialog.
     */
    private boolean embedded = true;
    /**
     * Started after the dialog is shown and destroyed after it is hidden.
     */
    private GThread pendingThread;

    public MapControlPanel(MainMonitorPanel mapFrame) {
        this.mapFrame = mapFrame;
        this.mapPanel = mapFrame.getMapPanel();
        super(null);
        setBorder(UIManager.getBorder("GFloatPanel.border"));
        handCursor = super.GetResourceCursor("CURSOR_HAND");
        handTakeCursor = super.GetResourceCursor("CURSOR_HAND_TAKE");
        handIndexCursor = super.GetResourceCursor("CURSOR_HAND_INDEX");
        loader = new GLoader(26, CommonUtils.roundTo(3.25, 2),
                Resources.LOADER_COLOR, Color.DARK_GRAY);
        // The title-bar loader starts visible only when mapFrame already has busy work.
        loader.setVisible(mapFrame.getBusyCount() > 0);
        modeImages = new Image[4];
        modeImages[0] = gts.common.UIManager.getImages().get("images/127.png");
        modeImages[1] = gts.common.UIManager.getImages().get("images/126.png");
        modeImages[2] = gts.common.UIManager.getImages().get("images/136.png");
        modeImages[3] = gts.common.UIManager.getImages().get("images/131.png");
        // One constraints object serves every panel below, and each block resets only what it
        // changes, so fill, anchor and weightx carry over; the tool bar, for instance, keeps the
        // fill NONE and anchor CENTER set for the title bar.
        GridBagConstraints c = new GridBagConstraints();
        zoomOutButton = new GButton(this, gts.common.UIManager.getImages().get("images/zoom_out.png"),
                gts.common.UIManager.getImages().get("images/zoom_out.png"));
        scaleLabel = new GClickLabel(mapFrame.getViewport().getScaleStepName());
        zoomInButton = new GButton(this, gts.common.UIManager.getImages().get("images/zoom_in.png"),
                gts.common.UIManager.getImages().get("images/zoom_in.png"));
        zoomPanel = new GComponent(new GridBagLayout());
        zoomPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 2, 0, 0);
        zoomPanel.add(zoomOutButton, c);
        c.gridx++;
        zoomPanel.add(scaleLabel, c);
        c.gridx++;
        c.insets = new Insets(0, 2, 0, 2);
        zoomPanel.add(zoomInButton, c);
        modeButton = new GButton(this, (Image) null, (Image) null);
        modeButton.setToolTipText(gts.common.UIManager.getStrings().get(178));
        listButton = new GButton(this, gts.common.UIManager.getImages().get("images/125.png"),
                gts.common.UIManager.getImages().get("images/125.png"));
        listButton.setToolTipText(gts.common.UIManager.getStrings().get(179));
        // Needs modeButton to exist; picks its icon from the current map mode.
        updateModeButton();
        toolsPanel = new GComponent(new GridBagLayout());
        toolsPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 2, 0, 0);
        toolsPanel.add(modeButton, c);
        c.gridx++;
        c.insets = new Insets(0, 2, 0, 2);
        toolsPanel.add(listButton, c);
        circleButton = new GButton(this, gts.common.UIManager.getImages().get("images/145.png"),
                gts.common.UIManager.getImages().get("images/145.png"), true);
        circleButton.setToolTipText(gts.common.UIManager.getStrings().get(340));
        polygonButton = new GButton(this, gts.common.UIManager.getImages().get("images/S.png"),
                gts.common.UIManager.getImages().get("images/S.png"), true);
        polygonButton.setToolTipText(gts.common.UIManager.getStrings().get(341));
        selectionPanel = new GComponent(new GridBagLayout());
        selectionPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Starts hidden; hiding the whole panel hides it again.
        selectionPanel.setVisible(false);
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 2, 0, 0);
        selectionPanel.add(circleButton, c);
        c.gridx++;
        c.insets = new Insets(0, 2, 0, 2);
        selectionPanel.add(polygonButton, c);
        // The handle sits on this panel itself, not on a bar; setSize keeps it in the bottom-right
        // corner.
        resizeHandle = new ResizeHandle(this);
        resizeHandle.setOpaque(false);
        resizeHandle.setSize(14, 14);
        resizeHandle.addMouseListener(this);
        resizeHandle.addMouseMotionListener(this);
        resizeHandle.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
        add(resizeHandle);
        closeButton = new CloseButton(this);
        closeButton.setPreferredSize(new Dimension(16, 16));
        closeButton.setToolTipText(super.GetResourceString("Close"));
        closeButton.addMouseListener(this);
        topBar = new ColoredPanel(new GridBagLayout(), Resources.TITLE_BAR_HEIGHT);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        topBar.add(new GSpaceComponent(), c);
        c.gridx++;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 0);
        c.anchor = GridBagConstraints.CENTER;
        topBar.add(loader, c);
        c.gridx++;
        // The right inset centres the 16-pixel button in a square of the bar height: with a bar
        // height of 24 it is (24 - 16) / 2 = 4.
        c.insets = new Insets(2, 10, 2, (Resources.TITLE_BAR_HEIGHT - closeButton.getPreferredSize().width) / 2);
        topBar.add(closeButton, c);
        add(topBar);
        bottomBar = new ColoredPanel(new GridBagLayout(), Resources.TOOL_BAR_HEIGHT);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.insets = new Insets(2, 2, 2, 0);
        bottomBar.add(zoomPanel, c);
        c.gridx++;
        c.insets = new Insets(2, 10, 2, 0);
        bottomBar.add(toolsPanel, c);
        c.gridx++;
        c.insets = new Insets(2, 10, 2, 2);
        bottomBar.add(selectionPanel, c);
        c.gridx++;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        bottomBar.add(new GSpaceComponent(), c);
        add(bottomBar);
        // The bars and the handle feed dragging and resizing through the mouse methods below.
        topBar.addMouseListener(this);
        topBar.addMouseMotionListener(this);
        bottomBar.addMouseListener(this);
        bottomBar.addMouseMotionListener(this);
        // Scale changes of the viewport reach propertyChange, which updates the scale label.
        mapFrame.getViewport().addPropertyChangeListener(this);
        // Calls the base method directly so the override's hide branch, which moves the map panel
        // and closes frames, does not run during construction.
        super.setVisible(false);
    }

    public MapControlPanel loadLayout(String parent) {
        return restoreLayout(parent, true, true);
    }

    /**
     * setName keys the setting, and saveLayout writes nothing until a name is set. The value reads
     * "x,y,width,height", e.g. "10,40,300,200" places the panel at (10,40) sized 300 by 200; pos
     * and size choose which half is applied.
     */
    public MapControlPanel restoreLayout(String parent, boolean pos, boolean size) {
        setName(parent);
        String val = gts.common.UIManager.settings.getString(getName());
        if (val != null)
            try {
                // A malformed or short value throws and is ignored; a failure in the size half
                // leaves an already applied location in place.
                String[] arr = val.split(",");
                if (pos)
                    setLocation(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
                if (size)
                    setSize(Integer.parseInt(arr[2]), Integer.parseInt(arr[3]));
            } catch (Exception e) {
            }
        return this;
    }

    /**
     * Writes the same four-number form restoreLayout reads; runs on each show, hide and mouse
     * release.
     */
    private MapControlPanel saveLayout() {
        if (getName() != null) {
            StringBuilder val = new StringBuilder();
            Point pos = getLocation();
            val.append(pos.x);
            val.append(",");
            val.append(pos.y);
            val.append(",");
            Dimension size = getSize();
            val.append(size.width);
            val.append(",");
            val.append(size.height);
            gts.common.UIManager.settings.put(getName(), val.toString());
        }
        return this;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public GLoader getLoader() {
        return loader;
    }

    public ColoredPanel getBottomBar() {
        return bottomBar;
    }

    public GButton getListButton() {
        return listButton;
    }

    public GButton getModeButton() {
        return modeButton;
    }

    public Zone getZone() {
        return zone;
    }

    public MapControlPanel setZone(Zone zone) {
        this.zone = zone;
        return this;
    }

    public GComponent getSelectionPanel() {
        return selectionPanel;
    }

    public GButton getCircleButton() {
        return circleButton;
    }

    public GButton getPolygonButton() {
        return polygonButton;
    }

    public List getZoneList() {
        return zoneList;
    }

    public MapControlPanel setZoneList(List zoneList) {
        this.zoneList = zoneList;
        return this;
    }

    /**
     * Maps mode 0 to image 3 and modes 1 and 2 to images 1 and 2; any other mode leaves the icon
     * unchanged.
     */
    public void updateModeButton() {
        switch (mapFrame.getViewport().getMapMode()) {
            case 0:
                modeButton.setImg(modeImages[3], modeImages[3]);
                break;
            case 1:
                modeButton.setImg(modeImages[1], modeImages[1]);
                break;
            case 2:
                modeButton.setImg(modeImages[2], modeImages[2]);
                break;
        }
    }

    /**
     * Zooms the map so the current zone fills this panel's view of the centred map panel; does
     * nothing without a zone or when the viewport gives no rectangle for it.
     */
    private void fitMapToZone() {
        if (zone == null)
            return;
        Rectangle2D.Double rect = mapFrame.getViewport().getMapRectForZone(zone);
        if (rect == null)
            return;
        // getBounds2D returns a new Rectangle2D.Double, so the widening below leaves the rectangle
        // from the viewport untouched.
        rect = (Rectangle2D.Double) rect.getBounds2D();
        // widen the zone bounds by half the map-to-panel size ratio on each side
        double koeff = Math.max((double) mapPanel.getWidth() / (double) getWidth(),
                (double) mapPanel.getHeight() / (double) getHeight()) / 2.0;
        // Example: a 1000x800 map panel in a 250x200 panel gives ratios 4 and 4, so koeff is 2; a
        // zone 100 wide at x 500 becomes x 300, width 500, keeping its centre at 550.
        rect.x = rect.x - rect.width * koeff;
        rect.width = rect.width + rect.width * koeff * 2;
        rect.y = rect.y - rect.height * koeff;
        rect.height = rect.height + rect.height * koeff * 2;
        mapFrame.zoomToRect(rect);
        mapFrame.updateMapViewport();
    }

    @Override
    public void setVisible(boolean visible) {
        // Acts only on a real change, so repeating the current value does nothing.
        boolean wasVisible = isVisible();
        if (!wasVisible && visible) {
            super.setVisible(true);
            // In dialog mode the map is added as a child; embedded, it is moved in by z-order at
            // the last index, the bottom of the stack, so the bars and handle paint over it.
            if (!embedded)
                add(mapPanel);
            else
                setComponentZOrder(mapPanel, getComponentCount());
            mapPanel.setVisible(true);
            // Centres the map panel; a map larger than the panel gets negative coordinates, e.g.
            // 900x600 in 300x200 sits at (-300,-200).
            Point loc = new Point((getWidth() - mapPanel.getWidth()) / 2, (getHeight() - mapPanel.getHeight()) / 2);
            mapPanel.setLocation(loc.x, loc.y);
            fitMapToZone();
            saveLayout();
        } else if (wasVisible && !visible) {
            // The zone and zone list belong to one showing and are dropped on hide.
            setZone(null);
            setZoneList(null);
            mapPanel.setVisible(false);
            // When called from beforeHideDialog, embedded is still false, so this dialog branch
            // runs; it turns true only in afterHideDialog.
            if (!embedded) {
                // The map first leaves this panel by z-order for the dialog's own layered pane,
                // which destroys nothing: an add straight out of this panel would go through
                // GComponent.remove, which destroys the map panel and stops its threads.
                dialog.getLayeredPane().setComponentZOrder(mapPanel, 0);
                mapFrame.add(mapPanel, mapFrame.getMapPanelIndex());
            } else
                mapFrame.setComponentZOrder(mapPanel, mapFrame.getMapPanelIndex());
            mapPanel.setLocation(0, 0);
            super.setVisible(false);
            saveLayout();
        }
        // Runs after the panel is hidden so the selection tools start off at the next show; the
        // settings and search frames are closed only for the embedded panel, since the dialog
        // opens other controls in actionPerformed.
        if (wasVisible && !visible) {
            circleButton.setState(false, true);
            polygonButton.setState(false, true);
            selectionPanel.setVisible(false);
            if (embedded) {
                mapFrame.getMapSettingsFrame().close();
                mapFrame.getMapSearchFrame().close();
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Bars span the full width; the bottom bar and the handle follow the lower edge, e.g.
        // 300x200 with a 14-pixel handle puts it at (286,186).
        super.setSize(width, height);
        topBar.setSize(width, topBar.getHeight());
        bottomBar.setSize(width, bottomBar.getHeight());
        bottomBar.setLocation(0, height - bottomBar.getHeight());
        resizeHandle.setLocation(width - resizeHandle.getWidth(), height - resizeHandle.getHeight());
        // Re-centres the map only while this panel holds it, that is while shown; after hiding,
        // mapFrame owns it.
        if (mapPanel != null && mapPanel.getParent() != null && mapPanel.getParent().equals(this)) {
            Point loc = new Point((getWidth() - mapPanel.getWidth()) / 2, (getHeight() - mapPanel.getHeight()) / 2);
            mapPanel.setLocation(loc.x, loc.y);
        }
    }

    @Override
    protected void beforeShowDialog() {
        super.beforeShowDialog();
        // Switches to dialog mode before the dialog appears, so setVisible(true) in
        // afterShowDialog takes the add path.
        embedded = false;
    }

    public String showAsDialog() {
        // Opens on the main frame at the panel's current size and returns what showDialog returns.
        return super.showDialog(gts.common.UIManager.mainFrame, null, "", true, getSize(), false);
    }

    @Override
    protected void afterShowDialog() {
        super.afterShowDialog();
        try {
            // The finally block starts the pending thread even if showing the map throws; the
            // thread stays until afterHideDialog destroys it.
            setVisible(true);
        } finally {
            if (pendingThread != null)
                pendingThread.start();
        }
    }

    @Override
    protected boolean beforeHideDialog() {
        // If the base refuses, the panel and map stay as they are; otherwise the map goes back
        // first, then this panel returns into mapFrame at its map layer index.
        if (super.beforeHideDialog()) {
            setVisible(false);
            mapFrame.add(this, mapFrame.getMapLayerIndex());
            return true;
        }
        return false;
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();
        // Legend entries are cleared once the dialog has closed.
        mapFrame.getMapPanel().getLegendLayer().removeAll();
        embedded = true;
        // Destroyed and cleared so a later dialog does not start it again; setPendingThread must
        // supply a new one.
        if (pendingThread != null) {
            pendingThread.destroy();
            pendingThread = null;
        }
    }

    public void setPendingThread(GThread pendingThread) {
        this.pendingThread = pendingThread;
    }

    /**
     * The map panel lies under the title and tool bars, so its own repaints go through this panel
     * and leave the bars (and the close button) on top.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    /**
     * Left empty so Swing's paint does not draw the border before the children; paint below draws
     * it into the buffer after them.
     */
    @Override
    protected void paintBorder(Graphics g) {

    }

    /**
     * Shared by every CloseButton; it only grows, to the largest button drawn.
     */
    static BufferedImage closeBuffer;
    /**
     * May be null in the look and feel; mouseEntered falls back to white.
     */
    private static Color closeHoverBorderColor = UIManager.getColor("GFloatPanel.closePanel.hoverBorderColor");

    @Override
    public void paint(Graphics g) {
        // A size change counts as a pending repaint, forcing a full redraw into the new buffer.
        if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight())
            repaintBuffer++;
        bufferImage = getBufferedImageFromHeap();
        if (bufferImage == null)
            return;
        // with buffering on, redraw only on a pending repaint covering the whole panel
        boolean skipPaint = false;
        // Example: with buffering on, a pending repaint and a clip equal to the panel size, the
        // buffer is redrawn; a smaller clip, or no pending repaint, only copies the old image.
        if (isPaintBuffer() && (repaintBuffer <= 0 ||
                g.getClip() != null && !EqualsSizes(g.getClip(), getSize())
                && !EqualsSizes(g.getClip(), getParentVisibleSize())))
            skipPaint = true;
        if (!skipPaint) {
            // The pending count is spent by this full redraw.
            if (repaintBuffer > 0)
                repaintBuffer = 0;
            Graphics2D g2 = bufferImage.createGraphics();
            g2.setRenderingHints(RenderingHints);
            g2.setClip(g.getClip());
            // Background first, because the buffer still holds the previous frame.
            g2.setColor(Resources.PANEL_BACKGROUND);
            g2.fillRect(0, 0, getWidth(), getHeight());
            // Children first, then the border through the base paintBorder, since the override
            // above paints nothing.
            super.paint(g2);
            super.paintBorder(g2);
            g2.dispose();
        }
        // Copied in either case; a skipped paint shows the stored image.
        g.drawImage(bufferImage, 0, 0, null);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Zoom buttons change the viewport scale; the scale label follows through propertyChange,
        // not here.
        if (event.getSource().equals(zoomInButton) || event.getSource().equals(zoomOutButton)) {
            if (event.getSource().equals(zoomInButton))
                mapFrame.getViewport().zoomIn();
            else if (event.getSource().equals(zoomOutButton))
                mapFrame.getViewport().zoomOut();
            mapFrame.updateMapViewport();
        } else if (event.getSource().equals(modeButton)) {
            // In dialog mode the settings control opens; embedded, the settings frame toggles, so
            // a second click closes it.
            if (!embedded) {
                mapFrame.getMapSettingsControl().updateFromMapMode();
                mapFrame.getMapSettingsControl().showMapSettings();
            } else {
                if (!mapFrame.getMapSettingsFrame().isVisible())
                    mapFrame.getMapSettingsFrame().open();
                else
                    mapFrame.getMapSettingsFrame().close();
            }
        } else if (event.getSource().equals(listButton)) {
            if (!embedded)
                mapFrame.getMapModeControl().openDialog();
            else {
                if (!mapFrame.getMapSearchFrame().isVisible())
                    mapFrame.getMapSearchFrame().open();
                else
                    mapFrame.getMapSearchFrame().close();
            }
        } else if (event.getSource().equals(circleButton)) {
            // Circle and polygon are exclusive toggles. Switching one off clears the edit mode
            // only if that shape is active, so it cannot cancel the other; switching one on fits
            // the map to the zone, turns the other button off and edits the zone in that shape.
            if (!circleButton.isState()) {
                if (mapFrame.getMapPanel().getZonesLayer().getEditMode() == ZoneShape.CIRCLE)
                    mapFrame.getMapPanel().getZonesLayer().setEditMode(ZoneShape.NONE);
            } else {
                fitMapToZone();
                if (polygonButton.isState())
                    polygonButton.setState(false);
                mapFrame.getMapPanel().getZonesLayer().setEditMode(ZoneShape.CIRCLE);
                mapFrame.getMapPanel().getZonesLayer().setSelectedZone(zone);
            }
        } else if (event.getSource().equals(polygonButton)) {
            if (!polygonButton.isState()) {
                if (mapFrame.getMapPanel().getZonesLayer().getEditMode() == ZoneShape.POLYGON)
                    mapFrame.getMapPanel().getZonesLayer().setEditMode(ZoneShape.NONE);
            } else {
                fitMapToZone();
                if (circleButton.isState())
                    circleButton.setState(false);
                mapFrame.getMapPanel().getZonesLayer().setEditMode(ZoneShape.POLYGON);
                mapFrame.getMapPanel().getZonesLayer().setSelectedZone(zone);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        // Hover shows a 4-pixel border that CloseButton draws through paintBorder; mouseExited
        // removes it.
        if (event.getSource().equals(closeButton))
            closeButton.setBorder(new GComponent.LineBorder(closeHoverBorderColor != null ? closeHoverBorderColor : Color.WHITE, 4));
    }

    @Override
    public void mouseExited(MouseEvent event) {
        if (event.getSource().equals(closeButton))
            closeButton.setBorder(null);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // Closing in dialog mode goes through hideDialog, whose beforeHideDialog hides the panel
        // and puts it back into mapFrame; the return keeps a close press from starting a drag.
        if (event.getSource().equals(closeButton)) {
            if (!embedded)
                hideDialog();
            else
                setVisible(false);
            return;
        }
        dragStart = event.getPoint();
        dragging = false;
        resizing = false;
        // resize
        if (event.getSource().equals(resizeHandle) && dragStart.x + dragStart.y > resizeHandle.getWidth()) {
            resizing = true;
            return;
        }
        // A drag starts only on a bar; the event point is in the pressed component's coordinates.
        if (topBar.contains(event.getPoint())  || bottomBar.contains(event.getPoint())) {
            dragging = true;
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        dragging = false;
        resizing = false;
        // Every release saves the layout, even after a plain click.
        saveLayout();
        event.consume();
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        // dragStart is never updated: the bar moves with the panel, so the pointer's position in
        // the bar minus the grab point is the step still to go.
        if (dragging && dragStart != null) {
            Point loc = !embedded ? dialog.getFrontPanel().getLocation() : getLocation();
            int[] offsets = new int[2];
            Point dragEnd = event.getPoint();
            offsets[0] = dragEnd.x - dragStart.x;
            // offsets hold the raw step, before the clamping below.
            offsets[1] = dragEnd.y - dragStart.y;
            dragEnd.translate(-dragStart.x, -dragStart.y);
            loc.translate(dragEnd.x, dragEnd.y);
            // Clamps into mapFrame between its top and bottom panels, e.g. a 300-wide panel in a
            // 1000-wide frame dragged to x 750 stops at 700.
            if (loc.x < 0)
                loc.x = 0;
            if (loc.y < mapFrame.getTopPanel().getHeight())
                loc.y = mapFrame.getTopPanel().getHeight();
            if (loc.x + (!embedded ? dialog.getFrontPanel().getWidth() : getWidth()) > mapFrame.getWidth())
                loc.x = mapFrame.getWidth() - (!embedded ? dialog.getFrontPanel().getWidth() : getWidth());
            if (loc.y + (!embedded ? dialog.getFrontPanel().getHeight() : getHeight()) > mapFrame.getBottomPanel().getLocation().y)
                loc.y = mapFrame.getBottomPanel().getLocation().y - (!embedded ? dialog.getFrontPanel().getHeight() : getHeight());
            // Dialog mode moves the dialog's front panel instead of this panel.
            if (!embedded)
                dialog.getFrontPanel().setLocation(loc);
            else
                setLocation(loc);
            firePropertyChange(LOCATION_PROP, null, offsets);
        } else if (event.getSource().equals(resizeHandle) && resizing && dragStart != null) {
            // Resizing adds the pointer's step from the press point; as the handle moves to the
            // new corner, each event applies only the new step. In dialog mode the front panel is
            // resized and this panel is matched to it.
            if (!embedded) {
                dialog.setFixSize(true);
                dialog.getFrontPanel().setSize(
                        dialog.getFrontPanel().getWidth() + event.getX() - dragStart.x,
                        dialog.getFrontPanel().getHeight() + event.getY() - dragStart.y);
                setSize(dialog.getFrontPanel().getSize());
            } else
                setSize(getWidth() + event.getX() - dragStart.x, getHeight() + event.getY() - dragStart.y);
        }
    }

    @Override
    public void mouseMoved(MouseEvent event) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The viewport sends an Object[] whose second element is the scale text shown in the
        // label.
        if (event.getPropertyName().equals("PROP_SCALE_CHANGE"))
            scaleLabel.setText((String) ((Object[]) event.getNewValue())[1]);
    }

}
