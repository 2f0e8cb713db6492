/*
 * Supplies cell values for a report table with one BReport22_12 record per row, showing device,
 * device group, route, two executors, and arrival and departure counts with their percentages of
 * plan. getValue resolves the record's ids through getReportAdapter and returns a raw name,
 * Integer or Double for a column. getValueAt converts that value for display: the 1-based row
 * number in column 0, blanks for values not above zero, and UIManager.integerFormat for
 * percentages. The constructor passes ReportTM the pieces of a UIManager string split on "::".
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_12;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_22_12_TM extends ReportTM {
	public Report_22_12_TM() {
		super(UIManager.getStrings().get(new Integer(1762)).
			split("::"));
	}
	/**
	 * Returns null for a null object, when no adapter is set, when either the device or the route
	 * cannot be resolved, and for columns outside 0–19. ReportTitle passes through. A missing
	 * device group or executor empties only its own column.
	 */
	public Object getValue(Object dataObject, int col) {
		if (dataObject == null)
			return null;
		if (dataObject instanceof ReportTitle)
			return dataObject;
		BReport22_12 b;
		BDevice device;
		BDeviceGroup deviceGroup;
		BRoute route;
		BCatalogObject executorObject0;
		BCatalogObject executorObject1;
		Object value = null;
		if (dataObject instanceof BReport22_12) {
			b = (BReport22_12)dataObject;
			device = getReportAdapter() != null ? 
				getReportAdapter().getDeviceById(b.deviceId) : null;			
			// The group is looked up by the record's device id; the record itself supplies no
			// group id.
			deviceGroup = getReportAdapter() != null ? 
				getReportAdapter().getDeviceGroupByDeviceId(b.deviceId) : null;	
			route = getReportAdapter() != null ? 
				getReportAdapter().getRouteById(b.routeId) : null;
			executorObject0 = getReportAdapter() != null ? 
				getReportAdapter().getCatalogObjectById(b.executorObjectId0) : 
				null;
			executorObject1 = getReportAdapter() != null ? 
				getReportAdapter().getCatalogObjectById(b.executorObjectId1) : 
				null;
			if (device != null && route != null) {
				switch (col) {
					case 0 : //номер
						value = new Integer(0); //заполнитель, номер подставляет getValueAt
						break;	
					case 1 : value = device.name; break; //устройство
					case 2 : //группа устройства
						value = deviceGroup != null ? deviceGroup.name : ""; 
						break;	 
					case 3 : value = Route.getDisplayName(route); break; //маршрут
					case 4 : //исполнитель 0
						value = executorObject0 != null ? executorObject0.name : ""; 
						break;	 	                 
					case 5 : //исполнитель 1
						value = executorObject1 != null ? executorObject1.name : ""; 
						break;	 		
					case 6 : value = new Integer(b.arrivalsPlan); break; //прибытие - план
					case 7 : //прибытие - факт минус выполнено
						// Negative when more were done than recorded as fact, and such values
						// display blank.
						value = new Integer(b.arrivalsFact - b.arrivalsDone); 
						break;
					case 8 : //прибытие - % (факт минус выполнено)
						// arrivalsPlan 10, arrivalsFact 7 and arrivalsDone 2 give (7 - 2) / 10 *
						// 100 = 50.0 before roundTo. A plan of 0 gives 0 rather than an infinite
						// or NaN ratio.
						value = new Double(b.arrivalsPlan > 0 ?
						CommonUtils.roundTo((double)(b.arrivalsFact - 
							b.arrivalsDone) / (double)b.arrivalsPlan * 100) : 0);
						break;
					case 9 : //прибытие - выполнено
						value = new Integer(b.arrivalsDone); 
						break;
					case 10 : //прибытие - % выполнено
						value = new Double(b.arrivalsPlan > 0 ? CommonUtils.
							roundTo((double)b.arrivalsDone / 
							(double)b.arrivalsPlan * 100) : 0); 
						break;
					case 11 : //прибытие - факт
						value = new Integer(b.arrivalsFact); break;
					case 12 : //прибытие - % факт
						value = new Double(b.arrivalsPlan > 0 ? 
							CommonUtils.roundTo((double)b.arrivalsFact / (double)
							b.arrivalsPlan * 100) : 0); 
						break;
					case 13 : //убытие - план
						value = new Integer(b.departuresPlan); break;
					case 14 : //убытие - факт минус выполнено
						value = new Integer(b.departuresFact - b.departuresDone); 
						break;
					case 15 : //убытие - % (факт минус выполнено)
						value = new Double(b.departuresPlan > 0 ? 
						CommonUtils.roundTo((double)(b.departuresFact - 
						b.departuresDone) / (double)b.departuresPlan * 100) : 0); 
						break;
					case 16: //убытие - выполнено
						value = new Integer(b.departuresDone); break;
					case 17: //убытие - % выполнено
						value = new Double(b.departuresPlan > 0 ? CommonUtils.
							roundTo((double)b.departuresDone / (double)b.
							departuresPlan * 100) : 0); 
						break;
					case 18: //убытие - факт
						value = new Integer(b.departuresFact); 
						break;
					case 19: //убытие - % факт
						// Nothing caps the ratio: departuresPlan 5 with departuresFact 6 gives
						// 120.0 before roundTo.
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
	 * An out-of-range row is swallowed and, like null from getValue, shows as an empty string. As
	 * a result, column 0 appears only when both device and route resolve.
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
			// Row 0 shows 1; the number follows the position in the filtered list.
			case 0 : value = new Integer(row + 1); break; //номер
			case 6 : //прибытие - план
			case 7 : //прибытие - факт минус выполнено
			case 9 : //прибытие - выполнено
			case 11 : //прибытие - факт
			case 13 : //убытие - план
			case 14 : //убытие - факт минус выполнено
			case 16: //убытие - выполнено
			case 18: //убытие - факт
				// The cast relies on getValue returning Integer for these columns and Double for
				// the percentage columns below. Zero or negative values become blank.
				value = ((Integer)dataObject).intValue() > 0 ? 
					(Integer)dataObject : "";
				break;
			case 8 : //прибытие - % (факт минус выполнено)
			case 10 : //прибытие - % выполнено
			case 12 : //прибытие - % факт
			case 15 : //убытие - % (факт минус выполнено)
			case 17: //убытие - % выполнено
			case 19: //убытие - % факт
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
