/*
 * Supplies cell values, filters, sorting, editing and styling for a table of Device and
 * DeviceGroup rows shown by a DeviceSelector panel. Every method reads monitorPanel.currentMode
 * (0, 1 or 2) to decide what a column index means, so the same index holds different data in each
 * mode. getValue builds a raw per-column object from a Device and the catalog records it points
 * to. getValueAt then reformats some of those values for display, turning durations and distances
 * into text and "no" answers into blanks. setValueAt writes checkbox edits back into the panel's
 * selection maps or into the device's visibility, label, tracking and history-track flags, and
 * applies shift-click ranges. DeviceGroup rows are spanned across every column and show only their
 * name.
 */
package app.monitor;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceSensor;
import gts.monitor.map.AlertMarker;
import gts.monitor.map.MarkerLabel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

class MonitorObjectTableModel extends GTableModel {

	/**
	 * Shared by every method: it supplies the current mode, the per-mode selection maps, the
	 * dialogOpen flag, the yes/no texts and the monitor that holds catalog data and the map panel.
	 * It is final and set once, in the constructor.
	 */
	final DeviceSelector monitorPanel;

	/**
	 * Stores the owning panel, then hands the header names and row list to GTableModel.
	 */
	public MonitorObjectTableModel(DeviceSelector monitorPanel, String[] headerNames, List data) {
		// Assigned before the super call. Every override in this class dereferences monitorPanel,
		// so any of them reached during superclass construction needs the field already set.
		this.monitorPanel = monitorPanel;
		super(headerNames, data);
	}

	/**
	 * Extends the base span setup so that each DeviceGroup row becomes one cell covering the whole
	 * table width, like a section header between device rows.
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		// Without a span attribute there is nothing to merge into, so the method leaves the base
		// result untouched.
		if (this.getTableCellSpanAttribute() != null) {
			// Builds the full list of column indexes, for example {0, 1, 2, 3, 4} for a
			// five-column table. It is passed unchanged for every group row so that the merge
			// always covers all columns.
			int[] columns = new int[this.getColumnCount()];
			for (int c = 0; c < columns.length; ++c) {
				columns[c] = c;
			}
			// Row positions come from the filtered list, so the spans follow the rows as currently
			// filtered, not the full data list.
			Object[] data = this.getFilteredDataList().toArray();
			for (int i = 0; i < data.length; ++i) {
				if (data[i] instanceof DeviceGroup) {
					this.getTableCellSpanAttribute().combine(new int[]{i}, columns);
				}
			}
		}
	}

	/**
	 * Starts from the base filter choices for a column and, for the yes/no columns, removes the
	 * two entries at position 1 when position 1 holds StrEmpty. Those are rental, rfid state and
	 * agro (10, 12, 13) in every mode, plus the GPS column, which is 23 in mode 0, 22 in mode 1
	 * and 19 in mode 2. They match the columns that getValueAt blanks when the answer is noText.
	 */
	@Override
	protected List initializeFilterValues(int convertedColumnIndex, List data) {
		List filterValues = super.initializeFilterValues(convertedColumnIndex, data);
		// column indexes differ per panel mode
		switch (this.monitorPanel.currentMode) {
		case 0:
			switch (convertedColumnIndex) {
			case 10:
			case 12:
			case 13:
				// Entry 1 is cast to String, so the base list must hold strings at that position
				// for these columns. Worked example: [a, StrEmpty, b, c] loses index 1 twice and
				// becomes [a, c].
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;
			case 23:
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;
			}
			break;
		// Mode 1 drops the three device-object columns at 16 to 18 of mode 0 to two history
		// columns, so its GPS column moves to 22.
		case 1:
			switch (convertedColumnIndex) {
			case 10:
			case 12:
			case 13:
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;
			case 22:
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;

			}
			break;
		// Mode 2 has no visibility, label or tracking columns, so its GPS column sits at 19.
		case 2:
			switch (convertedColumnIndex) {
			case 10:
			case 12:
			case 13:
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;
			case 19:
				if (filterValues.size() > 1 && ((String) filterValues.get(1)).equals(StrEmpty)) {
					filterValues.remove(1);
					filterValues.remove(1);
				}
				break;
			}
			break;
		}
		return filterValues;
	}


	/**
	 * Filter choices for model column 0, the selection checkbox, are ordered with column 1's rule,
	 * the device name. Every other column uses its own ordering.
	 */
	@Override
	public List order(List filterValues, int convertedModelIndex) {
		if (convertedModelIndex != 0) {
			return super.order(filterValues, convertedModelIndex);
		} else {
			return super.order(filterValues, 1);
		}
	}

