/*
 * Animates a marker along a device's history track, skipping points whose isShowPoint is false.
 * The position is a fractional track index: play starts a thread whose run loop advances it each
 * tick by an amount set from the speed and the pixel distance to the next shown point, while next,
 * previous and seekTo jump between points. Moves go through followPoint, which recentres or pans
 * the map to keep the marker near the view's middle. Listeners hear of moves and of play, pause
 * and stop through two property names, and play turns on monitor frame paint buffers that pause,
 * stop or the thread's exit turn off.
 */
package gts.monitor.history;

import gts.broker.BPropertyChangeSupportDefault;
import gts.client.swing.GDestroy;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapPoint;
import gts.common.map.MapViewport;
import app.monitor.MainMonitorPanel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The class <code>HistoryPlayer</code> handles moving a marker across points on
 * the map.
 */
public class HistoryPlayer extends BPropertyChangeSupportDefault implements GDestroy, Runnable {

    /**
     * Fired with the new fractional position as the new value and null as the old one.
     */
    public static final String POS_PROPERTY = "PROP_HISTORY_PLAYER_CHANGE_POS";
    /**
     * Fired with null for both values when playing or paused changes, or when a device is set.
     */
    public static final String ACTION_PROPERTY = "PROP_HISTORY_PLAYER_CHANGE_ACTION";

    private Device device;

    private MainMonitorPanel monitor;

    /** The background thread. */
    private volatile Thread playerThread;

    /** <code>true</code> if the instance is currently playing, <code>false</code> otherwise. */
    private boolean playing = false;

    /**
     * Only meaningful while playing: the run loop keeps ticking but skips movement, and play
     * clears this flag instead of starting a thread.
     */
    private boolean paused = false;

    /**
     * Index of the last track point the marker reached; it is saved into the device's history
     * track when another device is set, and setDevice restores it from there.
     */
    private int playerIndex = 0;

    /** Current position of the marker. */
    private double playerPosition = 0;

    /** The speed of the marker, in pixels per second. */
    private double speed = 25;

    /**
     * Extra hold in run when the marker sits exactly on a point whose type is 1.
     */
    private static final int REDRAW_DELAY_MS = 500;

    /**
     * Tick length; with speed in pixels per second, each tick covers speed/10 pixels.
     */
    private static final int TICK_DELAY_MS = 100;

    /**
     * Creates a new player for the specified monitor window.
     * @param mw Parent monitor window
     */
    public HistoryPlayer(MainMonitorPanel mw) {
        this.monitor = mw;
        playerPosition = 0.0;
    }

    /**
     * Gets the current device.
     * @return Device
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Sets the new history track
     * @param dev Device
     */
    public void setDevice(Device dev) {
        // Saves the outgoing device's point so switching back to it resumes there.
        if(device != null) {
            device.getHistoryTrack().setPlayerPosition(playerIndex);
        }
        this.device = dev;
        // dev must be non-null; its saved point becomes both the index and the fractional
        // position.
        playerIndex = device.getHistoryTrack().getPlayerPosition();
        playerPosition = playerIndex;
        followPoint();
        firePositionChanged();
        // Clearing playing without stop() still ends a running loop on its next check, and the
        // thread's finally block then turns the paint buffers off.
        playing = false;
        paused = false;
        fireActionChanged();
    }

    /**
     * Get track
     * @return List
     */
    public List getTrack() {
        return device != null ? device.getHistoryTrack().getTrack() : null;
    }

    private int trackSize() {
        return device != null ? device.getHistoryTrack().getTrack().size() : 0;
    }

    /**
     * Starts or resumes playing.
     */
    public void play() {
        // Does nothing for a missing or empty track or for a blocked device.
        if(getTrack() != null && trackSize() > 0 && device != null && !device.isBlocked()) {
            followPoint();
            // Resuming only clears the flag; the existing thread is still looping and moves again
            // on its next tick.
            if(paused) {
                paused = false;
            } else {
                playing = true;
                // A thread is only started when none is recorded; stop() and the loop's exit clear
                // the field, so the next play() starts a fresh one.
                if(playerThread == null) {
                    playerThread = new Thread(this);
                    playerThread.start();
                }
            }
            fireActionChanged();
            monitor.getTrackerFrame().setPaintBuffer(true);
            monitor.getRouteFrame().setPaintBuffer(true);
            monitor.getHistoryInfoFrame().setPaintBuffer(true);
            monitor.getHistoryPoints1Frame().setPaintBuffer(true);
            monitor.getHistoryPoints2Frame().setPaintBuffer(true);
        }
    }

