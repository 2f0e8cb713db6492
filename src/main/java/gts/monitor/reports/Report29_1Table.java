/*
 * Report table that places combo-box cells in header columns 1 to 11, hides optional columns on
 * first use and applies the user's role flags to column visibility and menus. Width setup reads
 * the saved widths, lets the superclass apply them, hides columns 3 to 8 if nothing was saved,
 * then drops company columns 3 and 4 and vehicle columns 5 to 8 when the role denies them.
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

class Report29_1Table extends ReportTable4 {
	final Report29_1Panel owner;

	Report29_1Table(Report29_1Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
		// Set before super(...) so owner is available if the superclass constructor calls
		// initializeWidthColumns, which reads owner.monitor.
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}

	// Столбцы таблицы
	// ---------------------------------------------------------------------------------------------------
	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// Ячейки заголовка таблицы
		// ------------------------
		GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();

		// One renderer is shared by all eleven header cells, while each column gets a separate
		// editor.
		setHeaderCellRenderer(cellRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(cellRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(cellRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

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

		setHeaderCellRenderer(cellRenderer, 10);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);

		setHeaderCellRenderer(cellRenderer, 11);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
	}

	@Override
	protected void initializeWidthColumns() {
		// Сохранённая ширина столбцов
		// ----------------------------
		int[] widthColumns = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");

		// The saved widths are read just above, before the superclass applies widths; the key is
		// the table name plus _WidthCols, e.g. Report_29_1_ReportTable_WidthCols.
		super.initializeWidthColumns();

		// Критерии скрытия столбцов
		// -------------------------
		if (widthColumns == null) {
			// A null parse result means no saved layout, so columns 3 to 8 start hidden; with
			// saved widths they stay as the superclass set them.
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
		}

		// Роли пользователя: Вычислительные критерии
		// -------------------------------------------
		RoleSnapshot roleSnapshot = owner.monitor.getBroker().getSession();
		// With no session snapshot no role limits are applied. Role checks come after the default
		// hiding, so they also override saved widths.
		if (roleSnapshot != null) {
			// Отчет: Информация по устройству(ам). Дополнительно. Организация
			// -----------------------------------------------------------
			boolean plusCompany = roleSnapshot.getFlag("mon_device_info_plus_company", true);
			// The flag defaults to true. When it is false, columns 3 and 4 are taken out of both
			// the column menu and the copy menu, hidden, and writePropertiesWidthColumns saves the
			// result.
			if (!plusCompany) {
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);
				writePropertiesWidthColumns();
			}

			// Отчет: Информация по устройству(ам). Дополнительно. Авто/группа
			// авто
			// -----------------------------------------------------------
			boolean plusAuto = roleSnapshot.getFlag("mon_device_info_plus_auto", true);
			// Columns 5 to 8 are handled the same way when the vehicle flag is false; with both
			// flags false, widths are written twice.
			if (!plusAuto) {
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

	@Override
	public boolean popupTrigger(MouseEvent evt) {
		if (super.popupTrigger(evt)) {
			// Shown 2 pixels right of and below the click, and only when the superclass recognised
			// a popup trigger.
			owner.popupMenu.show(this, evt.getX() + 2, evt.getY() + 2);
			return true;
		}
		return false;
	}
}
