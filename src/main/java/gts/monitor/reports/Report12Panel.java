/*
 * Shows report 12 for the device passed to the constructor, in one table with a popup menu.
 * ReportBase's constructor hands the device to initExtra and then runs createComponents, so the
 * device, table and menu exist before any load. load starts a LoaderReport_12 for the device's id
 * and period, with this panel as the listener. onValueAdded then retitles the tab and marks the
 * table as loading, and onValueRemoved fills the model with the loader's data list.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceInfo;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_12;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JPopupMenu;

/**
 * Report 12 for one device: mileage, times and speeds per day, with the fuel norm of the vehicle
 * in force on that day.
 */
public class Report12Panel extends ReportBase
{
	/**
	 * None of these three fields has an initializer: they are set while ReportBase's constructor
	 * runs, and an initializer would put them back to null once it returned.
	 */
	Device device;
	private GTable reportTable;
	JPopupMenu popupMenu;

	public Report12Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent, Device device)
	{
		super(monitor, new BorderLayout(), parent, device);
	}

	@Override
	protected void initExtra(Object arg)
	{
		// Any other extra value leaves device null, and load then starts no loader.
		if (arg instanceof Device)
			device = (Device) arg;
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();

		String[] headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(316).split("::"));
		// One alignment per column of Report_12_TM: number, date, then values.
		int[] columnAlignments = new int[] { 4, 0, 4, 4, 4, 0, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

		popupMenu = new GPopupMenu();
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerNames);
		config.setColumnsAlignment(columnAlignments);
		config.createMenusItems(popupMenu);

		Report_12_TM model = new Report_12_TM()
		{
			@Override
			protected ReportAdapter instanceReportAdapter()
			{
				return new ReportAdapterDefault()
				{
					@Override
					public BDeviceInfo getDeviceInfo(int deviceId, int encodedDate)
					{
						// An encoded date of zero or less falls back to the start of the period.
						return monitor.getDevices().getDeviceInfo(deviceId, encodedDate > 0 ? CommonUtils.decodeDate(encodedDate) : dateFrom);
					}
				};
			}
		};
		// The popup menu opens two pixels right of and below the click, and only when the base
		// table accepts the event as a popup trigger.
		reportTable = new ReportTable4("Report_12_ReportTable", config, model)
		{
			@Override
			public boolean popupTrigger(MouseEvent e)
			{
				if (super.popupTrigger(e))
				{
					popupMenu.show(this, e.getX() + 2, e.getY() + 2);
					return true;
				}
				return false;
			}
		};
	}

	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}

	public Device getDevice()
	{
		return device;
	}

	@Override
	public int getId()
	{
		return 1;
	}

	@Override
	public GTableModel getTableModel()
	{
		return reportTable.getModel();
	}

	@Override
	public void onValueAdded(Object arg)
	{
		super.onValueAdded(arg);
		// tab stays null until the panel is added as a tab; the title is HTML, so the device name
		// is escaped before it is inserted.
		if (tab != null && arg instanceof LoaderReport_12)
		{
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())
					+ "<font style=\"font-weight: normal;\"> ("
					+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
			((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
		}
	}

	@Override
	public void onValueRemoved(Object arg)
	{
		try
		{
			if (arg instanceof LoaderReport_12)
			{
				reportTable.getModel().fireTableDataChanged(((LoaderReport_12) arg).getDataList());
				// While the ReportTablesResetWidths setting is on, column widths are refitted to
				// each new result.
				if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
					reportTable.autoWidthsColumns();
			}
		}
		finally
		{
			// Runs in finally so the loading flag is cleared even if filling the table throws;
			// otherwise the check in load would drop every later request.
			super.onValueRemoved(arg);
		}
	}

	@Override
	public void load(Date fromDate, Date tillDate, Object arg)
	{
		// A second request made while a load is running is dropped.
		if (loading)
			return;
		super.load(fromDate, tillDate, arg);
		// super.load has already stored the period even when no loader starts here; the loader
		// gets the device id as its one parameter.
		if (device != null && fromDate != null && tillDate != null)
			new LoaderReport_12(monitor.getBroker(), fromDate, tillDate, new Object[] { device.getId() }, new DelegatingListener(this));
	}

	@Override
	protected void fillExtraReplacements()
	{
		super.fillExtraReplacements();
		fillDeviceReplacements(device);
	}
}
