/*
 * Extends ReportTable4 for the 32_07 report. After the base columns exist, it gives column 1 a
 * combo-box header renderer and editor, and joins columns 3–4 and columns 5–11 under two grouped
 * headers. The seven columns of the second group start hidden when no saved widths parse. A popup
 * trigger opens the owning panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

 class Report32_07Table extends ReportTable4 {
 	
 	final Report32_07Panel panel;
 	
 	Report32_07Table(Report32_07Panel panel, String _name, GTableConfig config, GTableModel model) {
 		
 		super(_name, config, model);
 		this.panel = panel;
 	}
 	
 	@Override
 	protected void initializeColumns() {
		super.initializeColumns();
		
		// column #1 header uses a combo box
		final GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(headerRenderer, 1);
		
		final GTableHeaderCellComboBoxEditor headerCellEditor = new GTableHeaderCellComboBoxEditor();
		setHeaderCellEditor(headerCellEditor, 1);
		
		
		// The groups take columns from columnModel, so they have to be built after
		// super.initializeColumns() has created those columns.
		GTableColumnGroup columnGroup = new GTableColumnGroup(657);
		columnGroup.add(columnModel.getColumn(3));
		columnGroup.add(columnModel.getColumn(4));
		tableHeaderGroupable.addGroup(columnGroup);
		
		columnGroup = new GTableColumnGroup(2216);
		columnGroup.add(columnModel.getColumn(5));
		columnGroup.add(columnModel.getColumn(6));
		columnGroup.add(columnModel.getColumn(7));
		columnGroup.add(columnModel.getColumn(8));
		columnGroup.add(columnModel.getColumn(9));
		columnGroup.add(columnModel.getColumn(10));
		columnGroup.add(columnModel.getColumn(11));
		tableHeaderGroupable.addGroup(columnGroup);
	}
	
 	
 	@Override
 	protected void initializeWidthColumns() {
 		
 		// The key is the table name plus "_WidthCols", e.g. Report_32_07_ReportTable_WidthCols.
 		// Its value is parsed as comma-separated integers.
 		final String propertyName = getName() + "_WidthCols";
 		final String widths = UIManager.settings.getString(propertyName);
		final int[] widthCols = CommonUtils.parseIntArray(widths, ",");
		
		super.initializeWidthColumns();
		
		// without saved widths the grouped columns start hidden
		if(widthCols != null) return;
		
		// Columns 5 to 11 are exactly the members of the second header group, so that whole group
		// starts hidden.
		setVisibleColumn(false, 5);
		setVisibleColumn(false, 6);
		setVisibleColumn(false, 7);
		setVisibleColumn(false, 8);
		setVisibleColumn(false, 9);
		setVisibleColumn(false, 10);
		setVisibleColumn(false, 11);
		
 	}
 	
 	@Override
 	public boolean popupTrigger(MouseEvent event) {

		boolean popupTrigger = super.popupTrigger(event);

		if (popupTrigger) {

			// Shows the panel's popup menu 2 pixels right of and below the click. The method
			// returns true only when the base method recognised a popup trigger.
			panel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);

			return true;
		}

		return false;
	}
}
