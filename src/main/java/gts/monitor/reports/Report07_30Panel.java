/*
 * Builds the 07_30 report tab. createComponents reads header names and tooltips from string
 * entries 1597 and 1598, split on "::", fills a GTableConfig and the popup menu, then creates the
 * model and a Report07_30Table. layoutComponents wraps that table in a scroll pane at the centre,
 * so it needs createComponents to have run first. The config, model and table all hold this panel,
 * and the adapter reads dateFrom from it as the default route-info date.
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report07_30Panel extends gts.monitor.reports.ReportBase implements ChangeListener
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;

	private GTable table;

	/**
	 * The table shows this menu on a popup trigger. It is created before the table is built.
	 */
	JPopupMenu popupMenu;


	public Report07_30Panel(MainMonitorPanel monitor, ReportTabbedPanel2 panel)
	{
		super(monitor, new BorderLayout(), panel);
	}





	@Override
	protected void createComponents()
	{
		super.createComponents();


		this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1597).split("::"));
		this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1598).split("::"));
		// Holds one alignment per column, 29 in all, matching columns 0 to 28 that the table
		// groups in its header.
		this.columnAlignments = new int[]
		{
			4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 0, 0
		};



		this.popupMenu = new GPopupMenu();


		// The config is built before the model and table, so its menu items are already in
		// popupMenu by the time the table can show it.
		GTableConfig tableConfig = new Report07_30TableConfig(this);
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);


		Report07_30Model tableModel = new Report07_30Model(this);


		this.table = new Report07_30Table(this, "Report_07_30_ReportTable", tableConfig, tableModel);
	}

	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();

		add(new GScrollPane(this.table), BorderLayout.CENTER);
	}





	@Override
	public int getId()
	{
		return 10;
	}

	@Override
	public GTableModel getTableModel()
	{
		return this.table.getModel();
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	public boolean isRowVisible(Object report, int selectedIndex)
	{
		return false;
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		isLoaded();
	}
}
