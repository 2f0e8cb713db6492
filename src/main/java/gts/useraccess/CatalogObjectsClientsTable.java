/*
 * Client table that fixes column 0 at 40 pixels and gives columns 1 to 3 combo-box header filters.
 * It shows or hides the first two of those columns by the session role, read through the owning
 * panel.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

/**
 * Таблица просмотра клиентов
 */
class CatalogObjectsClientsTable
	extends DefaultTable {
	private UserAccessCatalogCompaniesPanel panel;
	//~ Constructors ///////////////////////////////////////////////////////////

	CatalogObjectsClientsTable(
		UserAccessCatalogCompaniesPanel panel,
		String          classId,
		GTableConfig    config,
		GTableModel     model) {
		// Assigned before super(...) so panel is already set if the base constructor reaches the
		// overridden initializers, which read panel.broker.
		this.panel=panel;
		super(classId, config, model);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	/**
	 * Инициализация свойств таблицы
	 * @see DefaultTable#initializeColumns()
	 */
	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);
		
		// One renderer instance is shared by all three headers, while each column gets its own
		// editor instance.
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

	}

	/**
	 * Инициализация видимости столбцов таблицы
	 * @see DefaultTable#initializeWidthColumns()
	 */
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();
		RoleSnapshot session = panel.broker.getSession();
		// Column 1 shows only for the ROOT session with id 1, and column 2 for any ROOT session. A
		// null session hides both columns.
		setVisibleColumn(
		(session != null && session.getType() == RoleType.ROOT &&
			session.getId() == 1), 1);
		setVisibleColumn(
		(session != null && session.getType() == RoleType.ROOT), 2);
	}
}
