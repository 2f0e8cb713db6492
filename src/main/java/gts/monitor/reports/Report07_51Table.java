/*
 * Table for the 07_51 report that adds grouped column headers and combo-box header cells on top of
 * ReportTable4, and decides which columns start hidden. Width setup hides columns 3 to 8 when no
 * saved widths exist. It then removes company columns 3–4 and auto columns 5–8 from the menus and
 * the view when the session role lacks the matching flag, and saves the result. Popup triggers
 * that the base class accepts rebuild the panel's export menu and show the panel's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report07_51Table extends ReportTable4
{

	// MODULE
	final Report0751Panel module;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_51Table(Report0751Panel module, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		this.module = module;
		super(name, tableConfig, tableModel);
	}

// ///////////////////////////////////////////////////////////////////////////
// INITIALIZE COLUMNS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();

		// COLUMN GROUPS
		GTableColumnGroup company = new GTableColumnGroup(285);
		// Group one spans columns 11 to 31, which is 21 columns. Together with the groups below,
		// these getColumn calls assume the model has at least 42 columns, up to index 41.
		company.add(columnModel.getColumn(11));
		company.add(columnModel.getColumn(12));
		company.add(columnModel.getColumn(13));
		company.add(columnModel.getColumn(14));
		company.add(columnModel.getColumn(15));
		company.add(columnModel.getColumn(16));
		company.add(columnModel.getColumn(17));
		company.add(columnModel.getColumn(18));
		company.add(columnModel.getColumn(19));
		company.add(columnModel.getColumn(20));
		company.add(columnModel.getColumn(21));
		company.add(columnModel.getColumn(22));
		company.add(columnModel.getColumn(23));
		company.add(columnModel.getColumn(24));
		company.add(columnModel.getColumn(25));
		company.add(columnModel.getColumn(26));
		company.add(columnModel.getColumn(27));
		company.add(columnModel.getColumn(28));
		company.add(columnModel.getColumn(29));
		company.add(columnModel.getColumn(30));
		company.add(columnModel.getColumn(31));
		tableHeaderGroupable.addGroup(company);

		GTableColumnGroup auto = new GTableColumnGroup(1852);
		auto.add(columnModel.getColumn(32));
		auto.add(columnModel.getColumn(33));
		auto.add(columnModel.getColumn(34));
		auto.add(columnModel.getColumn(35));
		auto.add(columnModel.getColumn(36));
		auto.add(columnModel.getColumn(37));
		auto.add(columnModel.getColumn(38));
		auto.add(columnModel.getColumn(39));
		tableHeaderGroupable.addGroup(auto);

		GTableColumnGroup comments = new GTableColumnGroup(286);
		comments.add(columnModel.getColumn(40));
		comments.add(columnModel.getColumn(41));
		tableHeaderGroupable.addGroup(comments);

		// HEADER COMBO BOX CELLS
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		// One renderer instance is shared by all eleven combo header columns (1–9, 33, 36), while
		// each column gets its own editor instance.
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		setHeaderCellRenderer(renderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

		setHeaderCellRenderer(renderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

		setHeaderCellRenderer(renderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

		setHeaderCellRenderer(renderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

		setHeaderCellRenderer(renderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

		setHeaderCellRenderer(renderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);

		setHeaderCellRenderer(renderer, 33);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 33);

		setHeaderCellRenderer(renderer, 36);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 36);
	}

// ///////////////////////////////////////////////////////////////////////////
// INITIALIZE WIDTH COLUMNS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void initializeWidthColumns()
	{
		// The saved widths are read before super.initializeWidthColumns() runs, so the null check
		// below reflects what was stored beforehand.
		int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
		super.initializeWidthColumns();
		// When nothing was stored, or the stored value parses to null, columns 3–8 start hidden.
		// This default is applied only in the null case.
		if (widthCols == null)
		{
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
		}

		// With no session role, neither restriction below is applied.
		RoleSnapshot role = module.monitor.getBroker().getSession();
		if (role != null)
		{
			// Runs only when getFlag returns false. The restriction applies even when saved widths
			// exist, so a stored layout cannot bring columns 3 and 4 back.
			if (!role.getFlag("mon_device_info_plus_company", true))
			{
				// Both the menu array and the copy-menu array are cleared, so the columns drop out
				// of both column menus and not just out of view.
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);
				// Persists the hidden state. When both flags are false, this is written twice,
				// once per block.
				writePropertiesWidthColumns();
			}
			// The same treatment applies to the auto columns 5 to 8.
			if (!role.getFlag("mon_device_info_plus_auto", true))
			{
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

// ///////////////////////////////////////////////////////////////////////////
// POPUP TRIGGER
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		// This runs only when the base class accepts the trigger. The export menu is rebuilt
		// before the popup is shown 2 pixels right of and below the pointer, and returning true
		// reports the event as handled.
		if (super.popupTrigger(e))
		{
			module.exporter.rebuildMenu();
			module.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

}
