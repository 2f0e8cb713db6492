/*
 * Supplies cell values for a per-route arrival and departure report in which BReport22_11 records
 * are grouped under date rows. order takes the list ordered by ReportTM, inserts an Integer
 * vizitDate marker before each run of records with the same date, and fills visitRowNumbers in
 * step with the result. initializeTableCellSpanAttribute and getCellBackgroundType then single out
 * those Integer rows. getValue maps a record and column to a raw count, percentage or name through
 * getReportAdapter lookups. getValueAt formats that value, prints a marker as a date, and shows
 * column 0 as the record's number within its date.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.reports.BReport22_11;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_11_TM extends ReportTM {
	//номера строк внутри каждой даты, null для строки даты
	protected List visitRowNumbers = new ArrayList();
	
	public Report_22_11_TM() {
		super(UIManager.getStrings().get(new Integer(1761)).
			split("::"));
	}
	
	/**
	 * Passes each Integer date-marker row, together with an array of all column indexes, to the
	 * span attribute's combine and leaves record rows alone. Does nothing when no span attribute
	 * is present.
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
		// Sorting is handed to Report2211Comparator, which receives this model twice and the
		// column index.
		return new Report2211Comparator(this, this, columnIndex);
	}
	
	/**
	 * On a null, empty or loading list this returns whatever super.order gave and leaves
	 * visitRowNumbers empty. The loading check looks at the incoming list, not the ordered one.
	 */
	public List order(List list) {
		List l = super.order(list);
		visitRowNumbers.clear();
		if (l == null || l.isEmpty() || containsLoadingRecord(list)) 
			return l;
		List l2 = new ArrayList();
		// Only adjacent records are compared, so a date that reappears after another date gets a
		// second date row. Because the tracker starts at 0, a leading record whose vizitDate is 0
		// gets no date row before it.
		int vizitDate = 0;
		for (int i = 0; i < l.size(); i++) {
			Object obj = l.get(i);
			// Only BReport22_11 records are copied, so nulls and any other objects in the ordered
			// list are dropped from the result.
			if (obj != null && obj instanceof BReport22_11) {			
				if (vizitDate != ((BReport22_11)obj).vizitDate) {
					vizitDate = ((BReport22_11)obj).vizitDate;					
					l2.add(new Integer(vizitDate));					
				}
				l2.add((BReport22_11)obj);
			}		
		}
		l = l2;
		int visitRowNumber = 0;
		for (int i = 0; i < l.size(); i++)
			try {
				Object obj = l.get(i);
				if (obj instanceof Integer) {
					// Each date row restarts the count, so the first record after it gets 1.
					visitRowNumber = 0;
					visitRowNumbers.add(null);					
				} else if (obj instanceof BReport22_11) {
					visitRowNumber = visitRowNumber + 1;
					visitRowNumbers.add(new Integer(visitRowNumber));
				}				
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		return l;
	}
	
	/**
	 * Uses the same column mapping as the per-record tables and returns an Integer date marker as
	 * it is. A record whose route or adapter is missing gives null for every column.
	 */
	public Object getValue(Object dataObject, int col) {
		if (dataObject == null)
			return null;
		if (dataObject instanceof ReportTitle)
			return dataObject;
		BReport22_11 b;
		BRoute route;
		BCatalogObject executorObject0;
		BCatalogObject executorObject1;
		Object value = null;
		if (dataObject instanceof BReport22_11) {
			b = (BReport22_11)dataObject;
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
						value = new Integer(b.arrivalsFact - b.arrivalsDone); 
						break;
					case 6 : //прибытие - % (факт минус выполнено)
						// With arrivalsPlan 4, arrivalsFact 3 and arrivalsDone 1 this is (3 - 1) /
						// 4 * 100 = 50.0 before roundTo. A plan of 0 gives 0.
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
		} else if (dataObject instanceof Integer) {
			value = dataObject;
		}
		return value;
	}	

	/**
	 * Both lookups swallow an out-of-range row. A missing list entry yields an empty string, while
	 * a missing visitRowNumbers entry only leaves column 0 blank. Column 0 is correct only while
	 * getFilteredDataList holds the same rows as the list order returned, because both are read by
	 * the same index.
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
		if (!(dataObject instanceof BReport22_11)) {
			//строка с датой
			if (dataObject instanceof Integer) {
				// A date row gives the same decoded date text for every column it is asked about.
				value = UIManager.dateFormat.format(CommonUtils.
					decodeDate(((Integer)dataObject).intValue()));
			} else {
				value = dataObject;
			}
		} else {
			dataObject = getValue(dataObject, col);
			// When getValue yields null, for example for an unresolved route, any column but 0
			// maps to -1 and falls to default, so the casts below never see null. Column 0 still
			// shows its number from visitRowNumbers.
			switch (dataObject != null || col == 0 ? col : -1) {
				case 0 : value = columnValue; break;
				case 4 : //прибытие - план
				case 5 : //прибытие - факт минус выполнено
				case 7 : //прибытие - выполнено
				case 9 : //прибытие - факт
				case 11 : //убытие - план
				case 12 : //убытие - факт минус выполнено
				case 14: //убытие - выполнено
				case 16: //убытие - факт
					// Zero and negative counts, such as done exceeding fact in column 5, display
					// as blank.
					value = ((Integer)dataObject).intValue() > 0 ? 
						(Integer)dataObject : "";
					break;
				case 6 : //прибытие - % (факт минус выполнено)
				case 8 : //прибытие - % выполнено
				case 10 : //прибытие - % факт
				case 13 : //убытие - % (факт минус выполнено)
				case 15: //убытие - % выполнено
				case 17: //убытие - % факт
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
	 * 1 marks a date-marker row; 0 covers record rows and indexes beyond the list.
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