    /**
     * Pauses playing.
     */
    public void pause() {
        // Pausing is ignored unless playing; the thread keeps running and idles on each tick.
        if(!playing) {
            return;
        }
        paused = true;
        fireActionChanged();
        monitor.getTrackerFrame().setPaintBuffer(false);
        monitor.getRouteFrame().setPaintBuffer(false);
        monitor.getHistoryInfoFrame().setPaintBuffer(false);
        monitor.getHistoryPoints1Frame().setPaintBuffer(false);
        monitor.getHistoryPoints2Frame().setPaintBuffer(false);
    }

    /**
     * Stops any playing.
     */
    public void stop() {
        if(!playing) {
            return;
        }
        playing = false;
        paused = false;
        // The loop notices at its next check that it is no longer the recorded thread and returns;
        // no interrupt is sent, unlike destroy().
        playerThread = null;
        fireActionChanged();
        monitor.getTrackerFrame().setPaintBuffer(false);
        monitor.getRouteFrame().setPaintBuffer(false);
        monitor.getHistoryInfoFrame().setPaintBuffer(false);
        monitor.getHistoryPoints1Frame().setPaintBuffer(false);
        monitor.getHistoryPoints2Frame().setPaintBuffer(false);
    }

    /**
     * Moves to the next shown point of the track, wrapping to the start at the end.
     */
    public void next() {
        if(getTrack() == null || getTrack().isEmpty()) {
            return;
        }
        // Example: size 6, position 3.4, point 4 hidden and point 5 shown; the position is
        // truncated to 3, the scan finds i = 2 and lands on 5. If the scan runs to the end, i
        // steps back one and stops on the last index even when that point is hidden.
        if( (playerPosition + 1) < trackSize()) { //not the end of the track
            playerPosition = Double.valueOf(playerPosition).intValue();
            int i = 1;
            while(! ( (HistoryTrackPoint) getTrack().get( (int) playerPosition + i)).isShowPoint()) {
                i++;
                if(playerPosition + i == trackSize()) {
                    i--;
                    break;
                }
            }
            playerPosition += i;
        } else {
            // At the last index the marker wraps to the first point.
            playerPosition = 0;
        }
        playerIndex = (int) playerPosition;
        followPoint();
        // While playing, a step stops playback and only the action change is fired, not a position
        // change.
        if(playing) {
            stop();
        } else {
            firePositionChanged();
        }
    }

    /**
     * Sets the position on the track to the referenced point number.
     * @param position Point number
     */
    public void seekTo(int position) {
        setPosition(position, true);
    }

    /**
     * Sets the position on the track to the referenced point number.
     * @param position Point number
     * @param stopTracking boolean
     */
    public void setPosition(int position, boolean stopTracking) {
        // No range check is made; with stopTracking false the move is silent, with no event, and
        // playback continues from here.
        playerPosition = position;
        playerIndex = position;
        followPoint();
        if(stopTracking && playing) {
            stop();
        }
        if(stopTracking) {
            firePositionChanged();
        }
    }

    /**
     * Gets the position on the track, resetting it to the start when it is out of range.
     * @return double
     */
    public double getPosition() {
        // Reading an out-of-range position also resets it to 0.
        if(getTrack() != null && trackSize() > 0 && (int) playerPosition < trackSize()) {
            return playerPosition;
        } else {
            return playerPosition = 0;
        }
    }

