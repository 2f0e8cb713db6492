/*
 * Builds the 07_22 report tab. createComponents reads header names and tooltips from the string
 * table, fills a GTableConfig and the popup menu, then creates the model and a Report07_22Table.
 * layoutComponents places that table in a scroll pane at the centre, so it needs createComponents
 * to have run first. The config, model and table each get this panel and read its popupMenu and
 * monitor from it. Each change event is answered with a call to isLoaded.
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

public class Report07_22Panel extends gts.monitor.reports.ReportBase implements ChangeListener
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;

	private GTable table;

	/**
	 * The config fills this menu with its items, and the table shows it on a popup trigger. It is
	 * created before the table is built.
	 */
	JPopupMenu popupMenu;


	public Report07_22Panel(MainMonitorPanel monitor, ReportTabbedPanel2 panel)
	{
		super(monitor, new BorderLayout(), panel);
	}





	@Override
	protected void createComponents()
	{
		super.createComponents();


		// The text of entries 432 and 433 holds one header per column, separated by "::".
		this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(432).split("::"));
		this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(433).split("::"));
		// Holds one alignment per column, 21 in all, matching columns 0 to 20 that the table
		// groups in its header.
		this.columnAlignments = new int[]
		{
			4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};



		this.popupMenu = new GPopupMenu();


		GTableConfig tableConfig = new Report07_22TableConfig(this);
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);


		Report07_22Model tableModel = new Report07_22Model(this);


		this.table = new Report07_22Table(this, "Report_07_22_ReportTable", tableConfig, tableModel);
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
		return 78;
	}

	@Override
	public GTableModel getTableModel()
	{
		return this.table.getModel();
	}

	public boolean isRowVisible(Object report, int selectedIndex)
	{
		return false;
	}

	@Override
	public boolean isReady()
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
