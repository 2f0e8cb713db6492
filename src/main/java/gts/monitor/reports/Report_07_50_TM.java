/*
 * Turns each BReport07_50 flight-report row into table columns 0 to 43 and formats them for
 * display. getValue builds the raw cell value: a name looked up through the report adapter, a
 * count, a percentage of the planned flights, a distance, or an encoded time. getValueAt then
 * numbers the rows, blanks zero or negative values and formats numbers, durations and dates. A
 * SummaryRow passes through both steps unchanged. The two cell-style overrides tint groups of
 * count and percentage columns and give the two ID columns their own font style.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_50;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

public class Report_07_50_TM extends ReportTM
{
	public Report_07_50_TM()
	{
		// UI string 1589 is split on "::" to give one header per column, so its order has to match
		// the column indices used in getValue and getValueAt.
		super(UIManager.getStrings().get(1589).split("::"));
	}

	@Override
	public Object getValue(Object obj, int column)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof SummaryRow)
		{
			return obj;
		}

		Object objVal = null;
		BReport07_50 report;
		BDevice device;
		BDeviceGroup deviceGroup;
		BDeviceInfo deviceInfo;
		BCatalogCompany catalogCompany;
		BCatalogCompanyDepartment catalogCompanyDepartment;
		BCatalogVehicleGroup catalogVehicleGroup;
		BCatalogVehicle catalogVehicle;
		BRoute route;
		BRouteZone routeZone;
		if (obj instanceof BReport07_50)
		{
			report = (BReport07_50) obj;

			switch (column)
			{
				case 0: // Номер п/п
					// A non-null placeholder, which getValueAt replaces with rowIndex + 1, so the
					// first row shows 1.
					objVal = 0;
					break;
				case 1: // Объект
					// Every adapter lookup checks for a null adapter first and falls back to an
					// empty string when nothing is found.
					device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
					objVal = (device != null) ? device.name : "";
					break;
				case 2: // Группа
					deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
					objVal = (deviceGroup != null) ? deviceGroup.name : "";
					break;
				case 3: // Предприятие
					// Device info is fetched as of the flight's startTimeFact. The company and
					// department columns are filled only when its company flag is set and
					// deviceCompanyInfo is present.
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					catalogCompany = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
					objVal = (catalogCompany != null) ? catalogCompany.name : "";
					break;
				case 4: // Подразделение
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					catalogCompanyDepartment = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
					objVal = (catalogCompanyDepartment != null) ? catalogCompanyDepartment.name : "";
					break;
				case 5: // Группа ТС
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					// The vehicle columns 5 to 8 need the auto flag and deviceAutoInfo; otherwise
					// they stay empty.
					catalogVehicleGroup = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
					objVal = (catalogVehicleGroup != null) ? catalogVehicleGroup.name : "";
					break;
				case 6: // Модель ТС
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					catalogVehicle = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ? getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
					objVal = (catalogVehicle != null) ? catalogVehicle.name : "";
					break;
				case 7: // Гос. номер ТС
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					objVal = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
					break;
				case 8: // Бортовой номер
					deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.startTimeFact) : null;
					objVal = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
					break;
				case 9: // Маршрут
					route = (getReportAdapter() != null) ? getReportAdapter().getRouteById(report.routeId) : null;
					objVal = (route != null) ? Route.getDisplayName(route) : "";
					break;
				case 10: // Всего рейсов
					// countFlightsPlan is the denominator for every percentage column below.
					objVal = report.countFlightsPlan;
					break;
				case 11: // Всего отработано
					// Worked flights are type 1 facts minus type 1 done, minus type 2, 3 and 4
					// facts. For example 10 - 2 - 1 - 1 - 0 = 6. The result is not clamped, and
					// getValueAt shows a zero or negative result as blank.
					objVal = report.getCountFlightsFact(1) - report.getCountFlightsDone(1)
							- report.getCountFlightsFact(2) - report.getCountFlightsFact(3)
							- report.getCountFlightsFact(4);
					break;
				case 12: // % отработки
					// Repeats the column 11 formula. The guard returns 0 when the count is not
					// positive or the plan is 0, which avoids dividing by zero. For example, 6
					// worked flights against a plan of 8 gives 75.0 before rounding.
					int countFlightsNoEmptyAndNoAutoteist = (report.getCountFlightsFact(1) - report.getCountFlightsDone(1))
							- report.getCountFlightsFact(2) - report.getCountFlightsFact(3)
							- report.getCountFlightsFact(4);
					objVal = CommonUtils.roundTo(countFlightsNoEmptyAndNoAutoteist > 0 && report.countFlightsPlan > 0 ? (double) countFlightsNoEmptyAndNoAutoteist / report.countFlightsPlan * 100.0 : 0);
					break;
				case 13: // Пустые рейсы
					// Empty flights exclude the type 2 flights that are counted as done; those are
					// shown separately in column 19.
					objVal = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
					break;
				case 14: // % пустых рейсов
					objVal = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(2)
							- report.getCountFlightsDone(2)) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 15: // Автоматчики
					objVal = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
					break;
				case 16: // % автоматчиков
					objVal = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(3)
							- report.getCountFlightsDone(3)) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 17: // Пробивших путевые
					objVal = report.getCountFlightsDone(1);
					break;
				case 18: // % пробивших путевые
					// Columns 14 to 27 use the same pattern as column 12: the count divided by
					// countFlightsPlan, times 100, or 0 when either value is not positive.
					objVal = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 19: // Пробит/разбит с готовым заказом
					objVal = report.getCountFlightsDone(2);
					break;
				case 20: // % пробит/разбит с готовым заказом
					objVal = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 21: // Пробит/разбит без готового заказа
					objVal = report.getCountFlightsDone(3);
					break;
				case 22: // % пробит/разбит без готового заказа
					objVal = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 23: // Не сданы путевые
					objVal = report.getCountFlightsFact(4);
					break;
				case 24: // % не сданных путевых
					objVal = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(4) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 25: // Всего отработано (км)
					// Divided by 1000 and rounded to two decimals, to give the km value named in
					// the header.
					objVal = CommonUtils.roundTo(report.sSum[3] / 1000, 2);
					break;
				case 26: // Всего включено
					objVal = report.getCountFlightsFact(1);
					break;
				case 27: // % включения
					objVal = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlan * 100.0 : 0);
					break;
				case 28: // Ср. время рейса
					objVal = report.timeFlightAvg;
					break;
				case 29: // Нахождение в рейсах
					objVal = report.timeFlights;
					break;
				case 30: // Ср. скорость (км)
					objVal = CommonUtils.roundTo(report.sAvg[0] / 1000, 2);
					break;
				case 31: // Суммарный пробег (км)
					objVal = CommonUtils.roundTo(report.sSum[0] / 1000, 2);
					break;
				case 32: // Время включения
					// Time values are encoded ints; getValueAt decodes them with
					// CommonUtils.decodeDate, and a value of 0 or less is shown as blank.
					objVal = report.startTimeFact;
					break;
				case 33: // Зона включения
					routeZone = (getReportAdapter() != null) ? getReportAdapter().getRouteZoneById(report.startRouteZoneIdFact) : null;
					objVal = (routeZone != null) ? RouteZone.getDisplayName(routeZone) : "";
					break;
				case 34: // Время окончания рейса
					objVal = report.endTimeFact0;
					break;
				case 35: // Время отключения
					objVal = report.endTimeFact1;
					break;
				case 36: // Зона отключения
					routeZone = (getReportAdapter() != null) ? getReportAdapter().getRouteZoneById(report.endRouteZoneIdFact) : null;
					objVal = (routeZone != null) ? RouteZone.getDisplayName(routeZone) : "";
					break;
				case 37: // Длительность рейса
					// The duration is given only when both timestamps are positive, so a missing
					// end time gives 0 instead of a large negative value. For example, end 4600
					// and start 1000 gives 3600.
					objVal = (report.startTimeFact > 0 && report.endTimeFact0 > 0) ? report.endTimeFact0 - report.startTimeFact : 0;
					break;
				case 38: // Общее время работы ТС
					// Same rule as column 37, but measured to the switch-off time endTimeFact1
					// instead of the end of the flight.
					objVal = (report.startTimeFact > 0 && report.endTimeFact1 > 0) ? report.endTimeFact1 - report.startTimeFact : 0;
					break;
				case 39: // Время стоянок
					objVal = report.stopTime;
					break;
				case 40: // Кол-во пассажиров
					objVal = report.countPassengersSum;
					break;
				case 41: // Среднее заполнение на сотовых рейсах
					// The average load is scaled by 100 into a percentage, so 0.45 becomes 45.0.
					objVal = CommonUtils.roundTo((report.loadPassengersAvg > 0) ? report.loadPassengersAvg * 100 : 0);
					break;
				case 42: // ID объекта
					device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
					// The ID columns 42 and 43 are drawn with font style 5 by getCellFontStyle.
					objVal = (device != null) ? device.syncId : "";
					break;
				case 43: // ID маршрута
					route = (getReportAdapter() != null) ? getReportAdapter().getRouteById(report.routeId) : null;
					objVal = (route != null) ? route.syncId : "";
					break;
			}
		}

		return objVal;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object value = null;
		try
		{
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		}
		catch (IndexOutOfBoundsException ex)
		{
			value = null;
		}

		if (value != null && !(value instanceof SummaryRow))
		{
			switch (columnIndex)
			{
				case 0: // Номер п/п
					// The row number comes from the position in the filtered list, so it follows
					// the current filter and order, not the report data.
					value = rowIndex + 1;
					break;
				case 10: // Всего рейсов
				case 11: // "Всего отработано"
				case 13: // Пустые рейсы
				case 15: // "Автоматчики"
				case 17: // "Пробивших путевые"
				case 19: // "Пробит/разбит с готовым заказом"
				case 21: // "Пробит/разбит без готового заказа"
				case 23: // "Не сданы путевые"
				case 26: // "Всего включено"
				case 40: // "К-во пассажиров"
					// Zero and negative counts are shown as empty cells instead of 0.
					value = (Integer) value > 0 ? (Integer) value : "";
					break;
				case 12: // % отработки
				case 14: // % пустых рейсов
				case 16: // % автоматчиков
				case 18: // % пробивших путевые
				case 20: // % пробит/разбит с готовым заказом
				case 22: // % пробит/разбит без готового заказа
				case 24: // % не сданных путевых
				case 27: // % включения
				case 41: // Среднее заполнение на сотовых рейсах
					// Percentages are formatted with UIManager.integerFormat; 0 is shown as blank,
					// so rows with no plan show nothing.
					value = (Double) value > 0 ? UIManager.integerFormat.format(((Double) value)) : "";
					break;
				case 25: // Всего отработано (км)
				case 30: // Ср. скорость (км)
				case 31: // Суммарный пробег (км)
					// Distances and speed keep two decimals through UIManager.twoDecimalFormat.
					value = (Double) value > 0 ? UIManager.twoDecimalFormat.format(((Double) value)) : "";
					break;
				case 28: // Ср. время рейса
				case 29: // Нахождение в рейсах
				case 37: // Длительность рейса
				case 38: // Общее время работы ТС
				case 39: // Время стоянок
					// Durations are rendered with CommonUtils.formatDuration in the time format
					// chosen by UIManager.getReportFormatTime.
					value = ((Integer) value) > 0 ? CommonUtils.formatDuration(((Integer) value), UIManager.getReportFormatTime()) : "";
					break;
				case 32: // Время включения
				case 34: // Время окончания рейса
				case 35: // Время отключения
					// The encoded time is decoded to a date and then formatted with
					// UIManager.dateTimeFormat.
					value = ((Integer) value) > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer) value))) : "";
					break;
			}
		}

		// Null is turned into an empty string, so the table never receives null.
		return value != null ? value : "";
	}

	@Override
	public int getCellBackgroundType(int row, int column)
	{
		switch (column)
		{
			case 13: // "Пустые рейсы"
			case 14: // "% пустых рейсов"
			case 19: // "Пробит/разбит с готовым заказом"
			case 20: // "% пробит/разбит с готовым заказом"
				return 4;
			case 15: // "Автоматчики"
			case 16: // "% автоматчиков"
			case 21: // "Пробит/разбит без готового заказа"
			case 22: // "% пробит/разбит без готового заказа"
				return 8;
			case 23: // "Не сданы путевые"
			case 24: // "% не сданных путевых"
			case 25: // "Всего отработано (км)"
				return 5;
		}
		return super.getCellBackgroundType(row, column);
	}

	@Override
	public int getCellFontStyle(int row, int column)
	{
		if (column == 42 || column == 43)
		{
			return 5;
		}

		return super.getCellFontStyle(row, column);
	}
}
