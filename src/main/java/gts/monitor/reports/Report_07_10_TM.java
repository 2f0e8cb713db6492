package gts.monitor.reports;

import gts.broker.reports.BReport07_10;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

/**
 * Table model for report 07_10. It has one flat row per route schedule, with no hour grouping.
 * Every percent is taken against countFlightsPlan.
 */
public class Report_07_10_TM extends ReportTM {	
	
	public Report_07_10_TM() {		
		// Headers come from one UI string split on "::". The number of parts must match the cases
		// below.
		super(UIManager.getStrings().get(807).split("::"));
	}
	
	public Object getValue(Object obj, int column) {
		if(obj == null)
			return null;
		
		if(obj instanceof ReportTitle)
			return obj;
				
		Object value = null;
		
		if(obj instanceof BReport07_10) {		
			BReport07_10 report = (BReport07_10) obj;
			BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;			
			// The schedule may be absent. In that case the name is "" and the length is 0.0, but
			// the row still shows as long as the route is found.
			BRouteSchedule routeSchedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(report.routeScheduleId) : null;
						
			if(route != null) {
				switch(column) {
					case 0: // по порядку
						// Placeholder only. getValueAt shows row + 1 in column 0 instead.
						value = 0;
						break;
					case 1: // маршрут
						value = Route.getDisplayName(route);
						break;
					case 2: // расписание
						value = routeSchedule != null ? routeSchedule.name : "";
						break;
					case 3: // кол-во выходов
						value = report.countFlightsPlan;
						break;
					case 4: // длина в км
						// Schedule distance is in metres, shown as km to 2 decimals. For example,
						// 15500 gives 15.5.
						value = routeSchedule != null ? CommonUtils.roundTo(routeSchedule.distance / 1000.0, 2) : 0.0;
						break;
					case 5: // кроме отмененных
						// Failed flights: Fact(1) minus Done(1) minus Fact(2), Fact(3) and
						// Fact(4). The result can be negative, which is shown blank.
						value = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
						break;
					case 6: // % невыполнения рейсов по расписанию
						int flightsFail = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);				
						// The percent is 0 unless both the count and countFlightsPlan are
						// positive. For example, 3 out of 12 gives 25.
						value = CommonUtils.roundTo((flightsFail > 0 && report.countFlightsPlan > 0) ? ((double) flightsFail / report.countFlightsPlan) * 100 : 0);						
						break;
					case 7: // выехал до начала часа времени рейса
						value = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
						break;
					case 8: // выехал до начала часа времени рейса, %
						value = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlan > 0 ? ((double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlan) * 100 : 0);
						break;
					case 9: // выехал в течение часа времени рейса
						value = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
						break;
					case 10: // выехал в течение часа времени рейса, %
						value = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlan > 0 ? ((double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlan) * 100 : 0);						
						break;
					case 11: // выехал вовремя
						value = report.getCountFlightsDone(1);
						break;
					case 12: // выехал вовремя, %
						value = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(1) / report.countFlightsPlan) * 100 : 0);						
						break;
					case 13: // опоздал хотя бы к одному рейсу
						value = report.getCountFlightsDone(2);				
						break;
					case 14: // опоздал хотя бы к одному рейсу, %
						value = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(2) / report.countFlightsPlan) * 100 : 0);						
						break;
					case 15: // опоздал на начало маршрута
						value = report.getCountFlightsDone(3);				
						break;
					case 16: // опоздал на начало маршрута, %
						value = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsDone(3) / report.countFlightsPlan) * 100 : 0);						
						break;
					case 17: // выполнено рейсов
						value = report.getCountFlightsFact(1);				
						break;
					case 18: // выполнено рейсов, %
						value = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? ((double) report.getCountFlightsFact(1) / report.countFlightsPlan) * 100 : 0);						
						break;
					case 19: // среднее время рейса на маршруте
						value = report.timeFlightAvg;
						break;
					case 20: // средний пробег
						value = CommonUtils.roundTo(report.sAvg[0] / 1000.0, 2);				
						break;
					case 21: // пассажиров перевезено
						value = report.countPassengersSum;
						break;				
					case 22: // средняя загрузка ТС
						// The fraction is converted to a percent. For example, 0.5 gives 50.
						value = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0);
						break;					
				}
			}
		}
		
		return value;
	}
	
	/**
	 * Formatting runs on the value that getValue already computed. A null value, from a missing
	 * route or a missing row, is shown as "". Because of that, column 0 is blank for such rows
	 * even though it would otherwise be row + 1.
	 */
	public Object getValueAt(int row, int column) {
		Object obj = null;
		
		try {
			obj = getValue(getFilteredDataList().get(row), column);
		} catch(IndexOutOfBoundsException e) {
		}
		
		if(obj == null)
			return "";
					
		if(obj instanceof ReportTitle)
			return obj;
				
		Object value = null;
		
		switch(column) {
			case 0:
				value = row + 1;
				break;				
			
			case 6: // 6, 8, 10, 12, 14, 16, 18, 22 - процент
			case 8:
			case 10:
			case 12:
			case 14:
			case 16:
			case 18:				
			case 22:
				// Casts assume the types produced by getValue: Double for percents and km, Integer
				// for counts and time. Zero is shown blank.
				value = ((Double) obj).doubleValue() > 0 ? UIManager.integerFormat.format((Double) obj) : "";				
				break;
										
			case 3:
			case 5: 
			case 7:
			case 9:
			case 11:
			case 13:					
			case 15:
			case 17:
			case 21:  // 3, 5, 7, 9, 11, 13, 15, 17, 21 - целое
				value = (((Integer) obj).intValue() > 0) ? (Integer) obj : "";
				break;
				
			case 4:
			case 20: // 4, 20 - два знака после запятой				
				value = ((Double) obj).doubleValue() > 0 ? UIManager.twoDecimalFormat.format((Double) obj) : "";				
				break;
				
			case 19: // 19 - время				
				value = (((Integer) obj).intValue() > 0) ? CommonUtils.formatDuration(((Integer) obj).intValue(), UIManager.getReportFormatTime()) : "";
				break;
				
			// The route name, the schedule name and any other columns are shown unchanged.
			default:
				value = obj;				
		}
		
		return value != null ? value : "";
	}
	
	/**
	 * Only the delay column groups get special codes. Other columns use the base class rule.
	 */
	public int getCellBackgroundType(int row, int column) {					
		switch(column) {
			case 7: // выехал до начала часа времени рейса
			case 8: // выехал до начала часа времени рейса, %
			case 13: // опоздал хотя бы к одному рейсу
			case 14: // опоздал хотя бы к одному рейсу, %				
				return 4;
			case 9: // выехал в течение часа времени рейса
			case 10: // выехал в течение часа времени рейса, %
			case 15: // опоздал на начало маршрута
			case 16: // опоздал на начало маршрута, %				
				return 8;
			default: 
				return super.getCellBackgroundType(row, column);
		}		
	}
}
