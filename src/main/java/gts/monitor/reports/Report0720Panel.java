/*
 * Builds the 07_20 report view: createComponents reads the header names and tooltips from the
 * string table, fills a config that also adds its items to the popup menu, and creates the
 * grouped-header table over a model whose adapter looks device groups up in the monitor;
 * layoutComponents then puts that table in a scroll pane. The inner config, model and table
 * classes reach the panel's popupMenu and monitor directly. isReady returns false, setLoading
 * writes the inherited loading flag, and stateChanged only re-evaluates isLoaded.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Report 07_20 panel: one row per device group (Report_07_20_TM), 23 columns.
 */
public class Report0720Panel extends ReportBase implements ChangeListener
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;

	private GTable table;

	JPopupMenu popupMenu;


	public Report0720Panel(MainMonitorPanel monitor, ReportTabbedPanel2 panel)
	{
		super(monitor, new BorderLayout(), panel);
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();

		// The header string sets the column count; it must match the 23 alignments and the column
		// groups of Report0720Table.
		this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1595).split("::"));
		this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1596).split("::"));
		// In SwingConstants values: right for column 0, left for column 1 and centre for the other
		// 21 columns.
		this.columnAlignments = new int[]
		{
			4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};

		// The popup menu exists before the config fills it, and Report0720Table shows this same
		// menu on a popup trigger.
		this.popupMenu = new GPopupMenu();

		GTableConfig tableConfig = new Report0720TableConfig();
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);

		Report0720Model tableModel = new Report0720Model();

		this.table = new Report0720Table("Report_07_20_ReportTable", tableConfig, tableModel);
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
		return 14;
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
		// Writes the inherited loading flag directly, so the caller decides when a load counts as
		// running.
		this.loading = loading;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Any change event re-evaluates the loaded state; the result is not used.
		isLoaded();
	}

	/**
	 * Leaves out the reset-widths menu item while the ReportTablesResetWidths setting is on.
	 */
	class Report0720TableConfig extends GTableConfig
	{
		@Override
		protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
		{
			// Returning this without calling super leaves the item out of the menu.
			if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
			{
				return this;
			}
			return super.createMenuItemResetWidths(popupMenu);
		}
	}

	/**
	 * Model whose adapter resolves device groups through the panel's monitor.
	 */
	class Report0720Model extends Report_07_20_TM
	{
		@Override
		protected ReportAdapter instanceReportAdapter()
		{
			return new ReportAdapterDefault()
			{
				@Override
				public BDeviceGroup getDeviceGroupById(int id)
				{
					// An unknown id gives null.
					DeviceGroup group = getMonitor().getDevices().getGroup(id);
					// A found group is handed over in its broker form through getBDeviceGroup.
					return (group != null) ? group.getBDeviceGroup() : null;
				}
			};
		}
	}

	/**
	 * Grouped headers: devices 2-5, flights 7-20, passengers 21-22; column 6 (planned flights)
	 * stays ungrouped.
	 */
	class Report0720Table extends ReportTable4
	{
		Report0720Table(String name, GTableConfig tableConfig, GTableModel tableModel)
		{
			super(name, tableConfig, tableModel);
		}

		@Override
		protected void initializeColumns()
		{
			super.initializeColumns();

			GTableColumnGroup devicesGroup = new GTableColumnGroup(186);
			// Bounds are inclusive: 2 to 5 gives four columns and 7 to 20 gives fourteen; columns
			// 0 and 1 also stay outside any group.
			for (int i = 2; i <= 5; i++)
			{
				devicesGroup.add(columnModel.getColumn(i));
			}
			tableHeaderGroupable.addGroup(devicesGroup);

			// The title ids 285 and 286 are the same as those of the matching groups in
			// Report0712Table.
			GTableColumnGroup flightsGroup = new GTableColumnGroup(285);
			for (int i = 7; i <= 20; i++)
			{
				flightsGroup.add(columnModel.getColumn(i));
			}
			tableHeaderGroupable.addGroup(flightsGroup);

			GTableColumnGroup passengersGroup = new GTableColumnGroup(286);
			passengersGroup.add(columnModel.getColumn(21));
			passengersGroup.add(columnModel.getColumn(22));
			tableHeaderGroupable.addGroup(passengersGroup);

			// Only column 1 gets a combo box header here, whereas Report0712Table also gives one
			// to column 2.
			setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
			setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		}

		@Override
		public boolean popupTrigger(MouseEvent e)
		{
			if (super.popupTrigger(e))
			{
				// The menu opens 2 pixels right of and below the pointer.
				popupMenu.show(this, e.getX() + 2, e.getY() + 2);
				return true;
			}
			return false;
		}
	}
}
