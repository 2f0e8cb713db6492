/*
 * Builds a split view for granting a user access to catalog objects. The left pane holds the
 * objects that can be linked plus four arrow buttons, and the right pane holds the user's current
 * links. Data loads on the first activate. Each button starts a background task that saves or
 * deletes links through the session and then calls reloadData, which starts a LoadTask to refill
 * both tables. Whether the buttons are enabled is decided once at construction from the session's
 * role and flags. Subclasses supply findUser, which the table model and permission checks use to
 * walk the user hierarchy.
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

/**
 * The class is abstract because user lookup is left to findUser. It also listens to the buttons,
 * and it listens for resizing of the left pane.
 */
public abstract class UserObjectsAccessPanel extends GComponent implements ActionListener, ComponentListener {

	/**
	 * Set by the first activate so later calls skip loading.
	 */
	private boolean loaded;

	/**
	 * Header names, tooltips and alignments for the objects table.
	 */
	private String[] userColumnNames;
	private String[] userColumnTooltips;
	private int[] userColumnAlignments;

	/**
	 * The same settings for the links table, which has a sixth column.
	 */
	private String[] linkColumnNames;
	private String[] linkColumnTooltips;
	private int[] linkColumnAlignments;

	/**
	 * Connection used for the role snapshot and for every load, save and delete of links.
	 */
	AppBrokerConnection session;

	GArrowButton linkSelectedButton;
	private GArrowButton linkAllButton;
	private GArrowButton unlinkSelectedButton;
	private GArrowButton unlinkAllButton;

	/**
	 * Package-private so the tasks and table classes can read their models and selections.
	 */
	GTable objectsTable;
	GTable linksTable;

	private GComponent objectsPanel;
	private GComponent linksPanel;
	private JSplitPane splitPane;

	/**
	 * Catalog objects keyed by id, replaced as a whole on each LoadTask run.
	 */
	Map objectsById;

	UserNode user;

	/**
	 * The tab hosting the panel. It is null until setTabTabbedPane is called, and BusyTask skips
	 * the loader while it is null.
	 */
	GTabbedPaneTab tab;

