/*
 * Table model whose last row is a summary: order sorts the rows above it and puts it back at the
 * end, and getValueAt numbers every row but that last one. Other cells come straight from the row
 * array, one position left of their column.
 */
package gts.monitor.reports;

import gts.common.UIManager;

import java.util.List;

public class Report_06_0_Sum_TM extends ReportTM
{
    public Report_06_0_Sum_TM()
    {
        super(UIManager.getStrings().get(254).split("::"));
    }

    @Override
    public List order(List list)
    {
        Object sum = null;
        // With a single element nothing is held aside, so a lone row is ordered as a normal row.
        if (list != null && list.size() > 1) {
            sum = list.remove(list.size() - 1);
        }
        List res = super.order(list);
        if (sum != null) {
            res.add(sum);
        }
        return res;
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
            // Example: with four rows the ordinals read 1, 2, 3 and blank.
            res = rowIndex < getRowCount() - 1? Integer.valueOf(rowIndex + 1): null;
        }
        else {
            try {
                // A column beyond the row array's end throws an index exception that the catch
                // below turns into an empty cell.
                res = getValue(res, columnIndex);
                if (res != null) {
                    if (columnIndex == 19) {
                        // Column 19 shows a two-element pair: {3.0, 5.0} gives "3.0/5.0", {0, 5.0}
                        // gives ".../5.0", {3.0, 0} gives "3.0" and {0, 0} gives an empty cell.
                        if (res instanceof double[] && ( (double[]) res).length == 2) {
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
