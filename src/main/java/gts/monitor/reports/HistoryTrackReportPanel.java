package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_13;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;

/**
 * Report 13 for one device: the places visited in the period, with times, speeds and distance.
 * The loader's adapter fills the table, the track rows of report 01 and the summary values of
 * report 02 for the export head.
 */
public class HistoryTrackReportPanel extends ReportBase
{
	Device device;
	/** Track rows (report 01) of the last load. */
	List rows = new ArrayList();
	/** Summary placeholders (report 02) of the last load, kept across getParams calls. */
	Map replacements = new HashMap();
	GTable reportTable;
	JPopupMenu popupMenu;

	public HistoryTrackReportPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent, Device device)
	{
		super(monitor, new BorderLayout(), parent, device);
	}

	@Override
	protected void initExtra(Object arg)
	{
		if (arg instanceof Device)
			device = (Device) arg;
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();

		String[] headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(317).split("::"));
		// One alignment per column of Report_13_TM: place, two times, then values.
		int[] columnAlignments = new int[] { 2, 0, 0, 4, 4, 4, 4, 4, 4 };

		popupMenu = new GPopupMenu();
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerNames);
		// Alignment values are SwingConstants: 2 is LEFT, 0 is CENTER and 4 is RIGHT. The array
		// needs one entry for each name split from string 317.
		config.setColumnsAlignment(columnAlignments);
		config.createMenusItems(popupMenu);

		reportTable = new ReportTable4("Report_13_ReportTable", config, new Report_13_TM())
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
		return 2;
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
		// Only the report 13 loader's event retitles the tab and refreshes the table. With no tab,
		// or for any other value, only super handles it.
		if (tab != null && arg instanceof LoaderReport_13)
		{
			// The device name is HTML-escaped because the title is rendered as HTML. The date
			// range is shown in normal weight after it.
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())
					+ "<font style=\"font-weight: normal;\"> ("
					+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
			((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
		}
	}

	@Override
	public void load(Date fromDate, Date tillDate, Object arg)
	{
		// A second request made while a load is running is dropped.
		if (loading)
			return;
		super.load(fromDate, tillDate, arg);
		// Without a device or either date nothing is requested, but super.load has already run.
		if (device != null && fromDate != null && tillDate != null)
		{
			// rows gets a new list, so a list taken from the previous load stays unchanged.
			// replacements is the same map, cleared in place.
			rows = new ArrayList();
			replacements.clear();
			// No reference is kept. The loader works from its constructor and reports back to this
			// panel through the DelegatingListener.
			new HistoryReportLoader(this, monitor.getBroker(), fromDate, tillDate, new Object[] { device.getId() }, new DelegatingListener(this));
		}
	}

	@Override
	protected void fillExtraReplacements()
	{
		super.fillExtraReplacements();
		fillDeviceReplacements(device);
		// This is copied last, so report 02 values replace keys of the same name filled by super
		// or by fillDeviceReplacements.
		super.replacements.putAll(replacements);
	}
}