	/**
	 * Construct
	 * 
	 * @param session
	 * @param user
	 */
	public UserObjectsAccessPanel(AppBrokerConnection session, UserNode user) {
		// session and user are set before super() so they are available when superclass
		// construction code runs.
		this.session = session;
		this.user = user;
		super(new GridBagLayout(), false);
		objectsById = new HashMap<Integer, Object>();

		// The order matters: layoutComponents places the tables, buttons and split pane made by
		// createComponents, and initializeComponents then reads splitPane and the buttons.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	/**
	 * Create controls
	 */
	@SuppressWarnings("cast")
	@Override
	protected void createComponents() {
		super.createComponents();

		// Names and tooltips come from "::"-separated UI strings. The alignment, sorting and
		// resizing arrays assume five object columns and six link columns.
		userColumnNames = ((String) UIManager.getStrings().get(1549)).split("::");
		userColumnTooltips = CommonUtils.normalizeStrings(((String) UIManager.getStrings().get(1550)).split("::"));
		userColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };

		linkColumnNames = ((String) UIManager.getStrings().get(1551)).split("::");
		linkColumnTooltips = CommonUtils.normalizeStrings(((String) UIManager.getStrings().get(1552)).split("::"));
		linkColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

		objectsPanel = new GComponent(new GridBagLayout());
		objectsPanel.addComponentListener(this);

		GTableConfig tableConfig = new GTableConfig();
		tableConfig.setHeaderColumnsTooltips(userColumnTooltips);
		tableConfig.setColumnsAlignment(userColumnAlignments);
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
		tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
		tableConfig.setHeaderEditorValueSaving(true);
		objectsTable = new ObjectsTable(this, "UsersMonitorsObjectsTable", tableConfig, new ObjectsTableModel(this, userColumnNames));
		objectsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		tableConfig = new GTableConfig();
		tableConfig.setHeaderColumnsTooltips(linkColumnTooltips);
		tableConfig.setColumnsAlignment(linkColumnAlignments);
		// Column 5 of the links table is not sortable, because a click on its header toggles edit
		// access instead.
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
		tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
		tableConfig.setHeaderEditorValueSaving(true);
		linksTable = new LinksTable2(this, "UsersMonitorsObjectsLinkTable", tableConfig, new UserObjectLinkTableModel(this, linkColumnNames));
		linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Buttons get a square minimum size from GButton.minHeight; a value of zero or less leaves
		// minSize null.
		Dimension minSize = null;
		int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
		if (minHeight > 0) {
			minSize = new Dimension(minHeight, minHeight);
		}
		linkSelectedButton = new GArrowButton(SwingConstants.EAST, minSize);
		linkSelectedButton.setToolTipText((String) UIManager.getStrings().get(1557));
		linkSelectedButton.addActionListener(this);
		linkAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, minSize);
		linkAllButton.setToolTipText((String) UIManager.getStrings().get(1558));
		linkAllButton.addActionListener(this);
		unlinkSelectedButton = new GArrowButton(SwingConstants.WEST, minSize);
		unlinkSelectedButton.setToolTipText((String) UIManager.getStrings().get(1559));
		unlinkSelectedButton.addActionListener(this);
		unlinkAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, minSize);
		unlinkAllButton.setToolTipText((String) UIManager.getStrings().get(1560));
		unlinkAllButton.addActionListener(this);

		linksPanel = new GComponent(new GridBagLayout());

		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, objectsPanel, linksPanel);
	}

	/**
	 * Layout controls
	 */
	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GScrollPane objectsScrollPane = new GScrollPane(objectsTable);
		GScrollPane linksScrollPane = new GScrollPane(linksTable);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		// In the objects pane the table in grid column 0 stretches both ways, while the button
		// column keeps its natural width.
		gridBagConstraints.insets = new Insets(5, 5, 5, 2);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		objectsPanel.add(objectsScrollPane, gridBagConstraints);

		GComponent buttonsPanel = new GComponent(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(linkSelectedButton, gridBagConstraints);
		gridBagConstraints.gridy++;
		buttonsPanel.add(linkAllButton, gridBagConstraints);
		gridBagConstraints.gridy++;
		buttonsPanel.add(unlinkSelectedButton, gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(2, 2, 2, 0);
		buttonsPanel.add(unlinkAllButton, gridBagConstraints);
		gridBagConstraints.gridy++;
		// A filler with weighty 1 takes the remaining height and pushes the four buttons to the
		// top.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		buttonsPanel.add(new GSpaceComponent(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		objectsPanel.add(buttonsPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		linksPanel.add(linksScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(splitPane, gridBagConstraints);
	}

	/**
	 * Initialize controls
	 */
	@Override
	protected void initializeComponents() {
		super.initializeComponents();

		// Restores the divider position that componentResized saves under the same settings key.
		splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessMonitorsObjectsPanelSplitPaneDividerLocation").intValue());

		// The buttons are enabled by default; only the branches below can disable them.
		boolean editable = true;

		RoleSnapshot snapshot = session.getSession();
		if (snapshot != null) {
			// For a root other than id 1: if the user's parent has a parent other than this root,
			// the buttons are editable only when that parent has adm_managers_edit. For example,
			// user U under M under another root is editable only if M has the flag; a missing M
			// leaves the buttons editable.
			if (snapshot.getId() > 1 && snapshot.getType() == RoleType.ROOT) {
				UserNode parentUser = findUser(user.getInfo().getParentId());
				if (parentUser != null && parentUser.getInfo().getParentId() != session.getSession().getId()) {
					if (parentUser.getInfo().getFlag("adm_managers_edit")) {
						editable = true;
					} else {
						editable = false;
					}
				} else {
					editable = true;
				}
			} else if (snapshot.getType() == RoleType.MANAGER) {
				if (snapshot.getFlag("adm_users_edit")) {
					editable = true;
				} else {
					editable = false;
				}
			}
		}

		linkSelectedButton.setEnabled(editable);
		linkAllButton.setEnabled(editable);
		unlinkSelectedButton.setEnabled(editable);
		unlinkAllButton.setEnabled(editable);
	}
	
	/**
	 * Get tab
	 */
	public GTabbedPaneTab getTab() {
		return tab;
	}

	/**
	 * Set tab
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	/**
	 * Activate
	 */
	public void activate() {
		// Only the first call loads data and presets the filters; later calls return at once.
		if (loaded) {
			return;
		}
		loaded = true;

		reloadData();

		// For root sessions the header filters are preset from the user's hierarchy: column 2 to
		// the parent's name and, for root id 1, column 1 to the grandparent's name, in both
		// tables.
		RoleSnapshot snapshot = session.getSession();
		if (snapshot != null && snapshot.getType() == RoleType.ROOT) {
			UserNode parentUser = findUser(user.getInfo().getParentId());
			UserNode parent2User = parentUser != null ? findUser(parentUser.getInfo().getParentId()) : null;

			if (snapshot.getId() == 1 && parent2User != null) {
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) (Object) objectsTable.getTableHeader()).getCellEditor(1)).setEditorValue(parent2User.getName());
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) (Object) linksTable.getTableHeader()).getCellEditor(1)).setEditorValue(parent2User.getName());
			}
			if (parentUser != null) {
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) (Object) objectsTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser
						.getName());
				((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) (Object) linksTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser
						.getName());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The selected-only actions start only when their table has a selection; link-all and
		// unlink-all always start. The constructed task is not kept.
		if (e.getSource().equals(linkSelectedButton)) {
			if (objectsTable.getSelectedRowCount() > 0) {
				new LinkSelectedTask2(this);
			}
		} else if (e.getSource().equals(linkAllButton)) {
			new LinkAllTask2(this);
		} else if (e.getSource().equals(unlinkSelectedButton)) {
			if (linksTable.getSelectedRowCount() > 0) {
				new UnlinkSelectedTask2(this);
			}
		} else if (e.getSource().equals(unlinkAllButton)) {
			new UnlinkAllTask2(this);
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
		// Resizing the left pane is how divider moves are noticed; the new location is saved so
		// initializeComponents can restore it.
		if (e.getSource().equals(objectsPanel)) {
			UIManager.settings.put("UserAccessMonitorsObjectsPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Reload data
	 */
	final void reloadData() {
		// Each call creates a new LoadTask, which refills both tables and the id map.
		new LoadTask(this);
	}

	/**
	 * Find user
	 */
	protected abstract UserNode findUser(int userId);
}
