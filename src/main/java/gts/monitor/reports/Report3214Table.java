/*
 * Extends the base report table's column setup for the 32_14 report. Columns 1 to 3 get combo box
 * header cells, columns 5–6 and 7–13 are grouped under shared headers, and the 7–13 block starts
 * hidden when no column widths are stored. On a popup trigger it shows the owning panel's menu.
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

class Report3214Table extends ReportTable4 {
	final Report3214Panel owningPanel;

	Report3214Table(Report3214Panel owningPanel, String name, GTableConfig tableConfig, GTableModel tableModel) {
		this.owningPanel = owningPanel;
		super(name, tableConfig, tableModel);
	}

	
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		// Columns 1 to 3 share one renderer instance, while each column gets its own editor.
		GTableHeaderCellComboBoxRenderer typeRenderer = new GTableHeaderCellComboBoxRenderer();
		
		setHeaderCellRenderer(typeRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		
		setHeaderCellRenderer(typeRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		
		setHeaderCellRenderer(typeRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		
		// The group indices follow the panel's 14-column layout, so changing that layout moves
		// these groups.
		GTableColumnGroup speedAverageColumnGroup = new GTableColumnGroup(657);
		speedAverageColumnGroup.add(columnModel.getColumn(5));
		speedAverageColumnGroup.add(columnModel.getColumn(6));
		tableHeaderGroupable.addGroup(speedAverageColumnGroup);
		
		GTableColumnGroup timeGroup = new GTableColumnGroup(2216);
		timeGroup.add(columnModel.getColumn(7));
		timeGroup.add(columnModel.getColumn(8));
		timeGroup.add(columnModel.getColumn(9));
		timeGroup.add(columnModel.getColumn(10));
		timeGroup.add(columnModel.getColumn(11));
		timeGroup.add(columnModel.getColumn(12));
		timeGroup.add(columnModel.getColumn(13));
		tableHeaderGroupable.addGroup(timeGroup);
		
	}
	
	protected void initializeWidthColumns()
	{
		// When this yields null, the base widths apply and columns 7 to 13 are hidden. Any
		// non-null array leaves column visibility to the base method.
		int[] widthColumns = CommonUtils.parseIntArray(UIManager.settings.getString(getName()
				+ "_WidthCols"), ",");
		
		super.initializeWidthColumns();

		// hide the time columns until the user has saved column widths
		if (widthColumns == null) 
		{
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
			setVisibleColumn(false, 9);
			setVisibleColumn(false, 10);
			setVisibleColumn(false, 11);
			setVisibleColumn(false, 12);
			setVisibleColumn(false, 13);
		}
	}

	public boolean popupTrigger(MouseEvent event) {
		// When the base table treats the event as a popup trigger, the panel's menu opens 2 pixels
		// right of and below the pointer, and returning true marks the event as handled. Otherwise
		// nothing is shown.
		if (super.popupTrigger(event)) {
			this.owningPanel.popupMenu.show(this,
					event.getX() + 2, event.getY() + 2);

			return true;
		}
		return false;
	}

}
