/*
 * Orders report rows by vizitDate and also ranks plain Integer values against rows, so an Integer
 * key can be placed among them.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_11;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * Сравнение строк отчёта по дате визита.
 */
class Report2211Comparator extends GTableComparator {

  final Report_22_11_TM reportTm;

  Report2211Comparator(Report_22_11_TM reportTm, GTableModel tableModel, int sortBy) {
	this.reportTm = reportTm;
	super(tableModel, sortBy);
  }

  @Override
  public int compare(Object o1, Object o2) {
	int res = 0;
    // An Integer equal to a row's date sorts before it instead of tying. Example: 5 against a row
    // dated 5 gives -1, against 7 gives -1, against 3 gives 1.
    if (o1 instanceof Integer && o2 instanceof BReport22_11) {
      res = ((Integer) o1).intValue() == ((BReport22_11) o2).vizitDate ? -1 : 
        Double.compare(((Integer) o1).intValue(), ((BReport22_11) o2).vizitDate);
    } else if (o1 instanceof BReport22_11 && o2 instanceof Integer) {
      // Mirror case: a row sorts after an Integer equal to its date, returning 1.
      res = ((BReport22_11) o1).vizitDate == ((Integer) o2).intValue() ? 1
          : Double.compare(((BReport22_11) o1).vizitDate, ((Integer) o2).intValue());
    } else if (!(o1 instanceof Integer && o2 instanceof Integer)) {
      if (o1 instanceof BReport22_11 && o2 instanceof BReport22_11) {
    	res = Double.compare(((BReport22_11) o1).vizitDate, ((BReport22_11) o2).vizitDate);
        // Equal dates fall back to the base comparator's ordering.
        if (res == 0)
          res = super.compare(o1, o2);
      }
    }
    return res;
  }

}
