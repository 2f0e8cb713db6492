/*
 * Report table of the device report. After the inherited setup it groups the per-sensor columns
 * under one header group and hides them at first. It also shows the panel's report popup menu, and
 * on a double-click opens the history map at the selected track point.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class ReportTable5 extends ReportTable4 {
	/**
	 * Set before the super call, so column setup invoked during construction can already read
	 * panel.headerNames.
	 */
	final Report01Panel panel;

	ReportTable5(Report01Panel panel, String name, GTableConfig config,
			GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();
		GTableColumnGroup totalSensorsGroup;
		{
			totalSensorsGroup = new GTableColumnGroup(403);
			// Sensor columns follow the base names, so the first one's index is the number of "::"
			// parts in the same string createComponents uses. With 9 base names and 2 sensors, the
			// group holds columns 9 and 10.
			int start = UIManager.getStrings().get(239).split("::").length;
			for (int i = start; i < panel.headerNames.length; i++) {
				totalSensorsGroup.add(getColumnModel().getColumn(i));
			}
			tableHeaderGroupable.addGroup(totalSensorsGroup);
		}
	}

	protected void initializeWidthColumns() {
		super.initializeWidthColumns();
		int start = UIManager.getStrings().get(239).split("::").length;
		for (int i = start; i < panel.headerNames.length; i++) {
			// Sensor columns start hidden; the base columns keep the visibility set by the
			// inherited method.
			setVisibleColumn(false, i);
		}
	}

	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			panel.reportPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		if (e.getClickCount() == 2) {
			// --- PROCESSING REPORT ROW SELECTION ---//
			if (!panel.getMonitor().getHistoryMap().isVisible()) {
				// With the map hidden, a double-click replays the selection through the panel with
				// a final synthetic event whose source is this table's selection model. That event
				// passes the panel's source check and selects the track point.
				panel.valueChanged(new ListSelectionEvent(getSelectionModel(),
						getSelectionModel().getMinSelectionIndex(),
						getSelectionModel().getMaxSelectionIndex(), false));
				// If no track point ended up selected, there is nothing to center on, so the map
				// stays hidden.
				if (panel.getMonitor().getSelectedTrackPoints().isEmpty()) {
					return;
				}
				// если окно карта не видимо, то показываем и делаем поиск по
				// первому выбранному пакету
				panel.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame")
						.setVisible(true);
				panel.getMonitor().centerMap(
						panel.getMonitor().getFirstSelectedTrackPoint().getCoord());
				panel.getMonitor().updateMapViewport();
			}
		}
	}
};
