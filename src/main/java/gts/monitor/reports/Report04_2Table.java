/*
 * Table for Report04_2Panel that gives its column headers filter-style renderers and editors and
 * decides which columns start hidden. initializeColumns puts time controls on columns 11 and 15, a
 * counter on 18 and combo boxes on 1 to 8. initializeWidthColumns hides columns based on saved
 * state and role flags, and popupTrigger opens the owner's popup.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellCounterEditor;
import gts.client.swing.gtable.GTableHeaderCellCounterRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report04_2Table extends ReportTable4 {

	final Report04_2Panel owner;
	
	Report04_2Table(final Report04_2Panel owner, String prefix, GTableConfig tableConfig, GTableModel tableModel) {
		// owner is assigned before the superclass constructor runs, so it is already set if that
		// constructor calls the overridden methods here, which read owner.
		this.owner = owner;
		super(prefix, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		// One renderer instance is shared by both time columns, while each column gets its own
		// editor class; all three hide the sign box.
		Report04_2TimeHeaderRenderer dateTimeRenderer = new Report04_2TimeHeaderRenderer(this);
		setHeaderCellRenderer(dateTimeRenderer, 11);
		setHeaderCellEditor(new Report04_2TimeHeaderEditorFirst(this), 11);
		setHeaderCellRenderer(dateTimeRenderer, 15);
		setHeaderCellEditor(new Report04_2TimeHeaderEditorSecond(this), 15);
		setHeaderCellRenderer(new GTableHeaderCellCounterRenderer(), 18);
		setHeaderCellEditor(new GTableHeaderCellCounterEditor(), 18);
		// The combo-box renderer is shared across columns 1 to 8, but each column gets a new
		// editor instance.
		final GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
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

	@Override
	protected void initializeWidthColumns() {
		// Saved widths are read before the superclass step runs. Null means nothing was saved
		// under this table's name, and only then are columns 3 to 8 hidden as a first-use default.
		int[] columnsWidths = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"),
				",");
		super.initializeWidthColumns();
		if (columnsWidths == null) {
			this.setVisibleColumn(false, 3);
			this.setVisibleColumn(false, 4);
			this.setVisibleColumn(false, 5);
			this.setVisibleColumn(false, 6);
			this.setVisibleColumn(false, 7);
			this.setVisibleColumn(false, 8);
		}
		RoleSnapshot role = owner.monitor.getBroker().getSession();
		// Flags default to true when unset. A false flag removes the columns from both header
		// menus, hides them and saves the widths at once, so the user cannot show them again from
		// the menu.
		if (role != null) {
			if (!role.getFlag("mon_device_info_plus_company", true)) {
				tableConfig.getColumnsInMenu()[3] = false;
	            tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				this.setVisibleColumn(false, 3);
				this.setVisibleColumn(false, 4);
				this.writePropertiesWidthColumns();
			}
			
			if (!role.getFlag("mon_device_info_plus_auto", true)) {
				tableConfig.getColumnsInMenu()[5] = false;
	            tableConfig.getColumnsInMenu()[6] = false;
	            tableConfig.getColumnsInMenu()[7] = false;
	            tableConfig.getColumnsInMenu()[8] = false;
	            tableConfig.getColumnsInMenuCopy()[5] = false;
	            tableConfig.getColumnsInMenuCopy()[6] = false;
	            tableConfig.getColumnsInMenuCopy()[7] = false;
	            tableConfig.getColumnsInMenuCopy()[8] = false;
				this.setVisibleColumn(false, 5);
				this.setVisibleColumn(false, 6);
				this.setVisibleColumn(false, 7);
				this.setVisibleColumn(false, 8);
				this.writePropertiesWidthColumns();
			}
		}
	}
	
	@Override
    public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// Opens the owner's popup two pixels right of and below the click, and only when the
			// base class reports a popup trigger.
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
