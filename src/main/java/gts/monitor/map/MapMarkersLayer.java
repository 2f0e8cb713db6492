/*
 * Keeps one marker per registered device on a map layer, together with each marker's companion
 * component, its optional expandable label, the history track-point popups the user has pinned and
 * a single hover popup, and paints them all into an offscreen image. paint redraws that image and,
 * on a full repaint, calls syncLayers. syncLayers updates each marker from its device, hides
 * markers that would overlap, and queues devices that have no marker yet in pendingDevices before
 * waking refreshThread with refreshPending set. Mouse presses and releases go to clickTimer, which
 * reports clicks with a count to actionPerformed; hovering over history points goes through
 * updateHoverInfo and selectedPoint. Property changes from labels and popups drive dragging,
 * closing, and mouse enter and exit, while markers and markersById are kept in step by add and
 * remove.
 */
package gts.monitor.map;

import gts.client.swing.GMouseClickedTimer;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device;
import gts.common.history.History;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapMarkerTooltip;
import gts.common.track.TrackPoint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import app.monitor.MainMonitorPanel;

public class MapMarkersLayer extends MapLayer implements ActionListener, MouseListener, PropertyChangeListener {
    final static Logger LOGGER = Logger.getLogger(MapMarkersLayer.class.getSimpleName() + "0");
    /**
     * Markers in insertion order; add and remove keep it in step with markersById, and the paint
     * and sync loops iterate array snapshots of it.
     */
    List markers;
    /**
     * Maps a device id to its AlertMarker; getMarker, updateMarker, paintMarker and the drag
     * handling look markers up here.
     */
    Map markersById;
    /**
     * Background worker started in initializeComponents; syncLayers wakes it with notifyAll on
     * this object, and destroy nulls the field before interrupting, so volatile makes that null
     * visible to other threads.
     */
    volatile Thread refreshThread;
    Runnable refreshTask;
    /**
     * Devices found in the registry without a marker; syncLayers appends them and wakes
     * refreshThread while the list is non-empty.
     */
    List pendingDevices;
    /**
     * Set under refreshThread's monitor when work is queued; while true, syncLayers only
     * repositions pinned popups and returns before it touches markers, so no devices are queued
     * twice meanwhile.
     */
    volatile boolean refreshPending;
    CatalogRefresher context;
    /**
     * Track point currently under the pointer; read by paintHoverInfo and by the click path in
     * actionPerformed, and cleared whenever the hover popup is hidden.
     */
    private HistoryTrackPoint selectedPoint;
    /**
     * Single hover popup; pinning it in actionPerformed moves the instance into popups and stores
     * a fresh one here.
     */
    private TrackPointMarker infoPopup;
    /**
     * Pinned track-point popups; additions and removals happen in blocks synchronized on the list,
     * while readers take toArray snapshots.
     */
    private List popups;
    /**
     * Turns press and release events into delayed click results with a click count, delivered to
     * actionPerformed.
     */
    private GMouseClickedTimer clickTimer;
    private GThread animThread;
    Runnable animTask;
    /**
     * Cleared in syncMarker when setAlert reports true and whenever a marker is raised to the
     * front.
     */
    boolean needsRepaint;

    /**
     * The collections are created before the setup steps because the overridden add reads markers
     * and markersById as soon as a marker child is added.
     */
    public MapMarkersLayer(MainMonitorPanel monitor) {
        super(monitor);
        markers = new ArrayList();
        markersById = new HashMap();
        pendingDevices = new ArrayList();
        context = monitor.getCatalogData();
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        // popups is created here rather than in the constructor, and infoPopup is appended at the
        // end of the child list, which is the bottom of the Swing z-order.
        super.createComponents();
        popups = new ArrayList();
        infoPopup = new DeviceTrackItem(this, true);
        add(infoPopup, getComponentCount());
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // The null checks keep the workers from being created a second time if initialization runs
        // again.
        if (refreshThread == null) {
            refreshTask = new DeviceInitializer(this);
            refreshThread = new RenderQueueWorker(this);
            refreshThread.start();
        }

        if (animThread == null) {
            animTask = new AlertOverlapResolver(this);
            animThread = new ScheduledRepaintThread(this, 500, true, 100);
        }
        // The timer is given 150 and this layer as listener, so grouped clicks arrive in
        // actionPerformed rather than mouseClicked.
        clickTimer = new GMouseClickedTimer(150, this);
    }

