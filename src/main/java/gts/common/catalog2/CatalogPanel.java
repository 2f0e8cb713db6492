/*
 * Builds a two-pane Swing panel for a fuel-station catalog, with a station table on the left and,
 * on the right, tabs holding a terminal table and a fuel-log table with a date-range filter. The
 * constructor runs createComponents, layoutComponents and initializeComponents in that order,
 * because layout adds what creation built and initialization sizes the split pane that joins them.
 * Buttons and popup menu items share action command strings, so actionPerformed can dispatch on
 * either the event source or the command. Each branch checks that a station, terminal or log is
 * selected and editable for the current profile, then opens a dialog or starts a delete thread.
 * Data comes from the shared CatalogRefresher, and reload refreshes it through ReloadThread2 or
 * directly, while a station selection change retitles the details border and notifies the terminal
 * and log tables.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelStationLink;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.FuelEntry;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.device.Device2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the listener for the popup menu items (and is passed to every GButton), the two log date
 * combos, the stations panel size and the stations table selection.
 */
public class CatalogPanel extends GComponent implements ActionListener, ComponentListener, ItemListener, ListSelectionListener {
	
	/**
	 * Each command string is set on a button and on its popup menu item, so both reach the same
	 * branch of actionPerformed.
	 */
	public static final String FUEL_STATION_ADD_ACTION = "ACTION_CATALOG_FUELSTATION_ADD";
	public static final String FUEL_STATION_EDIT_ACTION = "ACTION_CATALOG_FUELSTATION_EDIT";
	public static final String FUEL_STATION_DELETE_ACTION = "ACTION_CATALOG_FUELSTATION_DEL";
	public static final String FUEL_STATION_REFRESH_ACTION = "ACTION_CATALOG_FUELSTATION_REFRESH";
	
	/**
	 * Terminals have add, edit and delete commands but no refresh command of their own.
	 */
	public static final String FUEL_TERMINAL_ADD_ACTION = "ACTION_CATALOG_FUELTERMINAL_ADD";
	public static final String FUEL_TERMINAL_EDIT_ACTION = "ACTION_CATALOG_FUELTERMINAL_EDIT";
	public static final String FUEL_TERMINAL_DELETE_ACTION = "ACTION_CATALOG_FUELTERMINAL_DEL";

	/**
	 * Log commands mirror the station set, including refresh, which belongs to the date filter
	 * row.
	 */
	public static final String FUEL_LOG_ADD_ACTION = "ACTION_CATALOG_FUELLOG_ADD";
	public static final String FUEL_LOG_EDIT_ACTION = "ACTION_CATALOG_FUELLOG_EDIT";
	public static final String FUEL_LOG_DELETE_ACTION = "ACTION_CATALOG_FUELLOG_DEL";
	public static final String FUEL_LOG_REFRESH_ACTION = "ACTION_CATALOG_FUELLOG_REFRESH";

	//
	// Definicja zmiennych.
	//
	final String[] entryTypeNames = UIManager.getStrings().get(1107).split("::");

	/** Połączenie z serwerem. */
	AppBrokerConnection broker;

	/**
	 * Shared data source: the stations list, user station links and fuel types come from here, and
	 * so do the station and link lookups used by every permission check in actionPerformed.
	 */
	CatalogRefresher refresher;
	
	//
	// Definicje dla paneli.
	//
	private GComponent stationsPanel;

	private GButton stationAddButton;
	private GButton stationEditButton;
	private GButton stationDeleteButton;
	private GButton stationRefreshButton;
	
	/**
	 * Column settings for the stations table; each array needs as many entries as the header
	 * string splits into on "::", which is five here.
	 */
	private String[] stationHeaders;
	private int[] stationAlignments;
	private boolean[] stationSortable, stationResizable;
    /**
     * actionPerformed treats a selected row as either a FuelStation or a
     * BUserCatalogFuelStationLink; a row of any other type counts as no selection.
     */
    GTable stationsTable;
    
	/**
	 * Holds add, edit and delete items wired to this panel through the station commands.
	 */
	JPopupMenu stationPopupMenu;
    
    /**
     * Right side of the split pane; its titled border names the selected station and is replaced
     * on each selection change.
     */
    private GComponent detailsPanel;
	private GTabbedPane detailTabs;

	private GComponent terminalsPanel;

	private GButton terminalAddButton;
	private GButton terminalEditButton;
	private GButton terminalDeleteButton;
	
	/**
	 * Column settings for the terminals table; three entries each, matching the split header
	 * string.
	 */
	private String[] terminalHeaders;
	private int[] terminalAlignments;
	private boolean[] terminalSortable, terminalResizable;
    private GTable terminalsTable;
    
	/**
	 * Holds add, edit and delete items wired to this panel through the terminal commands.
	 */
	JPopupMenu terminalPopupMenu;

    private GComponent logsPanel;

	private GButton logAddButton;
	private GButton logEditButton;
	private GButton logDeleteButton;
	private GButton logRefreshButton;
    /**
     * Lower and upper bounds of the log filter; choosing a value in either combo triggers
     * reload().
     */
    GDateTimeComboBox logDateFrom;
    GDateTimeComboBox logDateTo;

