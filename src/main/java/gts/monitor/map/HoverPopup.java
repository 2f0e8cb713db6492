package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

//метка трека
class HoverPopup extends TrackPointMarker {
	/**
	 * Hover popup whose data and point bounds come from the track point layer's main panel.
	 */
	final TrackPointLayer layer;

	HoverPopup(TrackPointLayer layer, boolean tooltipMode) {
		super(tooltipMode);
		this.layer = layer;
	}

	@Override
	protected BDeviceInfo getDeviceInfo(Date time) {
		// A popup with no device yields no device info instead of failing on the lookup.
		return (getDevice() != null ? layer.mainPanel.getDevices().getDeviceInfo(getDevice().getId(), time) : null);
	}
	@Override
	protected gts.common.agrocache.AgroDataCache getAgroData() {
		return layer.mainPanel.getAgroData();
	}
	@Override
	protected gts.common.catalog.CatalogRefresher getCatalogData() {
		return layer.mainPanel.getCatalogData();
	}
	@Override
	protected boolean getBooleanProperty(String propertyName, boolean defaultValue) {
		return layer.mainPanel.getBroker().getSession().getBoolean(propertyName, defaultValue);
	}
	@Override
	protected Rectangle getPointBounds(HistoryTrackPoint point) {
		return layer.getTooltipBounds(point);
	}
}