    @Override
    public Component add(Component comp) {
        if (comp != null) {
            if (comp instanceof AlertMarker) {
                AlertMarker item = (AlertMarker) comp;
                // Swing draws index 0 on top, and markers with their companions sit as pairs at
                // the end of the child list, so this index is the start of that block. For
                // example, with 10 children and 3 markers z is 4: the marker goes to 4, then its
                // companion is inserted at 4, pushing the marker to 5, so the new pair lies above
                // older markers and the companion above its own marker.
                int z = this.getComponentCount() - markers.size() * 2;
                add(comp, z);
                add(item.getMarker(), z);
                markers.add(item);
                markersById.put(item.getDevice().getId(), item);
                // An existing label is moved to index 3 plus the popup count, just after the
                // pinned popups, which are inserted at index 3.
                if (item.getTrail() != null) {
                    setComponentZOrder(item.getTrail(), 3 + popups.size());
                }
                return comp;
            } else if (comp instanceof MarkerLabel) {
                add(comp, 3 + popups.size());
                return comp;
            } else if (comp instanceof TrackPointMarker) {
                // Track-point popups, including each new hover popup created in actionPerformed,
                // go to index 3, ahead of labels and markers.
                return add(comp, 3);
            }
        }
        return super.add(comp);
    }

    @Override
    public void remove(Component comp) {
        // The companion leaves together with the marker and both lookup structures drop it, so
        // remove followed by add re-inserts the pair at the top of the marker block.
        super.remove(comp);
        if (comp != null && comp instanceof AlertMarker) {
            remove(((AlertMarker) comp).getMarker());
            markers.remove(comp);
            markersById.remove(((AlertMarker) comp).getDevice().getId());
        }
    }

    public List getMarkers() {
        return markers;
    }

    public AlertMarker getMarker(int deviceId) {
        return (AlertMarker) markersById.get(deviceId);
    }

    @Override
    public boolean updateZoneTooltip(boolean force) {
        boolean updated = super.updateZoneTooltip(force);
        // When the base class updated a zone tooltip, the hover popup is hidden so two info boxes
        // never show at once.
        if (updated) {
            infoPopup.setVisible(false);
        }
        return updated;
    }

    @Override
    public boolean updateRouteTooltip(boolean force) {
        boolean updated = super.updateRouteTooltip(force);
        // Same rule as for zone tooltips: an updated route tooltip hides the hover popup.
        if (updated) {
            infoPopup.setVisible(false);
        }
        return updated;
    }

