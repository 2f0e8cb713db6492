/*
 * Shows the agro orders of a chosen period in a table and drives their add, edit and delete, the
 * works and shipments tabs of an order, and export of the table. The constructor builds the
 * controls, lays them out and registers the panel as a listener on the order cache. A change of
 * either date box or the refresh button calls reload, which asks the cache for the orders, works
 * and shipments of the period and then hands the cache's orders list to the table model. Buttons,
 * popup items, date boxes and the control-time counters all report to actionPerformed, which
 * dispatches on the event source or the action command. The cache's end-of-refresh event for
 * today's orders decides whether the stop button shows.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroOrder;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.progress.UserSession;
import gts.common.report.ReportExportThread;
import app.monitor.DeviceSelector;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Orders tab of the agro window: the orders of a period in a table, with add/edit/delete, tabs
 * with the works and the shipments of an order, export of the table and the monitoring-control
 * time of today's orders.
 */
public class AgroOrdersPanel2 extends GComponent implements ActionListener, PropertyChangeListener {
	/**
	 * Commands shared by the popup items and the buttons; actionPerformed compares them by value,
	 * so a popup item and a button with the same command act alike.
	 */
	static final String ACTION_ORDER_ADD = "ACTION_AGRO_ORDER_ADD";
	static final String ACTION_ORDER_EDIT = "ACTION_AGRO_ORDER_EDIT";
	static final String ACTION_ORDER_DEL = "ACTION_AGRO_ORDER_DEL";
	static final String ACTION_ORDER_WORKS = "ACTION_AGRO_ORDER_WORKS";
	static final String ACTION_ORDER_TRANS = "ACTION_AGRO_ORDER_TRANS";
	static final String ACTION_ORDER_REFRESH = "ACTION_AGRO_ORDER_REFRESH";

	AppBrokerConnection broker;
	/**
	 * Fetches the orders, works and shipments of a period and fires refresh events; a non-null
	 * today's-orders list from it is what enables the control-time counters.
	 */
	AgroDataCache orderData;
	/** Catalogs: client objects, drivers, companies and vehicles of the order columns. */
	CatalogRefresher settings;
	DeviceList deviceManager;
	private DeviceSelector monitorContext;
	private UserSession userSession;
	private AgroOrdersPanel orderContext;

	/**
	 * Tab of this panel in the agro window; null until setTabTabbedPane is called.
	 */
	GTabbedPaneTab tab;
	JPopupMenu popupMenu;
	private AgroOrderTable table;

	private GDateTimeComboBox fromDateBox;
	private GDateTimeComboBox toDateBox;
	private GButton refreshButton;
	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;

	GButton excelButton;
	GButton htmlButton;
	GButton wordButton;
	/**
	 * While a flag is true, actionPerformed starts no second export of that format; volatile so a
	 * write from another thread is seen by the event thread.
	 */
	volatile boolean excelExportRunning;
	volatile boolean htmlExportRunning;
	volatile boolean wordExportRunning;

	/** Monitoring-control time of today's orders; present only with the order monitoring flag. */
	GCounter hoursCounter;
	GCounter minutesCounter;
	/**
	 * Pending save of the control time, or null when none is pending; actionPerformed reads it
	 * once into a local so the null check and the use see the same value.
	 */
	volatile GThread refreshTimer;
	/** Stops the tracking that the monitoring control turned on. */
	GButton workButton;

	public AgroOrdersPanel2(AppBrokerConnection broker, AgroDataCache orderData, CatalogRefresher settings,
			DeviceList deviceManager, DeviceSelector monitorContext, UserSession userSession, AgroOrdersPanel orderContext) {
		this.broker = broker;
		this.orderData = orderData;
		this.settings = settings;
		this.deviceManager = deviceManager;
		this.monitorContext = monitorContext;
		this.userSession = userSession;
		this.orderContext = orderContext;
		super(new GridBagLayout(), false);
		// createComponents must run before layoutComponents, which adds the created components and
		// reads whether hoursCounter exists.
		createComponents();
		layoutComponents();
		// today's orders under monitoring control decide whether the stop button shows
		orderData.addPropertyChangeListener(this);
	}

