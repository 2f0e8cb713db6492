package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_04;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

/**
 * Table model for report 22_04. It has one row per device and route record, and its headers come
 * from UI string 1758.
 */
public class Report_22_04_TM extends ReportTM
{
	public Report_22_04_TM()
	{
		super(UIManager.getStrings().get(Integer.valueOf(1758)).split("::"));
	}
	
	@Override
	public Object getValue(Object valueObject, int columnIndex)
	{
		if (valueObject == null) {return null;}
		if (valueObject instanceof ReportTitle){return valueObject;} 
		
		Object result = null;
		
		if (valueObject instanceof BReport22_04)
		{
			BReport22_04 r = (BReport22_04)valueObject;
			BDevice device = null;
			BDeviceGroup group = null;
			BRoute route = null;
			device = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(r.deviceId) : null;
			// The group is optional and shows as empty if it is missing. The device and the route
			// are both required for any value to appear.
			group = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceGroupByDeviceId(r.deviceId) : null;
			route = this.getReportAdapter() != null ? this.getReportAdapter().getRouteById(r.routeId) : null;
			
			// If either the device or the route cannot be found, the whole row renders as empty
			// cells.
			if (device != null && route != null)
			{
				switch (columnIndex)
				{
					case 0 : // N п/п
						result = 0; // Будет вычисляться в getValueAt()
						break;

					case 1 : // Подвижная единица
						result = device.name;
						break;
						
					case 2 : // Группа
						result = group != null ? group.name : "";
						break;
						
					case 3 : // Маршрут
						result = Route.getDisplayName(route);
						break;
						
					case 4 : // Прибытие: План
						result = r.arrivalsPlan;
						break;

					case 5 : // Прибытие: Отставание
						result = r.arrivalsFact - r.arrivalsDone;
						break;

					case 6 : // Прибытие: Отставание, %
						// The lag percentage is fact minus done over plan. For example, 12 minus 9
						// over a plan of 20 gives 15.0. It falls back to 0.0 when the plan is 0 or
						// less, to avoid dividing by zero.
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)(r.arrivalsFact - r.arrivalsDone)/r.arrivalsPlan*100.0) : 0.0;
						break;
						
					case 7 : // Прибытие: Выполнение плана
						result = r.arrivalsDone;
						break;
						
					case 8 : // Прибытие: Выполнение плана, %
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)r.arrivalsDone/r.arrivalsPlan*100.0) : 0.0;
						break;
					
					case 9 : // Прибытие: Фактические данные
						result = r.arrivalsFact;
						break;

					case 10 : // Прибытие: Фактические данные, %
						result = (r.arrivalsPlan > 0) ? CommonUtils.roundTo((double)r.arrivalsFact/r.arrivalsPlan*100.0) : 0.0;
						break;
						
					case 11 : // Отправление: План
						result = r.departuresPlan;
						break;

					case 12 : // Отправление: Отставание
						result = r.departuresFact - r.departuresDone;
						break;

					case 13 : // Отправление: Отставание, %
						result = (r.departuresPlan > 0) ? CommonUtils.roundTo((double)(r.departuresFact - r.departuresDone)/r.departuresPlan*100.0) : 0.0;
						break;
						
					case 14 : // Отправление: Выполнение плана
						result = r.departuresDone;
						break;
						
					case 15 : // Отправление: Выполнение плана, %
						result = (r.departuresPlan > 0) ? CommonUtils.roundTo((double)r.departuresDone/r.departuresPlan*100.0) : 0.0;
						break;
					
					case 16 : // Отправление: Фактические данные
						result = r.departuresFact;
						break;

					case 17 : // Отправление: Фактические данные, %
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
		
		// An out-of-range row index yields an empty cell.
		try {valueObject = this.getValue(this.getFilteredDataList().get(rowIndex), columnIndex);} catch(IndexOutOfBoundsException ex){}

		if (valueObject != null && !(valueObject instanceof ReportTitle))
		{
			switch (columnIndex)
			{
				case 0 : // N п/п
					// The row number is 1-based over the filtered list.
					valueObject = Integer.valueOf(rowIndex + 1);
					break;

				case 4 : // Прибытие: План
				case 5 : // Прибытие: Отставание
				case 7 : // Прибытие: Выполнение плана
				case 9 : // Прибытие: Фактические данные
				case 11 : // Отправление: План
				case 12 : // Отправление: Отставание
				case 14 : // Отправление: Выполнение плана
				case 16 : // Отправление: Фактические данные
					// The cast relies on getValue returning an Integer for these columns. Values
					// of zero or below are left blank.
					valueObject = (((Integer)valueObject).intValue() > 0) ? (Integer)valueObject : "";
					break;
				case 6 : // Прибытие: Отставание, %
				case 8 : // Прибытие: Выполнение плана, %
				case 10 : // Прибытие: Фактические данные, %
				case 13 : // Отправление: Отставание, %
				case 15 : // Отправление: Выполнение плана, %
				case 17 : // Отправление: Фактические данные, %
					// The cast relies on getValue returning a Double. Only positive percentages
					// are formatted.
					valueObject = (((Double)valueObject).doubleValue() > 0.0) ? UIManager.integerFormat.format((Double)valueObject) : "";
					break;
					
				default : 
					break; // Ничего не делаем
			}
		}
		
		return (valueObject != null) ? valueObject : "";
	}
}
