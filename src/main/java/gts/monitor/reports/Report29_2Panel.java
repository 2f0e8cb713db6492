/*
 * Builds a report tab that holds one scrolling table with 14 columns. createComponents reads the
 * column titles from the UI string table and sets each column's alignment and sorting. It then
 * fills the popup menu from the config and creates the model and the table. layoutComponents
 * places the table in the centre, so it must run after createComponents has built it. The table
 * reaches back to popupMenu to show it on right-click.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report29_2Panel extends ReportBase {


	private String[] headerColumnNames;
	private int[] columnAlignments;

	private GTable table;

	JPopupMenu popupMenu;


	public Report29_2Panel(MainMonitorPanel monitor, ReportTabbedPanel2 panel) {
		super(monitor, new BorderLayout(), panel);
	}



	@Override
	protected void createComponents() {
		super.createComponents();

		popupMenu = new GPopupMenu();

		// The resource string is split on "::" into one title per column, in the same order as the
		// 14 alignment and sorting entries below.
		String[] headerColumnNamesString =
				UIManager.getStrings().get(Integer.valueOf(1984)).split("::");
		headerColumnNames = CommonUtils.normalizeStrings(headerColumnNamesString);

		// Columns 0, 12 and 13 are right-aligned; all others are left-aligned.
		columnAlignments = new int[] {
				SwingConstants.RIGHT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.RIGHT, SwingConstants.RIGHT
		};

		GTableConfig tableConfig = new Report29_2TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerColumnNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		// Column 0 is the only column that cannot be sorted.
		tableConfig.setColumnsSorting(new boolean[] {
				false, true, true, true, true, true, true, true,
				true, true, true, true, true, true
		});

		// Menu items are built from the config before the table exists, so the popup is complete
		// when the table first shows it.
		tableConfig.createMenusItems(popupMenu);

		GTableModel tableModel = new Report29_2TableModel(this);
		table = new Report29_2Table(this, "Report_29_2_ReportTable",
				tableConfig, tableModel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}






	@Override
	public int getId() {
		return 73;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	/**
	 * Sets the loading flag inherited from ReportBase, so code outside the class can mark a load
	 * as in progress.
	 */
	public void setLoading(boolean value) {
		loading = value;
	}

}
