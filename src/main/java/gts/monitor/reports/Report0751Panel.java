/*
 * Shows report 07_51 in a table whose popup menu offers two actions: opening report 03 on the map
 * for the selected row's device and period, and exporting the table to a txt or csv file.
 * createComponents builds the header strings and alignments, the popup menu with its nested export
 * submenu, a ColumnVisibilityManager bound to that submenu, and the table with a config and a
 * model whose adapter resolves ids through the monitor. actionPerformed dispatches on two command
 * strings, and a click on the export submenu feeds the export command into it. The export runs as
 * a Report07_51ExportThread kept in UIManager.thread, and this panel starts no new export while
 * that field is set.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport07_51;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.ColumnVisibilityManager;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for the 07_51 report (rows grouped by date), holding the table, its popup menu and the CSV export.
 */
public class Report0751Panel extends ReportBase implements ActionListener, ChangeListener
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	// COMMANDS
	private static final String openReportCommand = "ACTION_OPEN_REPORT_03";
	/**
	 * actionPerformed compares commands with equals, and ExportMenuMouseListener sends
	 * exportTxtCommand in a synthetic event, so these strings tie menu entries to their branch.
	 */
	private static final String exportTxtCommand = "ACTION_EXPORT_TXT";

	// HEADERS
	private String[] headerNames;
	private String[] headerTooltips;
	/**
	 * Filled in createComponents with one SwingConstants value per column, 44 in all, in the same
	 * order as the names split from string 1589.
	 */
	private int[] columnAlignments;

	// GUI COMPONENTS
	GTable table;
	/**
	 * Filled in order: the open-report item, a separator, the export submenu, then the items the
	 * table config adds.
	 */
	JPopupMenu popupMenu;
	/**
	 * Built on exportMenu with the table's own names and tooltips, under a key separate from the
	 * table's name.
	 */
	ColumnVisibilityManager exporter;
	GScrollMenu exportMenu;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	public Report0751Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tab)
	{
		super(monitor, new BorderLayout(), tab);
	}

// ///////////////////////////////////////////////////////////////////////////
// CREATE COMPONENTS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void createComponents()
	{
		super.createComponents();

		// HEADERS
		headerNames = CommonUtils.normalizeStrings((UIManager.getStrings().get(1589))
				.split("::"));
		headerTooltips = CommonUtils.normalizeStrings((UIManager.getStrings().get(1590))
				.split("::"));

		// ALINEACION DE COLUMNAS
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
				SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
				SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
				SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
				SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.LEFT,
				SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT,
				SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT };

		// MENU
		popupMenu = new GPopupMenu();
		// add returns the created item, whose command routes clicks to actionPerformed below.
		JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(248));
		menuItem.setActionCommand(openReportCommand);
		menuItem.addActionListener(this);
		popupMenu.addSeparator();

		// exportMenu sits inside exportTableMenu, so the export entry is one level deeper than the
		// open-report item.
		JMenu exportTableMenu = new GScrollMenu(UIManager.getStrings().get(1446));
		exportMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
		exportMenu.addMouseListener(new ExportMenuMouseListener(this));
		exportTableMenu.add(exportMenu);
		popupMenu.add(exportTableMenu);
		// Must follow the creation of exportMenu, which it receives.
		exporter = new ColumnVisibilityManager("Report_07_51_ReportTableExport", exportMenu, headerNames, headerTooltips, null);

		// TABLA
		GTableConfig config = new Report0751TableConfig();
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerTooltips);
		config.setColumnsAlignment(columnAlignments);
		// Runs after the custom entries, so the config's items come last in the popup.
		config.createMenusItems(popupMenu);
		Report0751TableModel model = new Report0751TableModel();
		// The table receives this panel as its owner along with the config and model.
		table = new Report07_51Table(this, "Report_07_51_ReportTable", config, model);
	}

// ///////////////////////////////////////////////////////////////////////////
// LAYOUT COMPONENTS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

// ///////////////////////////////////////////////////////////////////////////
// GENERAL METHODS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public int getId()
	{
		return 42;
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	@Override
	public GTableModel getTableModel()
	{
		return table.getModel();
	}

	/**
	 * Rejects every row whatever its content or index.
	 */
	public boolean acceptRow(Object row, int rowIndex)
	{
		return false;
	}

// ///////////////////////////////////////////////////////////////////////////
// STATE CHANGED
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Any change event re-evaluates the loaded state; the result is not used here.
		isLoaded();
	}