    public boolean updateHoverInfo() {
        TrackPointMarker popup;
        Point2D.Double coord;
        Object[] trackPoints;
        HistoryTrackPoint trackPoint;
        Device device;
        List itemTrail;
        Point pos;

        // Scans every point of every device whose history recorder is tracking; the first shown
        // point whose hover bounds contain the pointer wins and the method returns true at once.
        try {
            for (int n = 0; n < deviceRegistry.size(); n++) {
                device = (Device) deviceRegistry.get(n);
                History tracker = device.getHistoryRecorder().isTracking() ? device.getHistoryRecorder() : null;
                itemTrail = tracker != null ? tracker.getTrack() : null;
                if (itemTrail != null) {
                    // The pointer is read from the screen and converted to this layer's
                    // coordinates, so the method needs no mouse event.
                    pos = MouseInfo.getPointerInfo().getLocation();
                    SwingUtilities.convertPointFromScreen(pos, this);
                    // A snapshot array is iterated so the track list can grow while scanning.
                    trackPoints = itemTrail.toArray();
                    for (int k = 0, count = trackPoints.length; k < count; k++) {
                        trackPoint = (HistoryTrackPoint) trackPoints[k];
                        if (trackPoint.isShowPoint()) {
                            // calculate pixel coordinates
                            coord = viewport.transform2D(trackPoint.getCoord());

                            // skip points that already have a pinned popup
                            Object[] popupTrails = popups.toArray();
                            for (Object obj : popupTrails) {
                                popup = (TrackPointMarker) obj;
                                if (popup.getTrackPoint().getCoord().equals(trackPoint.getCoord())) {
                                    coord = null;
                                    break;
                                }
                            }

                            // check if the cursor is hovering this point
                            if (coord != null && getHistoryPointBounds(trackPoint).contains(pos)) {
                                // The previously selected point's area is repainted so its hover
                                // icon is erased.
                                if (selectedPoint != null) {
                                    repaint(getHistoryPointBounds(selectedPoint));
                                }
                                selectedPoint = trackPoint;
                                infoPopup.setDeviceAndTrackPoint(device, trackPoint);
                                infoPopup.setOffset(new Point(5, 2));
                                infoPopup.setGeoPosition(coord);
                                // A hidden popup that is not yet shown starts a 200 ms delayed
                                // show; if a show is already under way its timer restarts, and a
                                // visible popup only repaints at its new place.
                                if (!infoPopup.isVisible()) {
                                    if (!infoPopup.isShown()) {
                                        infoPopup.setShown(true, 200);
                                    } else {
                                        infoPopup.resetTimer();
                                    }
                                } else {
                                    infoPopup.repaintBounds();
                                }
                                // Zone and route tooltips are hidden so only the hover popup is on
                                // screen.
                                zoneTooltip.setVisible(false);
                                routeTooltip.setVisible(false);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (NoSuchElementException e) {
            // the device list changed while iterating
        }

        // Reached when no point is under the pointer: a shown popup is hidden and the selection is
        // cleared.
        if (infoPopup.isShown()) {
            selectedPoint = null;
            infoPopup.setVisible(false);
        }
        return false;
    }

    @Override
    public void hideTooltips() {
        super.hideTooltips();
        // Clearing selectedPoint stops paintHoverInfo from drawing the hover icon.
        selectedPoint = null;
        infoPopup.setVisible(false);
    }

    public void refresh() {
        // Reinitializes every marker and companion first, then labels and popups; refreshMarker
        // does the same for one device.
        updateAllMarkers();
        updateMarkers();
    }

    public void refreshMarker(int deviceId) {
        updateMarkerById(deviceId);
        updateMarker(deviceId);
    }

    public void updateMarkers() {
        AlertMarker item;
        TrackPointMarker popup;
        MarkerLabel trail;
        Object[] items;

        // Paint buffering is switched on for the batch and always switched off in finally, even if
        // an initialize call throws.
        setPaintBuffer(true);
        try {
            if (!markers.isEmpty()) {
                items = markers.toArray();
                for (int n = 0, count = items.length; n < count; n++) {
                    item = (AlertMarker) items[n];
                    trail = item.getTrail();
                    // A tracking device without a label gets one created on demand by
                    // findTrail(true).
                    if (trail == null && item.getDevice().isTracking()) {
                        trail = item.findTrail(true);
                    }
                    refreshLabel(trail);
                }
            }
            if (!popups.isEmpty()) {
                items = popups.toArray();
                for (int n = 0, count = items.length; n < count; n++) {
                    popup = (TrackPointMarker) items[n];
                    // Pinned popups of devices that stopped tracking are dropped from the list and
                    // from the layer; all others, and those without a device, reinitialize.
                    if (popup.getDevice() != null && !popup.getDevice().isTracking()) {
                        synchronized (popups) {
                            popups.remove(popup);
                        }
                        remove(popup);
                    } else {
                        popup.initialize();
                    }
                }
            }
            infoPopup.initialize();
            // The hover selection is cleared when its device is found and no longer tracking; a
            // device missing from the registry leaves it in place.
            if (selectedPoint != null) {
                Device device = deviceRegistry.getDevice(selectedPoint.getDeviceId());
                if (device != null && !device.isTracking()) {
                    selectedPoint = null;
                }
            }
            if (selectedPoint == null) {
                infoPopup.setVisible(false);
            }
            routeTooltip.initialize();
            zoneTooltip.initialize();
        } finally {
            setPaintBuffer(false);
        }
    }

    /**
     * Per-device version of the label loop in updateMarkers; unknown ids and markers that still
     * have no label are ignored.
     */
    protected void updateMarker(int deviceId) {
        AlertMarker item = (AlertMarker) markersById.get(deviceId);
        if (item == null) {
            return;
        }
        MarkerLabel trail = item.getTrail();
        if (trail == null && item.getDevice().isTracking()) {
            trail = item.findTrail(true);
        }
        if (trail == null) {
            return;
        }
        refreshLabel(trail);
    }

    protected void refreshLabel(MarkerLabel trail) {
        // Hidden labels are skipped, so a label reinitializes only while visible.
        if (trail == null || !trail.isVisible()) {
            return;
        }
        trail.initialize();
    }

    protected void updateAllMarkers() {
        // As in updateMarkers, buffering brackets the loop and is reset in finally.
        setPaintBuffer(true);
        try {
            Object[] items = markers.toArray();
            for (Object item : items) {
                refreshMarkerItem((AlertMarker) item);
            }
        } finally {
            setPaintBuffer(false);
        }
    }

    protected void updateMarkerById(int deviceId) {
        refreshMarkerItem((AlertMarker) markersById.get(deviceId));
    }

    protected void refreshMarkerItem(AlertMarker item) {
        // Null-safe so updateMarkerById can pass an id that has no marker.
        if (item == null) {
            return;
        }
        item.initialize();
        item.getMarker().initialize();
    }

    /**
     * Performs the required setup for a specified device's map markers.
     */
    void syncMarker(Device device, AlertMarker item) {
        // calculate pixel coordinates
        Point2D.Double coord = viewport.transform2D(device.getLastPoint().getCoord());
        MarkerLabel trail = item.getTrail();
        item.setVisible(device.isVisible());
        // The position is written only when it differs from the new pixel point from the viewport.
        if (item.getPosition() == null
                || !item.getPosition().equals(coord)) {
            item.setPosition(coord);
        }
        if (trail != null) {
            // Tracking forces the label open, unlocked and with its close button, which is why a
            // single click leaves tracked labels alone.
            if (device.isTracking() && !trail.isExpanded()) {
                trail.setExpanded(true);
                trail.setLocked(false);
                trail.setCloseButtonVisible(true);
            }
            // A hidden marker always hides its label; a visible one shows its label only if it is
            // expanded.
            if (item.isVisible()) {
                if (trail.isExpanded() && !trail.isVisible()) {
                    trail.setVisible(true);
                }
            } else {
                trail.setVisible(false);
            }
            trail.initialize();
        }
        // The companion shows only for a visible marker whose label is absent or locked and when
        // the MapMarkerLabelVisible setting is on, so an expanded, unlocked label hides it.
        item.getMarker().setVisible(item.isVisible() && (trail == null || trail.isLocked()) && UIManager.settings.getBoolean("MapMarkerLabelVisible"));
        item.getMarker().initialize();
        // state is a bit set handed to setState with the azimuth: 1 when speed is above 0 and
        // otherwise 2 (protocol M uses 8 or 2 by system mode), 4 for the security case, 8 ignition
        // on, 0x10 disconnected, 0x20 ignition alert, 0x40 tracking override. For example a non-M
        // device at speed 30 with ignition on and disconnected gives 1|8|0x10 = 25.
        byte state = 0;
        if (device.getRecord().isProtocolM()) {
            state |= (device.getLastPoint().getSystemMode() == 5 ? 8 : 2);
        } else {
            state |= (device.getLastPoint().getSpeed() > 0 ? 1 : 2);
        }
        state |= (device.getRecord().isSecurityType() && (device.getLastPoint().getSystemMode() & 0x0f) == 1
                ? 4 : 0);
        if (device.isIgnitionOn()) {
            state |= 8;
        }
        if (!device.isConnected()) {
            state |= 0x10;
        }
        if (device.isIgnitionAlert()) {
            state |= 0x20;
        }
        // With the override the marker takes the history line color; the color is reset only when
        // the previous state had bit 0x40, so it is cleared once as the override ends.
        if (device.isTracking() && device.isTrackingOverride()) {
            state |= 0x40;
            item.setHighlightColor(device.getHistoryRecorder().getLineStyle().getColor());
        } else if ((item.getState() & 0x40) == 64) {
            item.setHighlightColor(null);
        }
        item.setState(state, device.getLastPoint().getAzimuth());
        // Four conditions are joined with non-short-circuit |, so every operand is evaluated; any
        // true one turns the alert on.
        boolean dirty = (device.isSpeedAlert()
                | (device.getRecord().isSecurityType()
                && (device.getLastPoint().getSystemMode() & 0x0f) == 5)
                | (device.getRecord().isAlarmType()
                && (device.getLastPoint().getSystemMode() == 5
                || device.getLastPoint().getSystemMode() == 8))
                | (device.getRecord().isProtocolM()
                && device.getLastPoint().getSystemMode() == 5
                && device.getLastPoint().getBooleanValue(1)));
        if (item.setAlert(dirty)) {
            needsRepaint = false;
        }
    }

    private void syncLayers(AlertMarker[] items, TrackPointMarker[] popups) {
        if (monitor == null) {
            return;
        }
        // Pinned popups are repositioned from their geo coordinates on every call, even while a
        // refresh is pending, so they follow pans and zooms.
        if (popups != null && popups.length > 0) {
            // update positions for all popups
            for (TrackPointMarker popup : popups) {

                // turn them on
                popup.setVisible(true);

                // update their positions
                TrackPoint point = popup.getTrackPoint();
                // calculate pixel coordinates
                Point2D.Double coord = viewport.transform2D(point.getCoord());
                popup.setGeoPosition(coord);
            }
        }
        if (refreshPending) {
            return;
        }

        // remove vanished markers from sync data and display
        if (markers.size() != deviceRegistry.size()) {
            Object[] itemsArray = markers.toArray();
            for (int n = 0, count = itemsArray.length; n < count; n++) {
                AlertMarker item = (AlertMarker) itemsArray[n];
                if (deviceRegistry.getDevice(item.getDevice().getId()) == null) {

                    // device is no longer registered, must be removed
                    MarkerLabel trail = item.getTrail();
                    if (trail != null) {
                        remove(trail);
                    }
                    remove(item);
                }
            }
        }
        // Devices without a marker are queued; others are synced unless the parent panel is
        // dragging, in which case only markers saved by an earlier pass are updated.
        Object[] devices = deviceRegistry.toArray();
        for (int n = 0, count = devices.length; n < count; n++) {
            Device device = (Device) devices[n];
            AlertMarker item = (AlertMarker) markersById.get(device.getId());

            // marker hasn't yet been created
            if (item == null) {

                // add device to render queue
                pendingDevices.add(device);

            } else if (!((MapCompositePanel) getParent()).isDragging() || item.isSaved()) {

                // configure device state
                syncMarker(device, item);
            }
        }

        // prevent overlapping labels
        if (items != null && items.length > 0 && !((MapCompositePanel) getParent()).isDragging()) {

            // start from the device visibility
            for (AlertMarker item : items) {
                item.setDirty(item.getDevice().isVisible());
            }
            for (int n = 0; n < items.length; n++) {
                AlertMarker item = items[n];
                MarkerLabel trail = item.getTrail();

                // important items should always be visible
                if (item.isAlert() || (item.getState() & 0x20) == 32
                        || (trail != null && trail.isVisible())) {
                    continue;
                }

                // hide the item if it is too close to a later visible one
                for (int k = n + 1; k < items.length; k++) {
                    AlertMarker item2 = items[k];
                    if (!item2.isDirty()) {
                        continue;
                    }
                    if (CommonUtils.distance(
                            item.getPosition().x,
                            item.getPosition().y,
                            item2.getPosition().x,
                            item2.getPosition().y
                    )
                            < Math.min(
                                    Math.abs(item2.getIconSet().getSize().width / 2.0),
                                    Math.abs(item2.getIconSet().getSize().height / 2.0)
                            )) {
                        item.setDirty(false);
                        break;
                    }
                }
            }
            // paintMarkers draws only markers whose isSaved returns true, so save is called on
            // every item after the pass.
            for (AlertMarker item : items) {
                item.save();
            }
        }
        if (!pendingDevices.isEmpty() && refreshThread != null) {
            // refreshPending is set and notifyAll called while holding refreshThread's monitor, as
            // notifyAll requires.
            synchronized (refreshThread) {
                refreshPending = true;
                refreshThread.notifyAll();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        // Only events from clickTimer are handled; the timer supplies the original mouse event and
        // the counted clicks.
        if (src.equals(clickTimer)) {
            int clicks;
            MouseEvent e = clickTimer.getMouseClickEvent();
            clicks = clickTimer.getClickCount();
            if (e.getSource() instanceof AlertMarker) {
                boolean inverse;
                AlertMarker item = (AlertMarker) e.getSource();
                Device device = item.getDevice();
                if (device != null) {

                    // make sure this component always overlay the others
                    remove(item);
                    add(item);
                    needsRepaint = false;
                    switch (clicks) {
                        // A single click toggles the label between expanded, unlocked with close
                        // button, and collapsed, locked and hidden; the companion's visibility is
                        // recomputed with the same rule as in syncMarker.
                        case 1:
                            MarkerLabel trail = item.findTrail(true);
                            if (trail != null && !device.isTracking()) {
                                if (!trail.isExpanded()) {
                                    trail.setExpanded(true);
                                    trail.setLocked(false);
                                    trail.setCloseButtonVisible(true);
                                    trail.setVisible(true);
                                } else {
                                    trail.setExpanded(false);
                                    trail.setLocked(true);
                                    trail.setCloseButtonVisible(false);
                                    trail.setVisible(false);
                                }
                                item.getMarker().setVisible(item.isVisible() && trail.isLocked() && UIManager.settings.getBoolean("MapMarkerLabelVisible"));
                                trail.repaintBounds();
                            }
                            break;
                        // A double click toggles tracking; before turning it on,
                        // deviceRegistry.resetTracking runs unless the Swing UIManager value
                        // PRESSED_STATE_VK_CONTROL is nonzero.
                        case 2:
                            if (!device.isTracking()) {
                                inverse = javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") != 0;
                                if (!inverse) {
                                    deviceRegistry.resetTracking();
                                }
                            }
                            device.setTracking(!device.isTracking());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Clicks on the layer itself use the hover state: a single click inside the
                // selected point's bounds pins the current hover popup, otherwise route then zone
                // tooltips get the click.
                TrackPointMarker popup = infoPopup;
                HistoryTrackPoint trackPoint = selectedPoint;
                if (clicks == 1) {
                    if (trackPoint != null) {
                        if (viewport.transform(trackPoint.getCoord()) != null && getHistoryPointBounds(trackPoint).contains(e.getPoint())) {
                            // The old popup is pinned while a new SecondaryTrackBubble becomes
                            // infoPopup; the pinned one is unlocked, given a close button,
                            // listened to for close and drag events and added to popups.
                            selectedPoint = null;
                            infoPopup = new SecondaryTrackBubble(this, true);
                            add(infoPopup);
                            popup.setLocked(false);
                            popup.setCloseButtonVisible(true);
                            popup.addPropertyChangeListener(this);
                            synchronized (popups) {
                                popups.add(popup);
                            }
                            popup.setDeviceAndTrackPoint(deviceRegistry.getDevice(trackPoint.getDeviceId()),
                                    trackPoint);
                            popup.setOffset(new Point(5, 2));
                            popup.repaintBounds();
                        }
                    } // otherwise let the route or zone tooltips handle the click
                    else if (!updateRouteTooltip(true)) {
                        updateZoneTooltip(true);
                    }
                }
            }
        }
    }

    /**
     * Clicks are counted by clickTimer from press and release events instead.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        if (evt.getSource() instanceof AlertMarker) {
            AlertMarker item = (AlertMarker) evt.getSource();
            if (item.getDevice() != null) {

                // make sure this component always overlay the others
                remove(item);
                add(item);
                needsRepaint = false;
                MarkerLabel trail = item.findTrail(true);
                // A collapsed label is shown as a locked preview without close button after 200
                // ms; mouseExited hides it again.
                if (!trail.isExpanded()) {
                    trail.setLocked(true);
                    trail.setCloseButtonVisible(false);
                    trail.setShown(true, 200);
                    trail.repaintBounds();
                }
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        if (evt.getSource() instanceof AlertMarker) {
            AlertMarker item = (AlertMarker) evt.getSource();
            Device device = item.getDevice();
            // Only collapsed labels of devices that are not tracking are hidden; expanded ones
            // stay.
            if (device != null && !device.isTracking()) {
                MarkerLabel trail = item.getTrail();
                if (trail != null && !trail.isExpanded()) {
                    trail.setShown(false, 200);
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        // Press and release both feed clickTimer, which decides the click count.
        clickTimer.setMousePressedEvent(evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        clickTimer.setMouseReleasedEvent(evt);
    }

    @Override
    public void setTooltipsEnabled(boolean enabled) {
        // Collapsed labels that are visible fade out and every label's translucency follows the
        // flag before the base class handles its own tooltips.
        Object[] items = markers.toArray();
        for (Object item1 : items) {
            MarkerLabel item = ((AlertMarker) item1).getTrail();
            if (item != null) {
                if (!item.isExpanded() && item.isVisible()) {
                    item.setShown(false, 200);
                }
                item.setTranslucent(enabled);
            }
        }
        super.setTooltipsEnabled(enabled);
    }

    public void syncAll() {
        // Snapshots both lists into typed arrays so syncLayers can run outside paint; the
        // zero-length arrays only give toArray the element type.
        AlertMarker[] alerts = new AlertMarker[0];
        TrackPointMarker popup[] = new TrackPointMarker[0];
        syncLayers(
                (AlertMarker[]) markers.toArray(alerts),
                (TrackPointMarker[]) popups.toArray(popup));
    }

    /**
     * Paints the leader line of the given device's label, clipped so that it is not
     * drawn under the label itself.
     *
     * @param g        target graphics
     * @param deviceId id of the device whose label is painted
     */
    public void paintMarkerLabel(Graphics2D g, int deviceId) {
        // Clip, composite and color are saved and restored at the end, so the caller's graphics
        // state is unchanged.
        Shape clip = g.getClip();
        Composite composite = g.getComposite();
        Color lastColor = g.getColor();
        g.setColor(Color.BLACK);
        AlertMarker item = (AlertMarker) markersById.get(deviceId);
        MarkerLabel trail = item != null ? item.getTrail() : null;
        if (trail != null) {

            if (trail.isTranslucent()) {
                g.setComposite(ALPHA_90);
            }

            // make sure the leader line is not painted under the label
            Area visibleRgn = new Area(clip != null ? clip : getBounds());
            Area tooltipRgn = new Area(trail.getBounds());
            visibleRgn.subtract(tooltipRgn);
            g.setClip(visibleRgn);
            paintLeaderLine(g, (MapMarkerTooltip) trail);
        }
        g.setColor(lastColor);
        g.setComposite(composite);
        g.setClip(clip);
    }

    /**
     * Paints the icon of the hovered history track point and its info popup.
     *
     * @param g target graphics
     */
    private void paintHoverInfo(Graphics2D g) {
        HistoryTrackPoint trackPoint = selectedPoint;
        if (g == null || trackPoint == null) {
            return;
        }
        Point2D.Double coord = viewport.transform2D(trackPoint.getCoord());
        Device device = deviceRegistry.getDevice(trackPoint.getDeviceId());
        if (coord == null || device == null) {
            return;
        }
        Composite oldComposite;
        oldComposite = g.getComposite();
        // Icons use the history line color's alpha as opacity; for example alpha 128 gives
        // 128/255, about 0.5.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                (float) (device.getHistoryTrack().getLineStyle().getColor().getAlpha() / 255.0)));
        // The icon depends on the point: event alert, type 0, or type 1 or -1; flags come from
        // events when isShowEventsFlags is on, otherwise from typeRender bit 4 for type 0 and bits
        // 2 then 4 for types 1 and -1.
        if (trackPoint.containsEventAlert()) {
            markerSchema.getRedPointHover().draw(g, coord);
            if (device.getHistoryTrack().isShowEventsFlags()) {
                markerSchema.getEventAlertFlag().draw(g, coord);
            }
        } else if (trackPoint.getType() == 0) {
            markerSchema.getYellowPointHover().draw(g, coord);
            if (device.getHistoryTrack().isShowEventsFlags() && !trackPoint.getEvents().isEmpty()) {
                markerSchema.getEventStopFlag().draw(g, coord);
            } else if ((trackPoint.getTypeRender() & 4) == 4) {
                markerSchema.getStopFlag().draw(g, coord);
            }
        } else if (trackPoint.getType() == 1
                || trackPoint.getType() == -1) {
            markerSchema.getGreenPointHover().draw(g, coord);
            if (device.getHistoryTrack().isShowEventsFlags() && !trackPoint.getEvents().isEmpty()) {
                markerSchema.getEventMoveFlag().draw(g, coord);
            } else if ((trackPoint.getTypeRender() & 2) == 2) {
                markerSchema.getRedFlag().draw(g, coord);
            } else if ((trackPoint.getTypeRender() & 4) == 4) {
                markerSchema.getYellowFlag().draw(g, coord);
            }
        }
        g.setComposite(oldComposite);
        if (!infoPopup.isVisible()) {
            return;
        }
        // The popup is painted into the buffer by hand, translated to its bounds, because paint
        // draws only the buffer image and not the child components.
        Rectangle rect = infoPopup.getBounds();
        g.translate(rect.x, rect.y);
        infoPopup.paint(g);
        g.translate(-rect.x, -rect.y);
    }

    /**
     * Performs rendering of the given markers and history point popups.
     *
     * @param g     - target buffered graphics.
     * @param items - markers to be rendered.
     * @param popup - history point popups to be rendered.
     */
    private void paintMarkers(Graphics2D g, AlertMarker[] items, TrackPointMarker popup[]) {
        if (g == null) {
            return;
        }
        // Drawing order sets the stacking: saved markers, then markers of expanded labels again
        // with leader lines so they sit above the rest, then anchor points of pinned popups, then
        // shown labels, then the popups, which end on top.
        if (items != null && items.length > 0) {
            // draw tracker markers first
            for (AlertMarker item : items) {
                if (item.isSaved()) {
                    paintMapMarker(g, item);
                }
            }
            // draw markers of expanded labels on top, with their leader lines
            for (AlertMarker item : items) {
                MarkerLabel trail = item.getTrail();
                if (trail != null && trail.isShown() && trail.isExpanded()) {
                    paintLeaderLine(g, (MapMarkerTooltip) trail);
                    paintMapMarker(g, item);
                }
            }
        }
        if (popup != null && popup.length > 0) {
            // draw history trail markers
            for (TrackPointMarker popup1 : popup) {
                // A pinned popup is drawn only while visible and anchored to a shown point of a
                // device whose history recorder is tracking; the same test gates the popup body
                // below.
                if (popup1.isVisible() && popup1.getTrackPoint() != null
                        && popup1.getHistoryTrackPoint().isShowPoint() && popup1.getDevice() != null
                        && popup1.getDevice().getHistoryRecorder().isTracking()) {
                    // add connector line
                    paintLeaderLine(g, popup1);
                    Point2D.Double coord = popup1.getGeoPosition();
                    if (popup1.getHistoryTrackPoint().containsEventAlert()) {
                        markerSchema.getRedPoint().draw(g, coord);
                    } else if (popup1.getHistoryTrackPoint().getType() == 0) {
                        markerSchema.getYellowPoint().draw(g, coord);
                    } else if (popup1.getHistoryTrackPoint().getType() == 1) {
                        markerSchema.getGreenPoint().draw(g, coord);
                    }
                }
            }
        }
        if (items != null && items.length > 0) {
            // draw the shown labels
            for (AlertMarker item : items) {
                MarkerLabel trail = item.getTrail();
                if (trail != null && trail.isShown()) {
                    paintOverlayItem(g, trail);
                }
            }
        }
        if (popup != null && popup.length > 0) {
            // draw history trail markers
            for (TrackPointMarker popup1 : popup) {
                if (popup1.isVisible() && popup1.getTrackPoint() != null
                        && popup1.getHistoryTrackPoint().isShowPoint() && popup1.getDevice() != null
                        && popup1.getDevice().getHistoryRecorder().isTracking()) {
                    // draw marker tooltip
                    Point pos = popup1.getLocation();
                    g.translate(pos.x, pos.y);
                    popup1.paint(g);
                    g.translate(-pos.x, -pos.y);
                }
            }
        }
    }

    public void paintMarker(Graphics2D g, int deviceId) {
        AlertMarker item = (AlertMarker) markersById.get(deviceId);
        if (item == null) {
            return;
        }
        paintMapMarker(g, item);
    }

    @Override
    public void paint(Graphics g) {

        if (!isVisible()) {
            return;
        }

        // A missing buffer or a size change forces a full re-render through repaintBuffer.
        if (bufferImage == null
                || bufferImage.getWidth() != getWidth()
                || bufferImage.getHeight() != getHeight()) {
            repaintBuffer++;
        }

        // The buffer is fetched again on every call; a null result skips painting altogether.
        bufferImage = getBufferedImageFromHeap();
        if (bufferImage == null) {
            return;
        }
        // In paint-buffer mode the previous image is reused so drags and batched updates only copy
        // it; a pending repaintBuffer overrides that once.
        if (!isPaintBuffer() || repaintBuffer > 0) {

            if (repaintBuffer > 0) {
                repaintBuffer = 0;
            }
            AlertMarker items[] = new AlertMarker[0];
            TrackPointMarker popup[] = new TrackPointMarker[0];
            items = (AlertMarker[]) markers.toArray(items);
            popup = (TrackPointMarker[]) popups.toArray(popup);

            // create temporary transparent layer to blend markers
            Graphics2D g2 = bufferImage.createGraphics();
            g2.setRenderingHints(RenderingHints);

            // copy clip region from device context
            g2.setClip(g.getClip());

            // clear background with transparency
            Composite old = g2.getComposite();
            g2.setColor(COLOR_TRANSPARENT);
            // Src replaces pixels instead of blending, so the fill clears the image to the
            // transparent color.
            g2.setComposite(AlphaComposite.Src);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setComposite(old);

            // sync marker states on a full repaint
            if (g.getClip() == null
                    || EqualsSizes(g.getClip(), getSize())
                    || EqualsSizes(g.getClip(), getParentVisibleSize())) {
                repaintBuffer = 0;
                syncLayers(items, popup);
            }

            // fill the distance ellipse of positions with a negative satellite count
            if (items != null) {
                Composite oldComposite = g2.getComposite();
                for (AlertMarker item : items) {
                    if (item.isVisible() && item.getDevice().getLastPoint().getSatellites() < 0) {
                        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
                                (float) ((item.getDevice().getHistoryTrack().getLineStyle().getColor().getAlpha() / 255.0) / 2)));
                        g2.setColor(item.getDevice().getHistoryTrack().getLineStyle().getColor());
                        g2.fill(viewport.getEllipse(item.getDevice().getLastPoint().getCoord(), item.getDevice().getLastPoint().getDistance()));
                        g2.setComposite(oldComposite);
                    }
                }
                g2.setComposite(oldComposite);
            }

            // draw object markers
            paintMarkers(g2, items, popup);

            // paint high priority tooltips
            paintHoverInfo(g2);
            paintZoneTooltip(g2);
            paintRouteTooltip(g2);
            g2.dispose();
        }
        if (bufferImage != null) {
            // The finished or reused image is copied onto the component at the origin.
            g.drawImage(bufferImage, 0, 0, null);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Drag start turns on paint buffering for the history and report layers and for all
        // monitor buffers; drag stop turns it off again.
        if (evt.getOldValue() instanceof MapMarkerTooltip && evt.getPropertyName().equals("PROP_MOUSE_DRAGGED_START")) {
            monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
            monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
            monitor.setAllPaintBuffers(true);
        } else if (evt.getOldValue() instanceof MapMarkerTooltip && evt.getPropertyName().equals("PROP_MOUSE_DRAGGING")) {
            // While dragging, only the union of the label and its marker, or of a popup and its
            // anchor pixel, is repainted; that partial clip keeps paint from running syncLayers.
            if (evt.getOldValue() instanceof MarkerLabel) {
                MarkerLabel label = (MarkerLabel) evt.getOldValue();
                if (label.getMarker() != null) {
                    AlertMarker item = (AlertMarker) markersById.get(label.getMarker().getDevice().getId());
                    if (item != null) {
                        Rectangle rect = label.getBounds();
                        rect.add(item.getBounds());
                        repaint(rect);
                    }
                }
            } else if (evt.getOldValue() instanceof TrackPointMarker) {
                TrackPointMarker label = (TrackPointMarker) evt.getOldValue();
                Rectangle rect = label.getBounds();
                if (label.getAnchorPixel() != null) {
                    rect.add(label.getAnchorPixel());
                }
                repaint(rect);
            }
        } else if (evt.getOldValue() instanceof MapMarkerTooltip && evt.getPropertyName().equals("PROP_MOUSE_DRAGGED_STOP")) {
            monitor.setAllPaintBuffers(false);
            monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
            monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
        } else if (evt.getPropertyName().equals("PROP_CLOSE_BTN")) {
            if (evt.getOldValue() instanceof MarkerLabel) {
                MarkerLabel label = (MarkerLabel) evt.getOldValue();
                if (label.getMarker() != null) {
                    Device device = label.getMarker().getDevice();
                    if (device.isTracking()) {
                        device.setTracking(false);
                    }
                }
                label.setExpanded(false);
                label.setLocked(true);
                label.setCloseButtonVisible(false);
                label.setVisible(false);
                label.getMarker().getMarker().setVisible(label.getMarker().isVisible() && label.isLocked() && UIManager.settings.getBoolean("MapMarkerLabelVisible"));
            } else if (evt.getOldValue() instanceof TrackPointMarker) {
                TrackPointMarker marker = (TrackPointMarker) evt.getOldValue();
                marker.applyVisible(false);
                synchronized (popups) {
                    if (popups.remove(marker)) {
                        remove(marker);
                    }
                }
            }
        } else if (evt.getOldValue() instanceof MarkerLabel && evt.getPropertyName().equals("PROP_MOUSE_ENTER")) {
            MarkerLabel label = (MarkerLabel) evt.getOldValue();
            if (!label.isShown() && label.isVisible()) {
                label.setVisible(true);
            }
        } else if (evt.getOldValue() instanceof MarkerLabel && evt.getPropertyName().equals("PROP_MOUSE_EXIT")) {
            MarkerLabel label = (MarkerLabel) evt.getOldValue();
            if (label.isVisible() && !label.isExpanded()) {
                label.setShown(false, 200);
            }
        }
    }

    @Override
    public void destroy() {
        // Each worker reference is nulled before the worker is stopped, so readers of the field
        // see null once shutdown starts; the base class is destroyed last.
        Thread t = refreshThread;
        refreshThread = null;
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        GThread a = animThread;
        animThread = null;
        if (a != null) {
            a.destroy();
        }
        super.destroy();
    }
}
