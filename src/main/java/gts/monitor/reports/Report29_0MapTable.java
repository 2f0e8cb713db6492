/*
 * Report table that groups four columns under one header, puts combo-box cells in ten header
 * columns, opens the owner's context menu on right click and turns a double click into showing the
 * history map. On a double click the map frame is shown only if it is hidden, and then the current
 * row selection is replayed to the owner panel.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report29_0MapTable extends ReportTable4 {
	final Report28Panel owner;

	Report29_0MapTable(Report28Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
		// Assigned before the superclass constructor runs, so owner is already set if that
		// constructor calls an overridden method here that reads it.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}

	// Столбцы таблицы
	// ---------------------------------------------------------------------------------------------------
	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// Группа столбцов
		// --------------------------------------------
		GTableColumnGroup group = new GTableColumnGroup(1879);
		// Columns 12 to 15 of the column model share one group header, registered on the groupable
		// header after the superclass has built the columns.
		group.add(columnModel.getColumn(12));
		group.add(columnModel.getColumn(13));
		group.add(columnModel.getColumn(14));
		group.add(columnModel.getColumn(15));
		tableHeaderGroupable.addGroup(group);

		// Ячейки заголовка таблицы
		// ------------------------
		GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();

		// One renderer instance serves every listed header cell, while each column gets its own
		// editor instance.
		setHeaderCellRenderer(cellRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(cellRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(cellRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

		setHeaderCellRenderer(cellRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

		setHeaderCellRenderer(cellRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

		setHeaderCellRenderer(cellRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

		setHeaderCellRenderer(cellRenderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

		setHeaderCellRenderer(cellRenderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);

		setHeaderCellRenderer(cellRenderer, 13);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);

		setHeaderCellRenderer(cellRenderer, 16);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);
	}

	@Override
	public boolean popupTrigger(MouseEvent evt) {
		if (super.popupTrigger(evt)) {
			// Shown 2 pixels right of and below the click; the return value mirrors whether the
			// superclass saw a popup trigger.
			owner.popupMenu.show(this, evt.getX() + 2, evt.getY() + 2);
			return true;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);

		// Отобразим фрейм карты
		if (event.getClickCount() == 2 && !owner.getMonitor().getHistoryMap().isVisible()) {
			// Skipped when the map is already visible. The selected track point is cleared first,
			// and the layout key is the table name plus MapFrame, e.g. a table named Name loads
			// NameMapFrame.
			owner.getMonitor().setSelectedTrackPoint(null);
			owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
			// A non-adjusting event over the current min and max selected rows makes the owner
			// react as if the selection had just changed; an empty selection gives -1 for both
			// indices.
			owner.valueChanged(new ListSelectionEvent(selectionModel, selectionModel.getMinSelectionIndex(),
					selectionModel.getMaxSelectionIndex(), false));
		}
	}
}
