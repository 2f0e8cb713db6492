/*
 * Backs a table of device links, one DeviceRef per row, with fifteen columns: a row number, device
 * and catalog details looked up by the link's deviceId, and six enter/exit flags. Details come
 * from the monitor's device list and catalog data, reached through the owner panel, and a missing
 * device or catalog record gives an empty cell. Only the flag columns can be edited. Each edit
 * keeps the flags consistent, then hands the rule and a pre-edit copy to RuleSaveThread, which
 * reverts the rule if the broker reply is not type 1.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.zones.DeviceRef;

import java.util.List;

class RuleTableModel extends GTableModel {
	
	/**
	 * Panel holding this model; it supplies the monitor for all lookups and the profile whose
	 * events flag gates editing.
	 */
	final ZonesProfileDevicesLinksPanel owner;
	
	public RuleTableModel(ZonesProfileDevicesLinksPanel owner, String[] columns, List data) {
		this.owner = owner;
		super(columns, data);
	}
	
	@Override
	public Object getValue(Object object, int column) {
		// Stays null for non-DeviceRef objects and unknown columns; getValueAt turns that null
		// into an empty string.
		Object result = null;
		if(null != object && object instanceof DeviceRef) {
			DeviceRef zdLink = (DeviceRef)object;
			switch(column) {
			// Placeholder only: it is non-null, so getValueAt replaces it with the row number.
			case 0: result = 0;break;
			case 1:
				Device device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				if(device != null && device.getGroup() != null) {
					result = device.getGroup().getName();
				}
				break;
			case 2:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				if(device != null) result = device.getName();
				break;
			case 3:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				CatalogCompany company = null;
				// The company is found through the department when the department id is above 0,
				// otherwise directly by company id; e.g. department 12 whose catalogCompanyId is 3
				// shows company 3.
				if(device != null && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) {
					if(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						CatalogDepartment department = owner.owner.getMonitor().getCatalogData().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
						if(department != null) {
							company = owner.owner.getMonitor().getCatalogData().getCompany(department.catalogCompanyId);
						}
					} else if(device.getRecord().getCompanyInfo().catalogCompanyId > 0) {
						company = owner.owner.getMonitor().getCatalogData().getCompany(device.getRecord().getCompanyInfo().catalogCompanyId);
					}
				}
				if(company != null) result = company;
				else result = "";
				break;
			case 4:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				CatalogDepartment department = null;
				if(device != null && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) {
					if(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						department = owner.owner.getMonitor().getCatalogData().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
					}
				}
				if(department != null) result = department;
				else result = "";
				break;
			case 5:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				CatalogVehicleGroup vehicleGroup = null;
				// The vehicle group takes two lookups, vehicle id to vehicle and then the
				// vehicle's group id; a missing vehicle leaves the cell empty.
				if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
					if(device.getRecord().getAutoInfo().catalogVehicleId > 0) {
						CatalogVehicle vehicle = owner.owner.getMonitor().getCatalogData().getVehicle(device.getRecord().getAutoInfo().catalogVehicleId);
						if(vehicle != null) {
							vehicleGroup = owner.owner.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
						}
					}
				}
				if(vehicleGroup != null) result = vehicleGroup;
				else result = "";
				break;
			case 6:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				CatalogVehicle vehicle = null;
				if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
					if(device.getRecord().getAutoInfo().catalogVehicleId > 0) {
						vehicle = owner.owner.getMonitor().getCatalogData().getVehicle(device.getRecord().getAutoInfo().catalogVehicleId);
					}
				}
				if(vehicle != null) result = vehicle;
				else result = "";
				break;
			case 7:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) result = device.getRecord().getAutoInfo().autoGovNumber;
				// A null number, or a device that is not an auto record, shows an empty string.
				if(result == null) result = "";
				break;
			case 8:
				device = owner.owner.getMonitor().getDevices().getDevice(zdLink.deviceId);
				if(device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) result = device.getRecord().getAutoInfo().autoSerialNumber;
				if(result == null) result = "";
				break;
			case 9: result = zdLink.enterOn; break;
			case 10: result = zdLink.enterAlarm; break;
			case 11: result = zdLink.enterPopup; break;
			case 12: result = zdLink.exitOn; break;
			case 13: result = zdLink.exitAlarm; break;
			case 14: result = zdLink.exitPopup; break;
			}
		}
		return result;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		
		// A row index beyond the filtered list is swallowed here, and the cell shows an empty
		// string.
		try {
			Object object = getFilteredDataList().get(rowIndex);
			result = getValue(object, columnIndex);
		} catch(IndexOutOfBoundsException ignored) { }
		
		if(result != null) {
			switch(columnIndex) {
			// Column 0 shows a one-based row number, e.g. row index 4 shows 5, but only for rows
			// whose object is a DeviceRef.
			case 0: result = rowIndex+1; break;
			}
		}
		return result == null ? "" : result;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Flag columns (index above 8) are editable only while the owning panel's profile has
		// events set.
		return columnIndex > 8 && owner.profile.events;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if(columnIndex > 8 && value instanceof Boolean) {
			List fdl = getFilteredDataList();
			// rowIndex indexes the filtered list, the same list getValueAt reads.
			DeviceRef rule = (DeviceRef)fdl.get(rowIndex);
			if(rule != null) {
				// The copy is taken before any change so RuleSaveThread can restore the rule if
				// the broker reply is not type 1.
				DeviceRef ruleOld = rule.copyLink();
				switch(columnIndex) {
				case 9:
					rule.enterOn = ((Boolean)value).booleanValue();
					// Each On flag gates its Alarm and Popup flags: clearing On clears both, and
					// setting Alarm or Popup sets On. E.g. ticking column 10 on a row with enterOn
					// false leaves enterAlarm and enterOn both true.
					if(!rule.enterOn) {
						rule.enterAlarm = false;
						rule.enterPopup = false;
					}
					break;
				case 10:
					rule.enterAlarm = ((Boolean)value).booleanValue();
					if(rule.enterAlarm) {
						rule.enterOn = true;
					}
					break;
				case 11:
					rule.enterPopup = ((Boolean)value).booleanValue();
					if(rule.enterPopup) {
						rule.enterOn = true;
					}
					break;
				case 12:
					rule.exitOn = ((Boolean)value).booleanValue();
					if(!rule.exitOn) {
						rule.exitAlarm = false;
						rule.exitPopup = false;
					}
					break;
				case 13:
					rule.exitAlarm = ((Boolean)value).booleanValue();
					if(rule.exitAlarm) {
						rule.exitOn = true;
					}
					break;
				case 14:
					rule.exitPopup = ((Boolean)value).booleanValue();
					if(rule.exitPopup) {
						rule.exitOn = true;
					}
					break;
				}
				
				// The model already holds the new value at this point; a failed reply reverts it
				// through assignFrom.
				new RuleSaveThread(this, rule, ruleOld);
			}
		}
	}
}
