/*
 * Sets up the report table's columns and popup. Header cells on columns 1 through 11 become combo
 * boxes. Columns 3 to 8 are hidden by default when no widths are saved, and session role flags can
 * also remove them from the menus. Right-clicks open the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report29_2Table extends ReportTable4 {

	final Report29_2Panel panel;

	Report29_2Table(Report29_2Panel panel, String formName, GTableConfig tableConfig,
			GTableModel tableModel) {
		// The panel is assigned ahead of super(...), so that overrides run during construction can
		// already reach it.
		this.panel = panel;
		super(formName , tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// One renderer instance is shared by all eleven header cells, while each column gets its
		// own editor. Columns 0, 12 and 13 keep the default header.
		GTableHeaderCellComboBoxRenderer comRend =
				new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(comRend, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(comRend, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(comRend, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(comRend, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer(comRend, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(comRend, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(comRend, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(comRend, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
		setHeaderCellRenderer(comRend, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		setHeaderCellRenderer(comRend, 10);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
		setHeaderCellRenderer(comRend, 11);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
	}

	@Override
	protected void initializeWidthColumns() {
		// The saved width string is read before super.initializeWidthColumns runs, so the null
		// test below reflects only what was stored under this table's name beforehand.
		int[] widthcols = CommonUtils.parseIntArray(UIManager.settings.getString(getName()+"_WidthCols"), ",");
		super.initializeWidthColumns();
		// With no saved widths, columns 3 to 8 start hidden; otherwise visibility is left as the
		// superclass set it.
		if(widthcols == null) {
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
		}

		RoleSnapshot rs = panel.monitor.getBroker().getSession();
		if(rs != null){
			// Flags default to true, so a session without the flag keeps the columns. When it is
			// false, columns 3 and 4 drop out of both the column menu and the copy menu and are
			// hidden, and the widths are written back so the hidden state is stored.
			if(!rs.getFlag("mon_device_info_plus_company", true)) {
				tableConfig.getColumnsInMenu()[ 3] = false;
				tableConfig.getColumnsInMenu()[ 4] = false;
				tableConfig.getColumnsInMenuCopy()[ 3] = false;
				tableConfig.getColumnsInMenuCopy()[ 4] = false;
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);
				writePropertiesWidthColumns();
			}
			// Columns 5 to 8 get the same treatment under the second flag. Each block writes the
			// widths itself, so both writes happen when both flags are off.
			if(!rs.getFlag("mon_device_info_plus_auto", true)) {
				tableConfig.getColumnsInMenu()[ 5] = false;
				tableConfig.getColumnsInMenu()[ 6] = false;
				tableConfig.getColumnsInMenu()[ 7] = false;
				tableConfig.getColumnsInMenu()[ 8] = false;
				tableConfig.getColumnsInMenuCopy()[ 5] = false;
				tableConfig.getColumnsInMenuCopy()[ 6] = false;
					tableConfig.getColumnsInMenuCopy()[ 7] = false;
					tableConfig.getColumnsInMenuCopy()[ 8] = false;
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
					setVisibleColumn(false, 7);
					setVisibleColumn(false, 8);
				writePropertiesWidthColumns();
			}
		}
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if(super.popupTrigger(e)){

			// The menu opens 2 pixels right of and below the click point. Returning true tells the
			// caller the popup was shown.
			panel.popupMenu.show(Report29_2Table.this,
					e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
