package gts.monitor.reports;

import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_02;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Table model for report 07_02. Rows are grouped by hour: each hour value (an Integer) is followed
 * by that hour's BReport07_02 records, and the hour row is drawn across all columns.
 */
public class Report_07_02_TM extends ReportTM {
	protected List sortKeys = new ArrayList();
	/**
	 * Selects the denominator of every percent column. 0 divides by countFlightsPlan; any other
	 * value divides by countFlightsPlanFix.
	 */
	private int calcPercentFact; // 0 - к плану, 1 - по количеству рейсов по расписанию
		
	public Report_07_02_TM() {
		// Column headers come from a single UI string split on "::", so the number of parts must
		// match the column cases handled below.
		super(UIManager.getStrings().get(1591).split("::"));
	}
	
	public void setCalcPercentFact(int calcPercentFact) {
		this.calcPercentFact = calcPercentFact;
	}
	
	/**
	 * Merges every column of each hour row into one spanned cell. It relies on order() having
	 * already inserted the Integer hour markers into the data list.
	 */
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		
		if(getTableCellSpanAttribute() == null)
			return;
						
		int[] columns = new int[getColumnCount()];
		for(int col = 0; col < getColumnCount(); col++)
			columns[col] = col;
															
		// Filtered rows can shrink while this loop runs, so an out-of-range index ends the loop
		// instead of throwing.
		for(int row = 0; row < getFilteredDataList().size(); row++) {
			try {
				if(getFilteredDataList().get(row) instanceof Integer) // час
					getTableCellSpanAttribute().combine(new int[]{ row }, columns);
			} catch(IndexOutOfBoundsException e) {
				break;
			}
		}
	}		
	
	public Comparator instanceTableComparator(int column) {
		return new Report0702Comparator(this, this, column);		
	}
	
	/**
	 * Rebuilds the list so that an hour marker comes before each run of records with the same
	 * hour. It also refills sortKeys to align with the rebuilt rows, one entry per row.
	 */
	public List order(List list) {
		List orderedList = super.order(list); 
		
		// Cleared before the early return so that stale keys never line up with a new list.
		sortKeys.clear();
		
		// An empty list, or one still loading, is returned as ordered with no hour rows and an
		// empty sortKeys.
		if(orderedList == null || orderedList.isEmpty() || containsLoadingRecord(list))
			return orderedList;
		
		List formatList = new ArrayList();
		// Starts at -1, so the first record always emits an hour marker. A marker is added only
		// when the hour changes. This assumes super.order keeps equal hours adjacent; otherwise
		// the same hour repeats. For example, hours 8,8,9 give 8,r,r,9,r.
		int currHour = -1;
					
		// Null entries are dropped, and so is anything that is not a BReport07_02, such as titles.
		for(int i = 0; i < orderedList.size(); i++) {
			Object obj = orderedList.get(i);						
			if(obj == null)
				continue;
			
			if(obj instanceof BReport07_02) {				
				if(currHour != ((BReport07_02) obj).hour) {
					currHour = ((BReport07_02) obj).hour;
					formatList.add(currHour); // добавляем час
				}					
				
				formatList.add((BReport07_02) obj);
			}
		}
		
		orderedList = formatList;
		
		int cnt = 0;
		
		// Numbering restarts at 1 after each hour. Hour rows get a null key, so sortKeys.get(row)
		// matches each displayed row. For example, the rows 8,r,r,9,r give null,1,2,null,1.
		for(int i = 0; i < orderedList.size(); i++) {
			try {
				Object obj = orderedList.get(i);			
								
				if(obj instanceof Integer) {				
					cnt = 0; // час - нумерация по порядку				
					sortKeys.add(null);
				} else if(obj instanceof BReport07_02) {
					sortKeys.add(++cnt);
				}	
			} catch(IndexOutOfBoundsException e) {
				break;
			}
		}
		
		return orderedList;
	}
	
	/**
	 * Returns raw typed values: Integer for counts and times, Double for percents and km.
	 * Formatting happens in getValueAt, which casts by column, so a type change here must be
	 * matched there. A record whose route is not found yields null in every column.
	 */
	public Object getValue(Object obj, int column) {
		if(obj == null)
			return null;
		
		if(obj instanceof ReportTitle)
			return obj;
		
		Object value = null;
		
		if(obj instanceof BReport07_02) {		
			BReport07_02 report = (BReport07_02) obj;
			
			BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
						
			if(route != null) {
				switch(column) {
					case 0: // по порядку
						// Placeholder only. getValueAt replaces column 0 with the per-hour
						// sequence number.
						value = 0;
						break;
					case 1: // маршрут
						value = Route.getDisplayName(route);
						break;
					case 2: // кол-во зон маршрута
						value = route.countZones;
						break;
					case 3: // выходы нарядов, распределение сформированное
						value = report.countDevicesOnRoutePlan;
						break;
					case 4: // выходы по факту
						value = report.countDevicesPlan;
						break;
					case 5: // выходы по GPS
						value = report.deviceIdsOnRouteFact != null ? report.deviceIdsOnRouteFact.length : 0;
						break;
					case 6: // номера ТС
						StringBuilder sb = null;
						
						// Vehicle numbers are looked up for the record's hour. Devices that are
						// not "auto" or have no gov number are skipped, and the numbers are joined
						// with ", ".
						if(getReportAdapter() != null && report.deviceIdsOnRouteFact != null && report.deviceIdsOnRouteFact.length > 0) {
							sb = new StringBuilder();
							
							for(int deviceId : report.deviceIdsOnRouteFact) {
								BDeviceInfo deviceInfo = getReportAdapter().getDeviceInfo(deviceId, report.hour);
							
								if(deviceInfo != null) {
									if(deviceInfo.auto && deviceInfo.deviceAutoInfo != null && 
											deviceInfo.deviceAutoInfo.autoGovNumber != null && !deviceInfo.deviceAutoInfo.autoGovNumber.isEmpty()) {
										if(sb.length() > 0)
											sb.append(",").append(" ");
									
										sb.append(deviceInfo.deviceAutoInfo.autoGovNumber);
									}
								}
							}
						}
						
						value = sb != null ? sb.toString() : null;						
						
						break;
					case 7: // кол-во рейсов по плану
						value = report.countFlightsPlan;
						break;
					case 8: // кол-во рейсов по расписанию
						value = report.countFlightsPlanFix;
						break;
					case 9: // кроме отмененных
						// Count of failed flights: Fact(1) minus Done(1) minus Fact(2), Fact(3)
						// and Fact(4). For example, 10-6-1-1-0 gives 2. It may come out negative.
						// Case 10 recomputes the same value.
						value = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
						break;
					case 10: // % невыполнения рейсов по расписанию
						int flightsFail = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
						
						// A percent is 0 when the count is not positive or the chosen denominator
						// is 0, which avoids dividing by zero. For example, 2 failed flights out
						// of a plan of 8 gives 25.
						if(calcPercentFact == 0)					
							value = CommonUtils.roundTo((flightsFail > 0 && report.countFlightsPlan > 0) ? ((double) flightsFail / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo((flightsFail > 0 && report.countFlightsPlanFix > 0) ? ((double) flightsFail / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 11: // OID выехал до начала часа времени рейса
						value = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
						break;
					case 12: // OID выехал до начала часа времени рейса, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlan > 0 ? ((double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlanFix > 0 ? ((double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 13: // OID выехал в течение часа времени рейса
						value = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
						break;
					case 14: // OID выехал в течение часа времени рейса, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlan > 0 ? ((double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlanFix > 0 ? ((double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 15: // OID выехал объект вовремя
						value = report.getCountFlightsDone(1);
						break;
					case 16: // OID выехал объект вовремя, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(1) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlanFix > 0 ? ((double) report.getCountFlightsDone(1) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 17: // OID опоздал хотя бы к одному рейсу
						value = report.getCountFlightsDone(2);
						break;
					case 18: // OID опоздал хотя бы к одному рейсу, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(2) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlanFix > 0 ? ((double) report.getCountFlightsDone(2) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 19: // OID опоздал на начало маршрута
						value = report.getCountFlightsDone(3);
						break;
					case 20: // OID опоздал на начало маршрута, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(3) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlanFix > 0 ? ((double) report.getCountFlightsDone(3) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 21: // OID просрочили показания датчиков
						value = report.getCountFlightsFact(4);
						break;
					case 22: // OID просрочили показания датчиков, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsFact(4) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlanFix > 0 ? ((double) report.getCountFlightsFact(4) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 23: // суммарный пробег по маршруту
						// Distance is stored in metres and shown in km to 2 decimals. For example,
						// 12345 gives 12.35. Index 3 of sSum is used here, while column 29 uses
						// index 0.
						value = CommonUtils.roundTo(report.sSum[3] / 1000.0, 2);
						break;
					case 24: // кол-во выполненных рейсов
						value = report.getCountFlightsFact(1);
						break;
					case 25: // кол-во выполненных рейсов, %
						if(calcPercentFact == 0)
							value = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsFact(1) / report.countFlightsPlan) * 100 : 0);
						else
							value = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlanFix > 0 ? ((double) report.getCountFlightsFact(1) / report.countFlightsPlanFix) * 100 : 0);
						
						break;
					case 26: // среднее время рейса на маршруте
						value = report.timeFlightAvg;
						break;
					case 27: // суммарное время рейсов
						value = report.timeFlights;
						break;
					case 28: // средний пробег
						value = CommonUtils.roundTo(report.sAvg[0] / 1000.0, 2);
						break;
					case 29: // суммарный пробег
						value = CommonUtils.roundTo(report.sSum[0] / 1000.0, 2);
						break;
					case 30: // пассажиров перевезено
						value = report.countPassengersSum;
						break;
					case 31: // средняя загрузка ТС
						// The load average is a fraction, so multiplying by 100 gives a percent.
						// For example, 0.37 gives 37.
						value = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0);
						break;					
				}
			}
		} else if(obj instanceof Integer) { // час			
			value = obj;
		}
		
		return value;
	}
	
	/**
	 * sortKeys and the data list are read by the same row index, and a missing entry in either is
	 * treated as null. A blank string is returned for an empty row.
	 */
	public Object getValueAt(int row, int column) {
		Object obj = null;
		Object sortKey = null;
		
		try {
			sortKey = sortKeys.get(row);
		} catch(IndexOutOfBoundsException e) {
		}
		
		try {
			obj = getFilteredDataList().get(row);
		} catch(IndexOutOfBoundsException e) {
		}
		
		if(obj == null)
			return "";
					
		if(obj instanceof ReportTitle)
			return obj;
				
		Object value = obj;
		
		if(obj instanceof BReport07_02) {
			value = getValue(obj, column);
							
			switch(column) {
				case 0:
					value = sortKey;
					break;				
				
				case 10: // 10, 12, 14, 16, 18, 20, 22, 25, 31 - процент
				case 12:
				case 14:
				case 16:
				case 18:
				case 20:
				case 22:				
				case 25:
				case 31:
					// The cast to Double requires getValue to have produced a Double for these
					// columns. When the route is missing the value is null and is shown blank.
					// Zero is shown as blank.
					value = value != null && ((Double) value).doubleValue() > 0 ? UIManager.integerFormat.format((Double) value) : "";				
					break;
											
				case 2:
				case 3:
				case 4:
				case 5: 
				case 7:
				case 8:
				case 9:
				case 11:
				case 13:					
				case 15:
				case 17:
				case 19:
				case 21:
				case 24:
				case 30:  // 2, 3, 4, 5, 7, 8, 9, 11, 13, 15, 17, 19, 21, 24, 30 - целое
					// Zero and negative counts are shown blank, so a negative failed count is
					// hidden.
					value = (value != null && ((Integer) value).intValue() > 0) ? (Integer) value : "";
					break;
					
				case 23:
				case 28: // 23, 28, 29 - два знака после запятой
				case 29:
					value = value != null && ((Double) value).doubleValue() > 0 ? UIManager.twoDecimalFormat.format((Double) value) : "";				
					break;
					
				case 26:
				case 27: // 26, 27 - время
					// Times are positive ints formatted with the report's time format. A zero time
					// is shown blank.
					value = (value != null && ((Integer) value).intValue() > 0) ? CommonUtils.formatDuration(((Integer) value).intValue(), UIManager.getReportFormatTime()) : "";
					break;					
			}
		} else if(obj instanceof Integer) { // час
			int val = (Integer) obj;
			// Pads the hour to two digits. For example, 7 becomes "07".
			value = (val < 10 ? "0" : "") + String.valueOf(obj);
		}
		
		return value != null ? value : "";
	}
	
	public int getCellBackgroundType(int row, int column) {			
		try {
			Object obj = getFilteredDataList().get(row);		
	
			// Hour rows use background type 1 across the whole row. The other column groups map to
			// fixed background codes.
			if(obj != null && obj instanceof Integer) // час	
				return 1;
			
			switch(column) {
				case 11: // OID выехал до начала часа времени рейса
				case 12: // OID выехал до начала часа времени рейса, %
				case 17: // OID опоздал хотя бы к одному рейсу
				case 18: // OID опоздал хотя бы к одному рейсу, %
					return 4;
				case 13: // OID выехал в течение часа времени рейса
				case 14: // OID выехал в течение часа времени рейса, %
				case 19: // OID опоздал на начало маршрута
				case 20: // OID опоздал на начало маршрута, %
					return 8;
				case 21: // OID просрочили показания датчиков
				case 22: // OID просрочили показания датчиков, %
				case 23: // суммарный пробег по маршруту
					return 5;
			}
		} catch(IndexOutOfBoundsException e) {			
		}
		
		return 0;
	}
}
