/*
 * Supplies table cells for a per-day report of arrival and departure plan fulfilment, one row per
 * BReport22_03 record. order() places an Integer date row before each run of records that share a
 * vizitDate, and fills dayRowNumbers in step with the list it returns. getValue() resolves the
 * schedule and route and computes counts and percentages, and getValueAt() formats them for
 * display. The span and background methods pick out the Integer rows so they show as full-width
 * date bands.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_03;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_03_TM extends ReportTM
{
	// Номера строк внутри дня (null для строк с датой)
	protected List dayRowNumbers = new ArrayList();
	
	public Report_22_03_TM()
	{
		super(UIManager.getStrings().get(Integer.valueOf(1757)).split("::"));
	}
	
	@ Override
	protected void initializeTableCellSpanAttribute()
	{
		super.initializeTableCellSpanAttribute();
		
		if (this.getTableCellSpanAttribute() == null) {return;}
		
		// All column indices are listed so that a combined date row becomes one cell spanning the
		// whole table.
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
		return new Report2203Comparator(this, this, columnIndex);
	}
	
	@ Override
	public List order(List dataList)
	{
		List list = super.order(dataList);
		// Clearing comes before the early return, so a null, empty or still-loading list leaves
		// dayRowNumbers empty, and getValueAt() then shows a blank number column.
		this.dayRowNumbers.clear(); // Очистить ранее полученные данные
		
		if (list == null || list.isEmpty() || this.containsLoadingRecord(dataList)) {return list;}
		
		List result = new ArrayList();
		// Starting at 0 means a first record dated 0 gets no date row before it.
		int vizitDate = 0;
		BReport22_03 r = null;
		
		// Перед записями каждого дня вставляется строка с датой
		for (int row = 0; row < list.size(); row++)
		{
			Object rowObject = list.get(row);
			// Only BReport22_03 entries are copied; any other object in the sorted list, such as a
			// ReportTitle, is dropped.
			if (rowObject instanceof BReport22_03)
			{
				r = (BReport22_03)rowObject;
				// A date row is added whenever the date differs from the previous record's. So
				// dates 5, 5, 6 give [5, r, r, 6, r], and a date that recurs after another date
				// gets a second header.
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

		// Numbers restart at 1 after each date row, so [5, r, r, 6, r] gives dayRowNumbers [null,
		// 1, 2, null, 1], one entry per returned row.
		for (int row = 0; row < list.size(); row++)
		{
			try
			{
				Object valueObject = list.get(row); 
				if (valueObject instanceof Integer)
				{
					n = 0;
					this.dayRowNumbers.add(null);
				}
				else if (valueObject instanceof BReport22_03)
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
		
		if (valueObject instanceof BReport22_03)
		{
			BReport22_03 r = (BReport22_03)valueObject;
			BRouteSchedule rs = null;
			BRoute route = null;
			// The route is reached through the schedule, so a missing adapter, schedule or route
			// leaves every column null for this record.
			rs = this.getReportAdapter() != null ? this.getReportAdapter().getRouteScheduleById(r.routeScheduleId) : null;
			route = rs != null ? this.getReportAdapter().getRouteById(rs.routeId) : null;
			
			if (route != null)
			{
				switch (columnIndex)
				{
					case 0 : // N п/п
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
						// Lag is actual minus done: plan 20, done 15 and actual 18 give 3, and
						// column 5 gives 3/20*100 = 15 before CommonUtils.roundTo.
						result = r.arrivalsFact - r.arrivalsDone;
						break;

					case 5 : // Прибытие: Отставание, %
						// A zero or negative plan yields 0.0 instead of dividing, and getValueAt()
						// shows that as blank.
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
		else if (valueObject instanceof Integer)
		{
			result = valueObject;
		}
		
		return result; 
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object valueObject = null;
		Object numberObject = null;
		
		// The number is read at the same index as the data row, so it is right only while the
		// filtered list lines up with the list order() built. A missing index leaves either value
		// null.
		try {numberObject = this.dayRowNumbers.get(rowIndex);} catch(IndexOutOfBoundsException ex){}
		try {valueObject = this.getFilteredDataList().get(rowIndex);} catch(IndexOutOfBoundsException ex){}

		if (valueObject != null && !(valueObject instanceof ReportTitle))
		{
			if (valueObject instanceof BReport22_03)
			{
				valueObject = this.getValue(valueObject, columnIndex);
				switch (columnIndex)
				{
					case 0 : // N п/п
						valueObject = numberObject;
						break;

					case 3 : // Прибытие: План
					case 4 : // Прибытие: Отставание
					case 6 : // Прибытие: Выполнение плана
					case 8 : // Прибытие: Фактические данные
					case 10 : // Отправление: План
					case 11 : // Отправление: Отставание
					case 13 : // Отправление: Выполнение плана
					case 15 : // Отправление: Фактические данные
						// Zero and negative counts show as blank, so a negative lag is hidden; a
						// null from an unresolved route is blank too.
						valueObject = (valueObject != null && ((Integer)valueObject).intValue() > 0) ? (Integer)valueObject : "";
						break;
					case 5 : // Прибытие: Отставание, %
					case 7 : // Прибытие: Выполнение плана, %
					case 9 : // Прибытие: Фактические данные, %
					case 12 : // Отправление: Отставание, %
					case 14 : // Отправление: Выполнение плана, %
					case 16 : // Отправление: Фактические данные, %
						valueObject = (valueObject != null && ((Double)valueObject).doubleValue() > 0.0) ? UIManager.integerFormat.format((Double)valueObject) : "";
						break;
						
					default : 
						break; // Ничего не делаем
				}
			}
			else if (valueObject instanceof Integer)
			{
				// Every column of a date row returns the same formatted date, which the span set
				// up in initializeTableCellSpanAttribute() shows as one cell.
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
			// Only the Integer date rows from order() get type 1; an index past the end falls back
			// to 0.
			Object valueObject = this.getFilteredDataList().get(rowIndex);
			if (valueObject == null || !(valueObject instanceof Integer)){return 0;} // обычная ячейка
			return 1; // строка с датой
		}
		catch (IndexOutOfBoundsException ex) {return 0;}
	}	
}
