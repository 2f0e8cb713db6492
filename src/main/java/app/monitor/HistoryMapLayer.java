/*
 * Map layer that feeds the default history renderer from the monitor's devices and hands route and
 * zone painting to the editor layers given at construction. The monitor's mode decides which
 * histories are drawn. Render type 1 marks a window of shown track points around the current
 * tracker or player position.
 */
package app.monitor;

import gts.common.device.Device;
import gts.common.history.History;
import gts.common.history.HistoryTrack;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapViewport;
import gts.monitor.map.MapLayerDefault;
import gts.monitor.map.MapZoneEditor;
import gts.monitor.map.RouteEditLayer;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

class HistoryMapLayer extends MapLayerDefault {
	final MainMonitorPanel	monitor;	// enclosing instance
	final RouteEditLayer	routesLayer;
	final MapZoneEditor		zonesLayer;
	
	HistoryMapLayer(MainMonitorPanel monitor, MapViewport viewport, RouteEditLayer routesLayer, MapZoneEditor zonesLayer) {
		
		this.monitor = monitor;
		this.routesLayer = routesLayer;
		this.zonesLayer = zonesLayer;
		super(viewport);
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.monitor.map.MapLayerDefault#getMode()
	 */
	protected int getMode() {
		return monitor.getMode();
	}

	/*
	 * (non-Javadoc)
	 * @see gts.monitor.map.MapLayerDefault#getHistoryList()
	 */
	protected List getHistoryList() {
		List list = new ArrayList();
		
		// Iterates over an array snapshot of the device collection and skips null entries.
		for (Object device : monitor.getDevices().toArray()) {
			if (device != null) {
				Device dev = (Device)device;
				History history = null;
				
				// Mode 0 uses the live recorder of tracking, visible devices; mode 1 uses each
				// visible stored track; mode 2 uses only the track of the device whose id matches
				// the selected device.
				if (monitor.mode == 0 && dev.getHistoryRecorder().isTracking() && dev.isVisible()) {
					history = dev.getHistoryRecorder();
				} else if (monitor.mode == 1 && dev.getHistoryTrack().isVisible()) {
					history = dev.getHistoryTrack();
				} else if (monitor.mode == 2 && monitor.getSelectedDevice() != null && dev.getId() == monitor.getSelectedDevice().getId()) {
					history = dev.getHistoryTrack();
				}
				
				// Histories with no track or an empty track are left out, so the returned list
				// holds no empty history.
				if (history != null && history.getTrack() != null && ! history.getTrack().isEmpty()) {
					list.add(history);
				}
			}
		}
		
		return list;
	}

	/*
	 * (non-Javadoc)
	 * @see gts.monitor.map.MapLayerDefault#reinitializeHistoryRenderShow(int, gts.common.history.History)
	 */
	protected void reinitializeHistoryRenderShow(int renderId, History history) {
		if (renderId == 1 && history != null) {
			HistoryTrackPoint[] points = (HistoryTrackPoint[])history.getTrack().toArray(new HistoryTrackPoint[0]);
			// Clears earlier type 1 marks before the new window is set, so points outside it lose
			// the mark.
			history.removeTypeRenderFromPoints((byte)1);
			
			int previousCntMax = monitor.getTrackingPanel().getLeftShift();
			int nextCntMax = monitor.getTrackingPanel().getRightShift();
			int k = 0;
			
			Device trackedDevice = monitor.getHistoryTracker().getDevice();
			// The tracker position is used only when the tracker follows this history's device;
			// otherwise the cast requires the history to be a HistoryTrack, and its player
			// position is used.
			if (trackedDevice != null && history.getDeviceAdapter().getId() == trackedDevice.getId()) {
				k = (int)monitor.getHistoryTracker().getPosition();
			} else {
				// no tracker on; use track player
				k = ((HistoryTrack)history).getPlayerPosition();
			}			
			
			// Walks backwards from k and counts only shown points, so up to previousCntMax + 1
			// points including k are marked; with k = 5, previousCntMax = 2 and all points shown
			// it marks 5, 4 and 3, while hidden points stretch the reach.
			for (int i = 0, cnt = 0; cnt <= previousCntMax && (k - i) >= 0 && (k - i) < points.length; i++) {
				if (points[k - i].isShowPoint()) {
					points[k - i].addTypeRender((byte)1);
					cnt++;
				} else {
					continue;
				}
			}
			
			// Walks forwards from k + 1 and marks up to nextCntMax shown points, stopping at the
			// end of the track; with k = 5 and nextCntMax = 2 it marks 6 and 7.
			for (int i = 1, cnt = 0; cnt < nextCntMax && (k + i) < points.length; i++) {
				if (points[k + i].isShowPoint()) {
					points[k + i].addTypeRender((byte)1);
					cnt++;
				} else {
					continue;
				}
			}
		} else {
			super.reinitializeHistoryRenderShow(renderId, history);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.monitor.map.MapLayerDefault#paintRoutes(gts.common.map.MapViewport, java.awt.Graphics2D)
	 */
	protected void paintRoutes(MapViewport viewport, Graphics2D g2) {
		routesLayer.paintRoutes(viewport, g2);
	}

	/* (non-Javadoc)
	 * @see gts.monitor.map.MapLayerDefault#paintZonesProfiles(gts.common.map.MapViewport, java.awt.Graphics2D)
	 */
	protected void paintZonesProfiles(MapViewport viewport, Graphics2D g2) {
		zonesLayer.paintZonesProfiles(viewport, g2);
	}
}
