/*
 * Builds a report tab with a 14-column table of 32_15 rows. Its header string 2215 and column
 * layout are the same as Report3214Panel's. createComponents sets up the popup menu, column
 * settings and model before creating Report3215Table, and layoutComponents puts the table in a
 * scroll pane. The menu receives only the items added by GTableConfig and is opened by the table.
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
import javax.swing.SwingConstants;

public class Report3215Panel extends ReportBase {
	private String[] headerNames;
	private int[] columnAlignments;

	private GTable table;
	
	
	/**
	 * Package-visible so that Report3215Table can show it on a popup trigger.
	 */
	JPopupMenu popupMenu;

	public Report3215Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
		super(monitor, new BorderLayout(), parent);
	}

	protected void createComponents() {
		super.createComponents();

		popupMenu = new GPopupMenu();
	
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2215).split("::"));

		// The alignment and sorting arrays each hold 14 entries to match the headers. Column 0 is
		// not sortable.
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT };

		GTableConfig tableConfig = new Report3215TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true, true, true, true, true, true, true, true });
		tableConfig.createMenusItems(popupMenu);

		GTableModel tableModel = new Report3215TableModel(this);
		// Report3215Table reads this name back through getName() to look up stored column widths.
		table = new Report3215Table(this, "Report_32_15_ReportTable", tableConfig, tableModel);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	public int getId() {
		return 100;
	}

	public boolean isReady() {
		return false;
	}

	public GTableModel getTableModel() {
		return table.getModel();
	}

	/**
	 * Writes the inherited loading flag.
	 */
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
}
