/*
 * Device report panel that shows a report table of track points above an events table, in a
 * vertical split. initExtra must set device before createComponents runs, because createComponents
 * builds the header names from base strings plus one column per sensor. layoutComponents then
 * places the widgets, and initializeComponents restores the divider and hooks the report table's
 * selection. load starts a ReportLoader3: onValueAdded signals loading to the model, and
 * onValueRemoved fills the table and refreshes the map layers. Selecting a row fills the events
 * table with that point's events and marks the point on the map.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.LoaderReport_01;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Панель отчета: Таблица отчета + таблица сообщений. **/
public class Report01Panel extends ReportBase implements ComponentListener,
		ListSelectionListener {
	/**
	 * Device whose report is shown. It is set by initExtra and read by createComponents, load and
	 * ReportTableAdapter.
	 */
	Device device;

	/**
	 * Report column names: the base names followed by one name per sensor. ReportTable5 uses its
	 * length to find the sensor columns.
	 */
	String[] headerNames;

	private int[] columnAlignments;

	private GTable reportTable;

	JPopupMenu reportPopupMenu;

	private GComponent eventsPanel;

	private String[] eventsHeaderNames;

	private int[] eventsColumnAlignments;

	private GTable eventsTable;

	/**
	 * Shown by EventsTable on a popup trigger; the events config adds its menu items to it.
	 */
	JPopupMenu eventsPopupMenu;

	private GSplitPane splitPane;

	public Report01Panel(MainMonitorPanel monitor, final ReportTabbedPanel2 tabbedPanel,
			Device device) {
		super(monitor, new BorderLayout(), tabbedPanel, device);
	}

	@Override
	protected void initExtra(Object arg) {
		// Any argument that is not a Device is ignored, so device keeps its earlier value.
		if (arg == null || !(arg instanceof Device)) {
			return;
		}

		device = (Device) arg;

	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// device must already be set by initExtra; if it is null, getParams below throws.
		List list = CommonUtils.getList(CommonUtils.normalizeStrings(UIManager.getStrings().get(239)
				.split("::")));

		// Nine alignments for the base columns. Each sensor then appends 0 if boolean and 4
		// otherwise, so names and alignments match in length as long as the base string has nine
		// parts.
		List alignments = CommonUtils.getList(new Integer[] { 0, 0, 2, 2, 0, 0, 0, 2, 2 });

		// one extra column per device sensor
		for (Iterator it = device.getParams().iterator(); it.hasNext();) {
			DeviceSensor ds = (DeviceSensor) it.next();
			list.add(ds.name);
			alignments.add(ds.isBool ? 0 : 4);
		}
		headerNames = (String[]) list.toArray(new String[0]);
		columnAlignments = CommonUtils.getIntegerArray(alignments);

		/* table config */
		{
			reportPopupMenu = new GPopupMenu();

			GTableConfig stlConfig = new ReportTableConfig9(this);
			stlConfig.setHeaderColumnsNames(headerNames);
			stlConfig.setHeaderColumnsTooltips(headerNames);
			stlConfig.setColumnsAlignment(columnAlignments);
			stlConfig.createMenusItems(reportPopupMenu);

			ReportTableModel3 reportTableModel = new ReportTableModel3(this, headerNames);

			reportTable = new ReportTable5(this, "Report_01_ReportTable", stlConfig,
					reportTableModel);
		}

		GScrollPane repSp = new GScrollPane(reportTable);

		/* events table config */
		{
			eventsPopupMenu = new GPopupMenu();

			eventsHeaderNames = CommonUtils
					.normalizeStrings(UIManager.getStrings().get(1735).split("::"));

			// Seventeen alignments, one per events column, in the same order as the events header
			// names.
			eventsColumnAlignments = new int[] { 4, 0, 0, 2, 2,
					2,
					2,
					2,
					2,
					2,
					0,
					0,
					0, 0, 2, 2, 2,
			};

			GTableConfig evnConfig = new EventsTableConfig(this);
			evnConfig.setHeaderColumnsNames(eventsHeaderNames);
			evnConfig.setHeaderColumnsTooltips(eventsHeaderNames);
			evnConfig.setColumnsAlignment(eventsColumnAlignments);
			evnConfig.createMenusItems(eventsPopupMenu);

			EventTrackTableModel eventsTableModel = new EventTrackTableModel(this);

			// Events table
			{
				eventsTable = new EventsTable(this, "Report_01_EventsTable", evnConfig,
						eventsTableModel);
			}
		}

		// panels
		{
			eventsPanel = new GComponent(new GridBagLayout());
			// Only the report scroll pane exists at this point; the events scroll pane is added to
			// eventsPanel in layoutComponents.
			splitPane = new GSplitPane(GSplitPane.VERTICAL_SPLIT, repSp, eventsPanel);
		}
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GScrollPane eventScrollPane = new GScrollPane(eventsTable);
		GridBagConstraints gbcEventsPanel = new GridBagConstraints();
		{
			gbcEventsPanel.gridx = 0;
			gbcEventsPanel.gridy = 0;
			gbcEventsPanel.insets = new Insets(2, 2, 0, 0);
			gbcEventsPanel.fill = GridBagConstraints.NONE;
			gbcEventsPanel.anchor = GridBagConstraints.LINE_START;
			eventsPanel.add(GLabel.newInstance(UIManager.getStrings().get(404) + ":"),
					gbcEventsPanel);

			// The second row takes all extra space, so the events table fills the panel below its
			// label.
			gbcEventsPanel.gridy++;
			gbcEventsPanel.weightx = 1.0;
			gbcEventsPanel.weighty = 1.0;
			gbcEventsPanel.insets = new Insets(0, 0, 0, 0);
			gbcEventsPanel.fill = GridBagConstraints.BOTH;
			gbcEventsPanel.anchor = GridBagConstraints.CENTER;
			eventsPanel.add(eventScrollPane, gbcEventsPanel);

		}
		add(splitPane, BorderLayout.CENTER);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		// The divider defaults to half the preferred height, so 600 pixels gives 300.
		// componentResized saves later positions under the same key.
		Integer dividerLocation = UIManager.settings.getInteger(
				"Report_01SplitPaneDividerLocation",
				Integer.valueOf((int) (getPreferredSize().height * 0.5)));

		if (dividerLocation != null) {
			splitPane.setDividerLocation(dividerLocation.intValue());
		}
		eventsPanel.addComponentListener(this);

		// Listening starts only after both tables exist, since valueChanged uses both.
		reportTable.getSelectionModel().addListSelectionListener(this);
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public int getId() {
		return 3;
	}

	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}

	@Override
	public void onValueAdded(Object arg) {
		super.onValueAdded(arg);
		// Only a report loader changes the tab title: the device name, escaped for HTML, followed
		// by the date range in normal weight.
		if (tab != null && arg != null && arg instanceof LoaderReport_01) {
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils
					.escapeHtml(device.getName())
					+ "<font style=\"font-weight: normal;\"> ("
					+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
			ReportTM tm = (ReportTM) reportTable.getModel();
			tm.fireTableDataChangedLoading();
			// A new load makes the drawn route stale, so it is cleared.
			RoutePanel rp = (RoutePanel) parentReport;
			rp.clearRoute();
		}
	}

	@Override
	public void onValueRemoved(Object arg) {
		try {
			if (arg != null && arg instanceof LoaderReport_01) {
				LoaderReport_01 loader = (LoaderReport_01) arg;
				// The finished loader's data list replaces the table rows; columns are auto-sized
				// only when the setting asks for it.
				reportTable.getModel().fireTableDataChanged(loader.getDataList());

				if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
					reportTable.autoWidthsColumns();
				}

			}
		} finally {
			// super.onValueRemoved runs even if filling the table throws.
			super.onValueRemoved(arg);
		}
		// Map layers are refreshed for any removed value, not only a report loader.
		monitor.getMapPanel().getReportLayer().refreshAll();
		monitor.repaintHistoryTracks();
		monitor.getMapPanel().getHistoryLayer().refreshBubbles();
		monitor.getMapPanel().repaint();
	}

	/** loads data if time period is selected */
	@Override
	public void load(Date fromDate, Date tillDate, Object arg) {
		// While a load is in progress, further load calls do nothing.
		if (loading) {
			return;
		}
		super.load(fromDate, tillDate, arg);

		if (device != null && fromDate != null && tillDate != null) {
			// The device id is the loader's only parameter; results come back through a
			// DelegatingListener that wraps this panel.
			new ReportLoader3(this, monitor.getBroker(), fromDate, tillDate,
					new Object[] { device.getId() }, new DelegatingListener(this));
		}

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		/* слушатель выбора строки в таблице */

		if (e.getValueIsAdjusting())
			return;

		// Only the report table's selection is handled; events from any other source are ignored.
		if (e.getSource().equals(reportTable.getSelectionModel())) {
			// With no row selected, a RoutePanel parent's route is cleared and the events table
			// keeps its rows.
			if (reportTable.getSelectedRow() == -1 && parentReport != null
					&& parentReport instanceof RoutePanel) {
				((RoutePanel) parentReport).clearRoute();
				return;
			}
			Object o = reportTable.getModel().getDataSelectedRow();

			if (o != null && o instanceof HistoryTrackPoint) {
				HistoryTrackPoint htp = (HistoryTrackPoint) o;

				// The point's events are copied into a new list before they are handed to the
				// model.
				eventsTable.getModel().fireTableDataChanged(
						new ArrayList(htp.getEvents()));

				if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
					eventsTable.autoWidthsColumns();
				}
				monitor.setSelectedTrackPoint(htp);
				// The map is centered only if it is already visible; ReportTable5 handles a
				// double-click while the map is hidden.
				if (monitor.getHistoryMap().isVisible()) {
					monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
					monitor.updateMapViewport();
				}
			} else {
				// A selected row that is not a track point clears the selection and empties the
				// events table.
				reportTable.clearSelection();
				eventsTable.getModel().fireTableDataChanged(
						new ArrayList());
			}

		}
	}

	public void componentResized(ComponentEvent e) {
		// eventsPanel resizes when the divider moves, so its resize events are used to persist the
		// divider location.
		if (e.getSource().equals(eventsPanel)) {
			UIManager.settings.put("Report_01SplitPaneDividerLocation",
					Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		// Device-specific replacements are added after the inherited ones.
		fillDeviceReplacements(device);
	}

}
