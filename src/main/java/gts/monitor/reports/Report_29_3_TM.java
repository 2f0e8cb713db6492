/*
 * Table model for the same fourteen columns as Report_29_2_TM, but BReport29_3 records are grouped
 * by date, with a header row per date and a totals row per date group. order builds a list of
 * Integer date rows, records and Object[] totals arrays, and fills rowSequenceNumbers in parallel
 * with numbering that restarts in each group. initializeTableCellSpanAttribute merges cells by the
 * type of each row, and getValueAt also dispatches on row type, so the three row shapes must stay
 * distinct types. Device details are looked up with each record's own date.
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
import gts.broker.reports.BReport29_3;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_29_3_TM extends ReportTM {
	/**
	 * Parallel to the list returned by order: entry i is the 1-based number of record row i within
	 * its date group, or null for date and totals rows; it is rebuilt on each order call.
	 */
	protected List rowSequenceNumbers = new ArrayList();

	public Report_29_3_TM() {
		// Takes the column headers from the shared UI string table entry, split on "::".
		super(UIManager.getStrings().get(1984).split("::"));
	}

	public Report_29_3_TM(String[] headers) {
		super(headers);
	}

	/**
	 * Об'єднання комірок рядків дат і підсумків
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();

		// Date header rows span every column, so the formatted date fills the whole row.
		int[] combineColIndexes = new int[getColumnCount()];
		for (int ii = 0; ii < getColumnCount(); ii++) {
			combineColIndexes[ii] = ii;
		}

		// Daily totals rows merge columns 0–11, leaving the sums in columns 12 and 13 visible as
		// separate cells.
		int[] combineColIndexesDate = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		for (int ii = 0; ii < getFilteredDataList().size(); ii++) {
			try {
				Object row = getFilteredDataList().get(ii);
				if (row != null) {
					if (row instanceof Integer) /* Дата */
						getTableCellSpanAttribute().combine(new int[] { ii }, combineColIndexes);
					else if (row instanceof Object[]) /* Підсумки за день */
						getTableCellSpanAttribute().combine(new int[] { ii }, combineColIndexesDate);
				}
			} catch (IndexOutOfBoundsException ibex) {
				// An index failure ends the scan instead of propagating out of the span setup.
				break;
			}
		}
	}

	/**
	 * @param column
	 * @return comparator for the given column
	 */
	@Override
	public Comparator instanceTableComparator(int column) {
		// Every column sorts with a Report29_3DateComparator built over this model and the column
		// index.
		return new Report29_3DateComparator(this, this, column);
	}

	/**
	 * Сортування даних в таблиці з групуванням за датою
	 * 
	 * @param rows
	 *            список даних
	 */
	@Override
	public List order(List rows) {
		List unfilteredData = super.order(rows); // orders

		// Cleared before any early return, so an empty, null or loading result leaves no stale
		// numbers; column 0 then renders blank for every row.
		rowSequenceNumbers.clear();

		// Empty results and results containing a loading record are returned ungrouped, without
		// date or totals rows.
		if (unfilteredData == null || unfilteredData.isEmpty()
				|| containsLoadingRecord(rows)) {
			return unfilteredData;
		}

		List groupedByDateData = new ArrayList();
		int currDate = 0;
		int currDateCount = 0;
		int countDownload = 0;
		double valueDownload = 0.0d;

		// A new date header starts whenever a record's date differs from the previous record's, so
		// one date forms a single group only if super.order left its records adjacent. Because
		// currDate starts at 0, a leading record dated 0 gets no header.
		for (int ii = 0; ii < unfilteredData.size(); ii++) {
			Object obj = unfilteredData.get(ii);
			// Elements that are not BReport29_3 are dropped from the grouped list.
			if (obj == null || !(obj instanceof BReport29_3)) {
				continue;
			}

			BReport29_3 report = (BReport29_3) obj;

			if (currDate != report.date) {
				// The previous group's totals row is added only if that group had more than one
				// record. Example: dates D1, D1, D2 with counts 1, 2, 4 give D1, r1, r2, totals 3,
				// D2, r3.
				if (currDateCount > 1) {
					groupedByDateData.add(new Object[] { null, null, null, null, null, null, null, null, null, null,
							null, null, countDownload, valueDownload });
				}
				currDateCount = 0;
				countDownload = 0;
				valueDownload = 0.0d;
				currDate = report.date;

				groupedByDateData.add(currDate); // add date row
			}

			// countDownload
			try {
				// Failed unboxing or casts are swallowed, so such a record adds nothing to the
				// sums.
				countDownload += (Integer) getValue(obj, 12);
			} catch (Exception ex) {
			}

			// valueDownload
			try {
				valueDownload += (Double) getValue(obj, 13);
			} catch (Exception ex) {
			}

			groupedByDateData.add(obj);
			currDateCount++;
		}

		// Closes the last group with the same more-than-one rule; currDate above 0 shows at least
		// one dated header was emitted.
		if (currDate > 0 && currDateCount > 1) {
			groupedByDateData.add(new Object[] { null, null, null, null, null, null, null, null, null, null, null, null,
					countDownload, valueDownload });
		}

		// For the example above the numbers are null, 1, 2, null, null, 1: numbering restarts
		// after every date or totals row.
		int seqNum = 0;
		for (int ii = 0; ii < groupedByDateData.size(); ii++) {
			try {
				Object row = groupedByDateData.get(ii);
				if (row instanceof BReport29_3) {
					rowSequenceNumbers.add(Integer.valueOf(++seqNum)); // add
																		// sequence
																		// number
				} else {
					seqNum = 0;
					rowSequenceNumbers.add(null); // not sequenced for date or
													// summary rows
				}
			} catch (IndexOutOfBoundsException ibex) {
				break;
			}
		}

		return groupedByDateData;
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
		// Same column mapping as Report_29_2_TM.getValue, except getDeviceInfo receives the
		// record's date instead of 0.
		if (o == null) {
			return null;
		}

		if (o instanceof SummaryRow) {
			return o;
		}

		Object val = null;
		BReport29_3 report29_3 = null;

		if (o instanceof BReport29_3) {
			report29_3 = (BReport29_3) o;

			switch (col) {
			case 0:
				// Placeholder only: being non-null, it lets getValueAt replace it with the row's
				// sequence number.
				val = 0;
				break;
			case 1:
				/* Назва групи */
				BDeviceGroup group = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceGroupByDeviceId(report29_3.deviceId)
								: null;
				val = (group != null) ? group.name : "";

				break;
			case 2:
				/* Назва нак. */
				BDevice device = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceById(report29_3.deviceId)
								: null;
				val = (device != null) ? device.name : "";

				break;
			case 3:
				/* Назва підприємства */
				BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				BCatalogCompany company = (deviceInfo != null
						&& deviceInfo.company
						&& deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
				val = (company != null) ? company.name : "";

				break;
			case 4:
				/* Назва підрозділу */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				BCatalogCompanyDepartment departament = (deviceInfo != null
						&& deviceInfo.company
						&& deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
				val = (departament != null) ? departament.name : "";

				break;
			case 5:
				/* Назва групи транспорту */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				BCatalogVehicleGroup vehicleGroup = (deviceInfo != null
						&& deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
				val = (vehicleGroup != null) ? vehicleGroup.name : "";

				break;
			case 6:
				/* Назва рухомого об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				BCatalogVehicle vehicle = (deviceInfo != null
						&& deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter()
						.getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
				val = (vehicle != null) ? vehicle.name : "";

				break;
			case 7:
				/* Держ. номер */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
						.getDeviceInfo(report29_3.deviceId,
								report29_3.date) : null;
				val = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoGovNumber
						: "";
				break;
			case 8:
				/* Серійний номер */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				val = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoSerialNumber
						: "";
				break;
			case 9:
				/* Назва групи агро об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
				BAgroEquipment agroEquipment = deviceInfo != null
						&& deviceInfo.agro && deviceInfo.deviceAgroInfo != null
						&& deviceInfo.deviceAgroInfo.agroEquipmentId > 0 && getReportAdapter() != null ? getReportAdapter()
						.getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId)
						: null;
				// When no agro equipment is found this column returns null rather than an empty
				// string; getValueAt still renders it as empty.
				val = (agroEquipment != null && getReportAdapter() != null) ? getReportAdapter()
						.getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId)
						: null;
				break;
			case 10:
				/* Назва агро об’єкта */
				deviceInfo = (getReportAdapter() != null) ? getReportAdapter()
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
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
								.getDeviceInfo(report29_3.deviceId,
										report29_3.date) : null;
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
				val = report29_3.countDownload;
				break;
			case 13:
				/* Значення знімань даних */
				val = report29_3.valueDownload;
				break;
			}
		}
		return val;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object val = null;
		Object seqNum = null;
		try {
			// Sequence number and row are fetched by the same index; an out-of-range index leaves
			// either one null.
			seqNum = rowSequenceNumbers.get(row);
		} catch (IndexOutOfBoundsException ex) {
		}
		try {
			val = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException ex) {
		}

		if (val != null && !(val instanceof SummaryRow)) {
			if (val instanceof BReport29_3) {
				val = getValue(val, col);
				if (val != null) {
					switch (col) {
					case 0: // #
						// Column 0 shows the within-date number from rowSequenceNumbers, or blank
						// when order returned early and the list is empty.
						val = seqNum;
						break;
					}
				}
			} else if (val instanceof Integer) { /* Рядок дати */
				// Date rows hold the encoded int date, decoded with CommonUtils.decodeDate and
				// formatted with UIManager.dateFormat; the same text is returned for every column
				// and the merged cell shows it once.
				val = UIManager.dateFormat.format(CommonUtils
						.decodeDate(((Integer) val).intValue()));
			} else if (val instanceof Object[]) {
				// Totals arrays show only columns 12 and 13: a zero sum is blank and a non-zero
				// value sum is formatted with UIManager.twoDecimalFormat.
				val = ((Object[]) val)[col];

				switch (col) {
				case 12: // countDownload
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
		}
		// SummaryRow objects skip every branch and are returned as they are.
		return (val != null) ? val : "";
	}
}
