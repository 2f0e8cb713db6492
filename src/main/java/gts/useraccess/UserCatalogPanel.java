/*
 * Builds a split panel for linking one user to catalog fuel types: on the left a table of fuel
 * types that can be linked plus a column of arrow buttons, on the right a table of existing links.
 * The constructor creates, lays out and initializes components in that order, and
 * initializeComponents sets all four buttons' enabled state from the session role. Loading is
 * deferred to the first refreshHeaderEditors call, which starts ReloadTablesTask and presets
 * header filters; later reloads go through reloadTables. Each arrow button hands this panel to a
 * new add or remove task object, and the divider position is saved to settings whenever the left
 * panel is resized.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Доступ пользователя к видам топлива каталога: слева виды топлива, которые можно привязать,
 * справа привязанные, между ними кнопки со стрелками.
 */
public abstract class UserCatalogPanel extends GComponent implements ActionListener, ComponentListener {

	/**
	 * Set on the first refreshHeaderEditors call and never cleared, so the initial load and filter
	 * presets happen once per panel.
	 */
	private boolean initialized;

	AppBrokerConnection service;

	/**
	 * The user being edited; its parent is used as the manager and the manager's parent as the
	 * organization for filters and rights.
	 */
	UserNode owner;

	/**
	 * Every catalog fuel type by id, filled by ReloadTablesTask; the link table reads names from it.
	 */
	Map<Integer, BCatalogFuelType> stationMap;

	GArrowButton addButton;

	private GArrowButton addAllButton;

	private GArrowButton removeButton;

	private GArrowButton removeAllButton;

	GTable fuelTypesTable;

	GTable linkTable;

	private GComponent leftPanel;

	private GComponent rightPanel;

	private JSplitPane splitPane;

	GTabbedPaneTab tab;

