/*
 * Report panel that builds one sortable report table with its own configuration, data model and
 * context menu, then wraps it in a scroll pane. createComponents has to run before
 * layoutComponents and getTableModel, because both use the table it creates.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;

public class Report29_1Panel extends ReportBase {

	private String[] headerNames;
	private int[] columnAlignments;

	private GTable reportTable;
	JPopupMenu popupMenu;

	public Report29_1Panel(MainMonitorPanel monitor, ReportTabbedPanel2 container) {
		super(monitor, new BorderLayout(), container);
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// Таблица отчета
		// --------------------------------------------
		popupMenu = new GPopupMenu();

		// Названия заголовков столбцов
		// ----------------------------
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1983).split("::"));

		// Выравнивание значений столбцов
		// ------------------------------
		columnAlignments = new int[] { 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4 };

		// Инициализация конфигурации таблицы
		// ----------------------------------
		GTableConfig tableConfig = new Report29_1TableConfig(this);
		// Header names come from UI string 1983, split on :: and normalized. The table name passed
		// below also prefixes the settings key for its saved column widths.
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		// The alignment and sorting arrays each have 14 entries, one per column; the first column
		// alone cannot be sorted.
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true, true, true, true, true, true, true, true });
		// The popup menu is built from this configuration once names, alignments and sorting are
		// in place; the table's popupTrigger later opens the same menu.
		tableConfig.createMenusItems(popupMenu);

		// Инициализация модели данных таблицы
		// -----------------------------------
		Report29_1TableModel tableModel = new Report29_1TableModel(this);

		// Инициализация таблицы отчета
		// ----------------------------
		reportTable = new Report29_1Table(this, "Report_29_1_ReportTable", tableConfig, tableModel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 72;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}

	public void setLoading(boolean loading) {
		// Sets the loading flag inherited from the base class, so other classes in the package can
		// change it.
		this.loading = loading;
	}
}
