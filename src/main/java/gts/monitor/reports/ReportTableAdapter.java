/*
 * Adapter that answers the report's device and sensor lookups from the panel's current device: the
 * broker device record, and each sensor by its position in the device's parameter list.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;

import java.util.List;

class ReportTableAdapter extends ReportAdapterDefault {
	final ReportTableModel3 model;

	ReportTableAdapter(ReportTableModel3 model) {
		this.model = model;
	}

	@Override
	public BDevice getDevice() {
		return model.panel.getDevice().getRecord().getBDevice();
	}

	@Override
	public BDeviceSensor getDeviceSensorByDeviceIdAndIndex(int deviceId, int index) {
		DeviceSensor senser = null;

		List sensors = model.panel.device.getParams();
		// A missing list or an out-of-range index gives null, for example index 3 with 3 sensors;
		// deviceId is not used.
		if (sensors != null && index >= 0 && index < sensors.size()) {
			senser = (DeviceSensor) sensors.get(index);
		}
		return senser != null ? senser.getBrokerSensor() : null;
	}
};
