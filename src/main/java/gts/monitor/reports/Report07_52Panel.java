/*
 * Swing panel for the 07_52 report that builds a GTable with localized headers and per-column
 * alignment, a shared popup menu and a CSV exporter, then places the table in a scroll pane. The
 * popup's open-report item jumps to the map report for the selected row's device over that row's
 * time span. The export command, reached from the popup's export menu, asks for a target file and
 * hands the work to a Report07_52ExportThread. UIManager.thread acts as a single shared slot that
 * blocks a second export until the running one clears it.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_52;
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
import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report07_52Panel extends ReportBase implements ActionListener, ChangeListener
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	// COMMANDS
	private static final String openReportCommand = "ACTION_OPEN_REPORT_03";
	/**
	 * ExportMenuMouseListener2 sends this same text as a literal, so any change here must be
	 * mirrored there.
	 */
	private static final String exportTxtCommand = "ACTION_EXPORT_TXT";

	// HEADERS
	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;

	// GUI COMPONENTS
	GTable table;
	/**
	 * Built in createComponents and shown by Report07_52Table.popupTrigger after
	 * exporter.rebuildMenu().
	 */
	JPopupMenu popupMenu;
	/**
	 * Built over exportMenu and the header arrays. The export thread writes the CSV through its
	 * exportCsv.
	 */
	ColumnVisibilityManager exporter;
	GScrollMenu exportMenu;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	public Report07_52Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tab)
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
		// Both header arrays come from '::'-separated localized strings. They must exist before
		// the exporter and the table config below are built from them.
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
		JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(248));
		menuItem.setActionCommand(openReportCommand);
		menuItem.addActionListener(this);
		popupMenu.addSeparator();

		JMenu exportTableMenu = new GScrollMenu(UIManager.getStrings().get(1446));
		exportMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
		// Clicks on this submenu itself, not only on its items, also start the TXT/CSV export
		// through actionPerformed.
		exportMenu.addMouseListener(new ExportMenuMouseListener2(this));
		exportTableMenu.add(exportMenu);
		popupMenu.add(exportTableMenu);
		exporter = new ColumnVisibilityManager("Report_07_52_ReportTableExport", exportMenu, headerNames, headerTooltips, null);

		// TABLA
		GTableConfig config = new Report07_52TableConfig(this);
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerTooltips);
		config.setColumnsAlignment(columnAlignments);
		// Appends the config's menu items after the export submenu, which is why popupMenu is
		// created first.
		config.createMenusItems(popupMenu);
		Report07_52TableModel model = new Report07_52TableModel(this);
		// The table is built last because its constructor receives the finished config and model.
		table = new Report07_52Table(this, "Report_07_52_ReportTable", config, model);
	}

// ///////////////////////////////////////////////////////////////////////////
// LAYOUT COMPONENTS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		// Relies on createComponents having already assigned table.
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

// ///////////////////////////////////////////////////////////////////////////
// GENERAL METHODS
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public int getId()
	{
		return 81;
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
		isLoaded();
	}

// ///////////////////////////////////////////////////////////////////////////
// ACTION PERFORMED
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Open-report path: each guard below silently returns. The map report opens only when the
		// map panel exists, a BReport07_52 row is selected, its startTimeFact is positive and its
		// device is known.
		if (e.getActionCommand().equals(openReportCommand))
		{
			ReportMapPanel mapPanel = monitor.getReportsPanel().getReport03Panel();
			if (mapPanel == null)
			{
				return;
			}
			Object row = table.getModel().getDataSelectedRow();
			if (row == null || !(row instanceof BReport07_52))
			{
				return;
			}
			if (((BReport07_52) row).startTimeFact <= 0)
			{
				return;
			}
			BReport07_52 report07_52 = (BReport07_52) row;
			Device device = monitor.getDevices().getDevice(report07_52.deviceId);
			if (device == null)
			{
				return;
			}
			// Switching to the map report happens only after every guard passes, so a failed
			// lookup leaves the current tab selected.
			monitor.getReportsPanel().selectReport(mapPanel);
			Date dateFrom = CommonUtils.decodeDate(report07_52.startTimeFact);
			// End of the span: endTimeFact1 wins when positive, else endTimeFact0, else the
			// panel's own dateTo. For example, endTimeFact1 = 0 with endTimeFact0 > 0 uses
			// endTimeFact0.
			Date dateTo = this.dateTo;
			if (report07_52.endTimeFact1 > 0)
			{
				dateTo = CommonUtils.decodeDate(report07_52.endTimeFact1);
			}
			else if (report07_52.endTimeFact0 > 0)
			{
				dateTo = CommonUtils.decodeDate(report07_52.endTimeFact0);
			}
			mapPanel.loadReportForDevice(dateFrom, dateTo, device);
		}
		else if (e.getActionCommand() != null && e.getActionCommand().equals(exportTxtCommand))
		{
			// Only one export runs at a time. The slot is cleared by the export thread's afterRun.
			if (UIManager.thread != null)
			{
				return;
			}

			JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			ExtensionFileFilter filter = new ExtensionFileFilter("txt|csv");
			chooser.addChoosableFileFilter(filter);
			UIManager.showDetailsView(chooser);
			if (chooser.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION)
			{
				// Cancelling the dialog leaves UIManager.thread null, so a later request can still
				// open the dialog.
				UIManager.thread = new Report07_52ExportThread(this, chooser);
			}

		}
	}

// ///////////////////////////////////////////////////////////////////////////
// SET LOADING
// ///////////////////////////////////////////////////////////////////////////
	public void setLoading(boolean loading)
	{
		// Writes the inherited loading flag and nothing else.
		this.loading = loading;
	}

}