    /**
     * Gets the position of the nearest shown point at or before the current position.
     * @return double
     */
    public double snapToShownPoint() {
        // Returns the fractional position unchanged when its point is shown; only a hidden point
        // is replaced by the nearest shown index before it, e.g. 5.7 with point 5 hidden and point
        // 3 shown gives 3.0. playerPosition itself is written only when it is out of range.
        double snappedPlayerPosition = playerPosition;
        if(getTrack() == null || trackSize() <= 0 || snappedPlayerPosition >= trackSize()) {
            playerPosition = 0;
            return playerPosition = 0;
        }

        boolean isVisiblePoint = ( (HistoryTrackPoint) getTrack().get( (int) snappedPlayerPosition)).isShowPoint();

        if(!isVisiblePoint) { //current point is hidden
            int plIdx = Double.valueOf(snappedPlayerPosition).intValue();
            int i = 1;
            // The backward scan has no lower bound, so it needs a shown point below the current
            // one.
            while(! ( (HistoryTrackPoint) getTrack().get(plIdx - i)).isShowPoint()) {
                i++;
            }
            snappedPlayerPosition = plIdx - i;
        }
        return snappedPlayerPosition;
    }

    /**
     * Moves to the previous position of the track.
     */
    public void previous() {
        if(getTrack() == null || getTrack().isEmpty()) {
            return;
        }
        // From 1.0 upward the position is truncated and moved back to the previous shown point;
        // between 0 and 1 it goes to 0; exactly 0 wraps to the last index.
        if(playerPosition >= 1.0) { //not the beginning of the track
            playerPosition = Double.valueOf(playerPosition).intValue();
            int i = 1;
            while(! ( (HistoryTrackPoint) getTrack().get( (int) playerPosition - i)).isShowPoint()) {
                i++;
            }
            playerPosition -= i;
        } else if(playerPosition > 0.0) {
            playerPosition = 0;
        } else {
            playerPosition = (trackSize() - 1); //last point index
        }
        playerIndex = (int) playerPosition;
        followPoint();
        if(playing) {
            stop();
        } else {
            firePositionChanged();
        }
    }

    /**
     * Sets the speed of the marker.
     * @param newSpeed double
     */
    public void setSpeed(double newSpeed) {
        // Truncated to a whole number: 12.7 becomes 12.0.
        this.speed = (int) newSpeed;
    }

    /**
     * Gets the speed of the marker.
     * @return double
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * Gets the <code>playing</code> flag.
     * @return boolean
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Returns <code>true</code> if playing and not paused.
     * @return boolean
     */
    public boolean isRunning() {
        return playing && !paused;
    }

    private void firePositionChanged() {
        firePropertyChange(POS_PROPERTY, null, this.playerPosition);
    }

    private void fireActionChanged() {
        firePropertyChange(ACTION_PROPERTY, null, null);
    }

    public boolean isPaused() {
        return paused;
    }