	/**
	 * Column settings for the logs table; five entries each, matching the split header string.
	 */
	private String[] logHeaders;
	private int[] logAlignments;
	private boolean[] logSortable, logResizable;
    GTable logsTable;
    
	JPopupMenu logPopupMenu;

	/**
	 * Horizontal split with stations on the left and details on the right; its divider position is
	 * kept under the CatalogFuelStationsPanelSplitPaneDivLoc setting.
	 */
	private GSplitPane splitPane;

	/**
	 * Supplies the profile selector. A selected UserNode with a non-zero id assigns new stations
	 * to that user and selects the user link used in the terminal and log permission checks.
	 */
	DeviceTabsPanel host;
	
	public CatalogPanel(AppBrokerConnection broker, CatalogRefresher refresher, DeviceTabsPanel host){
		
		this.broker = broker;
		this.refresher = refresher;
		this.host = host;
		super(new GridBagLayout(), false);

		// The order matters: layoutComponents adds the components that createComponents built, and
		// initializeComponents needs the split pane to exist. The refresher field must already be
		// set, because createComponents passes refresher.getFuelStationList() to the stations
		// model.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	/**
	 * Calls the base creation first, then builds the stations section, the terminal and log
	 * sections with their tabs, and finally the split pane that joins stationsPanel and
	 * detailsPanel.
	 */
	@Override
	protected void createComponents(){
		super.createComponents();

		//-----------
		// Stacje.
		//-----------
		
		//
		// Tablica.
		//
		stationHeaders = UIManager.getStrings().get(1606).split("::");
		// The first two station columns are fixed, neither sortable nor resizable; the last three
		// can be sorted and resized.
		stationAlignments = new int[]{0, 4, 2, 2, 2};
		stationSortable = new boolean[]{false, false, true, true, true};
		stationResizable = new boolean[]{false, false, true, true, true};
		// Menu kontekstowe.
		stationPopupMenu = new GPopupMenu();
		// Menu items use strings 0, 1 and 2, the same labels as the buttons, and carry the same
		// commands as the matching buttons.
		JMenuItem stationAddItem = stationPopupMenu.add(UIManager.getStrings().get(0));
		stationAddItem.setActionCommand(FUEL_STATION_ADD_ACTION);
		stationAddItem.addActionListener(this);
		JMenuItem stationEditItem = stationPopupMenu.add(UIManager.getStrings().get(1));
		stationEditItem.setActionCommand(FUEL_STATION_EDIT_ACTION);
		stationEditItem.addActionListener(this);
		JMenuItem stationDeleteItem = stationPopupMenu.add(UIManager.getStrings().get(2));
		stationDeleteItem.setActionCommand(FUEL_STATION_DELETE_ACTION);
		stationDeleteItem.addActionListener(this);
		// Buttony.
		stationAddButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1607));
		// Each button takes this panel, a label and a tooltip string; only its command is set
		// afterwards.
		stationAddButton.setActionCommand(FUEL_STATION_ADD_ACTION);
		stationEditButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1608));
		stationEditButton.setActionCommand(FUEL_STATION_EDIT_ACTION);
		stationDeleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1609));
		stationDeleteButton.setActionCommand(FUEL_STATION_DELETE_ACTION);
		stationRefreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));
		stationRefreshButton.setActionCommand(FUEL_STATION_REFRESH_ACTION);
		
		// Stworzenie tablicy.
		GTableConfig stationConfig = new GTableConfig();
		stationConfig.setHeaderColumnsTooltips(stationHeaders);
		stationConfig.setColumnsAlignment(stationAlignments);
		stationConfig.setColumnsSorting(stationSortable);
		stationConfig.setColumnsResizing(stationResizable);
		
		// The stations model is built once from refresher.getFuelStationList(). Later changes
		// reach the table only through fireTableDataChanged in refreshTable.
		stationsTable = new CheckableTable(this, "CatalogFuelStationsTable", stationConfig, new FuelStationLinkTableModel(this, stationHeaders, refresher.getFuelStationList()));
		// Selection changes drive valueChanged, which retitles detailsPanel and notifies the
		// terminal and log tables.
		stationsTable.getSelectionModel().addListSelectionListener(this);
		

		
		//
		// Panel wrzucający wszystko.
		//
		stationsPanel = new GComponent(new GridBagLayout());
		stationsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1632)));

		//-----------
		// Szczegóły.
		//-----------
		//
		// Terminale.
		//
		terminalsPanel = new GComponent(new GridBagLayout());

		// Three terminal columns: the first is fixed and the other two can be sorted and resized.
		terminalHeaders = UIManager.getStrings().get(1663).split("::");
		terminalAlignments = new int[]{4, 2, 2};
		terminalSortable = new boolean[]{false, true, true};
		terminalResizable = new boolean[]{false, true, true};
		// Menu kontekstowe.
		terminalPopupMenu = new GPopupMenu();
		JMenuItem terminalAddItem = terminalPopupMenu.add(UIManager.getStrings().get(0));
		terminalAddItem.setActionCommand(FUEL_TERMINAL_ADD_ACTION);
		terminalAddItem.addActionListener(this);
		JMenuItem terminalEditItem = terminalPopupMenu.add(UIManager.getStrings().get(1));
		terminalEditItem.setActionCommand(FUEL_TERMINAL_EDIT_ACTION);
		terminalEditItem.addActionListener(this);
		JMenuItem terminalDeleteItem = terminalPopupMenu.add(UIManager.getStrings().get(2));
		terminalDeleteItem.setActionCommand(FUEL_TERMINAL_DELETE_ACTION);
		terminalDeleteItem.addActionListener(this);
		// Buttony.
		terminalAddButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1664));
		terminalAddButton.setActionCommand(FUEL_TERMINAL_ADD_ACTION);
		terminalEditButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1665));
		terminalEditButton.setActionCommand(FUEL_TERMINAL_EDIT_ACTION);
		terminalDeleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1666));
		terminalDeleteButton.setActionCommand(FUEL_TERMINAL_DELETE_ACTION);

		// Stworzenie tablicy.
		GTableConfig terminalConfig = new GTableConfig();
		terminalConfig.setHeaderColumnsTooltips(terminalHeaders);
		terminalConfig.setColumnsAlignment(terminalAlignments);
		terminalConfig.setColumnsSorting(terminalSortable);
		terminalConfig.setColumnsResizing(terminalResizable);
		
		// The terminals table starts with an empty list; its model also receives this panel.
		terminalsTable = new PopupTable(this, "CatalogFuelTerminalsTable", terminalConfig, new CatalogFuelStationTableModel(this, terminalHeaders, new ArrayList<FuelTerminal>()));
		
		//
		// Logi.
		//
		logsPanel = new GComponent(new GridBagLayout());

		// Five log columns: the first is fixed and the other four can be sorted and resized.
		logHeaders = UIManager.getStrings().get(1106).split("::");
		logAlignments = new int[]{4, 0, 2, 2, 4};
		logSortable = new boolean[]{false, true, true, true, true};
		logResizable = new boolean[]{false, true, true, true, true};
		// Menu kontekstowe.
		logPopupMenu = new GPopupMenu();
		JMenuItem logAddItem = logPopupMenu.add(UIManager.getStrings().get(0));
		logAddItem.setActionCommand(FUEL_LOG_ADD_ACTION);
		logAddItem.addActionListener(this);
		JMenuItem logEditItem = logPopupMenu.add(UIManager.getStrings().get(1));
		logEditItem.setActionCommand(FUEL_LOG_EDIT_ACTION);
		logEditItem.addActionListener(this);
		JMenuItem logDeleteItem = logPopupMenu.add(UIManager.getStrings().get(2));
		logDeleteItem.setActionCommand(FUEL_LOG_DELETE_ACTION);
		logDeleteItem.addActionListener(this);
		// Buttony.
		logAddButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1102));
		terminalAddButton.setActionCommand(FUEL_LOG_ADD_ACTION);
		logEditButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1103));
		logEditButton.setActionCommand(FUEL_LOG_EDIT_ACTION);
		logDeleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1104));
		logDeleteButton.setActionCommand(FUEL_LOG_DELETE_ACTION);

		// Both date combos report to itemStateChanged, which reloads only when a value is newly
		// selected.
		logDateFrom = new DateTimeCombo(true, true);
		logDateFrom.addItemListener(this);
		logDateTo = new DateTimeCombo(true, true);
		logDateTo.addItemListener(this);
		logRefreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));
		logRefreshButton.setActionCommand(FUEL_LOG_REFRESH_ACTION);
		
		// Stworzenie tablicy.
		GTableConfig logConfig = new GTableConfig();
		logConfig.setHeaderColumnsTooltips(logHeaders);
		logConfig.setColumnsAlignment(logAlignments);
		logConfig.setColumnsSorting(logSortable);
		logConfig.setColumnsResizing(logResizable);
		
		// The logs table also starts with an empty list and a model that receives this panel.
		logsTable = new FuelTable(this, "CatalogFuelLogsTable", logConfig, new FuelEntryTableModel(this, logHeaders, new ArrayList<FuelEntry>()));
		
		//
		// Taby.
		//
		detailTabs = new GTabbedPane();
		// Terminals are the first tab and logs the second.
		detailTabs.add(UIManager.getStrings().get(1100), terminalsPanel);
		detailTabs.add(UIManager.getStrings().get(1101), logsPanel);
		
		//
		// Panel wrzucający wszystko.
		//
		detailsPanel = new GComponent(new GridBagLayout());
		// The initial title shows string 191 in bold where a station name would go. valueChanged
		// rebuilds the same HTML format on each selection.
		detailsPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1667), UIManager.getStrings().get(191))));
		

		//-----------------
		// Gówny SplitPane.
		//-----------------
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, stationsPanel, detailsPanel);
	}

	/**
	 * Lays out three sections the same way, with buttons and filters on grid row 0 and the
	 * scrolling table on row 1 spanning every column used above. It then places the tabs in
	 * detailsPanel and the split pane in this panel.
	 */
	@Override
	protected void layoutComponents(){
		super.layoutComponents();
		

		//-----------
		// Stacje.
		//-----------
		//
		// Scrollbar'y.
		//
		GScrollPane stationPane = new GScrollPane(stationsTable);

		//
		// Panel wrzucający wszystko.
		//
		GridBagConstraints stationConstraints = new GridBagConstraints();
		// The stations section uses column 0 for the left buttons, column 1 for a spacer and
		// column 2 for refresh.
		stationConstraints.gridx = 0;
		stationConstraints.gridy = 0;

		// Pierwsza linia.
		stationConstraints.insets = new Insets(5, 5, 0, 0);
		stationConstraints.fill = GridBagConstraints.NONE;
		stationConstraints.anchor = GridBagConstraints.LINE_START;
		stationsPanel.add(stationAddButton, stationConstraints);
		// The three left buttons share cell (0,0), and each next one is shifted right by growing
		// insets.left. If add is 80 px wide, edit starts 5 + 5 + 80 = 90 px from the cell edge,
		// and delete starts 90 + 5 + the edit width.
		stationConstraints.insets.left += 5 + stationAddButton.getPreferredSize().width;
		stationsPanel.add(stationEditButton, stationConstraints);
		stationConstraints.insets.left += 5 + stationEditButton.getPreferredSize().width;
		stationsPanel.add(stationDeleteButton, stationConstraints);
		stationConstraints.gridx++;
		stationConstraints.insets = new Insets(0, 0, 0, 0);

		// An empty component with weightx 1 takes all spare width, which pushes the refresh button
		// against the right edge.
		stationConstraints.weightx = 1.0;
		stationConstraints.fill = GridBagConstraints.BOTH;
		stationConstraints.anchor = GridBagConstraints.CENTER;
		stationsPanel.add(new GSpaceComponent(), stationConstraints);
		stationConstraints.gridx++;
		stationConstraints.insets = new Insets(5, 5, 0, 5);
		// weightx is reset to 0 so that the refresh button does not compete with the spacer for
		// width.
		stationConstraints.weightx = 0.0;
		stationConstraints.fill = GridBagConstraints.NONE;
		stationsPanel.add(stationRefreshButton, stationConstraints);

		// gridwidth becomes the number of columns used, 2 + 1 = 3, so the table below spans the
		// buttons, the spacer and refresh.
		stationConstraints.gridwidth = stationConstraints.gridx + 1;

		// Druga linia.
		stationConstraints.gridx = 0;
		stationConstraints.gridy++;
		stationConstraints.insets = new Insets(2, 5, 5, 5);
		stationConstraints.fill = GridBagConstraints.BOTH;
		stationConstraints.weightx = 1.0;
		stationConstraints.weighty = 1.0;
		// Weights of 1 in both directions let the table take all extra width and height of
		// stationsPanel.
		stationsPanel.add(stationPane, stationConstraints);

		//-----------
		// Szczegóły.
		//-----------
		//
		// Terminale.
		//
		//
		// Scrollbar'y.
		//
		GScrollPane terminalPane = new GScrollPane(terminalsTable);

		//
		// Panel wrzucający wszystko.
		//
		GridBagConstraints terminalConstraints = new GridBagConstraints();
		terminalConstraints.gridx = 0;
		terminalConstraints.gridy = 0;

		// Pierwsza linia.
		terminalConstraints.insets = new Insets(5, 5, 0, 0);
		terminalConstraints.fill = GridBagConstraints.NONE;
		terminalConstraints.anchor = GridBagConstraints.LINE_START;
		terminalsPanel.add(terminalAddButton, terminalConstraints);
		// Same shared-cell shifting as for the stations: each button moves right by the previous
		// button's width plus 5.
		terminalConstraints.insets.left += 5 + terminalAddButton.getPreferredSize().width;
		terminalsPanel.add(terminalEditButton, terminalConstraints);
		terminalConstraints.insets.left += 5 + terminalEditButton.getPreferredSize().width;
		terminalConstraints.insets.right = 5; // delete będzie ostatnim przyciskiem.
		terminalsPanel.add(terminalDeleteButton, terminalConstraints);
		terminalConstraints.gridx++;
		terminalConstraints.insets = new Insets(0, 0, 0, 0);
		terminalConstraints.weightx = 1.0;
		terminalConstraints.fill = GridBagConstraints.BOTH;
		terminalConstraints.anchor = GridBagConstraints.CENTER;
		terminalsPanel.add(new GSpaceComponent(), terminalConstraints);
		// The terminal row ends at column 1, so gridwidth is 1 + 1 = 2.
		terminalConstraints.gridwidth = terminalConstraints.gridx + 1;

		// Druga linia.
		terminalConstraints.gridx = 0;
		terminalConstraints.gridy++;
		terminalConstraints.insets = new Insets(2, 5, 5, 5);
		// fill is not set again here; it stays BOTH from the spacer step, and that is what lets
		// the terminal table stretch.
		terminalConstraints.weightx = 1.0;
		terminalConstraints.weighty = 1.0;
		terminalsPanel.add(terminalPane, terminalConstraints);

		//
		// Logi.
		//
		//
		// Scrollbar'y.
		//
		GScrollPane logPane = new GScrollPane(logsTable);

		//
		// Panel wrzucający wszystko.
		//
		GridBagConstraints logConstraints = new GridBagConstraints();
		logConstraints.gridx = 0;
		logConstraints.gridy = 0;

		// Pierwsza linia.
		logConstraints.insets = new Insets(5, 5, 0, 0);
		logConstraints.fill = GridBagConstraints.NONE;
		logConstraints.anchor = GridBagConstraints.LINE_START;
		logsPanel.add(logAddButton, logConstraints);
		// Same shared-cell shifting for the log buttons: edit sits 5 px plus the add width to the
		// right, and delete follows edit the same way.
		logConstraints.insets.left += 5 + logAddButton.getPreferredSize().width;
		logsPanel.add(logEditButton, logConstraints);
		logConstraints.insets.left += 5 + logEditButton.getPreferredSize().width;
		logConstraints.insets.right = 5; // delete będzie ostatnim przyciskiem.
		logsPanel.add(logDeleteButton, logConstraints);
		logConstraints.gridx++;
		logConstraints.insets = new Insets(0, 0, 0, 0);

		logConstraints.weightx = 1.0;
		logConstraints.fill = GridBagConstraints.BOTH;
		logConstraints.anchor = GridBagConstraints.CENTER;
		logsPanel.add(new GSpaceComponent(), logConstraints);
		logConstraints.gridx++;
		logConstraints.insets = new Insets(5, 5, 0, 2);
		logConstraints.weightx = 0.0;
		logConstraints.fill = GridBagConstraints.NONE;
		// After the spacer come the from combo, a dash label, the to combo and refresh, each in
		// its own column. The 2 px insets keep the dash close to both combos.
		logsPanel.add(logDateFrom, logConstraints);
		logConstraints.gridx++;
		logConstraints.insets = new Insets(5, 0, 0, 0);
		logsPanel.add(GLabel.newInstance("-"), logConstraints);
		logConstraints.gridx++;
		logConstraints.insets = new Insets(5, 2, 0, 0);
		logsPanel.add(logDateTo, logConstraints);
		logConstraints.gridx++;
		logConstraints.insets = new Insets(5, 5, 0, 5);
		logsPanel.add(logRefreshButton, logConstraints);
		
		// Columns 0 to 5 are used, so gridwidth is 5 + 1 = 6 and the log table spans the whole
		// filter row.
		logConstraints.gridwidth = logConstraints.gridx + 1;

		// Druga linia.
		logConstraints.gridx = 0;
		logConstraints.gridy++;
		logConstraints.insets = new Insets(2, 5, 5, 5);
		logConstraints.fill = GridBagConstraints.BOTH;
		logConstraints.weightx = 1.0;
		logConstraints.weighty = 1.0;
		logsPanel.add(logPane, logConstraints);
		
		//
		// Panel szczegółów.
		//
		GridBagConstraints detailsConstraints = new GridBagConstraints();
		detailsConstraints.gridx = 0;
		detailsConstraints.gridy = 0;
		detailsConstraints.weightx = 1.0;
		detailsConstraints.weighty = 1.0;
		detailsConstraints.insets = new Insets(2, 5, 5, 5);
		detailsConstraints.fill = GridBagConstraints.BOTH;
		// The tabs fill detailsPanel completely.
		detailsPanel.add(detailTabs, detailsConstraints);
		
		
		//-----------------
		// Gówny SplitPane.
		//-----------------
		GridBagConstraints splitConstraints = new GridBagConstraints();
		splitConstraints.gridx = 0;
		splitConstraints.gridy = 0;
		splitConstraints.weightx = 1.0;
		splitConstraints.weighty = 1.0;
		splitConstraints.insets = new Insets(5, 5, 5, 5);
		splitConstraints.fill = GridBagConstraints.BOTH;
		// The split pane fills this panel, with 5 px on every side.
		this.add(splitPane, splitConstraints);
		

	}

	@Override
	protected void initializeComponents(){
		// After base initialization, applies the saved divider position (250 when none is stored).
		// Only then does it register the resize listener that writes the position back.
		super.initializeComponents();
		
		//
		// Rozmiar głównego SplitPane'u.
		//
		splitPane.setDividerLocation(UIManager.settings.getInteger("CatalogFuelStationsPanelSplitPaneDivLoc", 250));
		
		//
		// Zapisywanie rozmiarów komponentów. (TABELA STACJI)
		//
		stationsPanel.addComponentListener(this);
	}

	public AppBrokerConnection getBroker(){
		return broker;
	}

	public GTable getStationsTable(){
		return stationsTable;
	}

	/**
	 * The tab hosting this panel. It is null until setTabTabbedPane is called, and reloadSources
	 * shows the loader only once it is set.
	 */
	private GTabbedPaneTab tab;

	public GTabbedPaneTab getTab(){
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab){
		this.tab = tab;
	}

	public Device2 findDevice(int device){
		return null;
	}
	
	public Device2 findDevice(Device2 device){
		return null;
	}


	/**
	 * Called by refresh after the sources have been reloaded and the stations table notified. It
	 * is not called when refresh runs with reloadSources false.
	 */
	public void onDataLoaded(){

	}

	/**
	 * Asynchronous reload that also refetches sources; the station refresh action and date filter
	 * changes use it.
	 */
	public CatalogPanel reload(){
		return reload(true, true);
	}

	/**
	 * @param async
	 * @return
	 */
	public CatalogPanel reload(boolean async){
		// Always refetches sources; only the threading depends on the argument.
		return reload(async, true);
	}

	/**
	 * @param async
	 * @return
	 */
	public CatalogPanel reload(boolean async, boolean reloadSources){
		// When async is set, the work is handed to ReloadThread2 with the flag; otherwise refresh
		// runs on the calling thread. Returns this panel in both cases, so calls can be chained.
		if(async)
			new ReloadThread2(this, reloadSources);
		else{
			refresh(reloadSources);
		}
		return this;
	}

	/**
	 * Fetches the fuel stations first, passing false to refreshFuelStations, and then rebuilds the
	 * user station links.
	 */
	private void reloadSources(){
		if(tab != null){
			tab.setVisibleGLoader(true, true);
		}

		// The finally block hides the loader even when a refresher call throws, so the tab does
		// not stay in its loading state after a failure.
		try{
			//
			// Odbiór stacji paliwowych.
			//
			refresher.refreshFuelStations(false);
			
			//
			// Tworzenie linków użytkownika do stacji paliwowych.
			//
			refresher.rebuildUserFuelStationLinks();
		}finally{
			if(tab != null){
				tab.setVisibleGLoader(false, true);
			}
		}
	}

	/**
	 * Only the stations model is notified here; the terminal and log tables are notified from
	 * valueChanged.
	 */
	public void refreshTable(){
		stationsTable.getModel().fireTableDataChanged();
	}
	
	
	/**
	 * Runs in three steps: sources first, then the stations table event, then onDataLoaded. With
	 * reloadSources false, only the table event fires; for example, reload(false, false) does
	 * nothing but fireTableDataChanged on the stations model.
	 */
	final void refresh(boolean reloadSources){
		if(reloadSources){
			reloadSources();
		}

		//
		// Aktualizacja danych w tablicy.
		//
		refreshTable();
		
		if(reloadSources){
			onDataLoaded();
		}
	}

	/**
	 * A single if/else chain over stations, terminals and logs, where each branch matches its
	 * button as the source or its command string. The null check is needed because an ActionEvent
	 * may carry no command.
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		//
		// Stacje paliwowe.
		//
		// Dodawanie.
		if(e.getSource().equals(stationAddButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_STATION_ADD_ACTION))){
			// New stations start editable.
			FuelStation station = new FuelStation();
			station.edit = true;
			
			// Przypisanie użytkownika z aktualnie zaznaczonego profilu.
			Object profile = host.getSelector() != null ? host.getSelector().getSelectedItem() : null;
			// userId is set only from a UserNode with a non-zero id; id 0, another item type or no
			// selector leaves it at the FuelStation default.
			if(profile != null && profile instanceof UserNode && ((UserNode)profile).getId() != 0){
				station.userId = ((UserNode)profile).getId();
			}
			
			new LocationDialog(UIManager.getStrings().get(1607), station, this).open();
		}
		// Edycja.
		else if(e.getSource().equals(stationEditButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_STATION_EDIT_ACTION))){
			// For a link row, the station is looked up by catalogFuelStationId. If that lookup
			// fails, the result is handled as if nothing were selected.
			Object item = stationsTable.getModel().getDataSelectedRow();
			FuelStation station = null;
			BUserCatalogFuelStationLink stationLink = null;
			if(item != null){
				if(item instanceof FuelStation){
					station = (FuelStation)item;
				}else if(item instanceof BUserCatalogFuelStationLink){
					stationLink = (BUserCatalogFuelStationLink)item;
					station = refresher.findFuelStation(stationLink.catalogFuelStationId);
				}
			}
			
			// Warunek: czy wybrano stacje?
			if(station == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1612));
				return;
			}
			
			// Warunek: czy można edytować tą stację.
			if(!station.edit || (stationLink != null && !stationLink.edit)){
				// Blocked when the station lacks the edit flag or, for a link row, when the link
				// lacks it. A plain FuelStation row is checked on its own flag only.
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
				return;
			}
			
			new LocationDialog(UIManager.getStrings().get(1608), station.copy(), this).open();
		}
		// Ususwanie.
		else if(e.getSource().equals(stationDeleteButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_STATION_DELETE_ACTION))){
			// Resolves the row and checks edit rights the same way as the edit branch, using its
			// own warning string 1613, then asks for confirmation.
			Object item = stationsTable.getModel().getDataSelectedRow();
			FuelStation station = null;
			BUserCatalogFuelStationLink stationLink = null;
			if(item != null){
				if(item instanceof FuelStation){
					station = (FuelStation)item;
				}else if(item instanceof BUserCatalogFuelStationLink){
					stationLink = (BUserCatalogFuelStationLink)item;
					station = refresher.findFuelStation(stationLink.catalogFuelStationId);
				}
			}
			
			// Warunek: czy wybrano stacje?
			if(station == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1612));
				return;
			}
			// Warunek: czy można usunąc tą stację.
			if(!station.edit || (stationLink != null && !stationLink.edit)){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1613));
				return;
			}
			
			// Only YES_OPTION starts DeleteCatalogThread; any other answer leaves everything as it
			// was.
			if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1614)) == JOptionPane.YES_OPTION){
				new DeleteCatalogThread(this, station);
			}
		}
		// Odświeżanie.
		else if(e.getSource().equals(stationRefreshButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_STATION_REFRESH_ACTION))){
			// Refresh is an asynchronous reload that also refetches sources.
			reload();
		}
		
		//
		// Terminale.
		//
		// Dodawanie.
		else if(e.getSource().equals(terminalAddButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_TERMINAL_ADD_ACTION))){
			// A terminal is added to the station selected in the stations table, not to a row of
			// the terminal table, and the new FuelTerminal gets that station's id.
			Object item = stationsTable.getModel().getDataSelectedRow();
			FuelStation station = null;
			BUserCatalogFuelStationLink stationLink = null;
			if(item != null){
				if(item instanceof FuelStation){
					station = (FuelStation)item;
				}else if(item instanceof BUserCatalogFuelStationLink){
					stationLink = (BUserCatalogFuelStationLink)item;
					station = refresher.findFuelStation(stationLink.catalogFuelStationId);
				}
			}
			
			// Warunek: czy wybrano stacje?
			if(station == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1612));
				return;
			}
			// Warunek: czy można edytować tą stację.
			if(!station.edit || (stationLink != null && !stationLink.edit)){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
				return;
			}


			new FuelTerminalEditPanel(UIManager.getStrings().get(1664), new FuelTerminal(station.id), this).showEditDialog();
		}
		// Edycja.
		else if(e.getSource().equals(terminalEditButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_TERMINAL_EDIT_ACTION))){
			// For terminals, edit rights come from the terminal's own catalogFuelStationId: the
			// station from the refresher and the user link for the selected profile. A station or
			// link that cannot be found does not block the edit; only a found one with edit false
			// does.
			Object item = terminalsTable.getModel().getDataSelectedRow();
			FuelTerminal terminal = null;
			if(item != null && item instanceof FuelTerminal){
				terminal = (FuelTerminal)item;
			
				// Pobranie stacji.
				FuelStation station = refresher.findFuelStation(terminal.catalogFuelStationId);

				// Pobranie powiązania użytkownika ze stacją.
				BUserCatalogFuelStationLink stationLink = null;

				// The link is looked up only for a UserNode with a non-zero id; otherwise
				// stationLink stays null and only the station flag counts.
				Object profile = host.getSelector() != null ? host.getSelector().getSelectedItem() : null;
				if(profile != null && profile instanceof UserNode && ((UserNode)profile).getId() != 0){
					stationLink = refresher.findUserFuelStationLink(((UserNode)profile).getId(), terminal.catalogFuelStationId);
				}
				
				if((station != null && !station.edit) || (stationLink != null && !stationLink.edit)){
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
					return;
				}
			}
			
			// Warunek: czy wybrano terminal?
			if(terminal == null){
				// Also shown when the selected row is not a FuelTerminal, since terminal stays
				// null in that case.
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1610));
				return;
			}

			
			new FuelTerminalEditPanel(UIManager.getStrings().get(1665), terminal, this).showEditDialog();
		}
		// Usunięcie.
		else if(e.getSource().equals(terminalDeleteButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_TERMINAL_DELETE_ACTION))){
			// Uses the same lookup and permission rule as terminal edit, followed by confirmation
			// string 1668.
			Object item = terminalsTable.getModel().getDataSelectedRow();
			FuelTerminal terminal = null;
			if(item != null && item instanceof FuelTerminal){
				terminal = (FuelTerminal)item;
			
				// Pobranie stacji.
				FuelStation station = refresher.findFuelStation(terminal.catalogFuelStationId);

				// Pobranie powiązania użytkownika ze stacją.
				BUserCatalogFuelStationLink stationLink = null;

				Object profile = host.getSelector() != null ? host.getSelector().getSelectedItem() : null;
				if(profile != null && profile instanceof UserNode && ((UserNode)profile).getId() != 0){
					stationLink = refresher.findUserFuelStationLink(((UserNode)profile).getId(), terminal.catalogFuelStationId);
				}
				
				if((station != null && !station.edit) || (stationLink != null && !stationLink.edit)){
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
					return;
				}
			}
			
			// Warunek: czy wybrano terminal?
			if(terminal == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1610));
				return;
			}

			if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1668)) == JOptionPane.YES_OPTION){
				// Started only after YES_OPTION.
				new DeleteFuelTerminalThread(this, terminal);
			}
		}

		//
		// Logi.
		//
		// Dodawanie.
		else if(e.getSource().equals(logAddButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_LOG_ADD_ACTION))){
			// Like terminals, a log is added for the selected station: RefillDialog gets a new
			// FuelEntry with that station's id and the refresher's fuel type list.
			Object item = stationsTable.getModel().getDataSelectedRow();
			FuelStation station = null;
			BUserCatalogFuelStationLink stationLink = null;
			if(item != null){
				if(item instanceof FuelStation){
					station = (FuelStation)item;
				}else if(item instanceof BUserCatalogFuelStationLink){
					stationLink = (BUserCatalogFuelStationLink)item;
					station = refresher.findFuelStation(stationLink.catalogFuelStationId);
				}
			}
			
			// Warunek: czy wybrano stacje?
			if(station == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1612));
				return;
			}
			// Warunek: czy można dodać log na tej stacji.
			if(!station.edit || (stationLink != null && !stationLink.edit)){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
				return;
			}


			(new RefillDialog(UIManager.getStrings().get(1102), new FuelEntry(station.id), refresher.getFuelTypeList(), this)).open();
		}
		// Edycja.
		else if(e.getSource().equals(logEditButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_LOG_EDIT_ACTION))){
			// Log edit checks the log's station and the profile link with the same rule as the
			// terminal branches. A station or link that is not found does not block the edit.
			Object item = logsTable.getModel().getDataSelectedRow();
			FuelEntry log = null;
			if(item != null && item instanceof FuelEntry){
				log = (FuelEntry)item;
			
				// Pobranie stacji.
				FuelStation station = refresher.findFuelStation(log.catalogFuelStationId);

				// Pobranie powiązania użytkownika ze stacją.
				BUserCatalogFuelStationLink stationLink = null;
				Object profile = host.getSelector() != null ? host.getSelector().getSelectedItem() : null;
				if(profile != null && profile instanceof UserNode && ((UserNode)profile).getId() != 0){
					stationLink = refresher.findUserFuelStationLink(((UserNode)profile).getId(), log.catalogFuelStationId);
				}
				
				if((station != null && !station.edit) || (stationLink != null && !stationLink.edit)){
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
					return;
				}
			}
			
			// Warunek: czy wybrano log?
			if(log == null){
				// String 1111 covers both no selected row and a row that is not a FuelEntry.
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1111));
				return;
			}

			
			(new RefillDialog(UIManager.getStrings().get(1103), log, refresher.getFuelTypeList(), this)).open();
		}
		// Usunięcie.
		else if(e.getSource().equals(logDeleteButton) || (e.getActionCommand() != null && e.getActionCommand().equals(FUEL_LOG_DELETE_ACTION))){
			// Same permission rule as log edit, then confirmation string 1105 before
			// DeleteEntryThread.
			Object item = logsTable.getModel().getDataSelectedRow();
			FuelEntry log = null;
			if(item != null && item instanceof FuelEntry){
				log = (FuelEntry)item;
			
				// Pobranie stacji.
				FuelStation station = refresher.findFuelStation(log.catalogFuelStationId);

				// Pobranie powiązania użytkownika ze stacją.
				BUserCatalogFuelStationLink stationLink = null;
				Object profile = host.getSelector() != null ? host.getSelector().getSelectedItem() : null;
				if(profile != null && profile instanceof UserNode && ((UserNode)profile).getId() != 0){
					stationLink = refresher.findUserFuelStationLink(((UserNode)profile).getId(), log.catalogFuelStationId);
				}
				
				if((station != null && !station.edit) || (stationLink != null && !stationLink.edit)){
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1611));
					return;
				}
			}
			
			// Warunek: czy wybrano log?
			if(log == null){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1111));
				return;
			}
			
			if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1105)) == JOptionPane.YES_OPTION){
				new DeleteEntryThread(this, log);
			}
		}
	}

	/**
	 * Reacts only to SELECTED events from either date combo, so deselecting the old value does not
	 * start a second reload.
	 */
	@Override
	public void itemStateChanged(ItemEvent e){
		// Filtr dat logów.
		if((e.getSource().equals(logDateFrom) || e.getSource().equals(logDateTo)) &&
				e.getStateChange() == ItemEvent.SELECTED){
			reload();
		}
	}

	/**
	 * Fires when the stations panel changes size, which moving the divider causes. The current
	 * divider position is stored under the key that initializeComponents reads.
	 */
	@Override
	public void componentResized(ComponentEvent e){
		if(e.getSource().equals(stationsPanel)){
			UIManager.settings.put("CatalogFuelStationsPanelSplitPaneDivLoc", splitPane.getDividerLocation());
		}
	}

	/**
	 * Moves, shows and hides need no handling; only resizing is tracked.
	 */
	@Override
	public void componentMoved(ComponentEvent e){

	}

	@Override
	public void componentShown(ComponentEvent e){

	}

	@Override
	public void componentHidden(ComponentEvent e){

	}


	/**
	 * Ignores events while the selection is still being adjusted, so the work below runs once per
	 * final selection.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e){
		if(e.getValueIsAdjusting()){
			return;
		}
		
		// Zmiana zaznaczenia w tablicy stacji.
		if(e.getSource().equals(stationsTable.getSelectionModel())){
			// Only a FuelStation row puts its name in the border. A link row or an empty selection
			// shows the placeholder string 191 instead.
			Object item = stationsTable.getModel().getDataSelectedRow();
			if(item != null && item instanceof FuelStation){
				detailsPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1667), CommonUtils.escapeHtml(((FuelStation)item).name))));
			}
			else{
				detailsPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1667), UIManager.getStrings().get(191))));
			}
			
			// Odświeżenie tabel.
			terminalsTable.getModel().fireTableDataChanged();
			// Both detail models are told that their data changed, so the terminal and log tables
			// repaint after each station selection change.
			logsTable.getModel().fireTableDataChanged();
		}
	}
}
