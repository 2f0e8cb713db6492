/*
 * Sensor editing dialog for a device. It answers its sensor group and sensor locale lookups from
 * the monitor's catalogData, by row here and by internal name in findLocale. Once hidden, it hands
 * itself to SensorsRefreshThread, which reads device2, onFinished and monitor from it.
 */
package app.monitor;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.device.Device;
import gts.common.device.Device2;

import java.util.List;

class SensorsEditDialog extends DeviceSensorsEditDialogPanel {
	final Device device2;
	final Runnable onFinished;
	final MainMonitorPanel monitor;

	/**
	 * device is passed to the base dialog, while device2 and onFinished are kept only for the
	 * refresh that follows the hide.
	 */
	SensorsEditDialog(MainMonitorPanel monitor, AppBrokerConnection broker, Device2 device, List sensorDescriptions, boolean useTemplate, Device device2, Runnable onFinished) {
		this.monitor = monitor;
		this.device2 = device2;
		this.onFinished = onFinished;
		super(broker, device, sensorDescriptions, useTemplate);
	}

	@Override
	protected CatalogSensorGroup getLocaleRow(int row) {
		return monitor.catalogData.findSensorGroupLocale(row);
	}

	@Override
	protected CatalogSensor findLocale(String path) {
		return monitor.catalogData.findSensorLocaleByInternalName(path);
	}

	@Override
	protected void afterHideDialog() {
		super.afterHideDialog();
		// The SensorsRefreshThread built here reloads device2, updates its map marker and then runs onFinished.
		new SensorsRefreshThread(this);
	}
}
