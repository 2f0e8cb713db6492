/*
 * Track-point marker that gets all its data through the owning TrackPointLayer's monitor: device
 * info for the current device at a given time, agro and catalog caches, and session flags. Tooltip
 * bounds of a history point come from the layer itself. Device info is null while no device is
 * set.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

//метка трека
class ClosablePopup extends TrackPointMarker {
	final TrackPointLayer layer;

	ClosablePopup(TrackPointLayer layer, boolean tooltipMode) {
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
