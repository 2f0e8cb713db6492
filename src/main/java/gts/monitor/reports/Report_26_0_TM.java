/*
 * Supplies table cells for a report with one BReport26_0 row per fuel station, each carrying an
 * array of values shown from column 3 on. order appends a totals row, a double[] that sums the
 * values column by column. initializeTableCellSpanAttribute merges columns 1 and 2 of that last
 * row so its label spans both. getValueAt numbers ordinary rows, labels the totals row and shows
 * values with two decimals, leaving zeros blank.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.devices.BDevice;
import gts.broker.reports.BReport26_0;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Report_26_0_TM
	extends ReportTM {
	public Report_26_0_TM() {
	  super(UIManager.getStrings().get(1635).split("::"));
	}

	public Report_26_0_TM(String[] columnNames) {
		super(columnNames);
	}

	    protected void initializeTableCellSpanAttribute() {
	        super.initializeTableCellSpanAttribute();
	        // With one row or none, order adds no totals, so there is nothing to merge.
	        if (getRowCount()>1){
	            try {
	                Object obj = getFilteredDataList().get(getFilteredDataList().size()-1);
	                if(obj!=null && obj instanceof double[]){
	                	getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size()-1}, new int[] {1,2});
	                }
	            } catch (IndexOutOfBoundsException ex) {

	            }
	        }
	    }

	    /**
	     * Copies the ordered list and, when it has more than one row, adds the totals array. Its
	     * length comes from the first report with values, and reports whose array has a different
	     * length are left out of the sum. Example: values {1, 2} and {3, 4} give a totals row {4,
	     * 6}. If no report has values, a null is appended.
	     */
	    public List order(List dataList) {
            List data=new ArrayList();
			data.addAll(super.order(dataList));
            if(data.size()>1){
                double[] sum=null;
                for (Iterator innerIter = data.iterator(); innerIter.hasNext(); ) {
                    Object value = innerIter.next();
                    if (value != null && value instanceof BReport26_0) {
                        BReport26_0 report = (BReport26_0) value;
                        if(report.values!=null){
                            if(sum==null){
                                sum = new double[report.values.length];
                            }
                            if(sum.length==report.values.length){
                                for (int i=0; i<sum.length ; i++) {
                                    sum[i]+=report.values[i];
                                }
                            }
                        }
                    }
                }
                data.add(sum);
            }
            return data;
        }

	public Object getValue(Object dataValue, int columnNumber) {
		if (dataValue == null){
            return null;
        }
		if(dataValue instanceof SummaryRow){
			return dataValue;
		}
		Object value = null;
        if (dataValue instanceof BReport26_0){
            BReport26_0 report = (BReport26_0) dataValue;
			BCatalogFuelStation d =getReportAdapter()!=null?getReportAdapter().getCatalogFuelStationById(report.catalogFuelStationId):null;
			switch ( columnNumber ){
				  case 0:{
					  value=0;
					  break;
				  }
				  case 1:{
					  // Column 1 shows one of two localized labels, chosen by whether the
					  // station's device is found.
					  BDevice cf= d!=null && getReportAdapter()!=null?getReportAdapter().getDeviceById(d.deviceId):null;
					  value=(cf!=null?UIManager.getStrings().get(1378)
							  :UIManager.getStrings().get(1624));
					  break;
				  }
				  case 2:{
					  value=(d!=null?d.name:null);
					  break;
				  }
			}
            // Value columns start at 3, so column 3 shows values[0]; columns past the array stay
            // null.
            if (columnNumber>2 && report.values!=null && columnNumber-3<report.values.length){
				value=report.values[columnNumber-3];
			}
		}else if (dataValue instanceof double[] && columnNumber>2 &&
				columnNumber-3<((double[])dataValue).length){
			value=((double[])dataValue)[columnNumber-3];
		}
		return value;
	}

	  public Object getValueAt(int rowIndex, int columnIndex) {
		Object value=null;
		try {
		  value=getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ex) {
		}
		if (value!=null && !(value instanceof SummaryRow)){
		  // The last row is treated as totals whenever the list holds more than one row, which
		  // matches where order puts it.
		  if (rowIndex>=(getFilteredDataList().size()-1) && getFilteredDataList().size()!=1) {
			if(value instanceof double[]) {
				if(columnIndex==0) {
					value = null;
				}else if(columnIndex==1) {
					value = UIManager.getStrings().get(255);
				}else if(columnIndex>2 && columnIndex-3<((double[])value).length) {
					value = (((double[])value)[columnIndex-3]!=0?UIManager.twoDecimalFormat.format(((double[])value)[columnIndex-3]):null);
				}
			}
		  }else{
			value = getValue(value,columnIndex);
			if(value!=null) {
				switch (columnIndex) {
					case 0:{
						value = rowIndex+1;
						break;
					}
				}
			}
			if(columnIndex>2 && value!=null){
                // Every non-null value past column 2 is cast to Double, so getValue must return
                // a Double or null for them.
                value = (((Double)value)!=0?UIManager.twoDecimalFormat.format((Double)value):null);
            }
		  }
		}
		return value != null ? value : "";
	  }
}
