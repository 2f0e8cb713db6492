package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

 class Report32_07Adapter extends ReportAdapterDefault {
 	
 	final Report32_07TableModel model;
 	
 	Report32_07Adapter(Report32_07TableModel model) {
 		
 		super();
 		this.model = model;
 	}
 	
 	@Override
 	public BDeviceGroup getDeviceGroupById(int id) {
 		DeviceGroup deviceGroup = model.panel.getMonitor().getDevices().getGroup(id);
 		// An unknown id gives null instead of an exception.
 		return deviceGroup!=null ? deviceGroup.getBDeviceGroup() : null;
 	}
}