	protected void createComponents() {
		super.createComponents();
		// The headers come from one localized string split on "::"; the three arrays are sized
		// from it, so the column count follows that string.
		String[] headerNames = UIManager.getStrings().get(1808).split("::");
		int[] alignments = new int[headerNames.length];
		boolean[] sorting = new boolean[headerNames.length];
		boolean[] resizing = new boolean[headerNames.length];
		for (int i = 0; i < headerNames.length; i++) {
			// numbers right, marks centred, text left
			alignments[i] = i == 0 || (i >= 18 && i <= 27) || i == 34 ? SwingConstants.RIGHT
					: (i >= 31 && i <= 33) || i == 36 ? SwingConstants.CENTER : SwingConstants.LEFT;
			sorting[i] = true;
			resizing[i] = true;
		}
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsNames(headerNames);
		config.setColumnsAlignment(alignments);
		config.setColumnsSorting(sorting);
		config.setColumnsResizing(resizing);
		// The model starts empty; the first reload fills it.
		table = new AgroOrderTable(this, "AgroOrdersTable", config, new OrdersTableModel(this, headerNames, new ArrayList()));

		popupMenu = new GPopupMenu();
		addMenuItem(UIManager.getStrings().get(0), ACTION_ORDER_ADD);
		addMenuItem(UIManager.getStrings().get(1), ACTION_ORDER_EDIT);
		addMenuItem(UIManager.getStrings().get(2), ACTION_ORDER_DEL);
		popupMenu.addSeparator();
		addMenuItem(UIManager.getStrings().get(1811), ACTION_ORDER_WORKS);
		addMenuItem(UIManager.getStrings().get(1829), ACTION_ORDER_TRANS);

		// the period starts as today
		Calendar calendar = Calendar.getInstance();
		// Adding one day and taking off one second to the midnight value gives 23:59:59 of the
		// same day, so the default period covers exactly today.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		fromDateBox = new GDateTimeComboBox();
		fromDateBox.setSelectedItem(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.SECOND, -1);
		toDateBox = new GDateTimeComboBox();
		toDateBox.setSelectedItem(calendar.getTime());
		// a new period reloads the orders
		fromDateBox.addActionListener(this);
		toDateBox.addActionListener(this);

		refreshButton = new GButton(this, UIManager.getStrings().get(3));
		refreshButton.setActionCommand(ACTION_ORDER_REFRESH);
		addButton = new GButton(this, UIManager.getStrings().get(0));
		addButton.setActionCommand(ACTION_ORDER_ADD);
		editButton = new GButton(this, UIManager.getStrings().get(1));
		editButton.setActionCommand(ACTION_ORDER_EDIT);
		deleteButton = new GButton(this, UIManager.getStrings().get(2));
		deleteButton.setActionCommand(ACTION_ORDER_DEL);

		excelButton = new GButton(this, UIManager.getImages().get("images/excel.png"), UIManager.getImages().get("images/excel.png"));
		htmlButton = new GButton(this, UIManager.getImages().get("images/html.png"), UIManager.getImages().get("images/html.png"));
		wordButton = new GButton(this, UIManager.getImages().get("images/word.png"), UIManager.getImages().get("images/word.png"));

		// The counters exist only when today's orders list is loaded; layoutComponents and
		// actionPerformed test hoursCounter for null. For 5400 stored seconds the hours counter
		// starts at 1 and the minutes counter at 30.
		if (orderData.getOrdersNowList() != null) {
			// stored in seconds by SaveControlTimeThread
			int seconds = UIManager.settings.getInteger("AgroOrdersPanelMonControlTime", 0);
			hoursCounter = new GCounter(0, 23, seconds / 3600, this);
			minutesCounter = new GCounter(0, 59, seconds % 3600 / 60, this);
		}
		// Created in every case so layout and propertyChange can use it; hidden until
		// propertyChange finds a controlled order.
		workButton = new GButton(this, UIManager.getStrings().get(1831));
		workButton.setVisible(false);
	}

	private void addMenuItem(String text, String command) {
		// Each item carries its command and reports to this panel, so the popup shares the
		// dispatch in actionPerformed.
		JMenuItem item = popupMenu.add(text);
		item.setActionCommand(command);
		item.addActionListener(this);
	}

