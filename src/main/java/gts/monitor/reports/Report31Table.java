/*
 * Table for Report31Panel that puts a time-filter header on column 7 and groups columns 1–3 and
 * 4–6 under header groups 2109 and 2110. It shows the panel's popup menu. On a double click while
 * the history map is hidden, it opens the map and replays the current selection.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report31Table extends ReportTable4 {

	final Report31Panel owner;

	Report31Table(Report31Panel owner, String name, GTableConfig config,
			GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		setHeaderCellRenderer(new TimeHeaderRenderer(this), 7);
		setHeaderCellEditor(new TimeHeaderEditor(this), 7);

		GTableColumnGroup group = new GTableColumnGroup(2109);
		group.add(columnModel.getColumn(1));
		group.add(columnModel.getColumn(2));
		group.add(columnModel.getColumn(3));
		tableHeaderGroupable.addGroup(group);

		group = new GTableColumnGroup(2110);
		group.add(columnModel.getColumn(4));
		group.add(columnModel.getColumn(5));
		group.add(columnModel.getColumn(6));
		tableHeaderGroupable.addGroup(group);

	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);

		if (e.getClickCount() == 2
				&& !owner.getMonitor().getHistoryMap().isVisible()) {

			// Without a selected row, the double click does nothing.
			if (getSelectedRow() == -1) {
				return;
			}

			// The device is deselected before the map opens. The replayed selection event below
			// then reaches owner.valueChanged, which selects the panel's device again and loads or
			// reuses its track.
			owner.monitor.selectDevice(null);

			owner.monitor.getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
			owner.monitor.zoomToSelectedDevice();
			owner.monitor.updateMapViewport();
			owner.monitor.repaintHistoryTracks();

			if (selectionModel != null) {
				owner.valueChanged(new ListSelectionEvent(selectionModel, selectionModel
						.getMinSelectionIndex(), selectionModel
						.getMaxSelectionIndex(), false));
			}
		}
	}

}
