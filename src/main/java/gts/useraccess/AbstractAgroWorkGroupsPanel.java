/*
 * Shows all work groups in a left table and link rows in a right table inside a split pane, with
 * four arrow buttons between them that can each start a task given this panel. The constructor
 * runs createComponents, layoutComponents and initializeComponents in that order, so tables and
 * buttons exist before they are placed and before their enabled state is set from the session
 * role. Data isn't loaded at construction: initEditors loads it once, when the tab is first
 * selected, and presets header filters with the selected user's manager and root names. Subclasses
 * supply findUserById, and every hierarchy lookup here goes through it.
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

public abstract class AbstractAgroWorkGroupsPanel extends GComponent implements ActionListener, ComponentListener {

	/**
	 * Set by the first initEditors call so the table load and header presets run only once per
	 * panel.
	 */
	private boolean built;
	/**
	 * Column titles for the all-groups table, one per column after splitting a UI string on "::".
	 */
	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;
	/**
	 * The same three settings for the links table, whose config arrays cover six columns.
	 */
	private String[] linkHeaderNames;
	private String[] linkHeaderTooltips;
	private int[] linkColumnAlignments;

	AppBrokerConnection session;
	GArrowButton addButton;
	private GArrowButton editButton;
	private GArrowButton deleteButton;
	private GArrowButton refreshButton;

	GTable workGroupsTable;
	GTable linksTable;
	private GComponent leftPanel;
	private GComponent rightPanel;
	private JSplitPane splitPane;

	Map lookup;
	/**
	 * User whose access is being edited; its parent is treated as the manager, and the manager's
	 * parent as the root, in initializeComponents and initEditors.
	 */
	UserNode selectedUser;

	private AbstractUserAccessPanel parentTabs;

	GTabbedPaneTab tab;

	/**
	 * session, parentTabs and selectedUser are assigned before the superclass constructor runs, so
	 * they are already set if that constructor calls back into overridden methods.
	 */
	public AbstractAgroWorkGroupsPanel(AppBrokerConnection session, AbstractUserAccessPanel parentTabs, UserNode selectedUser) {

		this.session = session;
		this.parentTabs = parentTabs;
		this.selectedUser = selectedUser;
		super(new GridBagLayout(), false);

		lookup = new HashMap();

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void createComponents() {
		super.createComponents();

		headerNames = UIManager.getStrings().get(1513).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1514)).split("::"));
		// Column 0 is right aligned and, per the flags below, neither sortable nor resizable; the
		// four data columns are left aligned.
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };
		linkHeaderNames = UIManager.getStrings().get(1515).split("::");
		linkHeaderTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1516)).split("::"));
		// The links table has the same first five columns plus a sixth that is centered and
		// unsortable.
		linkColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

		leftPanel = new GComponent(new GridBagLayout());
		// Registered so componentResized can save the divider position whenever the left side
		// changes size.
		leftPanel.addComponentListener(this);

		// all groups
		GTableConfig allgroupsTableConfig = new GTableConfig();
		allgroupsTableConfig.setHeaderColumnsTooltips(headerTooltips);
		allgroupsTableConfig.setColumnsAlignment(columnAlignments);
		allgroupsTableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
		allgroupsTableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
		allgroupsTableConfig.setHeaderEditorValueSaving(true);
		workGroupsTable = new RootLevelTable(this, "UsersAgroWorkGroupsTable", allgroupsTableConfig, new AllGroupsTableModel(this, headerNames));
		// The add button does nothing unless at least one row here is selected.
		workGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// links
		GTableConfig linksTableConfig = new GTableConfig();
		linksTableConfig.setHeaderColumnsTooltips(linkHeaderTooltips);
		linksTableConfig.setColumnsAlignment(linkColumnAlignments);
		linksTableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
		linksTableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
		linksTableConfig.setHeaderEditorValueSaving(true);
		linksTable = new CheckColumnTable(this, "UsersAgroWorkGroupsLinkTable", linksTableConfig, new LinkRowsTableModel(this, linkHeaderNames));
		// The delete button does nothing unless at least one row here is selected.
		linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		Dimension buttonSize = null;
		// getInt returns 0 when the key is absent, so only a positive GButton.minHeight makes the
		// arrow buttons square at that size; otherwise null is passed as the size.
		int buttonHeight = javax.swing.UIManager.getInt("GButton.minHeight");
		if (buttonHeight > 0) {
			buttonSize = new Dimension(buttonHeight, buttonHeight);
		}

		addButton = new GArrowButton(SwingConstants.EAST, buttonSize);
		addButton.setToolTipText(UIManager.getStrings().get(797));
		addButton.addActionListener(this);
		editButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
		editButton.setToolTipText(UIManager.getStrings().get(798));
		editButton.addActionListener(this);
		deleteButton = new GArrowButton(SwingConstants.WEST, buttonSize);
		deleteButton.setToolTipText(UIManager.getStrings().get(799));
		deleteButton.addActionListener(this);
		refreshButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
		refreshButton.setToolTipText(UIManager.getStrings().get(800));
		refreshButton.addActionListener(this);

		rightPanel = new GComponent(new GridBagLayout());

		// leftPanel holds the groups table and the button strip, and rightPanel holds the links
		// table.
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints gridBagConstraints;

		GScrollPane allgroupsScrollPane = new GScrollPane(workGroupsTable);
		GScrollPane linksScrollPane = new GScrollPane(linksTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Cell (0,0) takes all extra space, so the groups table grows while the button column
		// keeps its preferred width.
		gridBagConstraints.weightx = 1.0f;
		gridBagConstraints.weighty = 1.0f;
		gridBagConstraints.insets = new Insets(5, 5, 5, 2);
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		leftPanel.add(allgroupsScrollPane, gridBagConstraints);

		// A vertical strip that stacks the four buttons in rows 0 to 3.
		GComponent gComponent = new GComponent(new GridBagLayout());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.insets = new Insets(2, 2, 0, 0);
		buttonConstraints.fill = GridBagConstraints.BOTH;
		gComponent.add(addButton, buttonConstraints);
		buttonConstraints.gridy++;
		gComponent.add(editButton, buttonConstraints);
		buttonConstraints.gridy++;
		gComponent.add(deleteButton, buttonConstraints);
		buttonConstraints.gridy++;
		// Only the last button gets a bottom inset.
		buttonConstraints.insets = new Insets(2, 2, 2, 0);
		gComponent.add(refreshButton, buttonConstraints);
		buttonConstraints.gridy++;
		// The filler in row 4 takes all spare height, which keeps the buttons packed at the top.
		buttonConstraints.weighty = 1.0f;
		buttonConstraints.insets = new Insets(0, 0, 0, 0);
		gComponent.add(new GSpaceComponent(), buttonConstraints);

		// Reuses the table constraints: gridx becomes 1 and fill stays BOTH, while zero weights
		// and FIRST_LINE_START pin the strip to the top-left of its cell.
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 0.0f;
		gridBagConstraints.weighty = 0.0f;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		leftPanel.add(gComponent, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0f;
		gridBagConstraints.weighty = 1.0f;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		rightPanel.add(linksScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0f;
		gridBagConstraints.weighty = 1.0f;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		// The split pane fills the whole panel.
		add(splitPane, gridBagConstraints);
	}

	protected void initializeComponents() {
		super.initializeComponents();

		// Restores the divider position that componentResized saves under the same settings key.
		splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessAgroWorksGroupsPanelSplitPaneDividerLocation").intValue());
		// Buttons start enabled and are disabled only by the role checks below, so with no session
		// they stay enabled.
		boolean enableButtonsEnable = true;

		RoleSnapshot s = session.getSession();

		if (s != null) {
			// A ROOT whose id is above 1 is limited by the selected user's manager: if that
			// manager's parent isn't this root and the manager lacks the adm_managers_edit flag,
			// editing is off. Example: root 5 viewing a user whose manager's parent is 7, with the
			// flag unset, gets all four buttons disabled. A manager that can't be found leaves
			// them on.
			if (s.getId() > 1 && s.getType() == RoleType.ROOT) {
				UserNode m = findUserById(selectedUser.getInfo().getParentId());

				if (m != null) {
					if (m.getInfo().getParentId() != session.getSession().getId()) {
						if (!m.getInfo().getFlag("adm_managers_edit")) {
							enableButtonsEnable = false;
						}
					}
				}
			} else {
				// Reached by every session that isn't a ROOT with id above 1, including ROOT id 1.
				// Only a MANAGER without adm_users_edit loses the buttons, so root 1 always keeps
				// them.
				if (s.getType() == RoleType.MANAGER) {
					if (!s.getFlag("adm_users_edit")) {
						enableButtonsEnable = false;
					}
				}
			}
		}

		// All four buttons share one enabled state.
		addButton.setEnabled(enableButtonsEnable);
		editButton.setEnabled(enableButtonsEnable);
		deleteButton.setEnabled(enableButtonsEnable);
		refreshButton.setEnabled(enableButtonsEnable);
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	/**
	 * Called each time the tab is selected, but the body runs only on the first call.
	 */
	public void initEditors() {
		if (!built) {
			built = true;
			// Starts the table load before the header presets below, which apply to ROOT sessions
			// only.
			reloadData();

			RoleSnapshot s = session.getSession();
			if (s == null) {
				return;
			}
			if (s.getType() != RoleType.ROOT) {
				return;
			}

			// The selected user's parent is taken as its manager and the manager's parent as the
			// root; either may be null when findUserById can't resolve it.
			UserNode managerNode = findUserById(selectedUser.getInfo().getParentId());
			UserNode rootNode = managerNode != null ? findUserById(managerNode.getInfo().getParentId()) : null;

			GTableHeaderCellComboBoxEditor editor;

			// Column 1 filters get the root's name only for root id 1, and column 2 filters get
			// the manager's name for any root session when the manager is known. The casts require
			// both table headers to be GTableHeaderGroupable with combo-box editors in columns 1
			// and 2.
			if (s.getId() == 1 && rootNode != null) {
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) workGroupsTable.getTableHeader()).getCellEditor(1);
				editor.setEditorValue(rootNode.getName());
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader()).getCellEditor(1);
				editor.setEditorValue(rootNode.getName());
			}
			if (managerNode != null) {
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) workGroupsTable.getTableHeader()).getCellEditor(2);
				editor.setEditorValue(managerNode.getName());
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader()).getCellEditor(2);
				editor.setEditorValue(managerNode.getName());
			}
		}
	}

	/**
	 * editButton (double right arrow) starts AddAllGroupsTask and refreshButton (double left
	 * arrow) starts RemoveAllLinksTask whatever is selected. The add and delete buttons need a
	 * selection in the groups table or the links table, respectively; otherwise the click is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(addButton) && workGroupsTable.getSelectedRowCount() > 0) {
			new WorkGroupLinkTask(this);
		} else if (e.getSource().equals(editButton)) {
			new AddAllGroupsTask(this);
		} else if (e.getSource().equals(deleteButton) && linksTable.getSelectedRowCount() > 0) {
			new RemoveSelectedLinksTask(this);
		} else if (e.getSource().equals(refreshButton)) {
			new RemoveAllLinksTask(this);
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Only leftPanel registers this listener, and it changes size when the divider moves, so each
	 * move stores the new divider location for initializeComponents to restore.
	 */
	public void componentResized(ComponentEvent e) {
		if (e.getSource().equals(leftPanel)) {
			UIManager.settings.put("UserAccessAgroWorksGroupsPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Runs LoadTablesTask with this panel; initEditors is its caller here.
	 */
	final void reloadData() {
		new LoadTablesTask(this);
	}

	/**
	 * Resolves a user id to its node, or returns null when the id is unknown; the callers above
	 * check for null.
	 */
	protected abstract UserNode findUserById(int id);
}
