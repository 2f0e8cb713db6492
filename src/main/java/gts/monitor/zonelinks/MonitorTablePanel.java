/*
 * Zones table for MonitorForm. Column 0 is a 20-pixel checkbox column, column 1 is fixed at 40
 * pixels, and columns 2 and 3 get combo-box headers. Cells are drawn by ZoneCellRenderer2. A click
 * on the header of column 0 starts ToggleAllThread, but only while the owning dialog is
 * selectable.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class MonitorTablePanel extends DefaultTable {
    
    final MonitorForm dialog;


    MonitorTablePanel(MonitorForm dialog, String name, GTableConfig config, GTableModel model) {
	this.dialog = dialog;
	super(name, config, model);
    }

    
	protected TableCellRenderer instanceTableCellRenderer(int[] alignments) { return new ZoneCellRenderer2(this, alignments); }

	
	protected void initializeColumns() {
		super.initializeColumns();

		GCheckBox box = new GCheckBox();
		box.setFont(getFont());
		box.setForeground(getForeground());
		box.setBackground(getBackground());
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(box));

		columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);

		GTableHeaderCellComboBoxRenderer r1 = new GTableHeaderCellComboBoxRenderer();
		// The header renderer is shared by both columns, but each column gets its own editor.
		setHeaderCellRenderer(r1, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(r1, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		
	}
	

	public void mouseClickedHeader(MouseEvent e) {
		super.mouseClickedHeader(e);
		// getColumnIndexAtX gives -1 outside any column, so such clicks start nothing here.
		int ci = columnModel.getColumnIndexAtX(e.getPoint().x);
		if (ci==0 && dialog.selectable)
			new ToggleAllThread(this);
	}
	
}
