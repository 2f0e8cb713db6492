/*
 * Edits which vehicle groups a user is linked to. A split pane holds the groups table and four
 * arrow buttons on the left and the user's links table on the right. The buttons start tasks that
 * link the selected or all groups, unlink the selected links, or run SaveVehicleGroupLinksTask;
 * each of the first three calls reloadTables after it runs, which starts LoadVehicleGroupsTask.
 * UserAccessTabs calls loadData when the tab is selected, and it fills the tables once and, for
 * root sessions, presets two header filters from the user's parent chain. Edit rights are worked
 * out once in initializeComponents and stored as the enabled state of the buttons. The split
 * divider position is kept in the settings.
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

public abstract class VehicleGroupsPanel extends GComponent implements ActionListener, ComponentListener {
	/**
	 * Set on the first loadData call so later tab selections do not reload the tables.
	 */
	private boolean loaded;

	private String[] vehicleGroupsHeaders;
	private String[] vehicleGroupsTooltips;
	private int[] vehicleGroupsAlignment;

	private String[] linkHeaders;
	private String[] linkTooltips;
	private int[] linkAlignment;

	/**
	 * Package-private because the tasks and both table classes reach the session through the
	 * panel.
	 */
	AppBrokerConnection session;

	/**
	 * Package-private because its enabled state doubles as the edit-rights flag that
	 * VehicleGroupLinksTable checks before a header toggle.
	 */
	GArrowButton addButton;
	private GArrowButton addAllButton;
	private GArrowButton removeButton;
	private GArrowButton removeAllButton;

	/**
	 * Read by the link tasks for their filtered rows and selections.
	 */
	GTable vehicleGroupsTable;
	GTable linksTable;

	private GComponent tablesPanel;
	private GComponent linksPanel;
	private JSplitPane splitPane;

	Map cache;
	/**
	 * The user whose links are edited; its id goes into every new link, and its parent chain
	 * drives the edit rights and the header presets.
	 */
	UserNode selectedUser;
	GTabbedPaneTab tab;

	public VehicleGroupsPanel(AppBrokerConnection session, UserNode selectedUser) {

		// Assigned before super because the constructor's initializeComponents reads session and
		// selectedUser.
		this.session = session;
		this.selectedUser = selectedUser;

		this.cache = new HashMap();
		super(new GridBagLayout(), false);

		// Order matters: createComponents builds the tables and buttons, layoutComponents places
		// them, and initializeComponents sets the divider and the button states on them.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// Each column list is one localized string split on "::"; the configs below are sized for
		// 5 group columns and 6 link columns.
		this.vehicleGroupsHeaders = UIManager.getStrings().get(Integer.valueOf(1494)).split("::");
		this.vehicleGroupsTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1495)).split("::"));
		this.vehicleGroupsAlignment = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };

		this.linkHeaders = UIManager.getStrings().get(Integer.valueOf(1496)).split("::");
		this.linkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1497)).split("::"));
		// Six link columns, with column 5, the edit-right check box, centered.
		this.linkAlignment = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

		this.tablesPanel = new GComponent(new GridBagLayout());
		// The listener is on the left pane only, so componentResized fires when the divider moves.
		this.tablesPanel.addComponentListener(this);

		GTableConfig vehicleGroupsTableConfig = new GTableConfig();
		vehicleGroupsTableConfig.setHeaderColumnsTooltips(this.vehicleGroupsTooltips);
		vehicleGroupsTableConfig.setColumnsAlignment(this.vehicleGroupsAlignment);
		// Column 0 is neither sortable nor resizable, matching the fixed 40-pixel width the table
		// classes give it.
		vehicleGroupsTableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
		vehicleGroupsTableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
		vehicleGroupsTableConfig.setHeaderEditorValueSaving(true);

		this.vehicleGroupsTable = new VehicleGroupsTable(this, "UsersCatalogVehiclesGroupsTable", vehicleGroupsTableConfig, new VehicleGroupsTableModel(this, vehicleGroupsHeaders));
		this.vehicleGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		GTableConfig linksTableConfig = new GTableConfig();
		linksTableConfig.setHeaderColumnsTooltips(this.linkTooltips);
		linksTableConfig.setColumnsAlignment(this.linkAlignment);
		// Column 5 is not sortable; a click on its header toggles edit rights instead.
		linksTableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
		linksTableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
		linksTableConfig.setHeaderEditorValueSaving(true);

		this.linksTable = new VehicleGroupLinksTable(this, "UsersCatalogVehiclesGroupsLinkTable", linksTableConfig, new VehicleGroupLinksTableModel(this, this.linkHeaders));
		this.linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		Dimension buttonSize = null;
		// Square buttons sized to the Swing UIManager's GButton.minHeight; when that is not
		// positive, a null size is passed.
		int buttonHeight = javax.swing.UIManager.getInt("GButton.minHeight");
		if (buttonHeight > 0) {
			buttonSize = new Dimension(buttonHeight, buttonHeight);
		}

		// The EAST arrow adds selected groups and the WEST arrow removes selected links; the
		// double arrows act on all.
		this.addButton = new GArrowButton(SwingConstants.EAST, buttonSize);
		this.addButton.setToolTipText(UIManager.getStrings().get(797));
		this.addButton.addActionListener(this);

		this.addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
		this.addAllButton.setToolTipText(UIManager.getStrings().get(798));
		this.addAllButton.addActionListener(this);

		this.removeButton = new GArrowButton(SwingConstants.WEST, buttonSize);
		this.removeButton.setToolTipText(UIManager.getStrings().get(799));
		this.removeButton.addActionListener(this);

		this.removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
		this.removeAllButton.setToolTipText(UIManager.getStrings().get(800));
		this.removeAllButton.addActionListener(this);

		this.linksPanel = new GComponent(new GridBagLayout());

		this.splitPane = new GSplitPane(1, this.tablesPanel, this.linksPanel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GScrollPane vehicleGroupsTableScrollPane = new GScrollPane(this.vehicleGroupsTable);
		GScrollPane linksTableScrollPane = new GScrollPane(this.linksTable);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		// A right inset of 2 leaves a small gap before the buttons column.
		c.insets = new Insets(5, 5, 5, 2);
		c.fill = GridBagConstraints.BOTH;

		this.tablesPanel.add(vehicleGroupsTableScrollPane, c);

		GComponent buttonsPanel = new GComponent(new GridBagLayout());
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.gridy = 0;
		b.insets = new Insets(2, 2, 0, 0);
		b.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(this.addButton, b);

		// The buttons stack down one grid row at a time.
		b.gridy += 1;
		buttonsPanel.add(this.addAllButton, b);

		b.gridy += 1;
		buttonsPanel.add(this.removeButton, b);

		b.gridy += 1;
		b.insets = new Insets(2, 2, 2, 0);
		buttonsPanel.add(this.removeAllButton, b);

		b.gridy += 1;
		// The spacer takes all extra height, which keeps the buttons at the top.
		b.weighty = 1;
		b.insets = new Insets(0, 0, 0, 0);
		buttonsPanel.add(new GSpaceComponent(), b);

		// The buttons column sits beside the groups table without stretching and is anchored to
		// the top-left.
		c.gridx += 1;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(5, 0, 0, 0);
		c.anchor = GridBagConstraints.FIRST_LINE_START;

		this.tablesPanel.add(buttonsPanel, c);

		GridBagConstraints d = new GridBagConstraints();
		d.gridx = 0;
		d.gridy = 0;
		d.weightx = 1;
		d.weighty = 1;
		d.insets = new Insets(5, 0, 5, 5);
		d.fill = GridBagConstraints.BOTH;

		this.linksPanel.add(linksTableScrollPane, d);

		GridBagConstraints e = new GridBagConstraints();
		e.gridx = 0;
		e.gridy = 0;
		e.weightx = 1;
		e.weighty = 1;
		e.insets = new Insets(0, 0, 0, 0);
		e.fill = GridBagConstraints.BOTH;

		// The split pane fills the whole panel.
		add(this.splitPane, e);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();

		// Restores the divider position that componentResized stores.
		this.splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessCatalogVehiclesGroupsPanelSplitPaneDividerLocation").intValue());

		// Editing stays allowed unless a rule below removes it. A session that is not root, or is
		// root with id 1 or lower, loses it only as a manager without the adm_users_edit flag. A
		// root session with a higher id loses it when the user's parent exists, the parent's own
		// parent is not this session, and the parent lacks adm_managers_edit. For example, root id
		// 5 editing a user whose parent has parent id 7 and no flag gets disabled buttons. No
		// session keeps editing allowed.
		boolean mayEdit = true;

		RoleSnapshot role = this.session.getSession();
		if (role != null) {
			if ((role.getId() <= 1) || (role.getType() != RoleType.ROOT)) {
				if ((role.getType() == RoleType.MANAGER) && (!role.getFlag("adm_users_edit"))) {
					mayEdit = false;
				}
			}
			else {
				UserNode parent = getUserAt(this.selectedUser.getInfo().getParentId());
				if ((parent != null) && (parent.getInfo().getParentId() != this.session.getSession().getId()) && (!parent.getInfo().getFlag("adm_managers_edit"))) {
					mayEdit = false;
				}
			}
		}

		// All four buttons share one flag, so a session can do all of these changes or none.
		this.addButton.setEnabled(mayEdit);
		this.addAllButton.setEnabled(mayEdit);
		this.removeButton.setEnabled(mayEdit);
		this.removeAllButton.setEnabled(mayEdit);
	}

	public GTabbedPaneTab getTab() {
		return this.tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
		this.tab = tabTabbedPane;
	}

	/**
	 * Runs only once per panel; UserAccessTabs calls it each time this tab is selected.
	 */
	public void loadData() {
		if (this.loaded) return;
		else this.loaded = true;

		reloadTables();

		RoleSnapshot role = this.session.getSession();
		// Only root sessions get the header presets below.
		if ((role == null) || (role.getType() != RoleType.ROOT)) {
			return;
		}

		// The parent and grandparent of the selected user, either of which may be null.
		UserNode parent = getUserAt(this.selectedUser.getInfo().getParentId());
		UserNode parentObserver = null;
		if (parent != null) {
			parentObserver = getUserAt(parent.getInfo().getParentId());
		}
		// Column 1 is shown only to root id 1, so only that session gets the grandparent's name
		// preset; column 2 is shown to any root session and gets the parent's name.
		if ((role.getId() == 1) && (parentObserver != null)) {
			((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.vehicleGroupsTable.getTableHeader()).getCellEditor(1)).setEditorValue(parentObserver.getName());

			((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.linksTable.getTableHeader()).getCellEditor(1)).setEditorValue(parentObserver.getName());
		}

		if (parent != null) {
			((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.vehicleGroupsTable.getTableHeader()).getCellEditor(2)).setEditorValue(parent.getName());

			((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.linksTable.getTableHeader()).getCellEditor(2)).setEditorValue(parent.getName());
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Add and remove need a selected row; the all buttons do not.
		if ((event.getSource().equals(this.addButton)) && (this.vehicleGroupsTable.getSelectedRowCount() > 0)) {
			new LinkSelectedGroupsTask(this);
		}
		else if (event.getSource().equals(this.addAllButton)) {
			new LinkAllGroupsTask(this);
		}
		else if ((event.getSource().equals(this.removeButton)) && (this.linksTable.getSelectedRowCount() > 0)) {
			new UnlinkSelectedGroupsTask(this);
		}
		else if (event.getSource().equals(this.removeAllButton))
			new SaveVehicleGroupLinksTask(this);
	}

	@Override
	public void componentHidden(ComponentEvent event) {
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentResized(ComponentEvent event) {
		if (event.getSource().equals(this.tablesPanel)) {
			// Saves the divider position whenever the left pane changes size, which happens when
			// the divider moves.
			UIManager.settings.put("UserAccessCatalogVehiclesGroupsPanelSplitPaneDividerLocation", Integer.valueOf(this.splitPane.getDividerLocation()));
		}
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}

	/**
	 * Each call starts a new LoadVehicleGroupsTask; loadData and the link tasks' afterRun use it.
	 */
	final void reloadTables() {
		new LoadVehicleGroupsTask(this);
	}

	/**
	 * Resolves a user id to its node, or null; used for the parent chain in the edit-rights check
	 * and in loadData.
	 */
	protected abstract UserNode getUserAt(int userId);
}
