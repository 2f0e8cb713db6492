/*
 * Table model for a per-device report that turns each BReport29_2 record into fourteen columns and
 * appends one totals row. order sorts through the superclass, sums columns 12 and 13 over all rows
 * and adds an Object[] holding those sums. initializeTableCellSpanAttribute merges columns 0–11 of
 * that last row, and getValueAt renders the last row from the array and every other row through
 * getValue. getValueAt treats the last filtered element as the totals row whenever the list holds
 * more than one element.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport29_2;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_29_2_TM extends ReportTM {

	/**
	 * Takes the column headers from the shared UI string table entry, split on "::".
	 */
	public Report_29_2_TM() {
		super(UIManager.getStrings().get(1984).split("::"));
	}

	public Report_29_2_TM(String[] headers) {
		super(headers);
	}

	/**
	 * Об'єднання комірок рядка підсумків
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();

		// Columns 0–11 are merged into one cell on the totals row, leaving the count and value
		// sums in columns 12 and 13 as separate cells.
		int[] combineColIndexes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		// With one row or none there is no totals row, since order only adds it for two or more
		// records; the last element is merged only when it is the Object[] totals array.
		if (getRowCount() > 1) {
			try {
				Object obj = getFilteredDataList().get(getFilteredDataList().size() - 1);
				if (obj != null) {
					if (obj instanceof Object[])
						/**
						 * Підсумки
						 */
						getTableCellSpanAttribute().combine(new int[] { getFilteredDataList().size() - 1 },
								combineColIndexes);
				}
			} catch (IndexOutOfBoundsException ibex) {
			}
		}
	}

	/**
	 * Сортування даних з додаванням рядка підсумків
	 * 
	 * @param rows
	 *            список даних
	 */
	@Override
	public List order(List rows) {
		// Copies the superclass ordering into a new list so the totals row can be appended to it.
		List unfilteredData = new ArrayList();
		unfilteredData.addAll(super.order(rows));
		// Totals are added only for two or more rows; for example, counts 2, 0, 5 and values 1.5,
		// 0.0, 2.25 give a totals row of 7 and 3.75.
		if (unfilteredData.size() > 1) {
			int countDownload = 0;
			double valueDownload = 0.0d;
			// getValue yields an Integer for column 12 and a Double for column 13 on BReport29_2
			// records; for any other element it gives null or a non-numeric value, and the
			// resulting unboxing or cast exception is swallowed so that element adds nothing.
			for (Object obj : unfilteredData) {
				try {
					countDownload += (Integer) getValue(obj, 12);
				} catch (Exception ex) {
				}

				try {
					valueDownload += (Double) getValue(obj, 13);
				} catch (Exception ex) {
				}
			}

			// Fourteen slots, one per column 0–13; getValueAt reads this array by column index,
			// and the null slots render as empty cells.
			unfilteredData.add(new Object[] { null, null, null, null, null, null, null, null, null, null, null, null,
					countDownload, valueDownload });
		}
		return unfilteredData;
	}

	/**
	 * Return the value of the given column for a report record
	 * 
	 * @param o
	 * @param col
	 * @return Object
	 */
	@Override
	public Object getValue(Object o, int col) {
		// A SummaryRow is passed through unchanged; only BReport29_2 records are mapped, and any
		// other object, or a column outside 0–13, yields null.
		if (o == null) {
			return null;
		}

		if (o instanceof SummaryRow) {
			return o;
		}

		Object val = null;
		BReport29_2 report29_2 = null;

		if (o instanceof BReport29_2) {
			report29_2 = (BReport29_2) o;

			switch (col) {
			case 0:
				// Placeholder only: being non-null, it lets getValueAt go on to replace it with
				// the row number.
				val = 0;
				break;
			case 1:
				/* Назва групи */
				BDeviceGroup group = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceGroupByDeviceId(report29_2.deviceId)
								: null;
				val = (group != null) ? group.name : "";
				break;
			case 2:
				/* Назва нак. */
				BDevice device = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceById(report29_2.deviceId)
								: null;
				val = (device != null) ? device.name : "";
				break;
			case 3:
				/* Назва підприємства */
				BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				// Device info is fetched with 0 as its second argument, where Report_29_3_TM
				// passes the record's date. Company and department names are resolved only when
				// the info is flagged as company and carries company info; otherwise the cell is
				// an empty string.
				BCatalogCompany company = (deviceInfo != null
						&& deviceInfo.company
						&& deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId)
						: null;
				val = (company != null) ? company.name : "";
				break;
			case 4:
				/* Назва підрозділу */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				BCatalogCompanyDepartment departament = (deviceInfo != null
						&& deviceInfo.company
						&& deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogCompanyDepartmentById(
								deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId)
						: null;
				val = (departament != null) ? departament.name : "";
				break;
			case 5:
				/* Назва групи транспорту */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				// Vehicle group, vehicle name, government number and serial number all require the
				// auto flag and non-null auto info.
				BCatalogVehicleGroup vehicleGroup = (deviceInfo != null
						&& deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogVehicleGroupByCatalogVehicleId(
								deviceInfo.deviceAutoInfo.catalogVehicleId)
						: null;
				val = (vehicleGroup != null) ? vehicleGroup.name : "";
				break;
			case 6:
				/* Назва рухомого об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				BCatalogVehicle vehicle = (deviceInfo != null
						&& deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogVehicleById(
								deviceInfo.deviceAutoInfo.catalogVehicleId)
						: null;
				val = (vehicle != null) ? vehicle.name : "";
				break;
			case 7:
				/* Держ. номер */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
						.getDeviceInfo(report29_2.deviceId, 0)
						: null;
				val = (deviceInfo != null && deviceInfo.auto
						&& deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoGovNumber
						: "";
				break;
			case 8:
				/* Серійний номер */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				val = (deviceInfo != null && deviceInfo.auto
						&& deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoSerialNumber
						: "";
				break;
			case 9:
				/* Назва групи агро об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				// Agro columns need the agro flag, agro info and an equipment id above zero. This
				// column returns null rather than an empty string when nothing is found, which
				// getValueAt still shows as empty.
				BAgroEquipment agroEquipment = deviceInfo != null
						&& deviceInfo.agro && deviceInfo.deviceAgroInfo != null
						&& deviceInfo.deviceAgroInfo.agroEquipmentId > 0
						&& getReportAdapter() != null ? getReportAdapter()
						.getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId)
						: null;
				val = (agroEquipment != null && getReportAdapter() != null) ? getReportAdapter()
						.getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId)
						: null;
				break;
			case 10:
				/* Назва агро об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				agroEquipment = deviceInfo != null
						&& deviceInfo.agro && deviceInfo.deviceAgroInfo != null
						&& deviceInfo.deviceAgroInfo.agroEquipmentId > 0
						&& getReportAdapter() != null ? getReportAdapter()
						.getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId)
						: null;
				val = (agroEquipment != null) ? agroEquipment.name : "";
				break;
			case 11:
				/* Серійний номер агро об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_2.deviceId, 0)
								: null;
				agroEquipment = deviceInfo != null
						&& deviceInfo.agro && deviceInfo.deviceAgroInfo != null
						&& deviceInfo.deviceAgroInfo.agroEquipmentId > 0
						&& getReportAdapter() != null ? getReportAdapter()
						.getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId)
						: null;
				val = (agroEquipment != null) ? agroEquipment.serialNumb : "";
				break;
			case 12:
				/* Кількість знімань даних */
				val = report29_2.countDownload;
				break;
			case 13:
				/* Значення знімань даних */
				val = report29_2.valueDownload;
				break;
			}
		}
		return val;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object val = null;
		// An out-of-range row leaves val null, so the cell renders as an empty string.
		try {
			val = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException ex) {
		}

		if (val != null && !(val instanceof SummaryRow)) {
			// The last element is read as the totals array whenever the list holds more than one
			// element, matching the two-or-more rule in order; a single row is always a plain
			// record.
			if (row >= getFilteredDataList().size() - 1
					&& getFilteredDataList().size() != 1) {
				if (val instanceof Object[]) {
					val = ((Object[]) val)[col];

					switch (col) {
					case 12: // countDownload
						// Zero sums are shown blank; a non-zero value sum is formatted with
						// UIManager.twoDecimalFormat, while the count stays an Integer.
						val = ((Integer) val != 0) ? val : null;
						break;
					case 13: // valueDownload
						val = ((Double) val != 0.0d) ? UIManager.twoDecimalFormat
								.format((Double) val) : null;
						break;
					default:
						val = null;
						break;
					}
				}
			} else {
				val = getValue(val, col);
				if (val != null) {
					switch (col) {
					case 0: // #
						// Column 0 shows the 1-based position in the filtered list, so numbering
						// follows the current sort and filter.
						val = (row + 1);
						break;
					}
				}
			}
		}
		// SummaryRow objects skip both branches and are returned as they are for every column.
		return (val != null) ? val : "";
	}
}
