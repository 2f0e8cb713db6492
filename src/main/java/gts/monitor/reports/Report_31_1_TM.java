/*
 * Table model for a report of BReport31 records (one per device trip interval, with start and end
 * points, time and distance). order() appends one totals row (an Object[] of total time and total
 * distance) after the ordered records when there are at least two of them. getValue turns a record
 * or that totals row into raw column values, and getValueAt formats them for display, treating the
 * last row as the totals row whenever the list holds more than one row.
 * initializeTableCellSpanAttribute merges columns 0–14 of that same last row. filter adds a
 * threshold match for column 15 and leaves every other column to the generic filter.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport31;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.List;

public class Report_31_1_TM extends ReportTM {

	// *****************************
	// инициализация объекта
	// *****************************

	public Report_31_1_TM() {
		// Column headers are one resource string (key 2112) split on "::".
		super(UIManager.getStrings().get(Integer.valueOf(2112)).split("::"));
	}

	/* Инициализация объекта, содержащего атрибуты расширеннной 
	 * ячейки таблицы для нижней строки.
	 * 
	 * @see gts.monitor.reports.ReportTM#initializeTableCellSpanAttribute()
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {

		super.initializeTableCellSpanAttribute();

		// These are every column before the two totals columns 15 and 16, so the merged cell
		// covers all of the totals row except its sums.
		int[] columns = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };

		for (int i = 0; i < getFilteredDataList().size(); i++) {
			try {
				// The loop visits every index but acts only on the last one, and only when there
				// is more than one row. This is the same condition under which order() appends the
				// totals row.
				if (i == getFilteredDataList().size() - 1 && getFilteredDataList().size() > 1)
					getTableCellSpanAttribute().combine(new int[] { i }, columns);

			} catch (IndexOutOfBoundsException e) {
				// A row index that has gone out of range ends the span setup quietly instead of
				// failing table initialisation.
				return;
			}
		}

	}

	// *******************************************
	// переопределяет логику поиска
	// *******************************************

	@Override
	protected int filter(Object anyPattern, Object row, int tableColumnIndex) {

		// The column check below uses model column numbers, so it still holds when the user
		// reorders the view columns.
		int convertedColumnIndex = convertColumIndexToModelIndex(tableColumnIndex);

		Object cellValue = getValue(row, convertedColumnIndex);

		// для колонки 15 шаблон - пара чисел, значение сравнивается со вторым
		if (convertedColumnIndex == 15 && anyPattern instanceof int[] && ((int[]) anyPattern).length == 2
				&& (cellValue instanceof Integer)) {
			// Column 15 holds time, and the pattern is an int pair whose first element is ignored;
			// for example the pattern {0, 3600} matches a cell of 4000 (returns 1) but not one of
			// 1800 (returns 0).
			return ((Integer) cellValue).intValue() >= ((int[]) anyPattern)[1] ? 1 : 0;
		} else {
			// Any other column or pattern type falls back to the inherited value-based filter.
			return filter(anyPattern, cellValue);
		}
	}

	// *******************************************
	// обработка списка для отображения таблицы
	// *******************************************

	@Override
	public List order(List result) {
		List orderedResult = new ArrayList();

		// Copying into a new list lets the totals row be appended without changing the list that
		// super.order returned.
		orderedResult.addAll(super.order(result));

		if (orderedResult.size() > 1) {

			int time = 0;
			double distance = 0;

			for (Object record : orderedResult) {
				time += ((BReport31) record).timeSpeed;
				// Each record's distance goes through the same /1000 and two-decimal rounding as
				// column 16, so the total is the sum of the values shown, not of the raw ones.
				distance += CommonUtils.roundTo(((BReport31) record).s / 1000, 2);
			}

			// Array index 0 (time) and index 1 (distance) are read back by getValue as columns 15
			// and 16.
			orderedResult.add(new Object[] { Integer.valueOf(time), Double.valueOf(CommonUtils.roundTo(distance, 2)) });
		}

		return orderedResult;
	}

	// *****************************
	// Get
	// *****************************

	@Override
	public Object getValue(Object row, int columnIndex) {

		if (row == null)
			return null;

		if (row instanceof SummaryRow) {
			// Summary rows pass through unchanged, and getValueAt skips them.
			return row;
		}

		Object result = null;

		if (row instanceof BReport31) {

			BReport31 report = (BReport31) row;

			switch (columnIndex) {

			case 0: {
				// Placeholder only; getValueAt replaces it with the row number.
				result = Integer.valueOf(0);
				break;
			}

			case 1: {

				// A missing adapter, device or group all yield "" rather than null, so the cell
				// still renders.
				BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;

				BDeviceGroup deviceGroup = device != null && getReportAdapter() != null
						? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null;

				result = deviceGroup != null ? deviceGroup.name : "";
				break;
			}

			case 2: {

				BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;

				result = device != null ? device.name : "";
				break;
			}

			case 3: {

				// Device info is looked up as of the trip's start tracker time, or 0 when there is
				// no start location. Columns 3 to 8 repeat this lookup separately.
				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				// Company and department (columns 3–4) need the info's company flag, and the
				// vehicle columns 5–8 need its auto flag; otherwise they are blank.
				BCatalogCompany catalogCompany = info != null && info.company && info.deviceCompanyInfo != null
						&& getReportAdapter() != null
								? getReportAdapter().getCatalogCompanyById(info.deviceCompanyInfo.catalogCompanyId) : null;

				result = catalogCompany != null ? catalogCompany.name : "";
				break;
			}

			case 4: {

				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				BCatalogCompanyDepartment department = info != null && info.company && info.deviceCompanyInfo != null
						&& getReportAdapter() != null ? getReportAdapter().getCatalogCompanyDepartmentById(
								info.deviceCompanyInfo.catalogCompanyDepartmentId) : null;

				result = department != null ? department.name : "";
				break;
			}

			case 5: {

				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				BCatalogVehicleGroup vehicleGroup = info != null && info.auto && info.deviceAutoInfo != null
						&& getReportAdapter() != null
								? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(info.deviceAutoInfo.catalogVehicleId)
								: null;

				result = vehicleGroup != null ? vehicleGroup.name : "";
				break;
			}

			case 6: {

				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				BCatalogVehicle vehicle = info != null && info.auto && info.deviceAutoInfo != null && getReportAdapter() != null
						? getReportAdapter().getCatalogVehicleById(info.deviceAutoInfo.catalogVehicleId) : null;

				result = vehicle != null ? vehicle.name : "";
				break;
			}

			case 7: {

				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				result = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoGovNumber
						: "";

				break;
			}

			case 8: {

				BDeviceInfo info = getReportAdapter() != null
						? getReportAdapter().getDeviceInfo(report.deviceId,
								report.locationStart != null ? report.locationStart.trackerTime : 0)
						: null;

				result = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoSerialNumber
						: "";

				break;
			}

			case 9: {
				result = report.startTimeSpeed;
				break;
			}

			case 10: {
				result = report.locationStart != null ? report.locationStart.place : "";
				break;
			}

			case 11: {
				// Stored coordinates are integers scaled by 1e6; dividing and rounding to 6 places
				// turns, for example, 37617600 into 37.6176. Longitude is passed first.
				result = report.locationStart != null
						? TrackPoint.getCoordString(CommonUtils.roundTo(((double) report.locationStart.longitude) / 1e6, 6),
								CommonUtils.roundTo(((double) report.locationStart.latitude) / 1e6, 6))
						: "";
				break;
			}

			case 12: {
				result = report.endTimeSpeed;
				break;
			}

			case 13: {
				result = report.locationEnd != null ? report.locationEnd.place : "";
				break;
			}

			case 14: {
				result = report.locationEnd != null
						? TrackPoint.getCoordString(CommonUtils.roundTo(((double) report.locationEnd.longitude) / 1e6, 6),
								CommonUtils.roundTo(((double) report.locationEnd.latitude) / 1e6, 6))
						: "";
				break;
			}

			case 15: {
				result = report.timeSpeed;
				break;
			}

			case 16: {
				result = CommonUtils.roundTo(report.s / 1000, 2);
				break;
			}

			case 17: {
				result = report.speedMax;
				break;
			}

			}

		} else {
			if (row instanceof Object[]) {
				// The totals row only carries columns 15 and 16; subtracting 15 maps them to array
				// slots 0 and 1, and every other column stays null.
				if (columnIndex >= 15) {
					switch (columnIndex) {
					case 15:
					case 16: {
						result = (((Object[]) row)[columnIndex - 15]);
						break;
					}
					}
				}
			}
		}

		return result;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object result = null;

		try {
			// An out-of-range row leaves result null, so the cell shows "".
			result = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {
		}

		if (result != null && !(result instanceof SummaryRow)) {

			result = getValue(result, col);

			if (result != null) {

				// This mirrors order(): the last row of a list longer than one is the appended
				// totals row, formatted with the totals rules below. Columns without a sum end up
				// blank.
				if (row >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1) {

					switch (col) {
					case 0: {
						result = UIManager.getStrings().get(255);
						break;
					}

					case 15: {
						result = CommonUtils.formatDuration(((Integer) result).intValue(), UIManager.getReportFormatTime());
						break;
					}
					case 16: {
						result = ((Double) result).doubleValue() > 0 ? UIManager.twoDecimalFormat.format((Double) result)
								: "";
						break;
					}
					default:
						result = null;
					}

				} else {
					switch (col) {
					case 0: {
						// Row numbers are 1-based view positions, replacing the 0 placeholder from
						// getValue.
						result = Integer.valueOf(row + 1);
						break;
					}
					case 9:
					case 12: {
						// Start and end times are encoded ints that go through decodeDate; 0 or a
						// negative value shows as blank.
						result = ((Integer) result).intValue() > 0
								? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer) result).intValue()))
								: "";
						break;
					}

					case 15: {
						// Duration in seconds-style integer form is rendered with the user's
						// chosen report time format.
						result = CommonUtils.formatDuration(((Integer) result).intValue(), UIManager.getReportFormatTime());
						break;
					}
					case 16: {
						// A distance of 0 shows as blank instead of "0.00".
						result = ((Double) result).doubleValue() > 0 ? UIManager.twoDecimalFormat.format((Double) result)
								: "";
						break;
					}
					}
				}
			}
		}

		// Null never reaches the table; it becomes an empty string.
		return result != null ? result : "";
	}

}