	/**
	 * Fields are assigned ahead of the super call, so any override reached from the superclass
	 * constructor already sees service and owner.
	 */
	public UserCatalogPanel(AppBrokerConnection service, UserNode owner) {

		this.service = service;
		this.owner = owner;
		super(new GridBagLayout(), false);
		// Created before createComponents builds the link table model that reads it.
		stationMap = new HashMap<Integer, BCatalogFuelType>();

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// The configuration arrays below assume six columns for the fuel types table and seven for
		// the link table, each with a fixed, unsortable column 0.
		String[] headers = UIManager.getStrings().get(1651).split("::");
		String[] headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1652).split("::"));
		String[] linkHeaders = UIManager.getStrings().get(1653).split("::");
		String[] linkHeaderTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1654).split("::"));

		leftPanel = new GComponent(new GridBagLayout());
		// The left panel changes width whenever the divider moves, so its resize events stand in
		// for divider events; see componentResized.
		leftPanel.addComponentListener(this);

		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsTooltips(headerTooltips);
		config.setColumnsAlignment(new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT });
		config.setColumnsSorting(new boolean[] { false, true, true, true, true, true });
		config.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
		config.setHeaderEditorValueSaving(true);
		// Unlike the link table, this table gets only header filters on columns 1 to 3 and no cell
		// editors.
		fuelTypesTable = new DefaultTable("UsersCatalogFuelTypesTable", config, new CatalogTypeTableModel(this, headers)) {
			@Override
			protected void initializeColumns() {
				super.initializeColumns();
				columnModel.getColumn(0).setMinWidth(40);
				columnModel.getColumn(0).setMaxWidth(40);
				GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
				setHeaderCellRenderer(renderer, 1);
				setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
				setHeaderCellRenderer(renderer, 2);
				setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
				setHeaderCellRenderer(renderer, 3);
				setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
			}

			@Override
			protected void initializeWidthColumns() {
				super.initializeWidthColumns();
				RoleSnapshot role = service.getSession();
				// Column 1 is shown only to root id 1 and column 2 to any root; a manager sees
				// neither, e.g. root 5 sees column 2 only.
				setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);//Компания
				setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);//Филиал
			}
		};
		fuelTypesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		config = new GTableConfig();
		config.setHeaderColumnsTooltips(linkHeaderTooltips);
		config.setColumnsAlignment(new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER });
		config.setColumnsSorting(new boolean[] { false, true, true, true, true, true, false });
		config.setColumnsResizing(new boolean[] { false, true, true, true, true, true, true });
		config.setHeaderEditorValueSaving(true);
		linkTable = new LinkTable(this, "UsersCatalogFuelTypesLinkTable", config, new LinkTableModel2(this, linkHeaders));
		linkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// With a positive GButton.minHeight the arrow buttons are square, e.g. 24 gives 24 by 24;
		// otherwise a null size is passed on.
		Dimension dm = null;
		int size = javax.swing.UIManager.getInt("GButton.minHeight");
		if (size > 0) {
			dm = new Dimension(size, size);
		}
		addButton = new GArrowButton(SwingConstants.EAST, dm);
		addButton.setToolTipText(UIManager.getStrings().get(1655));
		addButton.addActionListener(this);
		addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, dm);
		addAllButton.setToolTipText(UIManager.getStrings().get(1656));
		addAllButton.addActionListener(this);
		removeButton = new GArrowButton(SwingConstants.WEST, dm);
		removeButton.setToolTipText(UIManager.getStrings().get(1657));
		removeButton.addActionListener(this);
		removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, dm);
		removeAllButton.setToolTipText(UIManager.getStrings().get(1658));
		removeAllButton.addActionListener(this);

		rightPanel = new GComponent(new GridBagLayout());

		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 5, 5, 2);
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(new GScrollPane(fuelTypesTable), constraints);

		GComponent buttonPanel = new GComponent(new GridBagLayout());
		GridBagConstraints btnConstraints = new GridBagConstraints();
		btnConstraints.gridx = 0;
		btnConstraints.gridy = 0;
		btnConstraints.insets = new Insets(2, 2, 0, 0);
		btnConstraints.fill = GridBagConstraints.BOTH;
		buttonPanel.add(addButton, btnConstraints);
		btnConstraints.gridy++;
		buttonPanel.add(addAllButton, btnConstraints);
		btnConstraints.gridy++;
		buttonPanel.add(removeButton, btnConstraints);
		btnConstraints.gridy++;
		btnConstraints.insets = new Insets(2, 2, 2, 0);
		buttonPanel.add(removeAllButton, btnConstraints);
		btnConstraints.gridy++;
		// The spacer takes all spare height, keeping the four buttons packed at the top.
		btnConstraints.weighty = 1;
		btnConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(new GSpaceComponent(), btnConstraints);

		// Reuses the table constraints moved to grid column 1 with no weight, so the button column
		// keeps its preferred width while fill BOTH and row 0 carry over.
		constraints.gridx++;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(5, 0, 0, 0);
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		leftPanel.add(buttonPanel, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 0, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		rightPanel.add(new GScrollPane(linkTable), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		add(splitPane, constraints);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();

		// Reads the key written by componentResized; with no stored value the split pane keeps its
		// default divider.
		Integer location = UIManager.settings.getInteger("UserCatalogPanelSplitPaneDividerLocation");
		if (location != null) {
			splitPane.setDividerLocation(location.intValue());
		}

		// Same rights as the other catalog access tabs.
		boolean enabled = true;
		RoleSnapshot session = service.getSession();
		if (session != null) {
			// Root above id 1: editing is blocked only when the owner's parent is found, its own
			// parent is not this root, and it lacks adm_managers_edit; e.g. root 5 and a manager
			// under 9 without the flag disables. A manager needs adm_users_edit; a null session,
			// root id 1 and other role types stay enabled.
			if (session.getId() > 1 && session.getType() == RoleType.ROOT) {
				UserNode manager = getUser(owner.getInfo().getParentId());
				if (manager != null
						&& manager.getInfo().getParentId() != session.getId()
						&& !manager.getInfo().getFlag("adm_managers_edit")) {
					enabled = false;
				}
			} else if (session.getType() == RoleType.MANAGER && !session.getFlag("adm_users_edit")) {
				enabled = false;
			}
		}
		// The link table checks addButton before editing, so this one flag governs all changes.
		addButton.setEnabled(enabled);
		addAllButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		removeAllButton.setEnabled(enabled);
	}

	/**
	 * Resolves a user by id; may return null.
	 */
	protected abstract UserNode getUser(int userId);

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	/**
	 * Runs once, when the tab is first selected: loads the tables and presets the header filters
	 * to the user's manager (and organization for root id 1).
	 */
	public void refreshHeaderEditors() {
		if (initialized) {
			return;
		}
		initialized = true;

		// Starts the load before the presets are made; reloadTables only creates the task and
		// returns.
		reloadTables();

		RoleSnapshot session = service.getSession();
		if (session != null && session.getType() == RoleType.ROOT) {
			// For root 5, column 2 gets the manager's name; column 1 gets the organization only
			// when the root id is 1, matching the columns the tables show.
			UserNode manager = getUser(owner.getInfo().getParentId());
			UserNode organization = (manager != null) ? getUser(manager.getInfo().getParentId()) : null;
			if (session.getId() == 1 && organization != null) {
				setHeaderEditorValue(fuelTypesTable, 1, organization.getName());
				setHeaderEditorValue(linkTable, 1, organization.getName());
			}
			if (manager != null) {
				setHeaderEditorValue(fuelTypesTable, 2, manager.getName());
				setHeaderEditorValue(linkTable, 2, manager.getName());
			}
		}
	}

	/**
	 * The column must be one of 1 to 3, where both tables install combo box header editors; the
	 * casts also require a GTableHeaderGroupable header.
	 */
	private static void setHeaderEditorValue(GTable table, int column, String value) {
		((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) table.getTableHeader()).getCellEditor(column))
				.setEditorValue(value);
	}

	/**
	 * Each call creates a new ReloadTablesTask with this panel; filling the tables and stationMap
	 * is left to that task.
	 */
	void reloadTables() {
		new ReloadTablesTask(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Single add and remove act only with at least one selected row in their source table; the
		// add-all and remove-all branches need no selection.
		if (e.getSource().equals(addButton) && fuelTypesTable.getSelectedRowCount() > 0) {
			new AddSelectedTypesTask(this);
		} else if (e.getSource().equals(addAllButton)) {
			new AddAllTypesTask(this);
		} else if (e.getSource().equals(removeButton) && linkTable.getSelectedRowCount() > 0) {
			new RemoveSelectedLinksTask4(this);
		} else if (e.getSource().equals(removeAllButton)) {
			new RemoveAllLinksTask5(this);
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Any resize of the left panel, from a divider drag or a window resize, stores the divider
		// location under the key read in initializeComponents.
		if (e.getSource().equals(leftPanel)) {
			UIManager.settings.put("UserCatalogPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}
}
