/*
 * Table for the all-devices stop report: a popup trigger shows the owning panel's popup menu next
 * to the pointer, and a double click while the history map is hidden opens that map on the first
 * selected track point.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * Report 03 table for all devices: the panel's popup menu, and a double click that shows the
 * selected stop on the history map.
 */
class Report03_1Table extends ReportTable4 {
	/** Report panel object */
	final Report03_1Panel reportPanel;

	Report03_1Table(
			Report03_1Panel parentReport,
			String name,
			GTableConfig tableConfig,
			GTableModel tableModel) {
		super(
				name,
				tableConfig,
				tableModel
		);
		this.reportPanel = parentReport;
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if(super.popupTrigger(e)){
			reportPanel.popupMenu.show(
				this, e.getX()+2, e.getY()+2
			);
			return true;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);

		// A double click does nothing more while the history map is already visible.
		if(e.getClickCount()==2){
			if(!reportPanel.getMonitor().getHistoryMap().isVisible()){
				// The current selection is replayed to the panel as a non-adjusting event first,
				// because the check below reads the monitor's selected track points.
				if (selectionModel != null) {
					reportPanel.valueChanged(
							new ListSelectionEvent(
									selectionModel,
									selectionModel.getMinSelectionIndex(),
									selectionModel.getMaxSelectionIndex(),
									false
									)
			        );
				}
				if(
					this.getSelectedRow() != -1
					&&
					!reportPanel.getMonitor().getSelectedTrackPoints().isEmpty()
				) {
					// The map frame's layout is loaded under the table name plus MapFrame before
					// the frame is shown, centred and its viewport updated.
					reportPanel.getMonitor().getHistoryMap().loadLayout(
						this.getName() + "MapFrame"
					).setVisible(true);
					reportPanel.getMonitor().centerMap(
						reportPanel.getMonitor().getFirstSelectedTrackPoint().getCoord()
					);
					reportPanel.getMonitor().updateMapViewport();
				}
			}
		}
	}
}
