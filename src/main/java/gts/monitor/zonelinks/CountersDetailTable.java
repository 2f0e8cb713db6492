/*
 * Configures the counter detail table for a CountersPanel. It pins the first column's width and
 * puts a combo box editor on column 9, aligned from the panel's property alignments. Header
 * columns 1 to 8 get combo box header cells. Widths start with the optional columns hidden when
 * none are saved. Role flags can take column groups 3–4 and 5–8 out of the column menus.
 * Right-clicks open the panel's property popup menu.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxListCellRenderer;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class CountersDetailTable extends DefaultTable {
	
	final CountersPanel panel;
	
	/**
	 * The panel is assigned before super(), so any overridable method the superclass constructor
	 * calls, such as initializeColumns, already sees it.
	 */
	CountersDetailTable(CountersPanel panel, String name, GTableConfig config, GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}
	
	protected void initializeColumns() {
		super.initializeColumns();
		// Equal min and max fix column 0 at 40 pixels, so the user cannot resize it.
		getColumnModel().getColumn(0).setMinWidth(40);
		getColumnModel().getColumn(0).setMaxWidth(40);
		GComboBox typeCombo = new GComboBox();
		typeCombo.setFont(getFont());
		((GComboBoxListCellRenderer)typeCombo.getRenderer()).setHorizontalAlignment(panel.propertyColumnAlignments[9]);
		((GComboBoxListCellRenderer)typeCombo.getRenderer()).setHorizontalTextPosition(panel.propertyColumnAlignments[9]);
		getColumnModel().getColumn(9).setCellEditor(new DeviceListCellEditor(this, typeCombo));	
		
		// One renderer instance is shared by header columns 1 to 8, while each column gets its own
		// editor instance.
		GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(headerCellComboBoxRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(headerCellComboBoxRenderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
	}
	
	protected void initializeWidthColumns() {
		String s = UIManager.settings.getString(getName() + "_WidthCols");
		// A null result means no width string was saved under this table's name, which is taken as
		// a first run.
		int[] w = CommonUtils.parseIntArray(s, ",");
		super.initializeWidthColumns();
		// no saved widths yet: start with the optional columns hidden
		if (w == null) {
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);	
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
		}		
		// Without a session no role flags are checked and the columns keep whatever visibility the
		// steps above gave them.
		RoleSnapshot role = panel.monitor.getMonitor().getBroker().getSession();
		if (role != null) {
			if (!role.getFlag("mon_device_info_plus_company", true)) {							
				// Clearing the menu and copy-menu entries as well as hiding the columns keeps the
				// user from showing them again. Writing the widths saves the hidden state.
				tableConfig.getColumnsInMenu()[3] =	false;
				tableConfig.getColumnsInMenu()[4] =	false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);
				writePropertiesWidthColumns();
			}
			// The same treatment as above, applied to the four columns 5 to 8.
			if (!role.getFlag("mon_device_info_plus_auto", true)) {
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
				setVisibleColumn(false, 7);
				setVisibleColumn(false, 8);
				writePropertiesWidthColumns();		
			}
		}
	}
	
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The 2-pixel offset opens the menu just off the pointer.
			panel.propertyPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
	
}