	protected void layoutComponents() {
		super.layoutComponents();
		// The first row holds the controls in increasing gridx order; the table goes in a second
		// row below them.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(2308) + ":"), c);
		c.gridx++;
		add(fromDateBox, c);
		c.gridx++;
		add(GLabel.newInstance(UIManager.getStrings().get(2309) + ":"), c);
		c.gridx++;
		add(toDateBox, c);
		for (Component component : new Component[]{refreshButton, addButton, editButton, deleteButton, excelButton, htmlButton, wordButton}) {
			c.gridx++;
			add(component, c);
		}
		c.gridx++;
		// The spacer takes all extra width, so the counters and the stop button sit at the right
		// edge.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new GSpaceComponent(), c);
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		if (hoursCounter != null) {
			c.gridx++;
			add(GLabel.newInstance(UIManager.getStrings().get(1830) + ":"), c);
			c.gridx++;
			add(hoursCounter, c);
			c.gridx++;
			add(minutesCounter, c);
		}
		c.gridx++;
		c.insets.right = 5;
		add(workButton, c);

		c.gridy++;
		// Spanning gridx + 1 columns covers every column of the first row, however many the
		// counters added.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);
		add(new GScrollPane(table), c);
	}

	public AppBrokerConnection getBroker() {
		return broker;
	}

	public AgroDataCache getOrderData() {
		return orderData;
	}

	public CatalogRefresher getSettings() {
		return settings;
	}

	public DeviceList getDeviceManager() {
		return deviceManager;
	}

