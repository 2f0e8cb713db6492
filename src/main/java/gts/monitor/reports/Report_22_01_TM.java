/*
 * Table model for per-route arrival and departure counts grouped by visit date. order keeps only
 * BReport22_01 records from the superclass ordering and inserts an Integer header holding the
 * visit date wherever the date changes. It also builds rowNumbers in parallel, restarting the
 * count after each header. initializeTableCellSpanAttribute merges each header across all columns
 * and getCellBackgroundType gives it type 1. getValueAt shows a header as a formatted date and
 * shows data rows with their per-date number in column 0 and counts and plan percentages computed
 * in getValue.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_01;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_22_01_TM extends ReportTM
{
	/**
	 * One entry for each element of the list order returns: null for a date header, or the 1-based
	 * number within its date group for a record. getValueAt reads it by row index, and it stays
	 * empty when order skips grouping.
	 */
	protected List rowNumbers = new ArrayList();
	
    public Report_22_01_TM()
    {
        super(UIManager.getStrings().get(1756).split("::"));
    }

    protected void initializeTableCellSpanAttribute()
    {
        super.initializeTableCellSpanAttribute();

        if(getTableCellSpanAttribute() != null)
        {        	
        	// Header rows merge every column, so the column list is built from getColumnCount
        	// rather than fixed.
        	int[] allColumns = new int[getColumnCount()];
        	for(int i = 0; i < getColumnCount(); i++)
        		allColumns[i] = i;

            for (int i = 0; i < getFilteredDataList().size(); i++)
            {
                try {
                	// Only Integer elements, the date headers inserted by order, are merged.
                	if (getFilteredDataList().get(i) instanceof Integer)
                        getTableCellSpanAttribute().combine(new int[]{i}, allColumns);
                } catch (IndexOutOfBoundsException e){
                    break;
                }
            }
        }
    }
    
    public Comparator instanceTableComparator(int columnIndex)
    {
        // Sorting by a column uses Report22_1Comparator, given this model twice and the column
        // index.
        return new Report22_1Comparator(this, this, columnIndex);
    }

    public List order(List filteredList)
    {
    	List orderedList = super.order(filteredList);
    	// Cleared on every call so entries from an earlier ordering are not mixed with the new
    	// list.
    	rowNumbers.clear();
    	//но надо вставить строки с группировкой по прибытиям
    	
    	if(orderedList != null && !orderedList.isEmpty() && !containsLoadingRecord(filteredList)) //если есть служебные записи, значит сейчас начнется загрузка данных
    	{    		
        	// Reached only for a non-empty ordering whose filtered input has no loading record;
        	// otherwise the superclass ordering is returned as is and rowNumbers stays empty.
        	List newList = new ArrayList();
        	
        	// Starting at 0 means the first record gets a header unless its date is 0. A header is
        	// added whenever a date differs from the previous record's, so equal dates form one
        	// group only when adjacent. Example: dates A, A, B give [A, r1, r2, B, r3].
        	int lastVizitDate = 0;        	

        	for(int i = 0; i < orderedList.size(); i++)
        	{        		
        		Object obj = orderedList.get(i);
        		// Elements that are not BReport22_01 are not copied, so the grouped list holds
        		// only headers and records.
        		if(obj != null && obj instanceof BReport22_01)
        		{
        			if(lastVizitDate != ((BReport22_01) obj).vizitDate)
        				newList.add(Integer.valueOf(lastVizitDate = ((BReport22_01) obj).vizitDate));
        			newList.add((BReport22_01) obj);    			
        		}
        	}

        	orderedList = newList;
        	
        	int rowNumber = 0;
        	// Continuing the example, rowNumbers becomes [null, 1, 2, null, 1], one entry per
        	// element of the grouped list.
        	for(int i = 0; i < orderedList.size(); i++)
        	{
        		try
        		{
	        		Object obj = orderedList.get(i);
	        		if(obj instanceof Integer)
	        		{
	        			rowNumber = 0;
	        			rowNumbers.add(null);
	        		}
	        		else if(obj instanceof BReport22_01)
	        			rowNumbers.add(Integer.valueOf(++rowNumber));
        		} 
        		catch(IndexOutOfBoundsException ex)
        		{
        			break;
        		}
        	}    		
    	}
    	
        return orderedList;
    }

    public Object getValue(Object obj, int columnIndex)
    {
        if(obj == null) return null;

        if(obj instanceof SummaryRow)
            return obj;

        Object value = null;

        if(obj instanceof BReport22_01)
        {
        	BReport22_01 report = (BReport22_01) obj;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            if(route != null)
            {
                switch (columnIndex)
                {
                    case 0 : {
                        value = 0;
                        break;
                    }
                    case 1 : {
                        value = Route.getDisplayName(route);
                        break;
                    }
                    case 2 : {
                        value = Integer.valueOf(report.arrivalsPlan);
                        break;
                    }
                    case 3 : {
                        value = Integer.valueOf(report.arrivalsFact - report.arrivalsDone);
                        break;
                    }

                    case 4 : {
                        // Percentages are of the plan and are 0 when the plan is 0 or less; e.g.
                        // plan 8 with done 2 gives roundTo(25.0) in column 6.
                        value = Double.valueOf(report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) (report.arrivalsFact - report.arrivalsDone) / report.arrivalsPlan * 100D) : 0D);
                        break;
                    }
                    case 5 : {
                        value = Integer.valueOf(report.arrivalsDone);
                        break;
                    }
                    case 6 : {
                        value = Double.valueOf(report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) report.arrivalsDone / report.arrivalsPlan * 100D) : 0D);
                        break;
                    }
                    case 7 : {
                        value = Integer.valueOf(report.arrivalsFact);
                        break;
                    }
                    case 8 : {
                        value = Double.valueOf(report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) report.arrivalsFact / report.arrivalsPlan * 100D) : 0D);
                        break;
                    }


                    case 9 : {
                        value = Integer.valueOf(report.departuresPlan);
                        break;
                    }
                    case 10 : {
                        value = Integer.valueOf(report.departuresFact - report.departuresDone);
                        break;
                    }

                    case 11 : {
                        value = Double.valueOf(report.departuresPlan > 0 ?  CommonUtils.roundTo((double) (report.departuresFact - report.departuresDone) / report.departuresPlan * 100D) : 0D);
                        break;
                    }
                    case 12 : {
                        value = Integer.valueOf(report.departuresDone);
                        break;
                    }
                    case 13 : {
                        value = Double.valueOf(report.departuresPlan > 0 ?  CommonUtils.roundTo((double) report.departuresDone / report.departuresPlan * 100D) : 0D);
                        break;
                    }
                    case 14 : {
                        value = Integer.valueOf(report.departuresFact);
                        break;
                    }
                    case 15 : {
                        value = Double.valueOf(report.departuresPlan > 0 ?  CommonUtils.roundTo((double) report.departuresFact / report.departuresPlan * 100D) : 0D);
                        break;
                    }


                }
            }
        } else if(obj instanceof Integer)
        	value = obj;
        return value;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	Object orderNumber = null;
    	Object obj = null;

        try{
            // The row number is read from rowNumbers at the same index; an index beyond it leaves
            // column 0 blank.
            orderNumber = rowNumbers.get(rowIndex);

        } catch (IndexOutOfBoundsException e) {}

    	try{
            obj = getFilteredDataList().get(rowIndex);

        } catch (IndexOutOfBoundsException e) {}
    	
        if(obj != null)
        {
            if(obj instanceof SummaryRow)
            {
                //Summary
            }
            else 
            {
                Object value = obj;
            	
            	if(obj instanceof BReport22_01)
            	{
	                // getValue fills every column, then column 0 is replaced by the per-date
	                // number.
	                value = getValue(obj, columnIndex);
	                switch(columnIndex)
	                {
	                    case 0: {
	                        value = orderNumber;
	                        break;
	                    }
	
	                    case 2:
				        case 3:
				        case 5:
				        case 7:
				        case 9:
				        case 10:
				        case 12:
				        case 14:{
	                        // A row with no resolved route gives a null value here, shown as an
	                        // empty cell.
	                        value = value != null && ((Integer) value).intValue() > 0 ? value : "";
	                        break;
	                    }
	                    case 4:
				        case 6:
				        case 8:
				        case 11:
				        case 13:
				        case 15:{
	                        // Percentages are formatted with UIManager.integerFormat, and zero or
	                        // a missing route shows blank.
	                        value = value != null && ((Double) value).doubleValue() > 0 ? UIManager.integerFormat.format((Double) value) : "";
	                        break;
	                    }
	                }                
            	}
            	else if(obj instanceof Integer)
            		value = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) obj).intValue()));
            	
            	// For a header row, value holds the formatted visit date in every column, and the
            	// span from initializeTableCellSpanAttribute merges them across the row.
            	obj = value;
            }
        }

        return obj != null ? obj : "";
    }
    
    public int getCellBackgroundType(int rowIndex, int columnIndex)
    {
        try {
            Object obj = getFilteredDataList().get(rowIndex);
            // Header rows get background type 1; all other rows, and indexes past the end, get 0
            // without consulting the superclass.
            if(obj != null && obj instanceof Integer)
                return 1;
        } catch(IndexOutOfBoundsException e){}
        
        return 0;
    }
}
