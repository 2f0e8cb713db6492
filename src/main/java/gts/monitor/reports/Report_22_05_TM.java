/*
 * Builds the table model for a per-day report of arrival and departure plan fulfilment per
 * vehicle, one row per BReport22_05 record, with device, group and route names resolved through
 * the report adapter. order() inserts an Integer date row ahead of each run of records with the
 * same vizitDate. It also records each row's number within its day in dayRowNumbers, index for
 * index with the returned list. getValue() produces raw counts and percentages, getValueAt() turns
 * them into display text, and the span and background overrides mark the date rows as single
 * full-width cells.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_05;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_05_TM extends ReportTM
{
	// Номера строк внутри дня (null для строк с датой)
	protected List dayRowNumbers = new ArrayList();
	
	public Report_22_05_TM()
	{
		super(UIManager.getStrings().get(Integer.valueOf(1758)).split("::"));
	}
	
	@ Override
	protected void initializeTableCellSpanAttribute()
	{
		super.initializeTableCellSpanAttribute();
		
		if (this.getTableCellSpanAttribute() == null) {return;}
		
		// Listing every column lets combine() merge a whole date row into one cell.
		int[] columnIndices = new int[getColumnCount()]; 
		for (int i = 0; i < this.getColumnCount(); i++){columnIndices[i] = i;}
		
		for (int i = 0; i < this.getFilteredDataList().size(); i++)
		{
			try
			{
				if (this.getFilteredDataList().get(i) instanceof Integer)
				{
					this.getTableCellSpanAttribute().combine(new int[]{i}, columnIndices);
				}
			}
			catch (IndexOutOfBoundsException ex){return;}
		}
	}

	
	@ Override
	public Comparator instanceTableComparator(int columnIndex)
	{
		return new Report2205Comparator(this, this, columnIndex);
	}
	
	@ Override
	public List order(List dataList)
	{
		List list = super.order(dataList);
		// Cleared first so stale numbers never survive; on the early return below it stays empty,
		// which leaves column 0 blank.
		this.dayRowNumbers.clear(); // Очистить ранее полученные данные
		
		if (list == null || list.isEmpty() || this.containsLoadingRecord(dataList)) {return list;}
		
		List result = new ArrayList();
		// Dates are compared with the previous record's, starting from 0, so a first record dated
		// 0 is not given a date row.
		int vizitDate = 0;
		BReport22_05 r = null;
		
		// Перед записями каждого дня вставляется строка с датой
		for (int row = 0; row < list.size(); row++)
		{
			Object rowObject = list.get(row);
			// Objects other than BReport22_05, such as a ReportTitle, are not copied and vanish
			// from the ordered list.
			if (rowObject instanceof BReport22_05)
			{
				r = (BReport22_05)rowObject;
				// A change of date starts a new block: records dated 7, 8, 8 become [7, r, 8, r,
				// r]. Only adjacent equal dates share one header.
				if (vizitDate != r.vizitDate)
				{
					vizitDate = r.vizitDate;
					result.add(Integer.valueOf(vizitDate));
				}
				result.add(r);
			}
		}

		list = result;

		int n = 0;

		for (int row = 0; row < list.size(); row++)
		{
			try
			{
				Object valueObject = list.get(row); 
				if (valueObject instanceof Integer)
				{
					// Each date row gets null and resets the count, so [7, r, 8, r, r] yields
					// [null, 1, null, 1, 2].
					n = 0;
					this.dayRowNumbers.add(null);
				}
				else if (valueObject instanceof BReport22_05)
				{
					n++;
					this.dayRowNumbers.add(Integer.valueOf(n));
				}
			}
			catch (IndexOutOfBoundsException ex)
			{
				return list;
			}
		}
		
		return list;
	}
	
	
	@Override
	public Object getValue(Object valueObject, int columnIndex)
	{
		if (valueObject == null) {return null;}
		if (valueObject instanceof ReportTitle){return valueObject;} 
		
		Object result = null;
		
		if (valueObject instanceof BReport22_05)
		{
			BReport22_05 r = (BReport22_05)valueObject;
			BDevice device = null;
			BDeviceGroup group = null;
			BRoute route = null;
			// Device, group and route are looked up independently. The row shows data only when
			// both device and route are found, while a missing group just leaves column 2 empty.
			device = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceById(r.deviceId) : null;
			group = this.getReportAdapter() != null ? this.getReportAdapter().getDeviceGroupByDeviceId(r.deviceId) : null;
			route = this.getReportAdapter() != null ? this.getReportAdapter().getRouteById(r.routeId) : null;
			
			if (device != null && route != null)
			{
				switch (columnIndex)
				{
					case 0 : // N п/п
						result = 0;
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
						// Example: arrivalsPlan 10, arrivalsDone 6 and arrivalsFact 8 give lag 2,
						// lag % 20, done % 60 and actual % 80, each percentage passed through
						// CommonUtils.roundTo.
						result = r.arrivalsFact - r.arrivalsDone;
						break;

					case 6 : // Прибытие: Отставание, %
						// Percentages are taken only against a positive plan; otherwise 0.0 is
						// returned and later shown as blank.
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
		else if (valueObject instanceof Integer)
		{
			// A date row's encoded date is handed on for getValueAt() to decode.
			result = valueObject;
		}
		
		return result; 
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object valueObject = null;
		Object numberObject = null;
		
		// Both lookups swallow an out-of-range index, so a row without a number or data simply
		// ends up as an empty string.
		try {numberObject = this.dayRowNumbers.get(rowIndex);} catch(IndexOutOfBoundsException ex){}
		try {valueObject = this.getFilteredDataList().get(rowIndex);} catch(IndexOutOfBoundsException ex){}

		if (valueObject != null && !(valueObject instanceof ReportTitle))
		{
			if (valueObject instanceof BReport22_05)
			{
				valueObject = this.getValue(valueObject, columnIndex);
				switch (columnIndex)
				{
					case 0 : // N п/п
						// The placeholder 0 from getValue() gives way to the number within the
						// day.
						valueObject = numberObject;
						break;

					case 4 : // Прибытие: План
					case 5 : // Прибытие: Отставание
					case 7 : // Прибытие: Выполнение плана
					case 9 : // Прибытие: Фактические данные
					case 11 : // Отправление: План
					case 12 : // Отправление: Отставание
					case 14 : // Отправление: Выполнение плана
					case 16 : // Отправление: Фактические данные
						// Counts of zero or less, including a negative lag, show as blank, and so
						// does a null from an unresolved device or route.
						valueObject = (valueObject != null && ((Integer)valueObject).intValue() > 0) ? (Integer)valueObject : "";
						break;
					case 6 : // Прибытие: Отставание, %
					case 8 : // Прибытие: Выполнение плана, %
					case 10 : // Прибытие: Фактические данные, %
					case 13 : // Отправление: Отставание, %
					case 15 : // Отправление: Выполнение плана, %
					case 17 : // Отправление: Фактические данные, %
						// Positive percentages are rendered with UIManager.integerFormat; anything
						// else is blank.
						valueObject = (valueObject != null && ((Double)valueObject).doubleValue() > 0.0) ? UIManager.integerFormat.format((Double)valueObject) : "";
						break;
						
					default : 
						break; // Ничего не делаем
				}
			}
			else if (valueObject instanceof Integer)
			{
				// The date is decoded with CommonUtils.decodeDate and formatted with
				// UIManager.dateFormat, giving the same text for every column of the merged row.
				valueObject = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer)valueObject).intValue()));
			}
		}
		
		return (valueObject != null) ? valueObject : "";
	}

	/**
	 * Возвращает тип отрисовки фона ячейки
	 * 
	 * @param		rowIndex	индекс строки
	 * @param		columnIndex	индекс столбца
	 */
	@ Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) 
	{
		try
		{
			// Background type 1 marks the Integer date rows inserted by order(); record rows and
			// out-of-range indices get 0.
			Object valueObject = this.getFilteredDataList().get(rowIndex);
			if (valueObject == null || !(valueObject instanceof Integer)){return 0;} // обычная ячейка
			return 1; // строка с датой
		}
		catch (IndexOutOfBoundsException ex) {return 0;}
	}	
}
