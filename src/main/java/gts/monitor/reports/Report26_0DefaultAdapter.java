/*
 * Device and fuel station lookups bound to the placeholder model that the panel installs before
 * any data is loaded. It reaches the monitor through that model's panel, and unknown ids give
 * null.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.devices.BDevice;
import gts.common.device.Device;
import gts.common.catalog.FuelStation;
import gts.common.report.ReportAdapterDefault;

class Report26_0DefaultAdapter extends ReportAdapterDefault {
	
	private final Report26_0DefaultModel owner;
	
	Report26_0DefaultAdapter(Report26_0DefaultModel owner) { 
		super(); 
		this.owner = owner;
	}
	
	@Override
	public BDevice getDeviceById(int id) {
		// The broker device is taken from the device's record.
		Device device = owner.owner.getMonitor().getDevices().getDevice(id);
		return device != null ? device.getRecord().getBDevice() : null;
	}

	@Override
	public BCatalogFuelStation getCatalogFuelStationById(int id) {
		FuelStation fuelStation = owner.owner.getMonitor().getCatalogData().findFuelStation(id);
		return fuelStation != null ? fuelStation.toBroker() : null;
	}

}
