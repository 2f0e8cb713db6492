/*
 * Track point marker that answers each data lookup through the owner layer: device info by id and
 * date, agro and catalog data from its monitor, and session flags. Tooltip bounds come from the
 * layer.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog.CatalogRefresher;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

class DeviceTrackItem extends TrackPointMarker {
	
	final MapMarkersLayer owner;

	DeviceTrackItem(MapMarkersLayer owner, boolean add) {
		this.owner = owner;
		super(add);
	}

	@Override
	protected BDeviceInfo getDeviceInfo(Date date) {
		// Gives null when no device is set, so callers must handle missing info.
		return (getDevice() != null) ? owner.monitor.getDevices().getDeviceInfo(getDevice().getId(), date) : null;
	}

	@Override
	protected AgroDataCache getAgroCatalog() {
		return owner.monitor.getAgroData();
	}
	
	@Override
	protected CatalogRefresher getAutoCatalog() {
		return owner.monitor.getCatalogData();
	}
	
	@Override
	protected boolean isOptionEnabled(String nro, boolean def) {
		return owner.monitor.getBroker().getSession().getFlag(nro, def);
	}

	@Override
	protected Rectangle getTooltipBounds(HistoryTrackPoint model) {
		return owner.getHistoryPointBounds(model);
	}
}
