/*
 * Tooltip-style track-point marker used as the hover popup of a TrackPointLayer. Every lookup is
 * delegated: device info by device id and time, catalogs and session flags go through the layer's
 * monitor, and history-point bounds go through the layer. No device means null info.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

//метка трека
class HoverPopup extends TrackPointMarker {
	final TrackPointLayer layer;

	HoverPopup(TrackPointLayer layer, boolean tooltipMode) {
		// Storing the layer first makes it available to any override reached from the superclass
		// constructor.
		this.layer = layer;
		super(tooltipMode);
	}

	@Override
	protected BDeviceInfo getDeviceInfo(Date time) {
		return (getDevice() != null ? layer.monitor.getDevices().getDeviceInfo(getDevice().getId(), time) : null);
	}
	@Override
	protected gts.common.agrocache.AgroDataCache getAgroCatalog() {
		return layer.monitor.getAgroData();
	}
	@Override
	protected gts.common.catalog.CatalogRefresher getAutoCatalog() {
		return layer.monitor.getCatalogData();
	}
	@Override
	protected boolean isOptionEnabled(String propertyName, boolean defaultValue) {
		return layer.monitor.getBroker().getSession().getFlag(propertyName, defaultValue);
	}
	@Override
	protected Rectangle getTooltipBounds(HistoryTrackPoint point) {
		return layer.getHistoryPointBounds(point);
	}
}
