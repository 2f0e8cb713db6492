/*
 * Builds a report tab with a 14-column table of 32_14 rows, taking its header names from string
 * 2215. createComponents prepares the popup menu, column settings and model, then constructs
 * Report3214Table. layoutComponents wraps that table in a scroll pane. The popup holds only the
 * items that GTableConfig adds, and the table opens it when a popup trigger occurs.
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

public class Report3214Panel extends ReportBase {
	private String[] headerNames;
	private int[] columnAlignments;

	private GTable table;
	
	
	/**
	 * Package-visible so that Report3214Table can open it from popupTrigger.
	 */
	JPopupMenu popupMenu;

	public Report3214Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
		super(monitor, new BorderLayout(), parent);
	}

	protected void createComponents() {
		super.createComponents();

		popupMenu = new GPopupMenu();
	
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2215).split("::"));

		// The 14 alignments and 14 sorting flags must match the number of header names. Column 0
		// is the only unsortable column.
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT };

		GTableConfig tableConfig = new Report3214TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true, true, true, true, true, true, true, true });
		tableConfig.createMenusItems(popupMenu);

		GTableModel tableModel = new Report3214TableModel(this);
		// The table reads this name back through getName() to build the settings key for saved
		// column widths.
		table = new Report3214Table(this, "Report_32_14_ReportTable", tableConfig, tableModel);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	public int getId() {
		return 99;
	}

	public boolean isReady() {
		return false;
	}

	public GTableModel getTableModel() {
		return table.getModel();
	}

	/**
	 * Sets the loading flag inherited from ReportBase.
	 */
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
}
