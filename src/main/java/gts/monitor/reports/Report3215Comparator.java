/*
 * Orders rows of the 32_15 table by their date field, with Integer values compared against row
 * dates. An Integer equal to a row's date sorts before that row. Two rows with the same date fall
 * back to the base comparator for the column, and two Integers or unrelated types compare as
 * equal.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_15;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report3215Comparator extends GTableComparator {
	final Report_32_15_TM tableModel;

	Report3215Comparator(Report_32_15_TM tableModel, GTableModel task,
			int column) {
		this.tableModel = tableModel;
		super(task, column);
	}

	public int compare(Object left, Object right) {
		int result = 0;

		// For example, Integer 5 against a row dated 5 gives -1. Against a row dated 8 it gives
		// Double.compare(5, 8), which is negative.
		if (left instanceof Integer && right instanceof BReport32_15) {
			result = ((Integer) left).intValue() == ((BReport32_15) right).date ? -1
					: Double.compare(((Integer) left).intValue(), ((BReport32_15) right).date);
		} else if (left instanceof BReport32_15 && right instanceof Integer) {
			result = ((BReport32_15) left).date == ((Integer) right).intValue() ? 1
					: Double.compare(((BReport32_15) left).date,
							((Integer) right).intValue());
		} else if (!(left instanceof Integer && right instanceof Integer)) {
			if (left instanceof BReport32_15 && right instanceof BReport32_15) {
				result = Double.compare(
						((BReport32_15) left).date,
						((BReport32_15) right).date);
				
				if (result == 0) {
					result = super.compare(left, right);
				}
			}
		}

		return result;
	}
}
