/*
 * Keeps one device's history track for the map: a list of HistoryTrackPoint objects, with its
 * start date, tracking state and display options. When the object is built, display options and
 * line colors are read from UIManager.settings under keys ending in the device id, and every
 * public setter writes its value back under the same key. While tracking, a caller asks
 * getLastTrackDate for the time to load from, then passes the loaded points to updateTrack, which
 * either replaces the list or appends to it. Both methods use trackTime and TRACK_GAP_MS to decide
 * whether the held list is still fresh. setTracking turns tracking on or off, keeps or clears the
 * list, and fires TRACKING_CHANGE_PROPERTY.
 */
package gts.common.history;

import gts.broker.BPropertyChangeSupportDefault;
import gts.broker.agro.BAgroOrder;
import gts.common.UIManager;
import gts.common.device.DeviceAdapter;
import gts.common.map.MapPoint;
import gts.common.map.style.LineStyle;
import gts.common.track.TrackPoint;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryTrackManager extends BPropertyChangeSupportDefault implements History {

    /**
     * Freshness window in milliseconds, counted from trackTime. A held track older than this is
     * replaced instead of extended, and it is not used as the start point for the next load.
     */
    public static final int TRACK_GAP_MS = 60000; // 1min
    public static final String TRACKING_CHANGE_PROPERTY = "PROP_HISTORY_TRACKING_CHANGE";
    private DeviceAdapter deviceAdapter;
    /**
     * Raw list whose elements are cast to HistoryTrackPoint everywhere. Appends and trims lock on
     * the list object, while most readers iterate over a toArray snapshot; updateTrack can swap in
     * a different list object.
     */
    protected List track;
    private Date dateFrom;
    private Date dateTo;
    private boolean loading;
    private boolean tracking;
    private boolean dateRangeFixed;
    private LineStyle lineStyleDefault;
    private LineStyle lineStyleSelectedDefault;
    private LineStyle lineStyle;
    private LineStyle lineStyleSelected;
    private boolean lineTransparent;
    private boolean showStopsFlags;
    private int timeStopMin;
    private boolean showEventsFlags;
    private boolean showExcessSpeed;
    private int excessSpeedMin;
    private boolean showAlarmStateSensors;
    /**
     * Wall-clock time in milliseconds when updateTrack last replaced the list. Appends leave it
     * unchanged, and it starts at 0, so the first freshness check always finds the track stale.
     */
    private long trackTime;

    public HistoryTrackManager(DeviceAdapter deviceAdapter) {
        if (deviceAdapter == null) {
            throw new NullPointerException("DeviceAdapter is null!");
        }
        this.deviceAdapter = deviceAdapter;
        track = new ArrayList();
        showStopsFlags = true;
        timeStopMin = 5;
        excessSpeedMin = 130;

        // Per-device base styles copied from the HistoryTrack templates. Each color change
        // rebuilds lineStyle or lineStyleSelected from these, not from the current style.
        lineStyleDefault = HistoryTrack.lineStyleTemplate.copy();
        lineStyleSelectedDefault = HistoryTrack.lineStyleSelectedTemplate.copy();

        // Stored colors are applied with saveChanges false, so loading does not write them back,
        // and a missing color leaves the base style. Each remaining setting overrides its default
        // only when present: stops flags on, 5 for the stop time, 130 for the speed limit, other
        // flags off.
        setColorLineStyle(UIManager.settings.getColor("MapHistoryTrackColor-" + deviceAdapter.getId()), false);
        setColorLineStyleSelected(UIManager.settings.getColor("MapHistoryTrackSelectedColor-" + deviceAdapter.getId()), false);
        Boolean bShowFlags = UIManager.settings.getBoolean("MapHistoryShowStopsFlags-" + deviceAdapter.getId());
        if (bShowFlags != null) {
            showStopsFlags = bShowFlags.booleanValue();
        }
        Integer intTimeStopMin = UIManager.settings.getInteger("MapHistoryTimeStopMin-" + deviceAdapter.getId());
        if (intTimeStopMin != null) {
            timeStopMin = intTimeStopMin.intValue();
        }
        bShowFlags = UIManager.settings.getBoolean("MapHistoryShowEventsFlags-" + deviceAdapter.getId());
        if (bShowFlags != null) {
            showEventsFlags = bShowFlags.booleanValue();
        }
        bShowFlags = UIManager.settings.getBoolean("MapHistoryShowExcessSpeed-" + deviceAdapter.getId());
        if (bShowFlags != null) {
            showExcessSpeed = bShowFlags.booleanValue();
        }
        intTimeStopMin = UIManager.settings.getInteger("MapHistoryExcessSpeedMin-" + deviceAdapter.getId());
        if (intTimeStopMin != null) {
            excessSpeedMin = intTimeStopMin.intValue();
        }
        bShowFlags = UIManager.settings.getBoolean("MapHistoryShowAlarmStateSensors-" + deviceAdapter.getId());
        if (bShowFlags != null) {
            showAlarmStateSensors = bShowFlags.booleanValue();
        }
    }

    @Override
    public DeviceAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    public void setColorLineStyle(Color color) {
        setColorLineStyle(color, true);
    }

    /**
     * Only red, green and blue come from the given color; alpha is kept from the base style. With
     * a base alpha of 128, a color of 255,0,0,255 becomes 255,0,0,128. A null color restores the
     * base style and, when saving, stores null under the key.
     */
    private void setColorLineStyle(Color color, boolean saveChanges) {
        lineStyle = lineStyleDefault.copy();
        if (color != null) {
            int alpha = lineStyle.getColor().getAlpha();
            Color newColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            lineStyle.setColor(newColor);
        }
        if (saveChanges) {
            UIManager.settings.put("MapHistoryTrackColor-" + deviceAdapter.getId(), color);
        }
    }

    public void setColorLineStyleSelected(Color color) {
        setColorLineStyleSelected(color, true);
    }

    /**
     * Same as setColorLineStyle, for the selected-line style and its own settings key.
     */
    private void setColorLineStyleSelected(Color color, boolean saveChanges) {
        lineStyleSelected = lineStyleSelectedDefault.copy();
        if (color != null) {
            int alpha = lineStyleSelected.getColor().getAlpha();
            Color newColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            lineStyleSelected.setColor(newColor);
        }
        if (saveChanges) {
            UIManager.settings.put("MapHistoryTrackSelectedColor-" + deviceAdapter.getId(), color);
        }
    }

    @Override
    public boolean isShowEventsFlags() {
        return showEventsFlags;
    }

    public void setShowEventsFlags(boolean showEventsFlags) {
        this.showEventsFlags = showEventsFlags;
        UIManager.settings.put("MapHistoryShowEventsFlags-" + deviceAdapter.getId(), Boolean.valueOf(showEventsFlags));
    }

    @Override
    public boolean isShowStopsFlags() {
        return showStopsFlags;
    }

    public void setShowStopsFlags(boolean showStopsFlags) {
        this.showStopsFlags = showStopsFlags;
        UIManager.settings.put("MapHistoryShowStopsFlags-" + deviceAdapter.getId(), Boolean.valueOf(showStopsFlags));
    }

    @Override
    public int getTimeStopMin() {
        return timeStopMin;
    }

    public void setTimeStopMin(int timeStopMin) {
        this.timeStopMin = timeStopMin;
        UIManager.settings.put("MapHistoryTimeStopMin-" + deviceAdapter.getId(), Integer.valueOf(timeStopMin));
    }

    @Override
    public boolean isShowExcessSpeed() {
        return showExcessSpeed;
    }

    public void setShowExcessSpeed(boolean showExcessSpeed) {
        this.showExcessSpeed = showExcessSpeed;
        UIManager.settings.put("MapHistoryShowExcessSpeed-" + deviceAdapter.getId(), Boolean.valueOf(showExcessSpeed));
    }

    @Override
    public int getExcessSpeedMin() {
        return excessSpeedMin;
    }

    public void setExcessSpeedMin(int excessSpeedMin) {
        this.excessSpeedMin = excessSpeedMin;
        UIManager.settings.put("MapHistoryExcessSpeedMin-" + deviceAdapter.getId(), Integer.valueOf(excessSpeedMin));
    }

    @Override
    public boolean isShowAlarmStateSensors() {
        return showAlarmStateSensors;
    }

    public void setShowAlarmStateSensors(boolean showAlarmStateSensors) {
        this.showAlarmStateSensors = showAlarmStateSensors;
        UIManager.settings.put("MapHistoryShowAlarmStateSensors-" + deviceAdapter.getId(), Boolean.valueOf(showAlarmStateSensors));
    }

    @Override
    public boolean containsAlarmStateEvents() {
        // Iterates the live list, not a snapshot, and skips null entries. Returns true at the
        // first point holding an alert event.
        for (Object obj : track) {
            HistoryTrackPoint historyTrackPoint = (HistoryTrackPoint) obj;
            if (historyTrackPoint != null && historyTrackPoint.containsEventAlert()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List getTrack() {
        return track;
    }

    /**
     * Merges a freshly loaded batch of points. Within the window, a first new point whose time
     * equals the last held point's time replaces that point, and the new points get their
     * cumulative distances shifted before being appended. Outside the window an empty batch still
     * replaces the track; inside it, an empty batch is ignored.
     */
    public void updateTrack(List newTrack) {
        // Append to the current track only if it was loaded within the last minute; otherwise replace it
        if (track.isEmpty() || System.currentTimeMillis() - trackTime >= TRACK_GAP_MS) {
            track = newTrack;
            trackTime = System.currentTimeMillis();
            return;
        }
        if (newTrack.isEmpty()) {
            return;
        }

        synchronized (track) {
            HistoryTrackPoint htp1 = (HistoryTrackPoint) track.get(track.size() - 1);
            HistoryTrackPoint htp2 = (HistoryTrackPoint) newTrack.get(0);
            if (htp1.getDateTimeTrack().getTime() == htp2.getDateTimeTrack().getTime()) {
                track.remove(track.size() - 1);
            }

            // The distance base is the held last point, taken even when that point was just
            // removed as a duplicate. If that removal left the list empty, no offset is added.
            if (!track.isEmpty()) {
                HistoryTrackPoint current = htp1;
                for (Object obj : newTrack) {
                    HistoryTrackPoint trackPoint = (HistoryTrackPoint) obj;
                    // Cumulative distance continues from the track's last point, for example 12.5 +
                    // 0.3 gives 12.8. The offset is read once before the loop, so every new point
                    // gets the same base.
                    trackPoint.setDistancePlus(current.getDistancePlus() + trackPoint.getDistancePlus());
                }
            }
            track.addAll(newTrack);
        }
    }

    @Override
    public Date getDateFrom() {
        return dateFrom;
    }

    @Override
    public Date getDateTo() {
        return dateTo;
    }

    @Override
    public BAgroOrder getAgroOrder() {
        return null;
    }

    @Override
    public void setAgroOrder(BAgroOrder agroOrder) {
    }

    @Override
    public boolean isLineTransparent() {
        return lineTransparent;
    }

    @Override
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    @Override
    public LineStyle getLineStyleWork() {
        return null;
    }

    @Override
    public LineStyle getLineStyleSelected() {
        return lineStyleSelected;
    }

    @Override
    public Rectangle2D.Double getMapRectHistory() {
        // Builds a lon/lat bounding box. The first iteration seeds a zero-size rectangle at the
        // first point's coordinate, and each later point is added to it. Returns null for an empty
        // track.
        Rectangle2D.Double rect = null;
        if (!track.isEmpty()) {
            Object[] trackPoints = track.toArray();
            for (Object obj : trackPoints) {
                HistoryTrackPoint trackPoint = (HistoryTrackPoint) obj;
                MapPoint mapPoint = trackPoint.getCoord();
                if (rect == null) {
                    rect = new Rectangle2D.Double(((HistoryTrackPoint) track.get(0)).getCoord().lon, ((HistoryTrackPoint) track.get(0)).getCoord().lat, 0, 0);
                } else {
                    rect.add(new Point2D.Double(mapPoint.lon, mapPoint.lat));
                }
            }
        }
        return rect;
    }

    @Override
    public void setShowAllPoints() {
        // Works on a toArray snapshot, so points appended or removed during the loop are not
        // visited.
        Object[] trackPoints = track.toArray();
        for (Object obj : trackPoints) {
            ((HistoryTrackPoint) obj).setShowPoint(true);
        }
    }

    @Override
    public void resetTypeRenderPoints() {
        // Sets each point's render bits back to RENDER_NORMAL, dropping all flags.
        Object[] trackPoints = track.toArray();
        for (Object obj : trackPoints) {
            ((HistoryTrackPoint) obj).setTypeRender(HistoryTrackPoint.RENDER_NORMAL);
        }
    }

    @Override
    public void addTypeRenderToPoints(byte type) {
        // ORs the flag into each point's render bits, so flags combine with those already set.
        Object[] trackPoints = track.toArray();
        for (Object obj : trackPoints) {
            ((HistoryTrackPoint) obj).addTypeRender(type);
        }
    }

    @Override
    public void removeTypeRenderFromPoints(byte type) {
        Object[] trackPoints = track.toArray();
        for (Object obj : trackPoints) {
            ((HistoryTrackPoint) obj).removeTypeRender(type);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking, TrackPoint trackPoint) {
        setTracking(tracking, trackPoint, null, null);
    }

    /**
     * If tracking starts with both a fixed-range flag and a start date, that range is used, and
     * the list is cleared only if an earlier start date differs. Otherwise tracking starts at
     * trackPoint's time with an open range, so trackPoint must not be null in that case. Stopping
     * clears the list and start date, and the fixed flag falls back to false unless one is given.
     */
    public void setTracking(boolean tracking, TrackPoint trackPoint, Boolean dateRangeFixed, Date dateFrom) {
        boolean oldTracking = this.tracking;
        this.tracking = tracking;

        if (tracking) {
            if ((dateRangeFixed != null) && (dateFrom != null)) {
                this.dateRangeFixed = dateRangeFixed.booleanValue();
                if (this.dateFrom != null && !this.dateFrom.equals(dateFrom)) {
                    track.clear();
                }
                this.dateFrom = dateFrom;
            } else {
                this.dateFrom = trackPoint.getDateTimeTrack();
                this.dateRangeFixed = false;
            }
        } else {
            if (dateRangeFixed != null) {
                this.dateRangeFixed = dateRangeFixed.booleanValue();
            } else {
                this.dateRangeFixed = false;
            }
            this.dateFrom = null;
            track.clear();
        }
        // Listeners get the old and new tracking values only after all the state above has been
        // updated.
        firePropertyChange(TRACKING_CHANGE_PROPERTY, oldTracking, tracking);
    }

    public boolean isDateRangeFixed() {
        return dateRangeFixed;
    }

    public void setDateRangeFixed(boolean dateRangeFixed) {
        this.dateRangeFixed = dateRangeFixed;
    }

    /**
     * Returns the time the next load should start from, after trimming the held history. Example:
     * if dateFrom is 26 hours before the new location, it moves to 24 hours before it, and leading
     * points older than that are removed under the list lock. A non-empty track replaced within
     * TRACK_GAP_MS yields its last point's time, so only newer points are fetched. Otherwise the
     * whole range from dateFrom is requested, which is null if tracking never set it.
     */
    public Date getLastTrackDate(TrackPoint newLocation) {
        Date lastDate = null;
        // Keep at most one day of history before the new location
        if (dateFrom != null && newLocation.getDateTimeTrack().getTime() - dateFrom.getTime() > 24 * 60 * 60 * 1000) {
            dateFrom = new Date(newLocation.getDateTimeTrack().getTime() - 24 * 60 * 60 * 1000);
            synchronized (track) {
                while (!track.isEmpty() && ((HistoryTrackPoint) track.get(0)).getDateTimeTrack().getTime() < dateFrom.getTime()) {
                    track.remove(0);
                }
            }
        }
        if (!track.isEmpty() && System.currentTimeMillis() - trackTime < TRACK_GAP_MS) {
            lastDate = ((HistoryTrackPoint) track.get(track.size() - 1)).getDateTimeTrack();
        } else {
            lastDate = dateFrom;
        }
        return lastDate;
    }
}
