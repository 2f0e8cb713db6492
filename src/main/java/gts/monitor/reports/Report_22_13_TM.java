/*
 * Supplies cell values for a device-level arrival and departure report in which BReport22_13
 * records are grouped under date rows. order takes the list ordered by ReportTM, inserts an
 * Integer vizitDate marker before each run of records with the same date, and records each row's
 * number within its date in visitRowNumbers. initializeTableCellSpanAttribute and
 * getCellBackgroundType then single out those Integer rows. getValue resolves device, device
 * group, route and executors through getReportAdapter and returns raw names, counts and
 * percentages. getValueAt formats them, prints markers as dates, and fills column 0 from
 * visitRowNumbers.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport22_13;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_13_TM extends ReportTM {
	//номера строк внутри каждой даты, null для строки даты
	protected List visitRowNumbers = new ArrayList();
	
	public Report_22_13_TM() {
		super(UIManager.getStrings().get(new Integer(1762)).
			split("::"));
	}	
	
	/**
	 * Gives each Integer date-marker row, with an array of every column index, to the span
	 * attribute's combine; record rows are untouched. Skipped entirely when
	 * getTableCellSpanAttribute returns null.
	 */
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() != null) {
			int[] columns = new int[getColumnCount()];
			for (int i = 0; i < getColumnCount(); i++) columns[i] = i;			
			for (int i = 0; i < getFilteredDataList().size(); i++)
				try {					
					if (getFilteredDataList().get(i) instanceof Integer)
						getTableCellSpanAttribute().combine(new int[]{i}, 
							columns);				
				} catch (IndexOutOfBoundsException e) {
					break;
				}				
		}
	}
	
	public Comparator instanceTableComparator(int columnIndex) {
		// Sorting is delegated to Report_22_13Comparator, built with this model twice and the
		// column index.
		return new Report_22_13Comparator(this, this, columnIndex);
	}
	
	/**
	 * A null, empty or loading list is returned as super.order produced it, with visitRowNumbers
	 * left empty. containsLoadingRecord inspects the incoming list rather than the ordered one.
	 */
	public List order(List list) {
		List l = super.order(list);
		visitRowNumbers.clear();
		if (l == null || l.isEmpty() || containsLoadingRecord(list)) 
			return l;
		List l2 = new ArrayList();
		// A date row is added only when vizitDate differs from the previous record's, so a date
		// split by another date gets two date rows. A first record with vizitDate 0 gets none,
		// because the tracker starts at 0.
		int vizitDate = 0;
		for (int i = 0; i < l.size(); i++) {
			Object obj = l.get(i);
			// Only BReport22_13 records survive; nulls and other objects are left out of the
			// rebuilt list.
			if (obj != null && obj instanceof BReport22_13) {			
				if (vizitDate != ((BReport22_13)obj).vizitDate) {
					vizitDate = ((BReport22_13)obj).vizitDate;					
					l2.add(new Integer(vizitDate));					
				}
				l2.add((BReport22_13)obj);
			}		
		}
		l = l2;
		int visitRowNumber = 0;
		for (int i = 0; i < l.size(); i++)
			try {
				Object obj = l.get(i);
				if (obj instanceof Integer) {
					// Each date row restarts the numbering at 0, so the next record is numbered 1.
					visitRowNumber = 0;
					visitRowNumbers.add(null);					
				} else if (obj instanceof BReport22_13) {
					visitRowNumber = visitRowNumber + 1;
					visitRowNumbers.add(new Integer(visitRowNumber));
				}				
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		return l;
	}
	
	/**
	 * An Integer date marker comes back unchanged. A record returns null for every column when the
	 * adapter, device or route is missing, and for columns outside 0–19.
	 */
	public Object getValue(Object dataObject, int col) {
		if (dataObject == null)
			return null;
		if (dataObject instanceof ReportTitle)
			return dataObject;
		BReport22_13 b;
		BDevice device;
		BDeviceGroup deviceGroup;
		BRoute route;
		BCatalogObject executorObject0;
		BCatalogObject executorObject1;
		Object value = null;
		if (dataObject instanceof BReport22_13) {
			b = (BReport22_13)dataObject;
			device = getReportAdapter() != null ? 
				getReportAdapter().getDeviceById(b.deviceId) : null;			
			// The group comes from the device id, so records for one device always share a group
			// name.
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
						value = new Integer(b.arrivalsFact - b.arrivalsDone); 
						break;
					case 8 : //прибытие - % (факт минус выполнено)
						// arrivalsPlan 5, arrivalsFact 4 and arrivalsDone 1 give (4 - 1) / 5 * 100
						// = 60.0 before roundTo. A plan of 0 or less gives 0.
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
						value = new Double(b.departuresPlan > 0 ? CommonUtils.
						roundTo((double)b.departuresFact / (double)b.
						departuresPlan * 100) : 0); 
						break;
				}				
			}			
		} else if (dataObject instanceof Integer) {
			value = dataObject;
		}
		return value;
	}		
	
	/**
	 * Both lookups swallow an out-of-range row: a missing list entry makes the cell empty, and a
	 * missing visitRowNumbers entry blanks only column 0. Both lists are read by the same index,
	 * so numbers match rows only while the filtered list is the one order built.
	 */
	public Object getValueAt(int row, int col) {
		Object dataObject = null;
		Object value = null;
		Object columnValue = null;	
		try {
			columnValue = visitRowNumbers.get(row);			
		} catch (IndexOutOfBoundsException e) {}
		try{
			dataObject = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		if (dataObject == null)
			return "";
		if (dataObject instanceof ReportTitle)
			return dataObject;
		if (!(dataObject instanceof BReport22_13)) {
			//строка с датой
			if (dataObject instanceof Integer) {
				// Every column of a date row gets the same formatted date text.
				value = UIManager.dateFormat.format(CommonUtils.
					decodeDate(((Integer)dataObject).intValue()));
			} else {
				value = dataObject;
			}
		} else {
			dataObject = getValue(dataObject, col);
			// A null from getValue, such as for an unresolved device, sends every column except 0
			// to -1 and the default branch, which keeps null away from the casts. Column 0 still
			// shows the number within the date.
			switch (dataObject != null || col == 0 ? col : -1) {
				case 0 : value = columnValue; break;
				case 6 : //прибытие - план
				case 7 : //прибытие - факт минус выполнено
				case 9 : //прибытие - выполнено
				case 11 : //прибытие - факт
				case 13 : //убытие - план
				case 14 : //убытие - факт минус выполнено
				case 16: //убытие - выполнено
				case 18: //убытие - факт
					// Zero and negative counts display blank.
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
		}
		return value != null ? value : "";
	}
	/**
	 * Returns 1 for a date-marker row and 0 for record rows or any index beyond the list.
	 */
	public int getCellBackgroundType(int row, int col) {
		try {
			Object obj = getFilteredDataList().get(row);
			if (obj != null && obj instanceof Integer)
				return 1;
			else
				return 0;				
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}
}
