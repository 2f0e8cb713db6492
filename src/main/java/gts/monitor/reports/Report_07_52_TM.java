/*
 * Builds the table model for a report whose records are grouped by hour. order() sorts records
 * through the base class, puts an Integer hour header row before each run of records with the same
 * hour, and rebuilds hourRowNumbers in step with that list. initializeTableCellSpanAttribute
 * merges each header row across all columns. getValue turns a record into a raw column value:
 * names come from the report adapter, and counts, percentages of the planned flights and scaled
 * sums come from the record itself. getValueAt formats those values for display and reads
 * hourRowNumbers and getFilteredDataList with the same row index, so both must describe the same
 * ordered rows.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_52;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_07_52_TM extends ReportTM {
	//********************************************************************************************
    // Properties
    //********************************************************************************************
    protected List hourRowNumbers = new ArrayList();
    
    //********************************************************************************************
    // Constructors & Initializers
    //********************************************************************************************
    public Report_07_52_TM() {
    	// Column titles come from one UI string, split on "::" into one title per column.
    	super(UIManager.getStrings().get(Integer.valueOf(1589)).split("::"));
	}

    /**
     * After the base setup, merges every column of each hour header row (an Integer entry) into
     * one spanned cell, so the hour label runs across the row.
     */
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
        	// Holds the indexes 0..n-1, so each combine call covers the whole row.
        	int [] columnIndexes = new int[getColumnCount()];
        	for (int i = 0; i < getColumnCount(); i++) {
        		columnIndexes[i] = i;
        	}
        	for (int i = 0; i < getFilteredDataList().size(); i++) {
        		try {
	            	if (getFilteredDataList().get(i) instanceof Integer) {
	            		getTableCellSpanAttribute().combine(new int[] {i}, columnIndexes);
	            	}
        		} catch (IndexOutOfBoundsException e) {
        			// An out-of-range index stops the merging, and rows already combined stay
        			// combined.
        			return;
        		}
        	}
        }
    }
    
    //********************************************************************************************
    // Order methods
    //********************************************************************************************
    @Override
    public Comparator instanceTableComparator(int columnIndex) {
    	// Sorting by a column uses Report_07_52_Comparator, which gets this model in both of its
    	// first two arguments, plus the column index.
    	return new Report_07_52_Comparator(this,this, columnIndex);
    }

	/**
	 * Example: sorted records with hours 8, 8, 9 become [8, r1, r2, 9, r3], and hourRowNumbers
	 * becomes [null, 1, 2, null, 1]. Grouping follows adjacent hours only, so if the base sort
	 * leaves hours 8, 9, 8, a second header for 8 appears.
	 */
	@Override
	public List order(List dataList) {
		List orderedList = super.order(dataList);
		hourRowNumbers.clear();
		// When the sorted list is null or empty, or the input list holds the loading record, the
		// base-ordered list is returned as is and hourRowNumbers stays empty.
		if (orderedList != null && !orderedList.isEmpty() && !containsLoadingRecord(dataList)) {
			// An hour header row (Integer) is inserted before each group of reports of the same hour
			ArrayList rowList = new ArrayList();
			// Starting at -1 makes the first record open a header, unless that record's hour is
			// itself -1.
			int currentHour = -1;
			for (int i = 0; i < orderedList.size(); i++) {
				Object object = orderedList.get(i);
				// Entries that are null or not BReport07_52 are not copied, so they drop out of
				// the returned list.
				if (object != null && object instanceof BReport07_52) {
					if (currentHour != ((BReport07_52)object).hour) {
						currentHour = ((BReport07_52)object).hour;
						rowList.add(Integer.valueOf(currentHour));
					}
					rowList.add((BReport07_52)object);
				}
			}
			// The returned list replaces the sorted one and is longer than it by the number of
			// header rows.
			orderedList = rowList;
			// Row numbers restart after each hour header row
			int rowNumber = 0;
			for (int i = 0; i < orderedList.size(); i++) {
				try {
					Object object = orderedList.get(i);
					if (object instanceof Integer) {
						rowNumber = 0;
						// Header rows get a null entry, so index i of hourRowNumbers matches index
						// i of the row list.
						hourRowNumbers.add(null);
					} else if (object instanceof BReport07_52) {
						rowNumber++;
						hourRowNumbers.add(Integer.valueOf(rowNumber));
					}
				} catch (IndexOutOfBoundsException e) {
        			return orderedList;
        		}
			}
		}
		return orderedList;
	}
	
	//********************************************************************************************
    // TableModel implementation
    //********************************************************************************************
	@Override
	public Object getValue(Object object, int column) {
		if (object == null) return null;
		else if (object instanceof SummaryRow) return object;
		else {
			Object value = null;
	    	if (object instanceof BReport07_52) {
				BReport07_52 report = (BReport07_52) object;
                switch (column) {
                	case 0: {
                		// Placeholder only: getValueAt replaces column 0 with the per-hour row
                		// number.
                		value = 0;
                		break;
                	}
                	case 1: {
                		// Lookup columns give "" when the adapter or the looked-up object is
                		// missing.
                		BDevice device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
                		value = ((device != null) ? device.name : "");
                		break;
                	}
                	case 2: {
                		BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
                		value = ((deviceGroup != null) ? deviceGroup.name : "");
                		break;
                	}
                    case 3: {
    					// Device info is fetched for the record's device and hour. Company columns
    					// need the company flag and company info, and vehicle columns (5 to 8)
    					// need the auto flag and auto info.
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					BCatalogCompany company = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ?
    							getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
                		value = ((company != null) ? company.name : "");
                		break;
                	}
                    case 4: {
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					BCatalogCompanyDepartment companyDepartment = (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) ?
    							getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                		value = ((companyDepartment != null) ? companyDepartment.name : "");
                		break;
                	}
                    case 5: {
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					BCatalogVehicleGroup catalogVehicleGroup = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ?
    							getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                		value = ((catalogVehicleGroup != null) ? catalogVehicleGroup.name : "");
                		break;
                	}
                    case 6: {
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					BCatalogVehicle catalogVehicle = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) ?
    							getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                		value = ((catalogVehicle != null) ? catalogVehicle.name : "");
                		break;
                	}
                    case 7: {
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					value = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                		break;
                	}
                    case 8: {
    					BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(report.deviceId, report.hour) : null;
    					value = (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null) ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                		break;
                	}
                    case 9: {
                		BRoute route = (getReportAdapter() != null) ? getReportAdapter().getRouteById(report.routeId) : null;
                		value = ((route != null) ? Route.getDisplayName(route) : "");
                		break;
                	}
                	case 10: {
                		value = report.countFlightsPlan;
                		break;
                	}
                	case 11: {
                		// Computes countFlightsAllDeny as fact(1) minus done(1), fact(2), fact(3)
                		// and fact(4). Example: 10 − 4 − 2 − 1 − 1 = 2. The result can be zero or
                		// negative.
                		value = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                		break;
                	}
                	case 12: {
                		int countFlightsAllDeny = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                		// Example: 2 against a plan of 8 gives 2 / 8 × 100 = 25.0. A non-positive
                		// count or a zero plan gives 0.0, which also avoids dividing by zero.
                		value = CommonUtils.roundTo(countFlightsAllDeny > 0 && report.countFlightsPlan > 0 ? (double)countFlightsAllDeny / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 13: {
                		// Uses the same pattern as column 11: fact minus done for index 2, with
                		// column 14 giving its share of the plan.
                		value = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
                		break;
                	}
                	case 14: {
                		value = CommonUtils.roundTo((report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) > 0 && report.countFlightsPlan > 0 ? (double)(report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 15: {
                		value = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
                		break;
                	}
                	case 16: {
                		value = CommonUtils.roundTo((report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) > 0 && report.countFlightsPlan > 0 ? (double)(report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 17: {
                		value = report.getCountFlightsDone(1);
                		break;
                	}
                	case 18: {
                		value = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(1) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 19: {
                		value = report.getCountFlightsDone(2);
                		break;
                	}
                	case 20: {
                		value = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(2) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 21: {
                		value = report.getCountFlightsDone(3);
                		break;
                	}
                	case 22: {
                		value = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsDone(3) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 23: {
                		value = report.getCountFlightsFact(4);
                		break;
                	}
                	case 24: {
                		value = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsFact(4) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 25: {
                		// The sSum[3] sum is divided by 1000 and rounded to two decimals.
                		value = CommonUtils.roundTo(report.sSum[3] / 1000.0d, 2);
                		break;
                	}
                	case 26: {
                		value = report.getCountFlightsFact(1);
                		break;
                	}
                	case 27: {
                		value = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double)report.getCountFlightsFact(1) / (double)report.countFlightsPlan * 100.0d : 0.0d);
                		break;
                	}
                	case 28: {
                		value = report.timeFlightAvg;
                		break;
                	}
                	case 29: {
                		value = report.timeFlights;
                		break;
                	}
                	case 30: {
                		// Same scaling as column 25, applied to sAvg[0] here and to sSum[0] in
                		// column 31.
                		value = CommonUtils.roundTo(report.sAvg[0] / 1000.0d,2);
                		break;
                	}
                	case 31: {
                		value = CommonUtils.roundTo(report.sSum[0] / 1000.0d,2);
                		break;
                	}
                	case 32: {
                		value = report.startTimeFact;
                		break;
                	}
                	case 33: {
						BRouteZone routeStartZone = (getReportAdapter() != null) ? getReportAdapter().getRouteZoneById(report.startRouteZoneIdFact) : null;
                		value = (routeStartZone != null) ? RouteZone.getDisplayName(routeStartZone) : "";
                		break;
                	}
                	case 34: {
                		value = report.endTimeFact0;
                		break;
                	}
                	case 35: {
                		value = report.endTimeFact1;
                		break;
                	}
                	case 36: {
						BRouteZone routeEndZone = (getReportAdapter() != null) ? getReportAdapter().getRouteZoneById(report.endRouteZoneIdFact) : null;
                		value = (routeEndZone != null) ? RouteZone.getDisplayName(routeEndZone) : "";
                		break;
                	}
                	case 37: {
                		// A duration is worked out only when both timestamps are positive.
                		// Example: start 3600 and end 5400 give 1800; otherwise 0.
                		value = report.startTimeFact > 0 && report.endTimeFact0 > 0 ? report.endTimeFact0 - report.startTimeFact : 0;
                		break;
                	}
                	case 38: {
                		value = report.startTimeFact > 0 && report.endTimeFact1 > 0 ? report.endTimeFact1 - report.startTimeFact : 0;
                		break;
                	}
                	case 39: {
                		value = report.stopTime;
                		break;
                	}
                	case 40: {
                		value = report.countPassengersSum;
                		break;
                	}
                	case 41: {
                		// The average load is scaled by 100, so 0.75 becomes 75.0.
                		value = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100.0d : 0);
                		break;
                	}
                	case 42: {
                		BDevice device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(report.deviceId) : null;
                		value = (device != null) ? device.syncId : "";
                		break;
                	}
                	case 43: {
                		BRoute route = (getReportAdapter() != null) ? getReportAdapter().getRouteById(report.routeId) : null;
                		value = (route != null) ? route.syncId : "";
                		break;
                	}
                }
            } else if (object instanceof Integer) {
            	// A header row yields its hour as an Integer, which getValueAt pads to two digits.
            	value = (Integer)object;
            }
            return value;
		}
	}

	/**
	 * Record rows get column 0 from hourRowNumbers and have their other values formatted by column
	 * group, with non-positive values shown blank. Header rows show the hour padded to two digits,
	 * and anything null ends as "". The casts below rely on the types getValue produces for each
	 * column.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object rowNumber = null;
		Object object = null;
		try {
			// A row past the end of either list leaves its value null, so the cell shows "".
			rowNumber = hourRowNumbers.get(row);
		} catch (IndexOutOfBoundsException e) {}
		try {
			object = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		if (object != null && !(object instanceof SummaryRow)) {
			if (object instanceof BReport07_52) {
				object = getValue(object,column);
				switch (column) {
		        	case 0: {
						// The row number restarts at 1 after each header. It is null, and so
						// blank, when order() did not build the numbers.
						object = rowNumber;
		        		break;
		        	}
					case 10: case 11: case 13: case 15: case 17: case 19: case 21: case 23: case 26: case 40: {
						// Counts of zero or less are shown blank, and positive counts keep the
						// Integer.
						object = ((Integer)object).intValue() > 0 ? (Integer) object : "";
						break;
					}
					case 12: case 14: case 16: case 18: case 20: case 22: case 24: case 27: case 41: {
						// Percentages are formatted with integerFormat, and zero is shown blank.
						object = ((Double)object).doubleValue() > 0 ? UIManager.integerFormat.format(((Double)object)) : "";
						break;
					}
					case 25: case 30: case 31: {
						object = ((Double)object).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)object)) : "";
						break;
					}
					case 28: case 29: case 37: case 38: case 39: {
						// Durations are formatted with the report's time format when positive.
						object = ((Integer)object).intValue() > 0 ? CommonUtils.formatDuration(((Integer)object).intValue(), UIManager.getReportFormatTime()) : "";
						break;
					}
					case 32: case 34: case 35: {
						// Timestamps are decoded with CommonUtils.decodeDate before dateTimeFormat
						// formats them, and zero is shown blank.
						object = ((Integer)object).intValue() > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer)object).intValue())) : "";
						break;
					}
				}
			} else if (object instanceof Integer) {
				// Example: hour 7 becomes "07" and hour 12 stays "12".
				object = (((Integer)object).intValue() < 10 ? "0" : "") + String.valueOf(object);
			}
		}
		if (object == null) {
			object = "";
		}
		return object;
	}
	
    /**
     * Header rows give type 1 in every column. Record rows give 4, 8 or 5 for the listed column
     * groups and 0 elsewhere. A row past the end also gives 0, and the base class is not
     * consulted.
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
    	try {
	    	Object object = getFilteredDataList().get(row);
	    	if (object != null && object instanceof Integer) {
	        	return 1;
	    	}
	        switch (column) {
	    		case 13: case 14: case 19: case 20: {
	    			return 4;
	    		}
	    		case 15: case 16: case 21: case 22: {
	    			return 8;
	    		}
	    		case 23: case 24: case 25: {
	    			return 5;
	    		}
	    	}
	    	return 0;
    	} catch (IndexOutOfBoundsException e) {
    		return 0;
    	}
    }

    /**
     * Only columns 42 and 43, the sync id columns, override the base font style.
     */
    @Override
    public int getCellFontStyle(int row, int column) {
		switch (column) {
			case 42: case 43: {
				return 5;
			}
		}
    	return super.getCellFontStyle(row, column);
    }
}
