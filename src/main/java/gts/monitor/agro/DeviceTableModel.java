/*
 * Presents WorkNode rows of the works panel as table cells, resolving each node's ids into names
 * through the panel's device source, catalog data and agro data. getValue yields the raw value for
 * a column. getValueAt turns column 1 into a running row number and blanks empty norms. Only the
 * selection checkbox in column 0 can be edited. fireTableDataChanged reloads rows from whichever
 * group tree is visible, using that tree's selected node.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableModel;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.WorkNode;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

class DeviceTableModel extends GTableModel {

	final AgroWorksPanel monitor;
	
	public DeviceTableModel(final AgroWorksPanel monitor, final String[] columns, final List dataList) {
		this.monitor = monitor;
		super(columns, dataList);
	}

	/**
	 * Returns null for a null or non-WorkNode row and for columns outside 0–24; each lookup column
	 * falls back to "" when the device, catalog record or name is missing, so a broken link shows
	 * as an empty cell.
	 */
	public Object getValue(Object dataRow, int col) {
		Object val = null;
		if (dataRow != null && dataRow instanceof WorkNode) {
			final WorkNode node = (WorkNode) dataRow;
			switch (col) {
			case 0:
				val = node.isSelected();
				break;
			// The node itself is returned here only as a non-null marker; getValueAt replaces it
			// with the row number.
			case 1:
				val = node;
				break;
			case 2:
				final Device deviceForDepartment = monitor.deviceSource.getDevice(node.deviceId);
				val = (deviceForDepartment != null && deviceForDepartment.getGroup() != null)? deviceForDepartment.getGroup().getName() : "";
				break;
			case 3:
				final Device deviceForName = monitor.deviceSource.getDevice(node.deviceId);
				val = deviceForName != null? deviceForName.getName() : "";
				break;
			// The company is found through the device's company department when one is set (id >
			// 0), and otherwise directly by the record's company id; for example, a department id
			// of 0 with a company id of 7 resolves company 7.
			case 4:
				CatalogCompany company = null;
				final Device deviceForCompany = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForCompany != null && deviceForCompany.getRecord().isCompany() && deviceForCompany.getRecord().getCompanyInfo() != null) {
					if (deviceForCompany.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						final CatalogDepartment companyDepartment = monitor.orderContext.getMonitor().getCatalogData().getDepartment(deviceForCompany.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
						if (companyDepartment != null) {
							company = monitor.orderContext.getMonitor().getCatalogData().getCompany(companyDepartment.catalogCompanyId);
						}
					} else if (deviceForCompany.getRecord().getCompanyInfo().catalogCompanyId > 0) {
						company = monitor.orderContext.getMonitor().getCatalogData().getCompany(deviceForCompany.getRecord().getCompanyInfo().catalogCompanyId);
					}
				}
				val = company != null? company : "";
				break;
			case 5:
				CatalogDepartment department = null;
				final Device deviceForCompanyDepartment = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForCompanyDepartment != null && deviceForCompanyDepartment.getRecord().isCompany() && deviceForCompanyDepartment.getRecord().getCompanyInfo() != null &&
						deviceForCompanyDepartment.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
					department = monitor.orderContext.getMonitor().getCatalogData().getDepartment(deviceForCompanyDepartment.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
				}
				val = department != null? department : "";
				break;
			// The vehicle group is reached in two steps, device to catalog vehicle to the
			// vehicle's group, and stays "" if the vehicle id is 0 or the vehicle is not found.
			case 6:
				CatalogVehicleGroup vehicleGroup = null;
				final Device deviceForGroup = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForGroup != null && deviceForGroup.getRecord().isAuto() && deviceForGroup.getRecord().getAutoInfo() != null &&
						deviceForGroup.getRecord().getAutoInfo().catalogVehicleId > 0) {
					final CatalogVehicle vehicle = monitor.orderContext.getMonitor().getCatalogData().getVehicle(deviceForGroup.getRecord().getAutoInfo().catalogVehicleId);
					if (vehicle != null) {
						vehicleGroup = monitor.orderContext.getMonitor().getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
					}
				}
				val = vehicleGroup != null? vehicleGroup : "";
				break;
			case 7:
				CatalogVehicle nodeVehicle = null;
				final Device deviceForNodeVehicle = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForNodeVehicle != null && deviceForNodeVehicle.getRecord().isAuto() && deviceForNodeVehicle.getRecord().getAutoInfo() != null &&
						deviceForNodeVehicle.getRecord().getAutoInfo().catalogVehicleId > 0) {
					nodeVehicle = monitor.orderContext.getMonitor().getCatalogData().getVehicle(deviceForNodeVehicle.getRecord().getAutoInfo().catalogVehicleId);
				}
				val = nodeVehicle != null? nodeVehicle : "";
				break;
			// val is still null at this point, so a non-vehicle device and a null government
			// number both end as "".
			case 8:
				final Device deviceForGovNumber = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForGovNumber != null && deviceForGovNumber.getRecord().isAuto() && deviceForGovNumber.getRecord().getAutoInfo() != null) {
					val = deviceForGovNumber.getRecord().getAutoInfo().autoGovNumber;
				}
				val = val != null? val : "";
				break;
			case 9:
				final Device deviceForSerialNumber = monitor.deviceSource.getDevice(node.deviceId);
				if (deviceForSerialNumber != null && deviceForSerialNumber.getRecord().isAuto() && deviceForSerialNumber.getRecord().getAutoInfo() != null) {
					val = deviceForSerialNumber.getRecord().getAutoInfo().autoSerialNumber;
				}
				val = val != null? val : "";
				break;
			// Columns 10 and 12 show the full group name built by agroData rather than a record's
			// own name; a missing equipment or work type gives "".
			case 10:
				final AgroEquipment equipment = monitor.agroData.getEquipment(node.agroEquipmentId);
				val = equipment != null? (monitor.agroData.getAgroEquipmentGroupFullName(equipment.agroEquipmentGroupId)) : null;
				val = val != null? val : "";
				break;
			case 11:
				final AgroEquipment workEquipment = monitor.agroData.getEquipment(node.agroEquipmentId);
				val = workEquipment != null? workEquipment.name : "";
				break;
			case 12:
				final AgroWorkType workTypeGroup = monitor.agroData.getWorkType(node.agroWorkTypeId);
				val = workTypeGroup != null? (monitor.agroData.getAgroWorkGroupFullName(workTypeGroup.agroWorkGroupId)) : null;
				val = val != null? val : "";
				break;
			case 13:
				final AgroWorkType workType = monitor.agroData.getWorkType(node.agroWorkTypeId);
				val = workType != null? workType.name : "";
				break;
			case 14:
				final CatalogRecord crop = monitor.agroData.getCrop(node.agroCropId);
				val = crop != null? crop : "";
				break;
			// Columns 15–24 pass the node's norm fields through unchanged; blanking of zero values
			// happens in getValueAt.
			case 15:
				val = node.widthWork;
				break;
			case 16:
				val = node.speedNormMove;
				break;
			case 17:
				val = node.speedNormMoveWork;
				break;
			case 18:
				val = node.fuelNormMove0;
				break;
			case 19:
				val = node.fuelNormMove1;
				break;
			case 20:
				val = node.fuelNormMoveUnit0;
				break;
			case 21:
				val = node.fuelNormMoveUnit1;
				break;
			case 22:
				val = node.fuelNormArea;
				break;
			case 23:
				val = node.fuelNormWorkUnit0;
				break;
			case 24:
				val = node.fuelNormWorkUnit1;
				break;
			}
		}
		return val;
	}
	
	/**
	 * Rows come from the filtered list, so rowIndex counts visible rows; an index past its end
	 * yields "" instead of an exception.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object val = null;
		try {
			val = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ex) {
			val = null;
		}
		if (val != null) {
			switch (columnIndex) {
			// Column 1 shows a 1-based position in the filtered list: the third visible row
			// displays 3 whatever node it holds.
			case 1:
				val = rowIndex + 1;
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			// Norm values show only if they are a Double greater than zero; for example, a width
			// of 0.0 or a negative speed appears as an empty cell.
			case 24:
				val = (val instanceof Double && ((Double) val).doubleValue() > 0)? val : "";
				break;
			}
		}
		val = (val != null)? val : "";
		return val;
	}

	/**
	 * Only the selection checkbox can change; every other column is read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}

	/**
	 * The row edited is the model's selected row, not the one at rowIndex; rowIndex serves only as
	 * one end of a Shift range.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		final Object row = getDataSelectedRow();
		if (value != null && row != null && row instanceof WorkNode) {
			if (columnIndex == 0 && value instanceof Boolean) {
				final int prevSelectedRowIndex = getIndexSelectedRowPrev();
				// with Shift held, the value is applied to every row between the previous and the current one
				if (UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prevSelectedRowIndex >= 0) {
					// Each row in the range is cast to WorkNode, so the filtered list is expected
					// to hold only WorkNode entries; the i < rows.length bound stops a stale
					// previous index from running past the list.
					final Object[] rows = getFilteredDataList().toArray();
					for (int i = Math.min(prevSelectedRowIndex, rowIndex); 
							i <= Math.max(prevSelectedRowIndex, rowIndex) && i < rows.length; i++) {
						((WorkNode) rows[i]).setSelected(((Boolean) value));
					}
				} else {
					((WorkNode) row).setSelected(((Boolean) value));
				}
				// Runs after a single change and after a range change, so the panel's count label
				// reflects the new selection.
				monitor.updateCountLabel();
			}
		}
	}

	/**
	 * The no-argument refresh is overridden so it reloads data. A visible hierarchical group tree
	 * takes priority over the flat equipment tree. subgroupsCheckBox decides whether works of
	 * subgroups are included. With no tree node selected the table is emptied, and with neither
	 * tree visible the plain base refresh runs.
	 */
	public void fireTableDataChanged() {
		if (monitor.groupTreeScroll.isVisible()) {
			final Object selectedTreeGroup = monitor.groupTree.getLastSelectedPathComponent();
			fireTableDataChanged((selectedTreeGroup != null && selectedTreeGroup instanceof GTreeNodeDefault)? 
					monitor.agroData.getWorkGroupWorks(((GTreeNodeDefault) selectedTreeGroup).data.getId(), 
							monitor.subgroupsCheckBox.isSelected()) : new ArrayList());
		} else {
			if (monitor.groupFlatScroll.isVisible()) {
				final Object selectedFlatGroup = monitor.groupFlatTree.getLastSelectedPathComponent();
				fireTableDataChanged((selectedFlatGroup != null && selectedFlatGroup instanceof GTreeNodeDefault)? 
						monitor.agroData.getEquipmentWorks(((GTreeNodeDefault) selectedFlatGroup).data.getId(), 
								monitor.subgroupsCheckBox.isSelected()) : new ArrayList());
			} else {
				super.fireTableDataChanged();
			}
		}
	}

}