	/**
	 * Extends the base match for the name column. When the base result is 0 and the filter value
	 * is a Device, the cell is compared again against that device's name.
	 */
	@Override
	protected int filter(Object columnValue, Object filterValue, int convertedColumnIndex) {
		int result = super.filter(columnValue, filterValue, convertedColumnIndex);
		if (result == 0) {
			if (convertColumIndexToModelIndex(convertedColumnIndex) == 1) {
				if (filterValue != null && filterValue instanceof Device) {
					// A leading '^' on the cell text is dropped before the comparison. For
					// example, the cell "^Truck 7" against a device named "Truck 7" compares
					// "Truck 7" with "Truck 7". Other cell values are passed through as the
					// original object.
					result = filter((columnValue.toString().charAt(0) == '^') ? columnValue.toString().substring(1) : columnValue, ((Device) filterValue).getName());
				}
			}
		}
		return result;
	}

	/**
	 * Each sorted column gets a new DeviceComparator bound to the panel, this model and that
	 * column index, so sort order can depend on the mode as well.
	 */
	@Override
	public Comparator instanceTableComparator(int convertedColumnIndex) {
		return new DeviceComparator(this.monitorPanel, this, convertedColumnIndex);
	}

	/**
	 * Returns the raw, unformatted value of one column for a Device row in the current mode. Rows
	 * that are null or not a Device give null, which getValueAt later shows as "". Catalog lookups
	 * go through monitorPanel.monitor.getCatalogData(), and a missing catalog entry yields ""
	 * rather than null.
	 */
	@Override
	public Object getValue(Object rowObject, int convertedColumnIndex) {
		Object columnObject = null;
		if (rowObject != null && rowObject instanceof Device) {
			Device object = (Device) rowObject;
			// These locals are fresh on every call, so a lookup that fails leaves them null and
			// the "" fallback below applies.
			CatalogCompany company = null;
			CatalogDepartment department = null;
			CatalogVehicleGroup vehicleGroup = null;
			CatalogVehicle catalogVehicle = null;
			Object l5 = null;
			CatalogDriver driver = null;
			switch (this.monitorPanel.currentMode) {
			case 0:
				switch (convertedColumnIndex) {
				case 0:
					// The checkbox is true when the device id is a key in the selection Hashtable.
					// That table is looked up under key -1 while a dialog is open and under the
					// current mode otherwise, so a dialog edits a selection separate from the
					// panel's own.
					columnObject = ((Hashtable) this.monitorPanel.selectionByMode.get((this.monitorPanel.dialogOpen) ? (-1) : this.monitorPanel.currentMode)).get((object.getId())) != null;
					break;
				case 1:
					columnObject = object.getName();
					break;
				case 2:
					// The company comes from the department's catalogCompanyId when a department
					// id greater than 0 is set. Otherwise it comes from the record's own company
					// id. For example, department id 12 resolves department 12, and that
					// department's company is shown; if department 12 is not found, the column
					// stays "" even when a company id is set.
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null) {
						if (object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
							department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
							if (department != null) {
								company = this.monitorPanel.monitor.getCatalogData().getCompany(department.catalogCompanyId);
							}
						} else if (object.getRecord().getCompanyInfo().catalogCompanyId > 0) {
							company = this.monitorPanel.monitor.getCatalogData().getCompany(object.getRecord().getCompanyInfo().catalogCompanyId);
						}
					}
					columnObject = (company != null) ? company : "";
					break;
				case 3:
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null && object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
					}
					columnObject = (department != null) ? department : "";
					break;
				case 4:
					// The driver is found by the value of the "rfid1" sensor at the device's last
					// point. If no driver matches, the raw sensor value is shown instead, and
					// without such a sensor the cell is "".
					DeviceSensor sensor = object.findParam("rfid1");
					if (sensor != null) {
						driver = this.monitorPanel.monitor.getCatalogData().findDriverByRfid(object.getLastPoint().getSensorValue(sensor.internalNumber));
					}
					columnObject = (driver != null) ? driver : (sensor != null) ? object.getLastPoint().getSensorValue(sensor.internalNumber) : "";
					break;
				case 5:
					// The vehicle group takes two lookups: first the catalog vehicle, then that
					// vehicle's catalogVehicleGroupId. A missing vehicle leaves the group empty.
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						CatalogVehicle vehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
						if (vehicle != null) {
							vehicleGroup = this.monitorPanel.monitor.getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
						}
					}
					columnObject = (vehicleGroup != null) ? vehicleGroup : "";
					break;
				case 6:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						catalogVehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
					}
					columnObject = (catalogVehicle != null) ? catalogVehicle : "";
					break;
				case 7:
					// The government number is read only for auto records with auto info, and a
					// null field falls back to "" just below. Columns 8, 9 and 11 follow the same
					// pattern.
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoGovNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 8:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoSerialNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 9:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoTechCond;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 10:
					// Yes/no columns return the panel's yesText or noText strings. getValueAt and
					// initializeFilterValues both rely on noText to recognise the "no" case.
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().autoRent) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 11:
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) ? object.getRecord().getAutoInfo().autoRFID : null;
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 12:
					sensor = object.findParam("rfid1");
					columnObject = (sensor != null && sensor.stateOn) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 13:
					columnObject = (object.getRecord().getAgroInfo() != null) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 14:
					// The full counter is added to the day counter only when it is positive;
					// otherwise only the day counter is used. For example, 7200 and 1800 give
					// 9000, while 0 and 1800 give 1800. getCellBackgroundType divides the same sum
					// by 3600.
					columnObject = (object.getCounterMotoTime() > 0) ? (object.getCounterMotoTime() + object.getCounterMotoTimeDay()) : object.getCounterMotoTimeDay();
					break;
				case 15:
					// Same rule as moto time, then divided by 1000. For example, a total of 150000
					// and a day value of 2500 give 152.5, and a total of 0 with 2500 gives 2.5.
					columnObject = (object.getCounterDistance() > 0) ? (object.getCounterDistance() + object.getCounterDistanceDay()) / 1000.0D : object.getCounterDistanceDay() / 1000.0D;
					break;
				case 16:
					columnObject = object.isVisible();
					break;
				case 17:
					columnObject = object.isDrawLabel();
					break;
				case 18:
					columnObject = object.getHistoryRecorder().isTracking();
					break;
				case 19:
				case 20:
				case 21:
				case 22:
					// These columns return the Device itself rather than a derived value, leaving
					// presentation to whatever renders or compares the cell.
					columnObject = object;
					break;
				case 23:
					columnObject = object.hasGps() ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 24:
					// A missing last point or a zero satellite count both give 0, which getValueAt
					// either blanks or replaces with the time since a GPS error.
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSatellites() > 0) ? object.getLastPoint().getSatellites() : 0;
					break;
				case 25:
					// A positive speed is returned as is. Otherwise, when a last point and a stop
					// date exist, the value is the encoded track time minus the encoded stop date,
					// that is, the time stopped. In every other case it is 0.
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSpeed() > 0) ? object.getLastPoint().getSpeed() : (object.getLastPoint() != null && object.getRecord().getStopDate() != null) ? CommonUtils.encodeDate(object.getLastPoint().getDateTimeTrack()) - CommonUtils.encodeDate(object.getRecord().getStopDate()) : 0;
					break;
				case 26:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeTrackFormatted() : "";
					break;
				case 27:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeServerFormatted() : "";
					break;
				case 28:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getCoordString() : "";
					break;
				case 29:
					columnObject = object;
					break;
				}
				break;
			case 1:
				// history mode
				switch (convertedColumnIndex) {
				case 0:
					// In history mode the checkbox is true only for the single device that the
					// monitor reports as selected, not for entries in a selection map.
					columnObject = this.monitorPanel.monitor.getSelectedDevice() != null && this.monitorPanel.monitor.getSelectedDevice().equals(object);
					break;
				case 1:
					columnObject = object.getName();
					break;
				case 2:
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null) {
						if (object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
							department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
							if (department != null) {
								company = this.monitorPanel.monitor.getCatalogData().getCompany(department.catalogCompanyId);
							}
						} else if (object.getRecord().getCompanyInfo().catalogCompanyId > 0) {
							company = this.monitorPanel.monitor.getCatalogData().getCompany(object.getRecord().getCompanyInfo().catalogCompanyId);
						}
					}
					columnObject = (company != null) ? company : "";
					break;
				case 3:
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null && object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
					}
					columnObject = (department != null) ? department : "";
					break;
				case 4:
					DeviceSensor sensor = object.findParam("rfid1");
					if (sensor != null) {
						driver = this.monitorPanel.monitor.getCatalogData().findDriverByRfid(object.getLastPoint().getSensorValue(sensor.internalNumber));
					}
					columnObject = (driver != null) ? driver : (sensor != null) ? object.getLastPoint().getSensorValue(sensor.internalNumber) : "";
					break;
				case 5:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						CatalogVehicle vehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
						if (vehicle != null) {
							vehicleGroup = this.monitorPanel.monitor.getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
						}
					}
					columnObject = (vehicleGroup != null) ? vehicleGroup : "";
					break;
				case 6:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						catalogVehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
					}
					columnObject = (catalogVehicle != null) ? catalogVehicle : "";
					break;
				case 7:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoGovNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 8:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoSerialNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 9:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoTechCond;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 10:
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().autoRent) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 11:
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) ? object.getRecord().getAutoInfo().autoRFID : null;
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 12:
					sensor = object.findParam("rfid1");
					columnObject = (sensor != null && sensor.stateOn) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 13:
					columnObject = (object.getRecord().getAgroInfo() != null) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 14:
					columnObject = (object.getCounterMotoTime() > 0) ? (object.getCounterMotoTime() + object.getCounterMotoTimeDay()) : object.getCounterMotoTimeDay();
					break;
				case 15:
					columnObject = (object.getCounterDistance() > 0) ? (object.getCounterDistance() + object.getCounterDistanceDay()) / 1000.0D : object.getCounterDistanceDay() / 1000.0D;
					break;
				case 16:
					// History mode shows and edits the visibility of the device's history track
					// instead of its live marker.
					columnObject = object.getHistoryTrack().isVisible();
					break;
				case 17:
					// While the history track is loading, this shows a UI string. Once the track
					// has points or is kept in a file, it shows the from and to dates joined by "
					// - ". Otherwise it shows a different UI string.
					columnObject = object.getHistoryTrack().isLoading() ? UIManager.getStrings().get(Integer.valueOf(1785)) : (!object.getHistoryTrack().getTrack().isEmpty() || object.getHistoryTrack().isTrackInFile()) ? UIManager.dateTimeFormatPair.formatRangeWithSeparator(object.getHistoryTrack().getDateFrom(), object.getHistoryTrack().getDateTo(), " - ") : UIManager.getStrings().get(Integer.valueOf(394));
					break;
				case 18:
				case 19:
				case 20:
				case 21:
					columnObject = object;
					break;
				case 22:
					columnObject = object.hasGps() ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 23:
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSatellites() > 0) ? object.getLastPoint().getSatellites() : 0;
					break;
				case 24:
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSpeed() > 0) ? object.getLastPoint().getSpeed() : (object.getLastPoint() != null && object.getRecord().getStopDate() != null) ? CommonUtils.encodeDate(object.getLastPoint().getDateTimeTrack()) - CommonUtils.encodeDate(object.getRecord().getStopDate()) : 0;
					break;
				case 25:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeTrackFormatted() : "";
					break;
				case 26:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeServerFormatted() : "";
					break;
				case 27:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getCoordString() : "";
					break;
				case 28:
					columnObject = object;
					break;
				}
				break;
			case 2:
				switch (convertedColumnIndex) {
				case 0:
					// Mode 2 uses the same selection-map lookup as mode 0, keyed by -1 while a
					// dialog is open.
					columnObject = ((Hashtable) this.monitorPanel.selectionByMode.get((this.monitorPanel.dialogOpen) ? (-1) : this.monitorPanel.currentMode)).get((object.getId())) != null;
					break;
				case 1:
					columnObject = object.getName();
					break;
				case 2:
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null) {
						if (object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
							department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
							if (department != null) {
								company = this.monitorPanel.monitor.getCatalogData().getCompany(department.catalogCompanyId);
							}
						} else if (object.getRecord().getCompanyInfo().catalogCompanyId > 0) {
							company = this.monitorPanel.monitor.getCatalogData().getCompany(object.getRecord().getCompanyInfo().catalogCompanyId);
						}
					}
					columnObject = (company != null) ? company : "";
					break;
				case 3:
					if (object.getRecord().isCompany() && object.getRecord().getCompanyInfo() != null && object.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
						department = this.monitorPanel.monitor.getCatalogData().getDepartment(object.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
					}
					columnObject = (department != null) ? department : "";
					break;
				case 4:
					DeviceSensor sensor = object.findParam("rfid1");
					if (sensor != null) {
						driver = this.monitorPanel.monitor.getCatalogData().findDriverByRfid(object.getLastPoint().getSensorValue(sensor.internalNumber));
					}
					columnObject = (driver != null) ? driver : (sensor != null) ? object.getLastPoint().getSensorValue(sensor.internalNumber) : "";
					break;
				case 5:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						CatalogVehicle vehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
						if (vehicle != null) {
							vehicleGroup = this.monitorPanel.monitor.getCatalogData().getVehicleGroup(vehicle.catalogVehicleGroupId);
						}
					}
					columnObject = (vehicleGroup != null) ? vehicleGroup : "";
					break;
				case 6:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().catalogVehicleId > 0) {
						catalogVehicle = this.monitorPanel.monitor.getCatalogData().getVehicle(object.getRecord().getAutoInfo().catalogVehicleId);
					}
					columnObject = (catalogVehicle != null) ? catalogVehicle : "";
					break;
				case 7:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoGovNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 8:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoSerialNumber;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 9:
					if (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) {
						columnObject = object.getRecord().getAutoInfo().autoTechCond;
					}
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 10:
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null && object.getRecord().getAutoInfo().autoRent) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 11:
					columnObject = (object.getRecord().isAuto() && object.getRecord().getAutoInfo() != null) ? object.getRecord().getAutoInfo().autoRFID : null;
					if (columnObject == null) {
						columnObject = "";
					}
					break;
				case 12:
					sensor = object.findParam("rfid1");
					columnObject = (sensor != null && sensor.stateOn) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 13:
					columnObject = (object.getRecord().getAgroInfo() != null) ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 14:
					columnObject = (object.getCounterMotoTime() > 0) ? (object.getCounterMotoTime() + object.getCounterMotoTimeDay()) : object.getCounterMotoTimeDay();
					break;
				case 15:
					columnObject = (object.getCounterDistance() > 0) ? (object.getCounterDistance() + object.getCounterDistanceDay()) / 1000.0D : object.getCounterDistanceDay() / 1000.0D;
					break;
				// In mode 2 the Device itself already fills columns 16 to 18, so every later
				// column sits four places before its mode-0 counterpart.
				case 16:
				case 17:
				case 18:
					columnObject = object;
					break;
				case 19:
					columnObject = object.hasGps() ? this.monitorPanel.yesText : this.monitorPanel.noText;
					break;
				case 20:
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSatellites() > 0) ? object.getLastPoint().getSatellites() : 0;
					break;
				case 21:
					columnObject = (object.getLastPoint() != null && object.getLastPoint().getSpeed() > 0) ? object.getLastPoint().getSpeed() : (object.getLastPoint() != null && object.getRecord().getStopDate() != null) ? CommonUtils.encodeDate(object.getLastPoint().getDateTimeTrack()) - CommonUtils.encodeDate(object.getRecord().getStopDate()) : 0;
					break;
				case 22:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeTrackFormatted() : "";
					break;
				case 23:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getDateTimeServerFormatted() : "";
					break;
				case 24:
					columnObject = (object.getLastPoint() != null) ? object.getLastPoint().getCoordString() : "";
					break;
				case 25:
					columnObject = object;
					break;
				}
				break;
			}
		}
		return columnObject;
	}

	/**
	 * Produces the displayed value. It fetches the row from the filtered list and treats an
	 * out-of-range index as an empty row. Device rows start from getValue and then get
	 * mode-specific formatting. DeviceGroup rows show their name in every column, and any other
	 * row object is returned unchanged.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object columnObject = null;
		Object rowObject = null;
		try {
			rowObject = this.getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (rowObject != null) {
			columnObject = rowObject;
			if (rowObject instanceof Device) {
				Device deviceData = (Device) rowObject;
				columnObject = this.getValue(deviceData, columnIndex);
				switch (this.monitorPanel.currentMode) {
				case 0:
					switch (columnIndex) {
					case 10:
					case 12:
					case 13:
					case 23:
						// Only "yes" answers are shown and "no" becomes blank. For the GPS column,
						// a "no" with a recorded GPS error date is replaced by the formatted time
						// elapsed from that error date to now.
						if (columnObject != null && columnObject instanceof String && ((String) columnObject).equals(this.monitorPanel.noText)) {
							columnObject = "";
							if (columnIndex == 23 && deviceData.getRecord().getGpsErrorDate() != null) {
								columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
							}
						}
						break;
					case 14:
						// A positive motor-time total is formatted as a duration and zero is
						// blank. A negative value, which only a negative day counter can produce,
						// shows "...".
						if (columnObject != null && columnObject instanceof Integer) {
							if ((Integer) columnObject > 0) {
								columnObject = CommonUtils.formatDuration((Integer) columnObject);
							} else if ((Integer) columnObject == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 15:
						// Positive distances use the shared two-decimal format, zero is blank and
						// a negative value shows "...".
						if (columnObject != null && columnObject instanceof Double) {
							if (((Double) columnObject) > 0) {
								columnObject = UIManager.twoDecimalFormat.format((Double) columnObject);
							} else if (((Double) columnObject) == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 24:
						// When a GPS error date and a last point exist, the satellite count is
						// replaced by the time since that error. Otherwise any non-zero count is
						// kept and 0 becomes blank.
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getGpsErrorDate() != null) {
							columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
						} else if (columnObject != null && (!(columnObject instanceof Integer) || (Integer) columnObject != 0)) {
						} else {
							columnObject = "";
						}
						break;
					case 25:
						// A zero or missing speed/stop value is blanked first. Once blanked it is
						// a String, so the duration formatting below is skipped for it.
						if (columnObject == null || (columnObject instanceof Integer && ((Integer) columnObject).intValue() == 0)) {
							columnObject = "";
						}
						// An Integer value is formatted as a duration whenever the device has a
						// last point and a stop date.
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getStopDate() != null) {
							columnObject = CommonUtils.formatDuration((Integer) columnObject);
						}
						break;
					}
					break;
				// The same formatting as mode 0, applied to columns shifted by one: GPS at 22,
				// satellites at 23 and speed/stop at 24.
				case 1:
					switch (columnIndex) {
					case 10:
					case 12:
					case 13:
					case 22:
						if (columnObject != null && columnObject instanceof String && ((String) columnObject).equals(this.monitorPanel.noText)) {
							columnObject = "";
							if (columnIndex == 22 && deviceData.getRecord().getGpsErrorDate() != null) {
								columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
							}
						}
						break;
					case 14:
						if (columnObject != null && columnObject instanceof Integer) {
							if ((Integer) columnObject > 0) {
								columnObject = CommonUtils.formatDuration((Integer) columnObject);
							} else if ((Integer) columnObject == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 15:
						if (columnObject != null && columnObject instanceof Double) {
							if (((Double) columnObject) > 0) {
								columnObject = UIManager.twoDecimalFormat.format((Double) columnObject);
							} else if (((Double) columnObject) == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 23:
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getGpsErrorDate() != null) {
							columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
						} else if (columnObject != null && (!(columnObject instanceof Integer) || (Integer) columnObject != 0)) {
						} else {
							columnObject = "";
						}
						break;
					case 24:
						if (columnObject == null || (columnObject instanceof Integer && ((Integer) columnObject).intValue() == 0)) {
							columnObject = "";
						}
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getStopDate() != null) {
							columnObject = CommonUtils.formatDuration((Integer) columnObject);
						}
						break;
					}
					break;
				// The same formatting again, with GPS at 19, satellites at 20 and speed/stop at
				// 21.
				case 2:
					switch (columnIndex) {
					case 10:
					case 12:
					case 13:
					case 19:
						if (columnObject != null && columnObject instanceof String && ((String) columnObject).equals(this.monitorPanel.noText)) {
							columnObject = "";
							if (columnIndex == 19 && deviceData.getRecord().getGpsErrorDate() != null) {
								columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
							}
						}
						break;
					case 14:
						if (columnObject != null && columnObject instanceof Integer) {
							if ((Integer) columnObject > 0) {
								columnObject = CommonUtils.formatDuration((Integer) columnObject);
							} else if ((Integer) columnObject == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 15:
						if (columnObject != null && columnObject instanceof Double) {
							if (((Double) columnObject) > 0) {
								columnObject = UIManager.twoDecimalFormat.format((Double) columnObject);
							} else if (((Double) columnObject) == 0) {
								columnObject = "";
							} else {
								columnObject = "...";
							}
						}
						break;
					case 20:
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getGpsErrorDate() != null) {
							columnObject = CommonUtils.formatDuration(CommonUtils.encodeDate(new Date()) - CommonUtils.encodeDate(deviceData.getRecord().getGpsErrorDate()));
						} else if (columnObject != null && (!(columnObject instanceof Integer) || (Integer) columnObject != 0)) {
						} else {
							columnObject = "";
						}
						break;
					case 21:
						if (columnObject == null || (columnObject instanceof Integer && ((Integer) columnObject).intValue() == 0)) {
							columnObject = "";
						}
						if (columnObject != null && columnObject instanceof Integer && deviceData.getLastPoint() != null && deviceData.getRecord().getStopDate() != null) {
							columnObject = CommonUtils.formatDuration((Integer) columnObject);
						}
						break;
					}
					break;
				}
			} else if (rowObject instanceof DeviceGroup) {
				columnObject = ((DeviceGroup) rowObject).getName();
			}
		}
		// a missing value is shown as an empty string
		return (columnObject != null) ? columnObject : "";
	}

	/**
	 * Applies checkbox edits for Device rows and ignores other rows and out-of-range indexes. Most
	 * branches in modes 0 and 2 also honour shift-click: when the shared UIManager key
	 * PRESSED_STATE_VK_SHIFT is 1 and a previous row index exists, the change spreads to every
	 * Device row between the two rows.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object rowObject = null;
		try {
			rowObject = this.getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (rowObject != null && rowObject instanceof Device) {
			Device deviceData = (Device) rowObject;
			switch (this.monitorPanel.currentMode) {
			case 0:
				if (columnIndex == 0 && value instanceof Boolean) {
					try {
						// Updates are switched off while the selection map changes, and the
						// finally block restores them. The count label and the
						// PROP_SELECTED_CHANGE event therefore fire once per edit, even for a
						// range, and still fire if the loop throws.
						this.monitorPanel.updatesEnabled = false;
						Map selected = (Map) this.monitorPanel.selectionByMode.get((this.monitorPanel.dialogOpen) ? (-1) : this.monitorPanel.currentMode);
						int prev = this.getIndexSelectedRowPrev();
						if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prev >= 0) {
							Object[] deviceDataList = this.getFilteredDataList().toArray();
							// The range is inclusive in both directions and capped at the list
							// length. For example, a previous row of 7 and a clicked row of 3
							// cover rows 3 through 7. DeviceGroup rows inside the range are
							// skipped.
							for (int i = (Math.min(prev, rowIndex)); i <= (Math.max(prev, rowIndex)) && i < deviceDataList.length; ++i) {
								if (deviceDataList[i] instanceof Device) {
									Device d = (Device) deviceDataList[i];
									if ((Boolean) value) {
										// The selection map is keyed by device id and holds the
										// Device. Removing a key that is absent leaves the map as
										// it was, so unchecking an unselected row has no effect.
										selected.put(d.getId(), d);
									} else {
										selected.remove(Integer.valueOf(d.getId()));
									}
								}
							}
						} else {
							if ((Boolean) value) {
								selected.put(deviceData.getId(), deviceData);
							} else {
								selected.remove(Integer.valueOf(deviceData.getId()));
							}
						}
						if (this.getTable() != null) {
							this.getTable().repaint();
						}
					} finally {
						this.monitorPanel.updatesEnabled = true;
						this.monitorPanel.updateCountLabel();
						this.monitorPanel.firePropertyChange("PROP_SELECTED_CHANGE", null, null);
					}
				} else if (columnIndex == 16 && value instanceof Boolean) {
					// History tracks are redrawn only when at least one changed device is tracking
					// or showing stop flags. The map itself is repainted every time.
					boolean needRepaintRoutes = false;
					int prev = this.getIndexSelectedRowPrev();
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prev >= 0) {
						Object[] deviceDataList = this.getFilteredDataList().toArray();
						for (int i = (Math.min(prev, rowIndex)); i <= (Math.max(prev, rowIndex)) && i < deviceDataList.length; ++i) {
							if (deviceDataList[i] instanceof Device) {
								((Device) deviceDataList[i]).setVisible((Boolean) value);
								if (((Device) deviceDataList[i]).getHistoryRecorder().isTracking() || ((Device) deviceDataList[i]).getHistoryRecorder().isShowStopsFlags()) {
									needRepaintRoutes = true;
								}
							}
						}
					} else {
						deviceData.setVisible((Boolean) value);
						if (deviceData.getHistoryRecorder().isTracking() || deviceData.getHistoryRecorder().isShowStopsFlags()) {
							needRepaintRoutes = true;
						}
					}
					if (needRepaintRoutes) {
						this.monitorPanel.monitor.repaintHistoryTracks();
					}
					this.monitorPanel.monitor.getMapPanel().repaint();
				} else if (columnIndex == 17 && value instanceof Boolean) {
					int prev = this.getIndexSelectedRowPrev();
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prev >= 0) {
						Object[] deviceDataList = this.getFilteredDataList().toArray();
						for (int i = (Math.min(prev, rowIndex)); i <= (Math.max(prev, rowIndex)) && i < deviceDataList.length; ++i) {
							if (deviceDataList[i] instanceof Device) {
								// Showing labels on a range also makes those devices visible,
								// because a label on a hidden device would not appear. Hiding
								// labels leaves visibility alone.
								if ((Boolean) value) {
									((Device) deviceDataList[i]).setVisible(true);
								}
								((Device) deviceDataList[i]).setDrawLabel((Boolean) value);
							}
						}
						this.monitorPanel.monitor.getMapPanel().repaint();
					} else {
						if (!deviceData.isVisible() && (Boolean) value) {
							deviceData.setVisible(true);
							this.monitorPanel.monitor.getMapPanel().repaint();
						}
						deviceData.setDrawLabel((Boolean) value);
						// Turning a single device's label off also unpins and hides the trail
						// label of its marker on the tracking layer, so a label pinned earlier
						// does not stay on the map.
						if (!(Boolean) value) {
							AlertMarker marker = this.monitorPanel.monitor.getMapPanel().getTrackingLayer().getMarker(deviceData.getId());
							if (marker != null) {
								MarkerLabel label = marker.getTrail();
								if (label != null) {
									label.setPinned(false);
									label.setVisible(false);
								}
							}
						}
					}
				} else if (columnIndex == 18 && value instanceof Boolean) {
					int prev = this.getIndexSelectedRowPrev();
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prev >= 0) {
						Object[] deviceDataList = this.getFilteredDataList().toArray();
						for (int i = (Math.min(prev, rowIndex)); i <= (Math.max(prev, rowIndex)) && i < deviceDataList.length; ++i) {
							if (deviceDataList[i] instanceof Device) {
								if ((Boolean) value) {
									((Device) deviceDataList[i]).setVisible(true);
								}
								((Device) deviceDataList[i]).getHistoryRecorder().setTracking((Boolean) value, (Boolean) value ? ((Device) deviceDataList[i]).getLastPoint() : null);
							}
						}
						this.monitorPanel.monitor.getMapPanel().repaint();
					} else {
						if (!deviceData.isVisible() && (Boolean) value) {
							deviceData.setVisible(true);
							this.monitorPanel.monitor.getMapPanel().repaint();
						}
						// Tracking starts from the device's last point when switched on and is
						// passed null when switched off.
						deviceData.getHistoryRecorder().setTracking((Boolean) value, (Boolean) value ? deviceData.getLastPoint() : null);
					}
				}
				break;
			case 1:
				if (columnIndex == 0) {
					// History mode allows one chosen device: any edit of column 0 makes this row
					// the only selection, whatever the value.
					this.monitorPanel.selectOnly(deviceData);
					if (this.getTable() != null) {
						this.getTable().repaint();
					}
				} else if (columnIndex == 16 && value instanceof Boolean) {
					// A track stored in a file is loaded and trimmed by the monitor before it is
					// shown. Hiding a track does not touch the file.
					if ((Boolean) value && deviceData.getHistoryTrack().isTrackInFile()) {
						deviceData.getHistoryTrack().trackFromFile();
						this.monitorPanel.monitor.trimHistoryTracks(deviceData.getHistoryTrack());
					}
					deviceData.getHistoryTrack().setVisible((Boolean) value);
					this.monitorPanel.monitor.repaintHistoryTracks();
				}
				break;
			case 2:
				// Mode 2 handles only the selection checkbox, in the same way as mode 0, including
				// the shift range and the finally block.
				if (columnIndex == 0 && value instanceof Boolean) {
					try {
						this.monitorPanel.updatesEnabled = false;
						Map selected = (Map) this.monitorPanel.selectionByMode.get((this.monitorPanel.dialogOpen) ? (-1) : this.monitorPanel.currentMode);
						int prev = this.getIndexSelectedRowPrev();
						if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prev >= 0) {
							Object[] deviceDataList = this.getFilteredDataList().toArray();
							for (int i = (Math.min(prev, rowIndex)); i <= (Math.max(prev, rowIndex)) && i < deviceDataList.length; ++i) {
								if (deviceDataList[i] instanceof Device) {
									Device d = (Device) deviceDataList[i];
									if ((Boolean) value) {
										selected.put(d.getId(), d);
									} else {
										selected.remove(Integer.valueOf(d.getId()));
									}
								}
							}
						} else {
							if ((Boolean) value) {
								selected.put(deviceData.getId(), deviceData);
							} else {
								selected.remove(Integer.valueOf(deviceData.getId()));
							}
						}
						if (this.getTable() != null) {
							this.getTable().repaint();
						}
					} finally {
						this.monitorPanel.updatesEnabled = true;
						this.monitorPanel.updateCountLabel();
						this.monitorPanel.firePropertyChange("PROP_SELECTED_CHANGE", null, null);
					}
				}
				break;
			}
		}
	}

	/**
	 * Decides editability from fixed per-mode column lists, so it must change together with
	 * getValue and setValueAt whenever columns move. Arrays.binarySearch needs each list in
	 * ascending order. An out-of-range row is never editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		try {
			Object rowObject = this.getFilteredDataList().get(rowIndex);
			// The condition is the non-editable case. In mode 0, columns 17 and 18 are editable
			// only for a Device row without a tracking override; for example, column 17 on a
			// device whose isTrackingOverride() is true returns false. A DeviceGroup row makes the
			// whole condition false, so group rows report editable.
			if ((this.monitorPanel.currentMode != 0 ||
					Arrays.binarySearch(new int[]{0, 16, 19, 20, 21, 22, 29}, columnIndex) < 0 &&
					(
							(columnIndex != 17 && columnIndex != 18)
									||
									rowObject == null || !(rowObject instanceof Device) || ((Device) rowObject).isTrackingOverride()
					)
			) &&
					(this.monitorPanel.currentMode != 1 ||
							Arrays.binarySearch(new int[]{0, 16, 18, 19, 20, 21, 28}, columnIndex) < 0
					) &&
					(this.monitorPanel.currentMode != 2 ||
							Arrays.binarySearch(new int[]{0, 16, 17, 18, 25}, columnIndex) < 0
					) &&
					!(getFilteredDataList().get(rowIndex) instanceof DeviceGroup)
					) {
				return false;
			} else {
				return true;
			}
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	/**
	 * Gives column 11 (autoRFID) and the coordinate column of each mode (28, 27 or 24) style 5.
	 * Everything else falls back to the base style.
	 */
	@Override
	public int getCellFontStyle(int rowIndex, int columnIndex) {
		switch (this.monitorPanel.currentMode) {
		case 0:
			switch (columnIndex) {
			case 11:
			case 28:
				return 5;
			}
			break;
		case 1:
			switch (columnIndex) {
			case 11:
			case 27:
				return 5;
			}
			break;
		case 2:
			switch (columnIndex) {
			case 11:
			case 24:
				return 5;
			}
			break;
		}
		return super.getCellFontStyle(rowIndex, columnIndex);
	}

	/**
	 * Marks the motor-time and distance cells of a Device with background type 4 once its counter
	 * total passes the positive threshold stored in the record's auto info. Columns 14 and 15 hold
	 * those counters in every mode, so no mode check is needed.
	 */
	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		Object rowObject = null;
		try {
			rowObject = this.getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (rowObject != null && rowObject instanceof Device) {
			Device deviceData = (Device) rowObject;
			switch (columnIndex) {
			case 14:
				if (deviceData.getRecord().getAutoInfo() != null) {
					if (deviceData.getRecord().getAutoInfo().autoCounterMotoTimeNotificationAfterValue > 0) {
						// Unlike getValue, the full counter and the day counter are always summed
						// here, and integer division truncates to whole units of 3600. For
						// example, 36000 + 3599 gives 10, which does not exceed a threshold of 10,
						// while 36000 + 3600 gives 11, which does.
						int counterMotoTime = (deviceData.getCounterMotoTime() + deviceData.getCounterMotoTimeDay()) / 3600;
						if (counterMotoTime > deviceData.getRecord().getAutoInfo().autoCounterMotoTimeNotificationAfterValue) {
							return 4;
						}
					}
				}
				break;
			case 15:
				if (deviceData.getRecord().getAutoInfo() != null) {
					if (deviceData.getRecord().getAutoInfo().autoCounterDistanceNotificationAfterValue > 0) {
						// The distance total is converted by dividing by 1000 before the
						// comparison. For example, 150000 + 2500 gives 152.5, which exceeds a
						// threshold of 150 and returns 4.
						double counterDistance = (deviceData.getCounterDistance() + deviceData.getCounterDistanceDay()) / 1000.0d;
						if (counterDistance > deviceData.getRecord().getAutoInfo().autoCounterDistanceNotificationAfterValue) {
							return 4;
						}
					}
				}
				break;
			}
		}
		return super.getCellBackgroundType(rowIndex, columnIndex);
	}

}
