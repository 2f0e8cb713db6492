/*
 * Orders the rows of the hourly report. An Integer hour row sorts just ahead of the BReport07_52
 * data rows of the same hour. Data rows sort by hour, with ties settled by the superclass
 * comparison for the sort column, and any other pairing compares as 0.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_52;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report_07_52_Comparator extends GTableComparator {
  final Report_07_52_TM model;

  Report_07_52_Comparator(Report_07_52_TM model1, GTableModel model, int aColumn) {
    this.model = model1;
    super(model, aColumn);
  }

  @Override
  public int compare(Object one, Object two) {
    int compResult = 0;

    // Example: hour row 8 against a data row with hour 8 gives -1, against hour 9 gives -1, and
    // against hour 6 gives 1.
    if (one instanceof Integer && two instanceof BReport07_52) {
      compResult = (((Integer) one).intValue() == ((BReport07_52) two).hour) ? -1
          : Double.compare(((Integer) one).intValue(), ((BReport07_52) two).hour);
    } else if (one instanceof BReport07_52 && two instanceof Integer) {
      compResult = (((BReport07_52) one).hour == ((Integer) two).intValue()) ? 1
          : Double.compare(((BReport07_52) one).hour, ((Integer) two).intValue());
    } else if (one instanceof Integer && two instanceof Integer) {
      // two hour rows compare as equal
    } else if (one instanceof BReport07_52 && two instanceof BReport07_52) {
      // Only rows with equal hours reach the column-based comparison of the superclass.
      compResult = Double.compare(((BReport07_52) one).hour, ((BReport07_52) two).hour);

      if (compResult == 0) {
        compResult = super.compare(one, two);
      }
    }
    return compResult;
  }
}
