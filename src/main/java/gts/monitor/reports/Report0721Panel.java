/*
 * Assembles the 07_21 view: createComponents turns the header strings and alignments into a config
 * that also fills the popup menu, and layoutComponents puts the resulting table in a scroll pane.
 * The shared Report07 config, model and table each receive this panel. isReady returns false and
 * stateChanged only re-evaluates isLoaded.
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

/**
 * Report 07_21 panel: device groups by date, one table built from Report07TableConfig,
 * Report07TableModel and Report07Table.
 */
public class Report0721Panel extends ReportBase implements ChangeListener
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;

	private GTable table;

	JPopupMenu popupMenu;


	public Report0721Panel(MainMonitorPanel monitor, ReportTabbedPanel2 panel)
	{
		super(monitor, new BorderLayout(), panel);
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();

		// Same header strings as the 07_22 view; 21 columns, matching the groups of Report07Table.
		this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(432).split("::"));
		this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(433).split("::"));
		// Right for column 0, left for column 1, and centre for the remaining 19 columns.
		this.columnAlignments = new int[]
		{
			4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};

		// Created before the config so that createMenusItems has a menu to add its items to.
		this.popupMenu = new GPopupMenu();

		GTableConfig tableConfig = new Report07TableConfig(this);
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);

		Report07TableModel tableModel = new Report07TableModel(this);

		this.table = new Report07Table(this, "Report_07_21_ReportTable", tableConfig, tableModel);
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
		return 15;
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

	public void setLoading(boolean loading)
	{
		// Writes the inherited loading flag directly for callers outside the panel.
		this.loading = loading;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Any change event re-evaluates the loaded state; the result is not used.
		isLoaded();
	}
}
