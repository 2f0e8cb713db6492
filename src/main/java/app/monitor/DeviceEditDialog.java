/*
 * Binds the shared device edit dialog to MainMonitorPanel, answering its zone, zone profile and
 * image lookups from the monitor's zones manager and map panel. monitor is assigned before
 * super(), so it is already set while the DeviceEditDialogPanel constructor runs.
 */
package app.monitor;

import gts.client.swing.GDialogPanelHelper;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device2;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.awt.image.BufferedImage;

class DeviceEditDialog extends DeviceEditDialogPanel {
    final MainMonitorPanel monitor;

    DeviceEditDialog(MainMonitorPanel monitor, AppBrokerConnection abc, Device2 d, CatalogCompaniesPanel ccp,
			CatalogVehiclesPanel cvp, AgroEquipmentPanel aep, int index,
			GDialogPanelHelper gdp) {
		this.monitor=monitor;
		super(abc, d, ccp, cvp, aep, index, gdp);
    }
    
    @Override
	protected Zone findZonesDevice(int deviceId) {
		Zone zd = null;

		// Returns null for device id 0 or when the monitor mode is not 0; findZonesProfile follows
		// the same rule.
		if (deviceId != 0 && monitor.getMode() == 0) {
			zd = monitor.zonesManager.getZone(deviceId);
		}

		return zd;
	}

	@Override
	protected ZonesProfile findZonesProfile(int deviceId) {
		ZonesProfile zd = null;

		if (deviceId != 0 && monitor.getMode() == 0) {
			zd = monitor.zonesManager.getProfile(deviceId);
		}

		return zd;
	}

	@Override
	protected BufferedImage[] loadZoneImages(int index) {
		// The map picture as shown now, one image; null when the map panel does not exist yet.
		if (monitor.mapPanel == null)
			return null;
		// The buffer is repainted first so the returned image matches the current map. The index
		// argument is not used.
		monitor.mapPanel.repaintBufferForce();
		return new BufferedImage[] {monitor.mapPanel.getBufferImage()};
	}

}
