/*
 * Table for report 08 that shows its panel's popup menu on a popup trigger. On a double-click it
 * loads report 00's second report panel for the selected row's connect interval, the same path as
 * the panel's first popup action.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport08;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;

import java.awt.event.MouseEvent;

class Report08Table extends ReportTable4 {
	final Report08Panel panel;

	Report08Table(Report08Panel panel, String id, GTableConfig tc,
			GTableModel tm) {
		// The field is assigned before super(...) so that panel is already set while the
		// superclass constructor runs.
		this.panel = panel;
		super(id, tc, tm);
	}

	@Override
	public boolean popupTrigger(MouseEvent mouseEvent) {
		if (super.popupTrigger(mouseEvent)) {
			// The menu appears 2 pixels right of and below the pointer.
			panel.popupMenu.show(this, mouseEvent.getX() + 2,
					mouseEvent.getY() + 2);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// Connect times that are not positive fall back to the panel's dateFrom and dateTo.
		if (e.getClickCount() == 2) {
			ReportPanelSecond reportPanelSecond = panel.getMonitor().getReportsPanel()
					.getReport00Panel().getSecondReportPanel();
			if (reportPanelSecond != null) {
				Object obj = getModel().getDataSelectedRow();
				if (obj != null && obj instanceof BReport08) {
					panel.getMonitor().getReportsPanel().getReport00Panel()
							.getTabbedPane().setSelectedIndex(2);
					BReport08 reportRow = (BReport08) obj;
					reportPanelSecond
							.load(reportRow.startTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.startTimeConnect)
									: panel.dateFrom,
									reportRow.endTimeConnect > 0 ? CommonUtils
											.decodeDate(reportRow.endTimeConnect)
											: panel.dateTo, panel.getDevice());
				}
			}
		}
	}
}
