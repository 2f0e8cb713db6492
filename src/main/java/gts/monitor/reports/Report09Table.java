/*
 * Table for report 09 that shows its panel's popup menu on a popup trigger. While the history map
 * is hidden, a double-click selects the track point, opens the map and centers it on that point.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report09Table extends ReportTable4 {
	final Report09Panel panel;

	Report09Table(Report09Panel panel, String id, GTableConfig tc, GTableModel tm) {
		// The field is assigned before super(...) so that panel is set while the superclass
		// constructor runs.
		this.panel = panel;
		super(id, tc, tm);
	}

	@Override
	public boolean popupTrigger(MouseEvent mouseEvent) {
		if (super.popupTrigger(mouseEvent)) {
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
		// With the map already visible, a single selection change centers it through valueChanged,
		// so this double-click path is not needed.
		if (e.getClickCount() == 2
				&& !panel.getMonitor().getHistoryMap().isVisible()) {
			// A synthetic, non-adjusting event from this table's selection model passes
			// valueChanged's checks and sets the monitor's selected point; valueChanged skips
			// centering because the map is still hidden.
			panel.valueChanged(new ListSelectionEvent(selectionModel,
					selectionModel.getMinSelectionIndex(), selectionModel
							.getMaxSelectionIndex(), false));
			// If no track point ended up selected, the map is not opened.
			if (panel.getMonitor().getSelectedTrackPoints().isEmpty())
				return;
			// The map frame's layout is keyed by this table's name plus "MapFrame", and centering
			// happens only after the frame is shown.
			panel.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame")
					.setVisible(true);
			panel.getMonitor().centerMap(
					panel.getMonitor().getFirstSelectedTrackPoint().getCoord());
			panel.getMonitor().updateMapViewport();
		}
	}
}
