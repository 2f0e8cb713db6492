/*
 * Table model for BReport04 rows that shows only dates, the time column, distance, durations and
 * speeds, with no device or catalog lookups. getValue gives the raw numbers that filter compares,
 * and getValueAt formats them for display, passing SummaryRow objects through unchanged.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport04;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Arrays;

public class Report_04_3_TM extends ReportTM{
	
	public Report_04_3_TM(){
		super(UIManager.getStrings().get(1749).split("::"));
	}
	
	/**
	 * Same interval rule as in the wider model, here on columns 3, 7 and 10. For an int[] of two
	 * and an Integer cell only the end counts, so with {0, 600} a value of 600 returns 1 and 599
	 * returns 0. The column array must stay sorted for binarySearch.
	 */
	@Override
	protected int filter(Object filterValue, Object modelObj, int columnIndex) {
		columnIndex = convertColumIndexToModelIndex(columnIndex);
		Object value = getValue(modelObj,  columnIndex);
		//продолжительность, время суток
		//interval = {s, e}
		if( Arrays.binarySearch(new int[]{3, 7, 10}, columnIndex) >= 0 && filterValue instanceof int[] 
		        && ((int[])filterValue).length == 2 && value instanceof Integer){
			int endSecondsOfInterval = ((int[])filterValue)[1];
			int secondsOfValue = ((Integer)value).intValue();
			if( secondsOfValue >= endSecondsOfInterval)//если не в дипазоне скрываем
				return 1; 
			return 0;
		}
		return filter(filterValue, value);
	}

	@Override
	public Object getValue(Object value, int column) {
    	if(value == null)return null;
    	else if(value instanceof SummaryRow) return value;
    	// Every column is numeric, so the result is typed as Number; an unknown column leaves it
    	// null.
    	Number obj = null;
    	if(value instanceof BReport04){
    		BReport04 report = (BReport04) value;
    		switch(column){
    		case 0:
    			obj = Integer.valueOf(0);
    			break;
    		case 1:
    			obj = report.startTimeZone;//дата нач
    			break;
    		case 2:
    			obj = report.endTimeZone;//дата кон
    			break;
    		case 3:
    			obj = report.timeZone;//время сутотч
    			break;
    		case 4:
    			// The s value divided by 1000 and rounded to two places, returned as a Double that
    			// getValueAt casts back.
    			obj = CommonUtils.roundTo(report.s / 1000.0, 2);
    			break;
    		case 5:
    			obj = report.moveTime;//время движ
    			break;
    		case 6:
    			obj = report.motoTimeStop;//вр. мото на стоянке
    			break;
    		case 7:
    			obj = report.stopTime;//время стоя
    			break;
    		case 8:
    			obj = report.motoTime;//вр. моточасов
    			break;
    		case 9:
    			obj = report.speedAvg;//ср.скор
    			break;
    		case 10:
    			obj = report.speedMax;//max скор.
    			break;
    		}
    	}
    	return obj;
	}

	/**
	 * Column 0 becomes the 1-based row number. Dates, distance and speeds of zero or less show
	 * blank, and durations go through formatDuration with the configured report time format. A
	 * missing row or a null value shows as an empty string.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object obj = null;
		try{
    		obj = getValue(getFilteredDataList().get(row), column);
    	}catch(IndexOutOfBoundsException e){}
    	//если есть значение обрабатываем даные
    	if(obj != null && !(obj instanceof SummaryRow)){
			switch(column){
    		case 0:
    			obj = row + 1;
    			break;
    		case 1:
    		case 2:
    			obj = ((Integer)obj).intValue() > 0 ?
								     UIManager.dateTimeFormat.format(
									    CommonUtils.decodeDate(((Integer)obj).intValue()))
									    :"";
    			break;
    		case 3:
    			obj = CommonUtils.formatDuration(((Integer)obj).intValue(), UIManager.getReportFormatTime());
    			break;
    		case 4:
    			obj = ((Double)obj).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)obj).doubleValue()) : "";
    			break;
    		case 5:
    		case 6:
    		case 7:
    		case 8:
    			obj = CommonUtils.formatDuration(((Integer)obj).intValue(), UIManager.getReportFormatTime());
    			break;
    		case 9:
    		case 10:
    			obj = ((Integer)obj).intValue() > 0 ? (Integer)obj : "";
    			break;
    		}
    	}
    	return obj != null ? obj : "";
	}
}
