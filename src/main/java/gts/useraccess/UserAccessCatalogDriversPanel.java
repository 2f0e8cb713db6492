/*
 * Builds a two-pane screen for linking drivers to a user. The left pane holds the drivers table
 * and four arrow buttons, and the right pane holds the table of existing links, with a divider
 * whose position is kept in settings. The constructor builds, lays out and initializes the
 * components in that order, and initializeComponents enables the buttons from the session's role
 * and flags. initializeEditors acts only once: it reloads data and presets header filters. The
 * buttons and reloadData create task objects with this panel, and findUser is left to subclasses.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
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

public abstract class UserAccessCatalogDriversPanel extends GComponent
		implements ActionListener, ComponentListener {

	/**
	 * Set by the first initializeEditors call, so later calls return at once.
	 */
	private boolean initialized;

	private String[] headers;

	private String[] linkHeaders;

	private String[] headerTooltips;

	private String[] linkHeaderTooltips;

	private int[] columnAlignments;

	private int[] linkColumnAlignments;

	Map companyMap;

	UserNode user;

	AppBrokerConnection service;

	/**
	 * Package-visible, unlike the other buttons, so classes in this package can read its enabled
	 * state.
	 */
	GArrowButton addButton;

	private GArrowButton addAllButton;

	private GArrowButton removeButton;

	private GArrowButton removeAllButton;

	GTable driversTable;

	GTable linksTable;

	private GComponent leftPanel;

	private GComponent rightPanel;

	/**
	 * Set through setTabTabbedPane and read by getTab; it stays null until set.
	 */
	GTabbedPaneTab tab;

	private JSplitPane splitPane;

	public UserAccessCatalogDriversPanel(AppBrokerConnection service,
			UserNode user) {

		this.service = service;
		this.user = user;
		super(new GridBagLayout(), false);
		companyMap = new HashMap();

		// The order matters: layout places the tables and buttons made in createComponents, and
		// initializeComponents reads the split pane, the buttons and user.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// Each header set is one string from the strings table split on '::'. The tooltip arrays
		// also go through normalizeStrings.
		headers = UIManager.getStrings().get(1563).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings()
				.get(1564).split("::"));
		// There are six alignments for the drivers table and seven for the links table, one per
		// column. Column 0 is right-aligned, and the links table's last column is centered.
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };
		linkHeaders = UIManager.getStrings().get(1565)
				.split("::");
		linkHeaderTooltips = CommonUtils.normalizeStrings(UIManager
				.getStrings().get(1566).split("::"));
		linkColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

		// left panel
		leftPanel = new GComponent(new GridBagLayout());
		// componentResized saves the divider position through this listener whenever the left pane
		// changes size.
		leftPanel.addComponentListener(this);

		// my drivers
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsTooltips(headerTooltips);
		config.setColumnsAlignment(columnAlignments);
		// One flag per column; column 0 can be neither sorted nor resized.
		config.setColumnsSorting(new boolean[] { false, true, true, true,
				true, true });
		config.setColumnsResizing(new boolean[] { false, true, true, true,
				true, true });
		config.setHeaderEditorValueSaving(true);
		driversTable = new UserLinkTable2(this,
				"UsersCatalogDriversTable", config,
				new DriverTableModel(this, headers));
		// Multiple interval selection lets the add and remove buttons act on any set of rows.
		driversTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// linked drivers
		config = new GTableConfig();
		config.setHeaderColumnsTooltips(linkHeaderTooltips);
		config.setColumnsAlignment(linkColumnAlignments);
		// The links table's seventh column is not sortable, but every column except the first can
		// be resized.
		config.setColumnsSorting(new boolean[] { false, true, true, true,
				true, true, false });
		config.setColumnsResizing(new boolean[] { false, true, true, true,
				true, true, true });
		config.setHeaderEditorValueSaving(true);
		linksTable = new EditableLinkTable2(this,
				"UsersCatalogDriversLinkTable", config, new LinkTableModel4(
						this, linkHeaders));
		linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		Dimension dm = null;
		// Swing's UIManager.getInt gives 0 for a missing key, so dm stays null unless a positive
		// minimum height is set, and that null is passed to each arrow button.
		int size = javax.swing.UIManager.getInt("GButton.minHeight");
		if (size > 0) {
			dm = new Dimension(size, size);
		}
		// add button
		addButton = new GArrowButton(SwingConstants.EAST, dm);
		addButton.setToolTipText(UIManager.getStrings().get(1567));
		addButton.addActionListener(this);
		// add all button
		addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, dm);
		addAllButton
				.setToolTipText(UIManager.getStrings().get(1568));
		addAllButton.addActionListener(this);
		// remove button
		removeButton = new GArrowButton(SwingConstants.WEST, dm);
		removeButton.setToolTipText(UIManager.getStrings().get(
				1569));
		removeButton.addActionListener(this);
		// remove all button
		removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, dm);
		removeAllButton.setToolTipText(UIManager.getStrings()
				.get(1570));
		removeAllButton.addActionListener(this);

		// right panel
		rightPanel = new GComponent(new GridBagLayout());

		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,
				rightPanel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GScrollPane scrollPane = new GScrollPane(driversTable);
		GScrollPane scrollPane2 = new GScrollPane(linksTable);

		// left panel
		GridBagConstraints constraints = new GridBagConstraints();
		// The drivers table takes column 0 of the left pane and all of its extra space.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 5, 5, 2);
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(scrollPane, constraints);

		// button panel
		GComponent buttonPanel = new GComponent(new GridBagLayout());
		GridBagConstraints btnConstraints = new GridBagConstraints();
		// The buttons stack in rows 0 to 3 of one column, and the last one gets a 2-pixel bottom
		// inset.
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
		// The spacer in row 4 takes all spare height, so the buttons stay at the top.
		btnConstraints.weighty = 1;
		btnConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(new GSpaceComponent(), btnConstraints);

		// button panel
		constraints.gridx++;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(5, 0, 0, 0);
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		leftPanel.add(buttonPanel, constraints);

		// right panel
		constraints = new GridBagConstraints();
		// The links table fills the right pane, and below the split pane fills this whole panel.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 0, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		rightPanel.add(scrollPane2, constraints);

		// split panel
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

		// Restores the divider position that componentResized saves under the same key.
		splitPane.setDividerLocation(UIManager.settings
				.getInteger("UserAccessCatalogDriversPanelSplitPaneDividerLocation")
				.intValue());

		boolean enabled = true;
		RoleSnapshot session = service.getSession();
		// Buttons are disabled in only two cases. The first is a MANAGER session without
		// adm_users_edit. The second is a ROOT session with an id above 1 where the user's parent
		// is found, that parent's own parent is not the session, and the parent lacks
		// adm_managers_edit. For session 5 and a parent M under 3 without the flag, all four are
		// disabled; with M under 5 they stay enabled.
		if (session != null) {
			if (session.getId() > 1 && session.getType() == RoleType.ROOT) {
				UserNode manager = findUser(user.getInfo().getParentId());
				if (manager != null
						&& manager.getInfo().getParentId() != service
								.getSession().getId()
						&& !manager.getInfo().getFlag(
								"adm_managers_edit")) {
					enabled = false;
				}
			} else if (session.getType() == RoleType.MANAGER
					&& !session.getFlag("adm_users_edit")) {
				enabled = false;
			}
		}

		addButton.setEnabled(enabled);
		addAllButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		removeAllButton.setEnabled(enabled);
	}

	/**
	 * Subclasses look up a user node by id; callers here treat null as not found.
	 */
	protected abstract UserNode findUser(int userId);

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	public void initializeEditors() {
		if (initialized) {
			return;
		}
		initialized = true;

		reloadData();

		// For a ROOT session, the user's parent is taken as the manager and the manager's parent
		// as the organization.
		RoleSnapshot session = service.getSession();
		if (session != null && session.getType() == RoleType.ROOT) {
			UserNode manager = findUser(user.getInfo().getParentId());
			UserNode organization = manager != null ? findUser(manager
					.getInfo().getParentId()) : null;

			// The organization preset needs session id 1, while the manager preset only needs a
			// manager. The casts need a groupable header whose editors in columns 1 and 2 are
			// combo-box editors, and both tables get the same name.
			if (session.getId() == 1 && organization != null) {
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) driversTable
						.getTableHeader()).getCellEditor(1))
						.setEditorValue(organization.getName());
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable
						.getTableHeader()).getCellEditor(1))
						.setEditorValue(organization.getName());
			}
			if (manager != null) {
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) driversTable
						.getTableHeader()).getCellEditor(2))
						.setEditorValue(manager.getName());
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable
						.getTableHeader()).getCellEditor(2))
						.setEditorValue(manager.getName());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Add and remove act only with at least one selected row in their table, while add all and
		// remove all need no selection. Each branch creates its task with this panel.
		if (e.getSource().equals(addButton) && driversTable.getSelectedRowCount() > 0) {
			// Add Selected Drivers
			new AddSelectedDriversTask(this);
		} else if (e.getSource().equals(addAllButton)) {
			// Add All Drivers
			new AddAllDriversTask(this);
		} else if (e.getSource().equals(removeButton) && linksTable.getSelectedRowCount() > 0) {
			// Remove Selected Links
			new RemoveSelectedLinksTask6(this);
		} else if (e.getSource().equals(removeAllButton)) {
			// Remove All Links
			new RemoveAllLinksTask7(this);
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
		// The left pane resizes when the divider moves, so the current location is saved for
		// initializeComponents to restore.
		if (e.getSource().equals(leftPanel)) {
			UIManager.settings
					.put(
							"UserAccessCatalogDriversPanelSplitPaneDividerLocation",
							Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Creates a LoadLinksTask with this panel. Being final, this reload path can't be overridden
	 * by subclasses.
	 */
	final void reloadData() {
		new LoadLinksTask(this);
	}
}
