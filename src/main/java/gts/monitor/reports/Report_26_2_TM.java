/*
 * Supplies table cells for a report with one BReport26_2 row per driver, each carrying an array of
 * values shown from column 2 on. order appends a double[] totals row that sums the values column
 * by column. getValueAt labels that last row and shows values with two decimals, leaving zeros
 * blank.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.reports.BReport26_2;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Report_26_2_TM
        extends ReportTM {
    public Report_26_2_TM() {
        super(UIManager.getStrings().get(1641).split("::"));
    }

    public Report_26_2_TM(String[] columnNames) {
        super(columnNames);
    }


    /**
     * The totals row is added only when there are at least two rows. Its length comes from the
     * first report with values, and arrays of another length are skipped. Example: {5, 0} and {2,
     * 1} give {7, 1}. If no report has values, null is appended and the last row renders empty.
     */
    public List order(List dataList) {
        List data=new ArrayList();
        data.addAll(super.order(dataList));
        if(data.size()>1){
            double[] sum=null;
            for (Iterator innerIter = data.iterator();
                 innerIter.hasNext();
                    ) {
                Object value = innerIter.next();
                if (value != null && value instanceof BReport26_2) {
                    BReport26_2 report = (BReport26_2) value;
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
        if (dataValue instanceof BReport26_2){
            BReport26_2 report = (BReport26_2) dataValue;
            BCatalogDriver d =getReportAdapter()!=null?getReportAdapter().getCatalogDriverById(report.catalogDriverId):null;
            switch (columnNumber){
                case 0: {
                    value = 0;
                    break;
                }
                case 1:{
                    value = (d!=null?d.fio:null);
                    break;
                }
            }
            // Value columns start at 2, so column 2 shows values[0]; column 1 holds the driver's
            // name from the catalog.
            if (columnNumber>1 && report.values!=null && columnNumber-2<report.values.length){
                value=report.values[columnNumber-2];
            }
        }else if (dataValue instanceof double[] && columnNumber>1 &&
                columnNumber-2<((double[])dataValue).length){
            value=((double[])dataValue)[columnNumber-2];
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
            // With more than one row, the last one is the totals array from order; a lone row is
            // shown as an ordinary report.
            if (rowIndex>=(getFilteredDataList().size()-1) && getFilteredDataList().size()!=1) {
                if(value instanceof double[]) {
                    if(columnIndex==0) {
                        value = null;
                    }else if(columnIndex==1) {
                        value = UIManager.getStrings().get(255);
                    }else if(columnIndex>1 && columnIndex-2<((double[])value).length) {
                        value = (((double[])value)[columnIndex-2]!=0?UIManager.twoDecimalFormat.format(((double[])value)[columnIndex-2]):null);
                    }
                }
            }else{
                value = getValue(value,columnIndex);
                if(value!=null) {
                    switch (columnIndex) {
                        case 0:{
                            // Replaces the placeholder 0 from getValue with the one-based row
                            // position.
                            value = rowIndex+1;
                            break;
                        }
                    }
                }
                if(columnIndex>1 && value!=null){
                    // The cast needs a Double from getValue, and zeros are shown blank.
                    value = (((Double)value)!=0?UIManager.twoDecimalFormat.format((Double)value):null);
                }
            }
        }
        return value != null ? value : "";
    }
}
