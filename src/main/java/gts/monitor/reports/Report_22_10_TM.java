/*
 * Supplies cell values for a report table with one BReport22_10 record per row, showing a route,
 * two executors, and arrival and departure counts with their percentages of plan. getValue
 * resolves the record's route and executor ids through getReportAdapter and returns a raw name,
 * Integer or Double for a column. getValueAt calls it and converts the result for display: the
 * 1-based row number in column 0, a blank for counts and percentages not above zero, and
 * UIManager.integerFormat for percentages. The constructor passes ReportTM the pieces of a
 * UIManager string split on "::".
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.reports.BReport22_10;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_22_10_TM extends ReportTM {
	public Report_22_10_TM() {
		super(UIManager.getStrings().get(new Integer(1761)).
			split("::"));
	}
	/**
	 * Returns null for a null object, when no adapter is set, when the route id resolves to
	 * nothing, and for columns outside 0–17. ReportTitle rows pass through unchanged, and a
	 * missing executor only empties its own column.
	 */
	public Object getValue(Object dataObject, int col) {
		if (dataObject == null)
			return null;
		if (dataObject instanceof ReportTitle)
			return dataObject;
		BReport22_10 b;
		BRoute route;
		BCatalogObject executorObject0;
		BCatalogObject executorObject1;
		Object value = null;
		if (dataObject instanceof BReport22_10) {
			b = (BReport22_10)dataObject;
			route = getReportAdapter() != null ? 
				getReportAdapter().getRouteById(b.routeId) : null;
			executorObject0 = getReportAdapter() != null ? 
				getReportAdapter().getCatalogObjectById(b.executorObjectId0) : 
				null;
			executorObject1 = getReportAdapter() != null ? 
				getReportAdapter().getCatalogObjectById(b.executorObjectId1) : 
				null;
			if (route != null) {
				switch (col) {
					case 0 : //номер
						value = new Integer(0); //заполнитель, номер подставляет getValueAt
						break;	
					case 1 : value = Route.getDisplayName(route); break; //маршрут
					case 2 : //исполнитель 0
						value = executorObject0 != null ? executorObject0.name : ""; 
						break;	 	                 
					case 3 : //исполнитель 1
						value = executorObject1 != null ? executorObject1.name : ""; 
						break;	 		
					case 4 : value = new Integer(b.arrivalsPlan); break; //прибытие - план
					case 5 : //прибытие - факт минус выполнено
						// Negative when arrivalsDone exceeds arrivalsFact, and getValueAt then
						// shows a blank.
						value = new Integer(b.arrivalsFact - b.arrivalsDone); 
						break;
					case 6 : //прибытие - % (факт минус выполнено)
						// With arrivalsPlan 8, arrivalsFact 6 and arrivalsDone 2 this is (6 - 2) /
						// 8 * 100 = 50.0 before roundTo. A plan of 0 gives 0 rather than an
						// infinite or NaN ratio.
						value = new Double(b.arrivalsPlan > 0 ?
						CommonUtils.roundTo((double)(b.arrivalsFact - 
							b.arrivalsDone) / (double)b.arrivalsPlan * 100) : 0);
						break;
					case 7 : //прибытие - выполнено
						value = new Integer(b.arrivalsDone); 
						break;
					case 8 : //прибытие - % выполнено
						value = new Double(b.arrivalsPlan > 0 ? CommonUtils.
							roundTo((double)b.arrivalsDone / 
							(double)b.arrivalsPlan * 100) : 0); 
						break;
					case 9 : //прибытие - факт
						value = new Integer(b.arrivalsFact); break;
					case 10 : //прибытие - % факт
						value = new Double(b.arrivalsPlan > 0 ? 
							CommonUtils.roundTo((double)b.arrivalsFact / (double)
							b.arrivalsPlan * 100) : 0); 
						break;
					case 11 : //убытие - план
						value = new Integer(b.departuresPlan); break;
					case 12 : //убытие - факт минус выполнено
						value = new Integer(b.departuresFact - b.departuresDone); 
						break;
					case 13 : //убытие - % (факт минус выполнено)
						value = new Double(b.departuresPlan > 0 ? 
						CommonUtils.roundTo((double)(b.departuresFact - 
						b.departuresDone) / (double)b.departuresPlan * 100) : 0); 
						break;
					case 14: //убытие - выполнено
						value = new Integer(b.departuresDone); break;
					case 15: //убытие - % выполнено
						value = new Double(b.departuresPlan > 0 ? CommonUtils.
							roundTo((double)b.departuresDone / (double)b.
							departuresPlan * 100) : 0); 
						break;
					case 16: //убытие - факт
						value = new Integer(b.departuresFact); 
						break;
					case 17: //убытие - % факт
						value = new Double(b.departuresPlan > 0 ? CommonUtils.
						roundTo((double)b.departuresFact / (double)b.
						departuresPlan * 100) : 0); 
						break;
				}				
			}			
		}
		return value;
	}	

	/**
	 * A row index past the end of the filtered list is swallowed here and, like any null from
	 * getValue, ends up as an empty string. Column 0 therefore shows a number only when the route
	 * resolves.
	 */
	public Object getValueAt(int row, int col) {
		Object dataObject = null;
		Object value = null;	
		try{
			dataObject = getValue(getFilteredDataList().get(row), col);
		} catch (IndexOutOfBoundsException e) {}
		if (dataObject == null)
			return "";
		if (dataObject instanceof ReportTitle)
			return dataObject;
		switch (col) {
			// The number comes from the table row index, so row 0 shows 1 and the numbering
			// follows the current filtered order.
			case 0 : value = new Integer(row + 1); break; //номер
			case 4 : //прибытие - план
			case 5 : //прибытие - факт минус выполнено
			case 7 : //прибытие - выполнено
			case 9 : //прибытие - факт
			case 11 : //убытие - план
			case 12 : //убытие - факт минус выполнено
			case 14: //убытие - выполнено
			case 16: //убытие - факт
				// The cast holds because getValue returns Integer for exactly these columns; zero
				// and negative counts show as an empty cell.
				value = ((Integer)dataObject).intValue() > 0 ? 
					(Integer)dataObject : "";
				break;
			case 6 : //прибытие - % (факт минус выполнено)
			case 8 : //прибытие - % выполнено
			case 10 : //прибытие - % факт
			case 13 : //убытие - % (факт минус выполнено)
			case 15: //убытие - % выполнено
			case 17: //убытие - % факт
				// Percentages at or below zero, including the 0 used when there is no plan, show
				// blank; the rest go through UIManager.integerFormat.
				value = ((Double)dataObject).doubleValue() > 0 ? UIManager.
					integerFormat.format((Double)dataObject) : 
					"";
				break;
			default:
				value = dataObject;
				break;
		}
		return value != null ? value : "";
	}
}
