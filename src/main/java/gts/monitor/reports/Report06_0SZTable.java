/*
 * Report table with combo-box header cells on columns 0, 7 and 8. A right-click opens the chart
 * report's popup menu. A double-click on a data row opens the history map centred on the selected
 * track.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report06_0SZTable extends DefaultTable{
	final ChartReport owner;
		
	Report06_0SZTable(ChartReport owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
		this.owner=owner;
		super(name, tableConfig, tableModel);
	}
	
	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// один рендерер комбобокса на все три заголовка
		GTableHeaderCellComboBoxRenderer zoneComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
		
		setHeaderCellRenderer(zoneComboBoxRenderer, 0);

		 
		// Each header column gets its own editor instance, even though the renderer is shared.
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 0);

		setHeaderCellRenderer(zoneComboBoxRenderer, 7);

		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

		setHeaderCellRenderer(zoneComboBoxRenderer, 8);

		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
	}
	
	
	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The menu is offset 2 pixels from the cursor, so it opens beside the click point
			// rather than exactly under it.
			owner.mainPopup.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}

		return false;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
		super.mouseClicked(e);
		
		// Acts only on a double-click when a monitor exists, a data row is selected and the
		// history map is not already showing.
		if (e.getClickCount() == 2
				&& owner.getMonitor() != null
				&& getModel().getDataSelectedRow() != null
				&& !owner.getMonitor().getHistoryMap().isVisible()) {
			
			// The selection is replayed to the owner as a finished (non-adjusting) event spanning
			// the current min–max selection. This is what refreshes the monitor's selected track
			// points that the map step below reads.
			owner.valueChanged(new ListSelectionEvent(selectionModel, selectionModel.getMinSelectionIndex(), selectionModel
					.getMaxSelectionIndex(), false));
			
			// If the selection gives no track points, the map stays closed.
			if (!owner.getMonitor().getSelectedTrackPoints().isEmpty()) {
				// The map layout is keyed by this table's name plus "MapFrame".
				owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
				owner.getMonitor().centerMap(owner.getMonitor().getFirstSelectedTrackPoint().getCoord());
				owner.getMonitor().updateMapViewport();
			}
		}		
	}
}
