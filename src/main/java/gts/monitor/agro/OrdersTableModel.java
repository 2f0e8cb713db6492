/*
 * Table model for the agro orders list. getValue maps column indexes 0 to 36 to a raw value from
 * an AgroOrder, resolving names through the panel's settings catalog, device manager and order
 * data cache. getValueAt then formats dates, fuel norms and work counts for display. Rows that are
 * not AgroOrder objects, unknown columns and rows out of range all show an empty string. Rows
 * whose order works are all closed get background type 5, and column 34 gets font style 5.
 */
package gts.monitor.agro;

import gts.broker.devices.BDeviceInfo;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.AgroWorkType;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;

import java.util.List;

class OrdersTableModel extends GTableModel {
	final AgroOrdersPanel2 panel;

	public OrdersTableModel(AgroOrdersPanel2 panel, String[] cap, List<?> data) {
		this.panel = panel;
		super(cap, data);
	}

	@Override
	public Object getValue(Object obj, int columnIndex) {
		// Stays null for a non-AgroOrder object and for any column index outside 0 to 36.
		Object res = null;
		if (obj != null && obj instanceof AgroOrder) {
			AgroOrder order = (AgroOrder) obj;
			switch (columnIndex) {
				case 0:
					res = order.id;
					break;
				case 1:
					res = order.startTime;
					break;
				case 2:
					res = order.endTime;
					break;
				case 3: {
					// For the client object and the two drivers, a missing catalog entry with a
					// positive id shows UIManager string 1855, while an id of zero or less shows
					// empty.
					ComboItem comboItem = panel.settings.findObject(order.clientObjectId);
					if (comboItem != null)
						res = comboItem.name;
					else {
						if (order.clientObjectId > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 4: {
					CatalogDriver catalogDriver = panel.settings.findDriver(order.catalogDriverId0);
					if (catalogDriver != null)
						res = catalogDriver.fio;
					else {
						if (order.catalogDriverId0 > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 5: {
					CatalogDriver catalogDriver = panel.settings.findDriver(order.catalogDriverId1);
					if (catalogDriver != null)
						res = catalogDriver.fio;
					else {
						
						
						if (order.catalogDriverId1 > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 6: {
					// Group and name come from the live device; a device not in the manager gives
					// an empty cell.
					Device device = panel.deviceManager.getDevice(order.deviceId);
					if (device != null && device.getGroup() != null)
						res = device.getGroup().getName();
					else {
						res = "";
					}
					break;
				}
				case 7: {
					Device device = panel.deviceManager.getDevice(order.deviceId);
					if (device != null)
						res = device.getName();
					else {
						res = "";
					}
					break;
				}
				case 8: {
					CatalogCompany catalogCompany = null;
					// Device info is looked up as of the order's start date. A positive department
					// id wins: the company is taken from that department, and if the department is
					// missing the cell stays empty without trying the direct company id.
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null) {
						if (deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId > 0) {
							CatalogDepartment catalogDepartment = panel.settings
									.getDepartment(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
							if (catalogDepartment != null)
								catalogCompany = panel.settings
										.getCompany(catalogDepartment.catalogCompanyId);
						} else if (deviceInfo.deviceCompanyInfo.catalogCompanyId > 0) {
							catalogCompany = panel.settings
									.getCompany(deviceInfo.deviceCompanyInfo.catalogCompanyId);
						}
					}
					
					if (catalogCompany != null)
						res = catalogCompany;
					else {
						res = "";
					}
					break;
				}
				case 9: {
					CatalogDepartment catalogDepartment = null;
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					// A department is shown only for company devices with a positive department
					// id.
					if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null
							&& deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId > 0) {
						catalogDepartment = panel.settings
								.getDepartment(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
					}
					if (catalogDepartment != null)
						res = catalogDepartment;
					else {
						res = "";
					}
					break;
				}
				case 10: {
					CatalogVehicleGroup catalogVehicleGroup = null;
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					// The group is found through the vehicle, so a missing vehicle also leaves the
					// group empty.
					if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
							&& deviceInfo.deviceAutoInfo.catalogVehicleId > 0) {
						CatalogVehicle catalogVehicle = panel.settings
								.getVehicle(deviceInfo.deviceAutoInfo.catalogVehicleId);
						if (catalogVehicle != null) {
							catalogVehicleGroup = panel.settings
									.getVehicleGroup(catalogVehicle.catalogVehicleGroupId);
						}
					}
					if (catalogVehicleGroup != null)
						res = catalogVehicleGroup;
					else {
						res = "";
					}
					break;
				}
				case 11: {
					CatalogVehicle catalogVehicle = null;
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
							&& deviceInfo.deviceAutoInfo.catalogVehicleId > 0) {
						catalogVehicle = panel.settings
								.getVehicle(deviceInfo.deviceAutoInfo.catalogVehicleId);
					}
					if (catalogVehicle != null)
						res = catalogVehicle;
					else {
						res = "";
					}
					break;
				}
				case 12: {
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					// Government and serial numbers are shown only for auto devices; a null number
					// also becomes empty.
					if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) {
						res = deviceInfo.deviceAutoInfo.autoGovNumber;
					}
					if (res == null)
						res = "";
					break;
				}
				case 13: {
					BDeviceInfo deviceInfo = panel.deviceManager.getDeviceInfo(order.deviceId, order.getStartDate());
					if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) {
						res = deviceInfo.deviceAutoInfo.autoSerialNumber;
					}
					if (res == null)
						res = "";
					break;
				}
				case 14: {
					AgroEquipment agroEquipment = panel.orderData.getEquipment(order.agroEquipmentId);
					// For equipment and work types, the group full name is looked up by the
					// entry's group id; if the entry exists but the name is null, a positive id
					// still yields string 1855.
					if (agroEquipment != null)
						res = panel.orderData.getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId);
					if (res == null) {
						if (order.agroEquipmentId > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 15: {
					AgroEquipment agroEquipment = panel.orderData.getEquipment(order.agroEquipmentId);
					if (agroEquipment != null)
						res = agroEquipment.name;
					else {
						if (order.agroEquipmentId > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 16: {
					AgroWorkType agroWorkType = panel.orderData.getWorkType(order.agroWorkTypeId);
					if (agroWorkType != null)
						res = panel.orderData.getAgroWorkGroupFullName(agroWorkType.agroWorkGroupId);
					if (res == null) {
						if (order.agroWorkTypeId > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 17: {
					AgroWorkType agroWorkType = panel.orderData.getWorkType(order.agroWorkTypeId);
					if (agroWorkType != null)
						res = agroWorkType.name;
					else {
						if (order.agroWorkTypeId > 0)
							res = UIManager.getStrings().get(1855);
						else
							res = "";
					}
					break;
				}
				case 18: {
					res = order.widthWork;
					break;
				}
				case 19: {
					res = order.speedNormMove;
					break;
				}
				case 20: {
					res = order.speedNormMoveWork;
					break;
				}
				case 21: {
					res = order.fuelNormMove0;
					break;
				}
				case 22: {
					res = order.fuelNormMove1;
					break;
				}
				case 23: {
					res = order.fuelNormMoveUnit0;
					break;
				}
				case 24: {
					res = order.fuelNormMoveUnit1;
					break;
				}
				case 25: {
					res = order.fuelNormArea;
					break;
				}
				case 26: {
					res = order.fuelNormWorkUnit0;
					break;
				}
				case 27: {
					res = order.fuelNormWorkUnit1;
					break;
				}
				case 28: {
					res = order.addTime;
					break;
				}
				case 29: {
					res = order.addUserFIO;
					break;
				}
				case 30: {
					res = order.responsible;
					break;
				}
				case 31:
					// Raw status is string 32 when every work is closed, else string 33;
					// getValueAt always replaces it with a closed/total count.
					if (order.getOrderWorks().size() > 0) {
						res = order.getOrderWorks().size() == order.getClosedCount()
								? UIManager.getStrings().get(32)
								: UIManager.getStrings().get(33);
					} else {
						res = "";
					}
					break;
				case 32: {
					// Columns 32, 33 and 36 show string 32 for a positive count or a true flag and
					// empty otherwise.
					res = order.numbWorksTrans > 0 ? UIManager.getStrings().get(32) : "";
					break;
				}
				case 33: {
					res = order.monControl ? UIManager.getStrings().get(32) : "";
					break;
				}
				case 34: {
					res = order.syncId;
					break;
				}
				case 35: {
					res = order.syncName != null ? order.syncName : "";
					break;
				}
				case 36: {
					res = order.syncAdd ? UIManager.getStrings().get(32) : "";
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		AgroOrder order = null;
		Object res = null;
		try {
			// A row past the end of the filtered list throws IndexOutOfBoundsException, which is
			// swallowed so the cell shows empty.
			Object obj = getFilteredDataList().get(row);
			if (obj != null && obj instanceof AgroOrder)
				order = (AgroOrder) obj;
			res = getValue(order, col);			
		} catch (IndexOutOfBoundsException e) {
		}
		// Formatting applies only to real orders with a non-null raw value.
		if (order != null && res != null) {
			switch (col) {
				case 1:
				case 2:
				case 28: {
					// Times are Integers passed through CommonUtils.decodeDate; zero or negative
					// means unset and becomes null, then empty at the return.
					res = res instanceof Integer && (Integer) res > 0
						? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) res))
						: null;
					break;
				}
				case 23:
				case 24:
				case 25:
				case 26:
				case 27: {
					// Columns 23 to 27 hide zero or negative values; columns 21 and 22 are not
					// filtered here and show as raw values.
					res = res instanceof Double && (Double) res > 0 ? res : "";
					break;
				}
				case 31: {
					if(order.getOrderWorks().size() > 0) {
						// Example: 3 closed works of 5 give "3 / 5"; with no loaded works but
						// numbWorks 7 the cell shows "? / 7", and with neither it keeps the empty
						// raw value.
						res = "" + order.getClosedCount() + " " + "/" + " " + order.getOrderWorks().size();
					} else {
						if (order.numbWorks > 0)
							res = "? / " + order.numbWorks;
					}
					break;
				}
				case 32: {
					// A positive transfer count replaces the marker string from getValue with the
					// number itself; otherwise the empty raw value stays.
					if (order.numbWorksTrans > 0)
						res = order.numbWorksTrans;
					break;
				}
				default: {
				}
			}
		}
		return res == null ? "" : res;
	}

	@Override
	public int getCellFontStyle(int row, int col) {
		// Only column 34, the sync id, changes its font style; every other column defers to the
		// base model.
		if (col == 34)
			return 5;
		return super.getCellFontStyle(row, col);
	}
	
	@Override
	public int getCellBackgroundType(int row, int col) {
		try {
			Object obj = getFilteredDataList().get(row);
			if (obj != null && obj instanceof AgroOrder) {
				AgroOrder order = (AgroOrder) obj;
				// An order with no works never gets the special background; the loop stops at the
				// first item whose closeTime is 0.
				if(order.getOrderWorks().size() > 0) {
					boolean allClosed = true;
					for(AgroOrderItem agroOrderItem : order.getOrderWorks()) {
						if(agroOrderItem.closeTime == 0) {
							allClosed = false;
							break;
						}
					}
					// special background only when every item of the order is closed
					if (allClosed)
						return 5;
				}
			}
		} catch (IndexOutOfBoundsException e) {}
		// Rows out of range or not holding an AgroOrder fall through to the base background.
		return super.getCellBackgroundType(row, col);
	}
}
