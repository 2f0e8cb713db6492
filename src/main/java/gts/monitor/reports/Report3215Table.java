/*
 * Adds header customisation for the 32_15 report table on top of the base column setup. Columns 1
 * to 3 get combo box header cells, and two header groups span columns 5–6 and 7–13. The time block
 * 7–13 starts hidden when no column widths are stored, and a popup trigger shows the owning
 * panel's menu.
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

class Report3215Table extends ReportTable4 {
	final Report3215Panel owningPanel;

	Report3215Table(Report3215Panel owningPanel, String name, GTableConfig tableConfig, GTableModel tableModel) {
		this.owningPanel = owningPanel;
		super(name, tableConfig, tableModel);
	}

	
	protected void initializeColumns()
	{
		super.initializeColumns();
		
		// Columns 1 to 3 share this renderer, and each gets a separate editor instance.
		GTableHeaderCellComboBoxRenderer typeRenderer = new GTableHeaderCellComboBoxRenderer();
		
		setHeaderCellRenderer(typeRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		
		setHeaderCellRenderer(typeRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		
		setHeaderCellRenderer(typeRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		
		// These indices assume the 14-column layout set up in Report3215Panel, so a change there
		// shifts both groups.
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
		// A null result means the base widths are used and columns 7 to 13 are hidden. With a
		// stored array, visibility is left to the base method.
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
		// When the base table reports a popup trigger, the panel's menu appears 2 pixels right of
		// and below the click and true is returned. Any other event returns false with nothing
		// shown.
		if (super.popupTrigger(event)) {
			this.owningPanel.popupMenu.show(this,
					event.getX() + 2, event.getY() + 2);

			return true;
		}
		return false;
	}

}