	public DeviceSelector getMonitorContext() {
		return monitorContext;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public AgroOrdersPanel getOrderContext() {
		return orderContext;
	}

	public GDateTimeComboBox getFromDateBox() {
		return fromDateBox;
	}

	public GDateTimeComboBox getToDateBox() {
		return toDateBox;
	}

	public AgroOrderTable getOrdersTable() {
		return table;
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	private Date getDate(GDateTimeComboBox box) {
		// Null when the box holds no date item; callers then skip fetching.
		Object item = box.getSelectedItem();
		return item instanceof GDateTimeComboBoxItem ? ((GDateTimeComboBoxItem) item).getDate() : null;
	}

	/**
	 * Redraws the orders table; with reloadModel the orders of the period are fetched first.
	 */
	public void reload(boolean async, boolean reloadModel) {
		if (async)
			new SetDeviceEnabledThread(this, reloadModel);
		else
			reloadTable(reloadModel);
	}

	void reloadTable(boolean reloadModel) {
		Date from = getDate(fromDateBox);
		Date to = getDate(toDateBox);
		// Without reloadModel, or with a date missing, nothing is fetched and the table only
		// redraws the cache's current orders list.
		if (reloadModel && from != null && to != null) {
			orderData.refreshOrders(from, to);
			// the closed-works and shipment columns read the works of the orders
			orderData.refreshOrderWorks(from, to, 0);
			orderData.refreshOrderWorkTrans(from, to, 0);
		}
		table.getModel().fireTableDataChanged(orderData.getOrdersList());
	}

	/**
	 * Fetches the works of the period's orders; the works tabs redraw on the cache's end event.
	 */
	public void reloadWorks(boolean async) {
		if (async)
			new ReloadThread(this);
		else {
			Date from = getDate(fromDateBox);
			Date to = getDate(toDateBox);
			if (from != null && to != null)
				orderData.refreshOrderWorks(from, to, 0);
		}
	}

	/**
	 * Fetches the shipments of the period's orders; the shipments tabs redraw on the end event.
	 */
	public void reloadShipments(boolean async) {
		if (async)
			new UnloadThread(this);
		else {
			Date from = getDate(fromDateBox);
			Date to = getDate(toDateBox);
			if (from != null && to != null)
				orderData.refreshOrderWorkTrans(from, to, 0);
		}
	}

	private AgroOrder getSelectedOrder() {
		// Null when no row is selected or the row's object is not an order.
		Object obj = table.getModel().getDataSelectedRow();
		return obj instanceof AgroOrder ? (AgroOrder) obj : null;
	}

	private boolean canEdit() {
		// A missing session counts as no right; a role without the flag is treated as allowed. On
		// refusal the user is warned before false is returned.
		RoleSnapshot role = broker.getSession();
		if (role == null || !role.getFlag("mon_func_agro_order_edit", true)) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1854));
			return false;
		}
		return true;
	}

	/**
	 * Adds a works or shipments tab of the order to the agro window and fetches its data.
	 */
	private void openOrderTab(Component panel) {
		// The new tab is taken as the last one, so this relies on addTab appending; any panel
		// other than the two handled kinds fails the cast in the else branch.
		orderContext.addTab(panel);
		GTabbedPane tabbedPane = orderContext.getTabbedPane();
		GTabbedPaneTab orderTab = tabbedPane.getTabComponentAt(tabbedPane.getTabCount() - 1);
		if (panel instanceof AgroOrderWorksPanel) {
			((AgroOrderWorksPanel) panel).setTabTabbedPane(orderTab);
			reloadWorks(true);
		} else {
			((AgroOrderWorksTransPanel) panel).setTabTabbedPane(orderTab);
			reloadShipments(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Read once up front; only the order commands below use it.
		AgroOrder order = getSelectedOrder();
		// Source and refresh tests come first, so a date change reloads regardless of any command
		// string the box sends.
		if (e.getSource().equals(fromDateBox) || e.getSource().equals(toDateBox) || ACTION_ORDER_REFRESH.equals(command)) {
			reload(true, true);
		} else if (ACTION_ORDER_ADD.equals(command)) {
			if (canEdit())
				new AgroOrderEditPanel(UIManager.getStrings().get(1366), new AgroOrder(), this).showEditor();
		} else if (ACTION_ORDER_EDIT.equals(command) || ACTION_ORDER_DEL.equals(command)
				|| ACTION_ORDER_WORKS.equals(command) || ACTION_ORDER_TRANS.equals(command)) {
			// Edit, delete, works and shipments need a selected order; the works and shipments
			// tabs open without the edit right, while edit and delete ask for it and delete also
			// asks for confirmation.
			if (order == null) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1810));
			} else if (ACTION_ORDER_WORKS.equals(command)) {
				openOrderTab(new AgroOrderWorksPanel(this, order));
			} else if (ACTION_ORDER_TRANS.equals(command)) {
				openOrderTab(new AgroOrderWorksTransPanel(this, order));
			} else if (canEdit()) {
				if (ACTION_ORDER_EDIT.equals(command))
					new AgroOrderEditPanel(UIManager.getStrings().get(1367), order, this).showEditor();
				else if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1809)) == JOptionPane.YES_OPTION)
					new DeleteOrderThread(this, order);
			}
		} else if (e.getSource().equals(excelButton)) {
			// The table model is exported as shown; either date may be null if its box holds no
			// date item.
			if (!excelExportRunning)
				new ReportExportThread(ReportExportThread.FORMAT_EXCEL, -1, getDate(fromDateBox), getDate(toDateBox),
						new String[][]{{"", UIManager.getStrings().get(1338)}}, null, table.getModel(), new ExportFlagTaskWithExcelLoader(this)).start();
		} else if (e.getSource().equals(htmlButton)) {
			if (!htmlExportRunning)
				new ReportExportThread(ReportExportThread.FORMAT_HTML, -1, getDate(fromDateBox), getDate(toDateBox),
						new String[][]{{"", UIManager.getStrings().get(1338)}}, null, table.getModel(), new ExportFlagTaskWithHtmlLoader(this)).start();
		} else if (e.getSource().equals(wordButton)) {
			if (!wordExportRunning)
				new ReportExportThread(ReportExportThread.FORMAT_WORD, -1, getDate(fromDateBox), getDate(toDateBox),
						new String[][]{{"", UIManager.getStrings().get(1338)}}, null, table.getModel(), new ExportFlagTaskWithWordLoader(this)).start();
		} else if (hoursCounter != null && (e.getSource().equals(hoursCounter) || e.getSource().equals(minutesCounter))) {
			// the time is saved a second after the last change
			GThread timer = refreshTimer;
			// The first change creates the timer and each later change restarts it, so the
			// counters can be stepped repeatedly with one save at the end.
			if (timer == null)
				refreshTimer = new SaveControlTimeThread(this, 1000);
			else
				timer.resetTimer();
		} else if (e.getSource().equals(workButton)) {
			// Runs regardless of which orders are selected; the button is only visible while some
			// order of today is under monitoring control.
			new CloseDevicesThread(this);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the end of the today's-orders refresh matters, and only when that list is loaded.
		if (AgroDataCache.ORDERS_NOW_LIST_REFRESH_END.equals(evt.getPropertyName()) && orderData.getOrdersNowList() != null) {
			boolean controlled = false;
			// Iterates a toArray snapshot of the list; the button shows when at least one order
			// has monControl set and hides otherwise.
			for (Object obj : orderData.getOrdersNowList().toArray())
				controlled |= ((AgroOrder) obj).monControl;
			workButton.setVisible(controlled);
		}
	}
}
