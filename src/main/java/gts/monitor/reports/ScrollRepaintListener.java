/*
 * Scroll listener that repaints only a narrow strip of the chart report's main table on each
 * scrollbar adjustment.
 */
package gts.monitor.reports;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollRepaintListener implements AdjustmentListener{
	final ChartReport owner;
	
	ScrollRepaintListener(ChartReport parentComponent){
		owner=parentComponent;
	}
	
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// перерисовываем только видимую часть первой колонки
		Rectangle rect=owner.mainTable.getVisibleRect();
		// The visible rectangle keeps its x, y and height but is cut to column 0's preferred
		// width. For example, a visible area of 900×300 at (0, 400) with a 120-pixel column 0
		// repaints 120×300 at (0, 400).
		rect.width=owner.mainTable.getTableHeader().getColumnModel().getColumn(0).getPreferredWidth();

		owner.mainTable.repaint(rect);
	}
	
}
