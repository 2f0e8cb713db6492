/*
 * Widens a map marker's repaint requests while history playback runs. The requested rectangle is
 * dropped, and the parent repaints the marker's bounds joined with the track selector's bounds, so
 * both redraw together. Outside playback the request passes through unchanged.
 */
package gts.monitor.map;

import java.awt.Rectangle;

class BoundsRepaintLayer extends gts.common.map.MapMarker {
	final TrackOverlayLayer layer;

	BoundsRepaintLayer(TrackOverlayLayer layer) {
		this.layer = layer;
		super();
	}

	public void repaint(long tm, int x, int y, int width, int height) {
        // while the history tracker is active, the parent repaints the union with the selector bubble
        if(layer.monitor != null && layer.monitor.getHistoryTracker() != null && layer.monitor.getHistoryTracker().isPlaying()) {
            if(getParent() != null) {
            	Rectangle bounds = getBounds();
                if(layer.trackSelector != null) {
                    bounds.add(layer.trackSelector.getBounds());
                }
                getParent().repaint(tm, bounds.x, bounds.y, bounds.width, bounds.height);
            }
        } else {
        	// No playback is active, so only the requested rectangle is repainted.
        	super.repaint(tm, x, y, width, height);
        }
    }
}
