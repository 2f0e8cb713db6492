/*
 * Table model that shows each cell as the row array element one left of its column, numbers every
 * row except the last in column 0, and writes the two-element pair in column 15 as text. Zero
 * values are turned into null here so they show as empty cells.
 */
package gts.monitor.reports;

import gts.common.UIManager;

public class Report_06_1_TM extends ReportTM
{
    public Report_06_1_TM()
    {
        super(UIManager.getStrings().get(806).split("::"));
    }

    @Override
    public Object getValue(Object obj, int col)
    {
        Object res = null;
        if (obj == null || !(obj instanceof Object[])) {
            return res;
        }
        Object[] row = (Object[])obj;

        if (col == 0) {
            res = Integer.valueOf(0);
        }
        else {
            res = row[col - 1];
            // Integer 0, Double 0.0 and a {0, 0} pair are all blanked; {0, 4.0} is kept because
            // one half is non-zero.
            if (res != null) {
                if ( (res instanceof Integer
                      && ( (Integer) res).intValue() == 0)
                    || (res instanceof Double
                        && ( (Double) res).doubleValue() == 0.0)
                    || (res instanceof double[]
                        && ( (double[]) res).length == 2
                        && ( (double[]) res) [0] == 0
                        && ( (double[]) res) [1] == 0)
                    ) {
                    res = null;
                }
            }
        }
        return res;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object res = null;

        try {
            res = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {}

        if (columnIndex == 0) {
            // The last row gets no ordinal, so three rows read 1, 2 and blank.
            res = rowIndex < getRowCount() - 1? Integer.valueOf(rowIndex + 1): null;
        }
        else {
            try {
                res = getValue(res, columnIndex);
                if (res != null) {
                    if (columnIndex == 15) {
                        if (res instanceof double[] && ( (double[]) res).length == 2) {
                            // Example: {2.0, 0} gives "2.0" and {0, 4.0} gives ".../4.0"; {0, 0}
                            // never gets here because getValue nulls it.
                            res = (( (double[]) res)[0] > 0?
                                ( (double[]) res)[0] + "":
                                 ( (double[]) res) [1] > 0? "...": "")
                                + ( ( ( (double[]) res) [1] > 0)? "/" + ( (double[]) res) [1]: "");
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {}
        }

        if (res == null) {
            res = "";
        }
        return res;
    }

}
