/*
 * Abstract panel that shows three tabbed year calendars, each a CalendarTable over a
 * CalendarTableModel for one year, backed by a shared catalog data store. The newest year comes
 * from the server time of getBaseDate, or the local clock when that returns null. The constructor
 * builds the tabs and starts an asynchronous load. Reloads either run through ReloadCalendarThread
 * or run on the caller's thread, and they notify every table model. getWeekdayIndex turns a date
 * into a Monday-first column offset that the tables use to place days.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingConstants;

abstract public class CalendarPanel extends GComponent {

	String[] monthNames = GetResourceString("Months").split(",");
	gts.common.catalog.CatalogRefresher dataStore;
	boolean editable;

	private GTabbedPane tabbedPane;
	private GTabbedPaneTab tab;

	/**
	 * Holds the tables in the order they are created: oldest year first, newest last.
	 */
	private List tables = new ArrayList();

	public CalendarPanel(gts.common.catalog.CatalogRefresher dataStore,
			boolean editable) {
		// Set layout
		// Set data store
		this.dataStore = dataStore;
		// Set editable
		this.editable = editable;
		// dataStore and editable are assigned before the superclass constructor runs. The calls
		// that follow must keep their order: layoutComponents adds the tabbedPane that
		// createComponents creates, and the first reload needs the tables to exist.
		super(new GridBagLayout(), false);
		// Create components
		createComponents();
		// Layout components
		layoutComponents();
		// Initialize components
		initializeComponents();
		// Reload in a thread
		reloadAsync();
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// Tabbed pane
		tabbedPane = new GTabbedPane();

		// The local clock is the default. It is replaced only when a base date is available.
		Calendar calendar = Calendar.getInstance();

		// Set base current time
		if (getBaseDate() != null)
			calendar.setTime(getBaseDate().getServerTime());
		// List of years
		int[] years = new int[3];

		// Get year
		int year = calendar.get(Calendar.YEAR);
		// If it is 12th month than move to the next year
		if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
			year++;

		// Load column names
		String[] columnNames = UIManager.getStrings().get(1841).split("::");
		// Columns
		int[] columnsAlignment = new int[columnNames.length];
		Arrays.fill(columnsAlignment, SwingConstants.CENTER);
		// Only the first column is right-aligned. Sorting and resizing are switched off for every
		// column.
		columnsAlignment[0] = SwingConstants.RIGHT;
		boolean[] columnsSorting = new boolean[columnNames.length];
		Arrays.fill(columnsSorting, false);
		boolean[] columnsResizing = new boolean[columnNames.length];
		Arrays.fill(columnsResizing, false);

		// The loop counts down, so the years are added oldest first. Example: with a base date in
		// December 2023, year becomes 2024 and the tabs read 2022, 2023, 2024.
		for (int index = 2; index >= 0; index--) {
			// Add current year
			years[index] = year - index;

			// Create config
			GTableConfig config = new GTableConfig();
			config.setColumnsAlignment(columnsAlignment);
			config.setColumnsSorting(columnsSorting);
			config.setColumnsResizing(columnsResizing);

			// Create table
			GTable table = new CalendarTable(this, "CatalogCalendar", config,
					new CalendarTableModel(this, columnNames, years[index]));
			table.setCellSelectionEnabled(true);

			// Scroll pane
			GScrollPane scrollPane = new GScrollPane(table);

			// The tab title is the year as text. Each pass selects the tab it just added, so the
			// newest year ends up selected.
			tabbedPane.add(years[index] + "", scrollPane);
			// Select the newest year tab
			tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);

			// Add table to list
			tables.add(table);
		}
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;

		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;

		add(tabbedPane, constraints);
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	/**
	 * May return null, in which case createComponents uses the local current time.
	 */
	abstract public RoleSnapshot getBaseDate();

	public CalendarPanel reloadAsync() {
		return reloadData(true, true);
	}

	public CalendarPanel reload(boolean showGLoader) {
		return reloadData(showGLoader, true);
	}

	/**
	 * When async is true, the work goes to a ReloadCalendarThread, which receives showGLoader.
	 * Otherwise refreshData runs on the calling thread. Returns this so calls can be chained.
	 */
	public CalendarPanel reloadData(boolean showGLoader, boolean async) {
		if (async)
			new ReloadCalendarThread(this, showGLoader);
		else
			refreshData(showGLoader);
		return this;
	}

	/**
	 * Reloads calendars from the data store and notifies every table. The finally block hides the
	 * tab's loader even when refreshCalendars throws. The loader is skipped entirely when no tab
	 * has been set.
	 */
	private void loadAndRefresh() {
		// Show gloader
		if (tab != null)
			tab.setVisibleGLoader(true, true);
		try {
			// Refresh calendars
			dataStore.refreshCalendars();
			// Refresh
			for (GTable table : (List<GTable>) tables) {
				GTableModel model = table.getModel();
				model.fireTableDataChanged();
			}
		} finally {
			// Hide gloader
			if (tab != null) {
				tab.setVisibleGLoader(false, true);
			}
		}
	}

	private void refreshTables() {
		// Refresh
		for (GTable table : (List<GTable>) tables) {
			GTableModel model = table.getModel();
			model.fireTableDataChanged();
		}
	}

	/**
	 * With showGLoader set, this reloads the store and then notifies the tables a second time
	 * through refreshTables. Without it, the tables only redraw from data already in the store.
	 */
	final void refreshData(boolean showGLoader) {
		if (showGLoader)
			loadAndRefresh();
		refreshTables();
	}

	/**
	 * Maps a date to a Monday-first index from 0 to 6, for example Monday gives 0 and Sunday gives
	 * 6. A null calendar gives -1.
	 */
	final int getWeekdayIndex(Calendar calendar) {
		int result = -1;
		if (calendar == null)
			return result;
		else
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				result = 0;
				break;
			case Calendar.TUESDAY:
				result = 1;
				break;
			case Calendar.WEDNESDAY:
				result = 2;
				break;
			case Calendar.THURSDAY:
				result = 3;
				break;
			case Calendar.FRIDAY:
				result = 4;
				break;
			case Calendar.SATURDAY:
				result = 5;
				break;
			case Calendar.SUNDAY:
				result = 6;
				break;
			}
		return result;
	}

}