// ///////////////////////////////////////////////////////////////////////////
// ACTION PERFORMED
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(openReportCommand))
		{
			// Without a report 03 panel the command does nothing.
			ReportMapPanel mapPanel = monitor.getReportsPanel().getReport03Panel();
			if (mapPanel == null)
			{
				return;
			}
			Object row = table.getModel().getDataSelectedRow();
			// The row must be a BReport07_51 with a positive start time and a known device;
			// otherwise nothing happens.
			if (row == null || !(row instanceof BReport07_51))
			{
				return;
			}
			if (((BReport07_51) row).startTimeFact <= 0)
			{
				return;
			}
			BReport07_51 report07_51 = (BReport07_51) row;
			Device device = monitor.getDevices().getDevice(report07_51.deviceId);
			if (device == null)
			{
				return;
			}
			// The report 03 panel is selected first, then loaded for the row's device.
			monitor.getReportsPanel().selectReport(mapPanel);
			// The period starts at the row's decoded startTimeFact; its end is endTimeFact1 when
			// positive, else endTimeFact0 when positive, else this panel's dateTo. For example,
			// endTimeFact1 = 0 with endTimeFact0 > 0 ends the map period at endTimeFact0.
			Date dateFrom = CommonUtils.decodeDate(report07_51.startTimeFact);
			Date dateTo = this.dateTo;
			if (report07_51.endTimeFact1 > 0)
			{
				dateTo = CommonUtils.decodeDate(report07_51.endTimeFact1);
			}
			else if (report07_51.endTimeFact0 > 0)
			{
				dateTo = CommonUtils.decodeDate(report07_51.endTimeFact0);
			}
			mapPanel.loadReportForDevice(dateFrom, dateTo, device);
		}
		else if (e.getActionCommand() != null && e.getActionCommand().equals(exportTxtCommand))
		{
			// Only one export runs at a time: while UIManager.thread holds a thread, the command
			// returns without a dialog.
			if (UIManager.thread != null)
			{
				return;
			}

			JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
			// A single file only, and with the accept-all filter off, the txt|csv filter is the
			// only choice.
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			ExtensionFileFilter filter = new ExtensionFileFilter("txt|csv");
			chooser.addChoosableFileFilter(filter);
			UIManager.showDetailsView(chooser);
			if (chooser.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION)
			{
				// The thread is stored only when the user approves; cancelling leaves
				// UIManager.thread null, so a later export can still start.
				UIManager.thread = new Report07_51ExportThread(this, chooser);
			}

		}
	}

// ///////////////////////////////////////////////////////////////////////////
// SET LOADING
// ///////////////////////////////////////////////////////////////////////////
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

// ///////////////////////////////////////////////////////////////////////////
// TABLE CONFIG, MODEL AND EXPORT MENU LISTENER
// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Leaves out the reset-widths menu item while the ReportTablesResetWidths setting is on.
	 */
	class Report0751TableConfig extends GTableConfig
	{
		@Override
		protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
		{
			// Returning this instead of calling super is how the item is skipped.
			if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
			{
				return this;
			}
			return super.createMenuItemResetWidths(popupMenu);
		}
	}

	/**
	 * Model whose adapter resolves the ids of the rows through the monitor's devices, routes and
	 * catalogs; every lookup gives null for an unknown id.
	 */
	class Report0751TableModel extends Report_07_51_TM
	{
		@Override
		protected ReportAdapter instanceReportAdapter()
		{
			// Each call returns a new adapter, and every lookup reads the monitor's current data.
			return new ReportAdapterDefault()
			{
				@Override
				public BDevice getDeviceById(int deviceId)
				{
					Device device = monitor.getDevices().getDevice(deviceId);
					// The broker device comes from the device's record.
					return device != null ? device.getRecord().getBDevice() : null;
				}

				@Override
				public BDeviceInfo getDeviceInfo(int deviceId, int date)
				{
					// A date of zero or less falls back to the panel's dateFrom.
					return monitor.getDevices().getDeviceInfo(deviceId,
							date > 0 ? CommonUtils.decodeDate(date) : dateFrom);
				}

				@Override
				public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
				{
					DeviceGroup deviceGroup = null;
					Device device = monitor.getDevices().getDevice(deviceId);
					// A device with no group link gives null, as does a link to an unknown group.
					if (device != null && device.getDeviceGroupLink() != null)
					{
						deviceGroup = monitor.getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
					}
					return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
				}

				@Override
				public BRoute getRouteById(int routeId)
				{
					Route route = monitor.getRoutesManager().getRoute(routeId);
					return route != null ? route.getBRoute() : null;
				}

				@Override
				public BRouteZone getRouteZoneById(int routeZoneId)
				{
					RouteZone routeZone = monitor.getRoutesManager().getRouteZone(routeZoneId);
					// Route zones convert with toBRouteZone, unlike the toBroker calls of the
					// catalog lookups below.
					return routeZone != null ? routeZone.toBRouteZone() : null;
				}

				@Override
				public BCatalogCompany getCatalogCompanyById(int companyId)
				{
					CatalogCompany catalogCompany = monitor.getCatalogData().getCompany(companyId);
					return catalogCompany != null ? catalogCompany.toBroker() : null;
				}

				@Override
				public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartmentId)
				{
					CatalogDepartment catalogDepartment = monitor.getCatalogData().getDepartment(companyDepartmentId);
					return catalogDepartment != null ? catalogDepartment.toBroker() : null;
				}

				@Override
				public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId)
				{
					CatalogVehicleGroup catalogVehicleGroup = null;
					// Two lookups: the vehicle first, then its catalogVehicleGroupId; an unknown
					// vehicle or group gives null.
					CatalogVehicle catalogVehicle = monitor.getCatalogData().getVehicle(vehicleId);
					if (catalogVehicle != null)
					{
						catalogVehicleGroup = monitor.getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId);
					}
					return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
				}

				@Override
				public BCatalogVehicle getCatalogVehicleById(int vehicleId)
				{
					CatalogVehicle catalogVehicle = monitor.getCatalogData().getVehicle(vehicleId);
					return catalogVehicle != null ? catalogVehicle.toBroker() : null;
				}
			};
		}
	}

	/**
	 * A click on the export submenu itself starts the export, like its menu command.
	 */
	class ExportMenuMouseListener extends MouseAdapter
	{
		final Report0751Panel panel;

		ExportMenuMouseListener(Report0751Panel panel)
		{
			this.panel = panel;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			// actionPerformed reads only the command string, so the source and the zero event id
			// are not used.
			panel.actionPerformed(new ActionEvent(panel.exportMenu, 0, exportTxtCommand));
		}
	}

}
