package gts.monitor.reports;

import gts.broker.reports.BReport22_02;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

/**
 * Table model for report 22_02. It has one row per route-schedule record, and its column headers
 * come from UI string 1757, split on "::".
 */
public class Report_22_02_TM extends ReportTM
{
	public Report_22_02_TM()
	{
		super(UIManager.getStrings().get(Integer.valueOf(1757)).split("::"));
	}
	
	@Override
	public Object getValue(Object valueObject, int columnIndex)
	{
		// A null row maps to null, and getValueAt shows null as an empty cell.
		if (valueObject == null) {return null;}
		// Title rows pass through unchanged so getValueAt can leave them alone.
		if (valueObject instanceof ReportTitle){return valueObject;} 
		
		Object result = null;
		
		if (valueObject instanceof BReport22_02)
		{
			BReport22_02 r = (BReport22_02)valueObject;
			BRouteSchedule rs = null;
			BRoute route = null;
			rs = this.getReportAdapter() != null ? this.getReportAdapter().getRouteScheduleById(r.routeScheduleId) : null;
			// The route is looked up through the schedule. If the adapter, the schedule or the
			// route is missing, every column stays null and the cell shows as empty.
			route = rs != null ? this.getReportAdapter().getRouteById(rs.routeId) : null;
			
			if (route != null)
			{
				switch (columnIndex)
				{
					case 0 : // N п/п
						// This is only a placeholder. getValueAt replaces it with the row number,
						// and it must stay non-null so that replacement happens.
						result = 0;
						break;

					case 1 : // Маршрут
						result = Route.getDisplayName(route);
						break;

					case 2 : // Расписание
						result = rs != null ? rs.name : "";
						break;
						
					case 3 : // Прибытие: План
						result = r.arrivalsPlan;
						break;
	
					case 4 : // Прибытие: Отставание
						// The lag is fact minus done. Zero or negative results are later shown as
						// blank.
						result = r.arrivalsFact - r.arrivalsDone;
						break;

					case 5 : // Прибытие: Отставание, %
						// Percentages are only computed when the plan is positive, which avoids
						// dividing by zero. For example, fact 12, done 9 and plan 20 give 15.0.
						// With no plan the value is 0.0, which displays as blank.
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)(r.arrivalsFact - r.arrivalsDone)/r.arrivalsPlan*100.0) : 0.0;
						break;

					case 6 : // Прибытие: Выполнение плана
						result = r.arrivalsDone;
						break;
	
					case 7 : // Прибытие: Выполнение плана, %
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)r.arrivalsDone/r.arrivalsPlan*100.0) : 0.0;
						break;
						
					case 8 : // Прибытие: Фактические данные
						result = r.arrivalsFact;
						break;
						
					case 9 : // Прибытие: Фактические данные, %
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)r.arrivalsFact/r.arrivalsPlan*100.0) : 0.0;
						break;
						
					case 10 : // Отправление: План
						result = r.departuresPlan;
						break;
						
					case 11 : // Отправление: Отставание
						result = r.departuresFact - r.departuresDone;
						break;
						
					case 12 : // Отправление: Отставание, %
						result = (r.departuresPlan > 0) ? CommonUtils.roundTo((double)(r.departuresFact - r.departuresDone)/r.departuresPlan*100.0) : 0.0;
						break;

					case 13 : // Отправление: Выполнение плана
						result = r.departuresDone;
						break;
	
					case 14 : // Отправление: Выполнение плана, %
						result = (r.departuresPlan > 0) ? CommonUtils.roundTo((double)r.departuresDone/r.departuresPlan*100.0) : 0.0;
						break;
						
					case 15 : // Отправление: Фактические данные
						result = r.departuresFact;
						break;

					case 16 : // Отправление: Фактические данные, %
						result = (r.departuresPlan > 0) ? CommonUtils.roundTo((double)r.departuresFact/r.departuresPlan*100.0) : 0.0;
						break;
						
					default : 
						break; // Ничего не делаем
				}
			}
		}
		return result; 
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object valueObject = null;
		
		// A row index beyond the filtered list leaves the value null and returns an empty cell
		// instead of throwing.
		try {valueObject = this.getValue(this.getFilteredDataList().get(rowIndex), columnIndex);} catch(IndexOutOfBoundsException ex){}

		if (valueObject != null && !(valueObject instanceof ReportTitle))
		{
			switch (columnIndex)
			{
				case 0 : // N п/п
					// The row number is 1-based and follows the current filtered order.
					valueObject = Integer.valueOf(rowIndex + 1);
					break;

				case 3 : // Прибытие: План
				case 4 : // Прибытие: Отставание
				case 6 : // Прибытие: Выполнение плана
				case 8 : // Прибытие: Фактические данные
				case 10 : // Отправление: План
				case 11 : // Отправление: Отставание
				case 13 : // Отправление: Выполнение плана
				case 15 : // Отправление: Фактические данные
					// The cast relies on getValue returning an Integer for these columns. Values
					// of zero or below are shown as an empty cell.
					valueObject = (((Integer)valueObject).intValue() > 0) ? (Integer)valueObject : "";
					break;
				case 5 : // Прибытие: Отставание, %
				case 7 : // Прибытие: Выполнение плана, %
				case 9 : // Прибытие: Фактические данные, %
				case 12 : // Отправление: Отставание, %
				case 14 : // Отправление: Выполнение плана, %
				case 16 : // Отправление: Фактические данные, %
					// The cast relies on getValue returning a Double here. Only positive
					// percentages are formatted, using the integer format.
					valueObject = (((Double)valueObject).doubleValue() > 0.0) ? UIManager.integerFormat.format((Double)valueObject) : "";
					break;
					
				default : 
					break; // Ничего не делаем
			}
		}
		
		return (valueObject != null) ? valueObject : "";
	}
}
