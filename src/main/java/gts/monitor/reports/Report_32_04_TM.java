/*
 * Table model for a report whose rows are BReport32_04 records followed by a totals row. order()
 * copies the base ordering and, when there is more than one record, appends a 26-slot Object[]
 * holding sums of column 9 and columns 19–25. getValue turns each record into raw column values,
 * looking up the device, device info and catalog entries through the report adapter. getValueAt
 * formats those values for display and treats the last row of a multi-row filtered list as the
 * totals row. initializeTableCellSpanAttribute merges the first nine cells of that totals row, so
 * the layout depends on order() having appended it.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport32_04;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_32_04_TM extends ReportTM {
	public Report_32_04_TM() {
		// Column headers come from UI string table entry 2207, one header per "::"-separated
		// piece.
		super(UIManager.getStrings().get(Integer.valueOf(2207)).split("::"));
	}

	public Report_32_04_TM(String[] columnNames) {
		super(columnNames);
	}

	@Override
	protected void initializeTableCellSpanAttribute() {
		// The base span setup runs first, so the merge below is added on top of it rather than
		// replaced by it.
		super.initializeTableCellSpanAttribute();

		// Для объединения ячеек в одной строке применить следующий код.
		int[] cols = {0, 1, 2, 3, 4, 5, 6, 7, 8};
		// Внимание: не выходить за границы таблицы!
		// (колонок в таблице должно быть не меньше чем порядковых номеров в массиве cols[]).
		// Нумерация строк начинается с 0.
		if (getRowCount() > 1) {
			// An out-of-range index from the filtered list is swallowed, leaving the base spans as
			// they are.
			try {
				// Only an Object[] last row is merged, which is the shape of the totals row built
				// by order(); a BReport32_04 record in last place keeps separate cells.
				Object rowValue = getFilteredDataList().get(getFilteredDataList().size() - 1);
				if ((rowValue != null) && (rowValue instanceof Object[]))
					/* Объединить ячейки итоговой (последней) строки.*/
					getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size() - 1}, cols);
			} catch (IndexOutOfBoundsException ignored) {}
		}
	}

	/**
	 * The base ordering is copied into a new list so the caller's list is never modified; the
	 * totals row is then appended to the copy.
	 */
	@Override
	public List order(List aObjects) {
		// Внимание: метод должен возвращать новый List, а не изменять параметр!
		List arl = new ArrayList();
		arl.addAll(super.order(aObjects));
		// A single record gets no totals row, so three records produce four rows but one record
		// stays one row.
		if (arl.size() > 1) {
			// Events and column 19 are summed as ints, columns 20–25 as doubles, matching the
			// boxed types getValue returns for those columns.
			int totalEventsCount = 0;
			int totalCalcValuePc = 0;
			double totalCalcValueG = 0;
			double totalCalcValueKg = 0;
			double totalCalcValueTn = 0;
			double totalCalcValueSmCub = 0;
			double totalCalcValueDmCub = 0;
			double totalCalcValueMtCub = 0;
			for (Object row : arl) {
				// Each column has its own try, so a null or wrongly typed value skips only that
				// column for that row; for example a null in column 9 adds nothing to the events
				// total but the row's weights are still summed.
				try {
					totalEventsCount += (Integer) getValue(row, 9);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValuePc += (Integer) getValue(row, 19);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueG += (Double) getValue(row, 20);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueKg += (Double) getValue(row, 21);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueTn += (Double) getValue(row, 22);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueSmCub += (Double) getValue(row, 23);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueDmCub += (Double) getValue(row, 24);
				} catch (Exception ignored) {
				}
				try {
					totalCalcValueMtCub += (Double) getValue(row, 25);
				} catch (Exception ignored) {
				}
			}
			// Итоговая строка
			arl.add(new Object[26]);
			// The appended array is read back as the last element and only indices 9 and 19–25 are
			// filled; its length of 26 must cover every column index getValueAt reads from it.
			Object[] totalRow = (Object[]) arl.get(arl.size() - 1);
			totalRow[9] = totalEventsCount;
			totalRow[19] = totalCalcValuePc;
			totalRow[20] = totalCalcValueG;
			totalRow[21] = totalCalcValueKg;
			totalRow[22] = totalCalcValueTn;
			totalRow[23] = totalCalcValueSmCub;
			totalRow[24] = totalCalcValueDmCub;
			totalRow[25] = totalCalcValueMtCub;
		}
		return arl;
	}

	private BDevice getDevice(BReport32_04 report) {
		// Without a report adapter there is no device, and the device-based columns fall back to
		// "".
		return (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
	}

	/**
	 * Produces the unformatted value for one cell. A SummaryRow is returned as-is, and any other
	 * non-record row gives null. Lookup columns give "" whenever a link in the chain is missing,
	 * and a column index outside 0–25 leaves the result null.
	 */
	@Override
	public Object getValue(Object aRowObject, int columnIndex) {
		Object obj = null;
		if (aRowObject == null) {
			return null;
		} else if (aRowObject instanceof SummaryRow) {
			return aRowObject;
		} else if (aRowObject instanceof BReport32_04) {
			BReport32_04 report = (BReport32_04) aRowObject;
			switch (columnIndex) {
				case 0: // номер
					// Placeholder only; getValueAt replaces it with the 1-based row position.
					obj = 0;
					break;
				case 1: { // группа устройства
					BDevice device = getDevice(report);
					BDeviceGroup deviceGroup;
					// The group is found from the resolved device's id, so a device that cannot be
					// resolved also leaves the group blank.
					deviceGroup = (device != null && getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null;
					obj = (deviceGroup != null) ? deviceGroup.name : "";
					break;
				}
				case 2: { // имя устройства
					BDevice device = getDevice(report);
					obj = (device != null) ? device.name : "";
					break;
				}
				case 3: { // компания
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					BCatalogCompany catalogCompany;
					// Company data is used only when the device info's company flag is set and its
					// company info is present.
					catalogCompany = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null &&
							getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
					obj = (catalogCompany != null) ? catalogCompany.name : "";
					break;
				}
				case 4: { // подразделение
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					BCatalogCompanyDepartment departmentCompany;
					departmentCompany = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null &&
							getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
					obj = (departmentCompany != null) ? departmentCompany.name : "";
					break;
				}
				case 5: { // группа ТС
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					BCatalogVehicleGroup catalogVehicleGroup;
					// Vehicle columns 5–8 and 12–18 require the auto flag and auto info, otherwise
					// they give "".
					catalogVehicleGroup = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
					obj = (catalogVehicleGroup != null) ? catalogVehicleGroup.name : "";
					break;
				}
				case 6: { // ТС
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					BCatalogVehicle catalogVehicle;
					catalogVehicle = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
					obj = (catalogVehicle != null) ? catalogVehicle.name : "";
					break;
				}
				case 7: { // гос. номер
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
					break;
				}
				case 8: { // серийный номер
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
					break;
				}
				case 9: // количество событий
					obj = report.eventsCount;
					break;
				case 10: // средняя длительность
					obj = report.durationAvg;
					break;
				case 11: // максимальная длительность
					obj = report.durationMax;
					break;
				case 12: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					// Columns 12–18 read per-vehicle settings from the device info. Columns 19–25
					// read the report's own calculated values, which order() totals.
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_pc : "";
					break;
				}
				case 19:
					obj = report.calcValue_pc;
					break;
				case 20:
					obj = report.calcValue_gr;
					break;
				case 21:
					obj = report.calcValue_kg;
					break;
				case 22:
					obj = report.calcValue_tn;
					break;
				case 23:
					obj = report.calcValue_sm_cub;
					break;
				case 24:
					obj = report.calcValue_dm_cub;
					break;
				case 25:
					obj = report.calcValue_mt_cub;
					break;
				case 13: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_gr : "";
					break;
				}
				case 14: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_kg : "";
					break;
				}
				case 15: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_tn : "";
					break;
				}
				case 16: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_sm_cub : "";
					break;
				}
				case 17: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_dm_cub : "";
					break;
				}
				case 18: {
					BDeviceInfo deviceInfo;
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
					obj = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoCalcValue_mt_cub : "";
					break;
				}
			}
		}
		return obj;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;
		try {
			// A row index past the end of the filtered list leaves obj null, and the cell shows
			// "".
			obj = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ignored) {
		}
		if (obj != null && !(obj instanceof SummaryRow)) {
			// A row is formatted as a record unless it is the last of several rows. A list of one
			// row holds no totals row, because order() appends totals only to more than one
			// record.
			if ((rowIndex < getFilteredDataList().size() - 1) || (getFilteredDataList().size() == 1)) {
				obj = getValue(obj, columnIndex);
				if (obj != null) {
					switch (columnIndex) {
						case 0:
							// For example, rowIndex 0 shows as 1.
							obj = rowIndex + 1;
							break;
						case 9:
						case 12:
						case 19:
							// Zero and non-Integer values show blank; this includes the "" that
							// column 12 gives when vehicle info is missing.
							obj = (obj instanceof Integer && (Integer) obj != 0) ? obj : null;
							break;
						case 10:
						case 11:
							// The cast assumes both duration fields are Integers; the display text
							// comes from CommonUtils.formatDuration with the report time format.
							obj = CommonUtils.formatDuration((Integer) obj, UIManager.getReportFormatTime());
							break;
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
							// Non-zero doubles are shown with two decimals; zero, or the "" from
							// missing vehicle info, shows blank.
							obj = (obj instanceof Double && (Double) obj != 0.0) ? UIManager.twoDecimalFormat.format((Double) obj) : null;
							break;
					}
				}
			} else {
				// Итоговая строка
				if (obj instanceof Object[]) {
					// The totals row is indexed directly by column, so only the summed columns and
					// the label in column 0 carry content.
					obj = ((Object[]) obj)[columnIndex];
					switch (columnIndex) {
						case 9:
						case 19:
							// A zero total is shown blank, the same as zero values in record rows.
							obj = ((Integer) obj != 0) ? obj : null;
							break;
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
							obj = ((Double) obj != 0.0) ? UIManager.twoDecimalFormat.format((Double) obj) : null;
							break;
						case 0:
							// Label for the totals row, taken from UI string table entry 255.
							obj = UIManager.getStrings().get(255);
							break;
						default:
							obj = null;
							break;
					}
				}
			}
		}
		// A null result becomes "", so a cell never shows "null".
		return obj != null ? obj : "";
	}
}