    public void run() {
        try {
            double dist = 0;
            // Runs until another thread has been recorded or playing is cleared.
            while(playerThread == Thread.currentThread() && playing) {
                try {
                    Thread.sleep(TICK_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // Checked again after sleeping because stop() or destroy() may have cleared the
                // field meanwhile.
                if(playerThread != Thread.currentThread()) {
                    return;
                }
                // Reaching the last index ends playback.
                if( (playerPosition + 1) >= trackSize() || playerPosition < 0) {
                    stop();
                    return;
                }
                // When paused or when there is no buffered map viewport, this tick is skipped
                // without moving.
                if(paused || monitor.getMapPanel().getMapLayer().getBufferImgMapViewport() == null) {
                     continue;
                }
                MapViewport vp = monitor.getMapPanel().getMapLayer().getBufferImgMapViewport();
                // The marker moves only while its interpolated point lies inside the buffered
                // viewport; otherwise the tick is skipped.
                if(vp == null || vp.containsMap(interpolatedCoord())) {
                    try {
                        // Exact equality of the int index and the double position means the marker
                        // sits on a point; type 1 points are announced and held for
                        // REDRAW_DELAY_MS.
                        if(playerIndex == playerPosition && ((HistoryTrackPoint) getTrack().get(playerIndex)).getType() == 1) {
                            firePositionChanged();
                            Thread.sleep(REDRAW_DELAY_MS);
                        }
                    } catch (InterruptedException e) {}
                    int plIdx = (int) playerPosition;
                    int j = 0;
                    while(! ( (HistoryTrackPoint) getTrack().get(plIdx - j)).isShowPoint()) {
                        j++;
                    }
                    Point2D.Double c1 = monitor.getViewport().transform2D( (
                        (HistoryTrackPoint) getTrack().get(playerIndex)).getCoord());
                    // i becomes the index distance to the next shown point, capped at the last
                    // index.
                    int i = 1;
                    while(! ( (HistoryTrackPoint) getTrack().get(playerIndex + i)).isShowPoint()) {
                        i++;
                        if(playerIndex + i == trackSize()) {
                            i--;
                            break;
                        }
                    }
                    Point2D.Double c2 = monitor.getViewport().transform2D( (
                        (HistoryTrackPoint) getTrack().get(playerIndex + i)).getCoord());

                    // dist is the on-screen pixel distance between the two points, or 0 when
                    // either transform gives null.
                    dist = 0;
                    if(c1 != null && c2 != null) {
                        dist = CommonUtils.distance(c1.x, c1.y, c2.x, c2.y);
                    }
                    if(dist > i) {
                        // Advances by a fraction of the i-point span: speed 25 gives 2.5 pixels
                        // per tick, so with i = 2 and dist = 50 pixels, delta = 2 * 2.5 / 50 = 0.1
                        // index per tick, rounded to six decimals.
                        final double delta = CommonUtils.roundTo(i * (speed / 10) / dist, 6);

                        // Clamped to the last index so the end check stops playback on the next
                        // tick.
                        if(playerPosition + delta > trackSize() - 1) {
                            playerPosition = trackSize() - 1;
                        } else {
                            playerPosition += delta;
                        }

                        // Once the next shown point is reached or passed, e.g. index 3, i = 2 and
                        // position 5.05, the position snaps to 5 and is announced only if that
                        // point is shown.
                        if(playerPosition >= playerIndex + i) {
                            playerPosition = (int) playerPosition;
                            playerIndex = (int) playerPosition;
                            HistoryTrackPoint p = currentPoint();
                            if(p != null && p.isShowPoint()) {
                                firePositionChanged();
                            }
                        }

                    } else {
                        // A segment whose pixel length is no greater than its index span is
                        // crossed in a single tick.
                        playerPosition += i;
                        playerIndex = (int) playerPosition;
                        HistoryTrackPoint p = currentPoint();
                        if(p != null && p.isShowPoint()) {
                            firePositionChanged();
                        }
                    }
                    followPoint();
                }
            }
        } finally {
            // Only the thread still recorded clears the field, so a stale thread cannot erase a
            // newer one.
            if(playerThread == Thread.currentThread()) {
                playerThread = null;
            }
            // A thread that play() has already replaced leaves the paint buffers to the new one.
            if(playerThread == null) {
                monitor.getTrackerFrame().setPaintBuffer(false);
                monitor.getRouteFrame().setPaintBuffer(false);
                monitor.getHistoryInfoFrame().setPaintBuffer(false);
                monitor.getHistoryPoints1Frame().setPaintBuffer(false);
                monitor.getHistoryPoints2Frame().setPaintBuffer(false);
            }
        }
    }

    /**
     * If the marker being played is endangered of getting out of the visible
     * portion of the map, it asks the panel to center or scroll the map towards it.
     */
    public void followPoint() {
        // Null when there is no track or the position is past its end; the map is then left as it
        // is.
        MapPoint lkPos = interpolatedCoord();
        if(lkPos != null) {
            MapViewport vp = monitor.getViewport();
            // A marker outside the viewport recentres the map on it.
            if(!vp.containsMap(lkPos)) {
                monitor.centerMap(lkPos);
                monitor.updateMapViewport();
                return;
            } else {
                Rectangle2D.Double rect = vp.getMapRect();
                // The inner rectangle is the middle of the view: it starts at 40% of the width and
                // height and spans 20% of each.
                Rectangle2D.Double innerRect = new Rectangle2D.Double(rect.getX() + rect.getWidth() * 0.4,
                    rect.getY() + rect.getHeight() * 0.4, rect.getWidth() - rect.getWidth() * 0.8, rect.getHeight() -
                    rect.getHeight() * 0.8);
                if(!innerRect.contains(lkPos.lon, lkPos.lat)) {
                    // Pans by 1.25 times the marker's offset from the centre, e.g. centre lon 30.0
                    // and marker 30.2 give diff 0.2 and newLon -0.25; the sign depends on the
                    // marker's side of the centre, and a marker exactly on a centre line gives 0
                    // on that axis.
                    final double marginLevelCoeff = 1.25;
                    final double diffLon = Math.abs(lkPos.lon - vp.getCenterLon());
                    final double diffLat = Math.abs(lkPos.lat - vp.getCenterLat());
                    final double newDiffLon = diffLon * marginLevelCoeff;
                    final double newDiffLat = diffLat * marginLevelCoeff;
                    double newLon = 0;
                    double newLat = 0;

                    if(lkPos.lon < vp.getCenterLon()) { //to west
                        newLon = newDiffLon;
                    } else if(lkPos.lon > vp.getCenterLon()) {
                        newLon = -newDiffLon; //to east
                    }
                    if(lkPos.lat < vp.getCenterLat()) { //to south
                        newLat = -newDiffLat;
                    } else if(lkPos.lat > vp.getCenterLat()) { //to north
                        newLat = newDiffLat;
                    }
                    // The degree offsets become pixel deltas by projecting centre plus offset and
                    // subtracting the centre's screen coordinate; the y delta is negated.
                    final int mapPanDx = (int) (vp.transformLonToX(vp.getCenterLon() + newLon) - vp.
                                                getCenterX());
                    final int mapPanDy = -(int) (vp.transformLatToY(vp.getCenterLat() + newLat) - vp.
                        getCenterY());
                    monitor.panMap(mapPanDx, mapPanDy);
                    monitor.updateMapViewport();
                    return;
                }
            }
        }
        // Bubbles are refreshed only when the map did not move and playback is on.
        if(playing) {
            monitor.getMapPanel().getHistoryLayer().refreshBubbles();
        }
    }

    /**
     * Gets the marker coordinate interpolated between the surrounding shown points.
     * @return MapPoint
     */
    public MapPoint interpolatedCoord() {
        if(getTrack() == null || getTrack().isEmpty()) {
            return null;
        }
        if( (int) playerPosition >= trackSize()) {
            return null;
        }

        // i steps back from the truncated index to the nearest shown point at or before it; this
        // scan has no lower bound.
        int i = 0;
        while(! ( (HistoryTrackPoint) getTrack().get( (int) playerPosition - i)).isShowPoint()) {
            i++;
        }
        MapPoint p1 = ( (HistoryTrackPoint) getTrack().get( (int) playerPosition - i)).
            getCoord();

        int j = 1;

        // j steps forward to the next shown point; if none is left before the end, p1 is reused so
        // the marker holds still.
        while( (int)playerPosition + j < trackSize() && !( (HistoryTrackPoint) getTrack().get( (int) playerPosition + j)).isShowPoint()) {
            j++;
        }

        int span = i + j;

        MapPoint p = new MapPoint();
        MapPoint p2 = null;
        if((int)playerPosition + j >= trackSize()) {
            p2 = p1;
        } else {
            p2 = ( (HistoryTrackPoint) getTrack().get( (int) playerPosition + j)).
                getCoord();
        }

        // Linear interpolation over the span i + j: position 4.5 with point 3 shown, points 4 and
        // 5 hidden and point 6 shown gives i = 1, j = 2 and fraction (4.5 - 3) / 3 = 0.5, halfway
        // from point 3 to point 6.
        p.lat = CommonUtils.roundTo(p1.lat + (p2.lat - p1.lat) * (playerPosition - ((int) playerPosition - i)) / (span), 6);
        p.lon = CommonUtils.roundTo(p1.lon + (p2.lon - p1.lon) * (playerPosition - ((int) playerPosition - i)) / (span), 6);

        return p;
    }

    /**
     * Returns the point at the truncated position, or null when there is no track.
     */
    public HistoryTrackPoint currentPoint() {
        return getTrack() != null && trackSize() > 0 ?
            (HistoryTrackPoint) getTrack().get( (int) playerPosition) : null;
    }

    /**
     * Gracefully terminates any playing in progress.
     */
    public void destroy() {
        // Clearing the field first makes the loop's identity checks fail, and the interrupt wakes
        // it from a tick sleep so it returns at once; an interrupt during the REDRAW_DELAY_MS hold
        // is swallowed and the loop ends at its next condition check.
        Thread tmpThread = playerThread;
        playerThread = null;
        if(tmpThread != null && tmpThread.isAlive()) {
            tmpThread.interrupt();
        }
    }
}
