/*
 * Supplies the device rows of the counters panel. Each row is a DeviceRef from the profile's
 * device links, shown against the rule selected in the counters table. fireTableDataChanged copies
 * that selection into selectedRule and reloads the rows, or empties them when no rule is selected.
 * Cell values are looked up live from the monitor's device list and catalog data. Only column 9,
 * the device's boolean sensor for the rule, is editable, and an edit is handed to
 * SetBoolSensorThread, which reads selectedRule and panel from this model.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.zones.AlarmRule;
import gts.common.zones.CounterDeviceLinkItem;
import gts.common.zones.DeviceRef;

import java.util.ArrayList;

class DeviceBindingTableModel extends GTableModel {
	/**
	 * Set only by fireTableDataChanged. It stays null when the counters table has no AlarmRule
	 * selected, which blanks column 9 and blocks edits.
	 */
	AlarmRule selectedRule;
	/**
	 * Last device looked up. Columns 1, 2 and 9 reuse it when its id matches the row's deviceId,
	 * so reading several cells of one row costs one lookup. Columns 3 to 8 always fetch the device
	 * again.
	 */
	private Device cachedDevice;
	final CountersPanel panel;

	public DeviceBindingTableModel(CountersPanel panel, String[] columnNames) {
		this.panel = panel;
		super(columnNames);
	}

	public AlarmRule getSelectedRule() {
		return this.selectedRule;
	}

	public Object getValue(Object row, int column) {
		Object result = null;
		if (row != null && row instanceof DeviceRef) {
			CatalogCompany company = null;
			CatalogDepartment dept = null;
			CatalogVehicleGroup vehGroup = null;
			CatalogVehicle vehicle = null;
			DeviceRef deviceRef = (DeviceRef) row;
			switch (column) {
			case 0:
				// Any non-null placeholder works here; getValueAt replaces it with the 1-based row
				// number.
				result = 0;
				break;
			case 1:
				if (this.cachedDevice == null || this.cachedDevice.getId() != deviceRef.deviceId) {
					this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				}

				if (this.cachedDevice != null && this.cachedDevice.getGroup() != null) {
					result = this.cachedDevice.getGroup().getName();
				}
				break;
			case 2:
				if (this.cachedDevice == null || this.cachedDevice.getId() != deviceRef.deviceId) {
					this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				}

				if (this.cachedDevice != null) {
					result = this.cachedDevice.getName();
				}
				break;
			case 3:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				// The company comes from the device's department when a department id is set,
				// otherwise from the direct company id. Either way the device record must be a
				// company type with company info.
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isCompany()
						&& this.cachedDevice.getRecord().getCompanyInfo() != null) {
					if (this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						CatalogDepartment deviceDept = this.panel.monitor.getMonitor().getCatalogData()
								.getDepartment(this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
						if (deviceDept != null) {
							company = this.panel.monitor.getMonitor().getCatalogData().getCompany(deviceDept.catalogCompanyId);
						}
					} else if (this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyId > 0) {
						company = this.panel.monitor.getMonitor().getCatalogData()
								.getCompany(this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyId);
					}
				}

				result = company != null ? company : "";
				break;
			case 4:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isCompany()
						&& this.cachedDevice.getRecord().getCompanyInfo() != null
						&& this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
					dept = this.panel.monitor.getMonitor().getCatalogData()
							.getDepartment(this.cachedDevice.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
				}

				result = dept != null ? dept : "";
				break;
			case 5:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isAuto()
						&& this.cachedDevice.getRecord().getAutoInfo() != null
						&& this.cachedDevice.getRecord().getAutoInfo().catalogVehicleId > 0) {
					CatalogVehicle deviceVehicle = this.panel.monitor.getMonitor().getCatalogData()
							.getVehicle(this.cachedDevice.getRecord().getAutoInfo().catalogVehicleId);
					if (deviceVehicle != null) {
						vehGroup = this.panel.monitor.getMonitor().getCatalogData().getVehicleGroup(deviceVehicle.catalogVehicleGroupId);
					}
				}

				result = vehGroup != null ? vehGroup : "";
				break;
			case 6:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isAuto()
						&& this.cachedDevice.getRecord().getAutoInfo() != null
						&& this.cachedDevice.getRecord().getAutoInfo().catalogVehicleId > 0) {
					vehicle = this.panel.monitor.getMonitor().getCatalogData()
							.getVehicle(this.cachedDevice.getRecord().getAutoInfo().catalogVehicleId);
				}

				result = vehicle != null ? vehicle : "";
				break;
			case 7:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isAuto()
						&& this.cachedDevice.getRecord().getAutoInfo() != null) {
					result = this.cachedDevice.getRecord().getAutoInfo().autoGovNumber;
				}

				if (result == null) {
					result = "";
				}
				break;
			case 8:
				this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
				if (this.cachedDevice != null && this.cachedDevice.getRecord().isAuto()
						&& this.cachedDevice.getRecord().getAutoInfo() != null) {
					result = this.cachedDevice.getRecord().getAutoInfo().autoSerialNumber;
				}

				if (result == null) {
					result = "";
				}
				break;
			case 9:
				// Shows the device parameter whose number matches the rule's link for this row. It
				// stays null when there is no rule, no link, or a number of 0 or less.
				if (this.selectedRule != null) {
					if (this.cachedDevice == null || this.cachedDevice.getId() != deviceRef.deviceId) {
						this.cachedDevice = this.panel.monitor.getMonitor().getDevices().getDevice(deviceRef.deviceId);
					}

					if (this.cachedDevice != null) {
						CounterDeviceLinkItem deviceItem = this.selectedRule.findDeviceLink(deviceRef.id);
						if (deviceItem != null && deviceItem.internalNumberBoolSensor > 0) {
							result = this.cachedDevice.findParamByNumber(deviceItem.internalNumberBoolSensor);
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * A row index outside the filtered list gives an empty cell instead of an exception, and so
	 * does any null value.
	 */
	public Object getValueAt(int row, int column) {
		Object result = null;

		try {
			result = this.getValue(this.getFilteredDataList().get(row), column);
		} catch (IndexOutOfBoundsException e) {
			;
		}

		if (result != null) {
			switch (column) {
			case 0:
				// For example, the first row (index 0) shows 1.
				result = row + 1;
				break;
			default:
			}
		}

		return result == null ? "" : result;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 9;
	}

	public void setValueAt(Object aValue, int row, int column) {
		// Only a DeviceSensor chosen for column 9 under a selected rule is applied. The broker
		// update runs on a SetBoolSensorThread, not on the calling thread.
		if (this.selectedRule != null && column == 9 && aValue instanceof DeviceSensor) {
			Object rowObj = this.getFilteredDataList().get(row);
			if (rowObj != null) {
				DeviceRef deviceRef = (DeviceRef) rowObj;
				DeviceSensor deviceParam = (DeviceSensor) aValue;
				new SetBoolSensorThread(this, deviceRef, deviceParam);
			}
		}
	}

	/**
	 * Overrides the no-argument refresh so that every reload follows the current counters-table
	 * selection.
	 */
	public void fireTableDataChanged() {
		Object selectedRow = this.panel.countersTable.getModel().getDataSelectedRow();
		if (selectedRow != null && selectedRow instanceof AlarmRule) {
			this.selectedRule = (AlarmRule) selectedRow;
			this.fireTableDataChanged(this.panel.profile.getProfileDeviceLinks());
		} else {
			this.selectedRule = null;
			this.fireTableDataChanged(new ArrayList());
		}

	}
}
