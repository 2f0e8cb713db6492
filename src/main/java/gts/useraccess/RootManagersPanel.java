/*
 * Builds an abstract two-table panel for linking users under a selected UserNode. A roots table on
 * the left and a groups table on the right sit in a horizontal split pane, with a column of arrow
 * buttons between them. Each button press constructs a task object bound to this panel. The tasks
 * read the package-visible tables, owner and selectedItem. reload() and applySetting() run the
 * same way through RefreshUserLinksTask and ApplySettingTask. The split divider position is read
 * from UIManager.settings at start and written back whenever the left panel is resized.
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
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public abstract class RootManagersPanel extends GComponent
	implements ActionListener, ComponentListener {

    /**
     * Column headers for the roots table, split on "::" from UI string 1781; the three alignments
     * below assume three columns.
     */
    private String[] columnNames;
    private String[] headerTooltips;
    private int[] columnAlignments;
    /**
     * Group table headers from string 1777; the four alignments, sorting and resizing flags assume
     * four columns.
     */
    private String[] groupColumnNames;
    private String[] groupHeaderTooltips;
    private int[] groupColumnAlignments;
    /**
     * Broker access for the tasks goes through owner.getBroker().
     */
    AdminPanel owner;
    private GArrowButton addRootButton;
    private GArrowButton editRootButton;
    private GArrowButton removeGroupButton;
    private GArrowButton moveButton;
    private GArrowButton assignButton;
    private GArrowButton unassignButton;
    /**
     * Package-visible so the task classes can read selections and models directly.
     */
    GTable rootsTable;
    GTable groupsTable;
    private GComponent leftPanel;
    private GComponent rightPanel;
    private JSplitPane splitPane;
    /**
     * Must be non-null before createComponents runs, since the assign button tooltip reads its
     * name.
     */
    UserNode selectedItem;
    GTabbedPaneTab tab;

    /**
     * The fields are assigned before super so they are set when createComponents reads
     * selectedItem. The create, layout, initialize order matters: layout needs the built
     * components, and initialize needs the split pane.
     */
    public RootManagersPanel(AdminPanel owner, UserNode selectedItem) {
	this.owner = owner;
	this.selectedItem = selectedItem;
	super(new GridBagLayout(), false);
	this.createComponents();
	this.layoutComponents();
	this.initializeComponents();
    }

    @Override
    protected void createComponents() {
	super.createComponents();
	this.columnNames = UIManager.getStrings().get(1781).split("::");
	// Tooltips are run through CommonUtils.normalizeStrings after the split; the header names are
	// used as split.
	this.headerTooltips = CommonUtils
		.normalizeStrings(UIManager.getStrings().get(1782).split("::"));
	this.columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT};
	this.groupColumnNames = UIManager.getStrings().get(1777).split("::");
	this.groupHeaderTooltips = CommonUtils
		.normalizeStrings(UIManager.getStrings().get(1778).split("::"));
	this.groupColumnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER};
	this.leftPanel = new GComponent(new GridBagLayout());
	this.leftPanel.addComponentListener(this);
	GTableConfig config0 = new GTableConfig();
	config0.setHeaderColumnsTooltips(this.headerTooltips);
	config0.setColumnsAlignment(this.columnAlignments);
	// Column 0 is neither sortable nor resizable; RootsTable also pins it to 40 pixels.
	config0.setColumnsSorting(new boolean[]{false, true, true});
	config0.setColumnsResizing(new boolean[]{false, true, true});
	config0.setHeaderEditorValueSaving(true);
	this.rootsTable = new RootsTable(this, "RootManagersTable0", config0,
		new ManagerListModel(this, this.columnNames));
	this.rootsTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	GTableConfig config2 = new GTableConfig();
	config2.setHeaderColumnsTooltips(this.groupHeaderTooltips);
	// The same tooltip array is used for the header and the cells of the groups table.
	config2.setCellsTooltips(this.groupHeaderTooltips);
	config2.setColumnsAlignment(this.groupColumnAlignments);
	config2.setColumnsSorting(new boolean[]{false, true, true, false});
	config2.setColumnsResizing(new boolean[]{false, true, true, true});
	config2.setHeaderEditorValueSaving(true);
	this.groupsTable = new UserAccessTable(this, "RootManagersTable1", config2,
		new UserLinkTableModel2(this, this.groupColumnNames));
	this.groupsTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	// Buttons are square at the look-and-feel GButton.minHeight when that is positive, e.g. 24
	// gives 24x24. Otherwise a null size is passed and GArrowButton picks its own.
	Dimension preferredSize = null;
	int prefferredHeight = javax.swing.UIManager
		.getInt("GButton.minHeight");
	if (prefferredHeight > 0) {
	    preferredSize = new Dimension(prefferredHeight, prefferredHeight);
	}
	this.addRootButton = new GArrowButton(SwingConstants.EAST, preferredSize);
	this.addRootButton
		.setToolTipText(UIManager.getStrings().get(1725));
	this.addRootButton.addActionListener(this);
	this.editRootButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, preferredSize);
	this.editRootButton
		.setToolTipText(UIManager.getStrings().get(1726));
	this.editRootButton.addActionListener(this);
	this.removeGroupButton = new GArrowButton(SwingConstants.WEST, preferredSize);
	this.removeGroupButton
		.setToolTipText(UIManager.getStrings().get(1775));
	this.removeGroupButton.addActionListener(this);
	this.moveButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, preferredSize);
	this.moveButton
		.setToolTipText(UIManager.getStrings().get(1776));
	this.moveButton.addActionListener(this);
	this.assignButton = new GArrowButton(SwingConstants.EAST, preferredSize);
	// The tooltip joins string 1779 and the selected user's name with a space.
	this.assignButton
		.setToolTipText(UIManager.getStrings().get(1779)
		+ " " + selectedItem.getName());
	this.assignButton.addActionListener(this);
	this.unassignButton = new GArrowButton(SwingConstants.WEST, preferredSize);
	this.unassignButton
		.setToolTipText(UIManager.getStrings().get(1779)
		+ " root");
	this.unassignButton.addActionListener(this);
	this.rightPanel = new GComponent(new GridBagLayout());
	this.splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT,
		this.leftPanel, this.rightPanel);
    }

    @Override
    protected void layoutComponents() {
	super.layoutComponents();
	// The left panel holds the roots table and the button column. The right panel holds the groups
	// table, and the split pane joins the two.
	final GScrollPane tablesScrollPane = new GScrollPane(this.rootsTable);
	final GScrollPane groupsScrollPane = new GScrollPane(this.groupsTable);
	GridBagConstraints buttonsGbc = new GridBagConstraints();
	GridBagConstraints leftGbc = new GridBagConstraints();
	leftGbc.gridx = 0;
	leftGbc.gridy = 0;
	leftGbc.weightx = 1;
	leftGbc.weighty = 1;
	leftGbc.insets = new Insets(5, 5, 5, 2);
	leftGbc.fill = GridBagConstraints.BOTH;
	this.leftPanel.add(tablesScrollPane, leftGbc);
	final GComponent buttonsPanel = new GComponent(new GridBagLayout());
	buttonsGbc.gridx = 0;
	buttonsGbc.gridy = 0;
	buttonsGbc.insets = new Insets(2, 2, 0, 0);
	buttonsGbc.fill = GridBagConstraints.BOTH;
	buttonsPanel.add(this.addRootButton, buttonsGbc);
	buttonsGbc.gridy++;
	buttonsPanel.add(this.editRootButton, buttonsGbc);
	buttonsGbc.gridy++;
	buttonsPanel.add(this.removeGroupButton, buttonsGbc);
	buttonsGbc.gridy++;
	buttonsPanel.add(this.moveButton, buttonsGbc);
	buttonsGbc.gridy++;
	// The larger top inset of 20 sets the assign and unassign pair apart from the four buttons
	// above.
	buttonsGbc.insets = new Insets(20, 2, 0, 0);
	buttonsPanel.add(this.assignButton, buttonsGbc);
	buttonsGbc.gridy++;
	buttonsGbc.insets = new Insets(2, 2, 2, 0);
	buttonsPanel.add(this.unassignButton, buttonsGbc);
	buttonsGbc.gridy++;
	buttonsGbc.weighty = 1;
	buttonsGbc.insets = new Insets(0, 0, 0, 0);
	// A spacer with weighty 1 takes the spare height, so the buttons stay packed at the top.
	buttonsPanel.add(new GSpaceComponent(), buttonsGbc);
	leftGbc.gridx++;
	leftGbc.weightx = 0;
	leftGbc.weighty = 0;
	leftGbc.insets = new Insets(5, 0, 0, 0);
	leftGbc.anchor = GridBagConstraints.FIRST_LINE_START;
	this.leftPanel.add(buttonsPanel, leftGbc);
	GridBagConstraints rightGbc = new GridBagConstraints();
	rightGbc.gridx = 0;
	rightGbc.gridy = 0;
	rightGbc.weightx = 1;
	rightGbc.weighty = 1;
	rightGbc.insets = new Insets(5, 0, 5, 5);
	rightGbc.fill = GridBagConstraints.BOTH;
	this.rightPanel.add(groupsScrollPane, rightGbc);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.fill = GridBagConstraints.BOTH;
	this.add(this.splitPane, gbc);
    }

    @Override
    protected void initializeComponents() {
	super.initializeComponents();
	// Restores the divider from the setting that componentResized keeps up to date.
	this.splitPane.setDividerLocation(
		UIManager.settings.getInteger("RootAccessManagersPanelSplitPaneLocation").intValue());
    }

    public GTabbedPaneTab getTab() {
	return this.tab;
    }

    /**
     * Attaching the panel to a tab triggers the first data load.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
	this.tab = tab;
	reload();
    }

    public void onShow() {
    }

    /**
     * Add, remove, assign and unassign act only when their table has a selection. Edit and move
     * act with no selection check. No task reference is kept.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource().equals(this.addRootButton)
		&& this.rootsTable.getSelectedRowCount() > 0) {
	    new LinkSelectedUsersTask(this);
	} else if (e.getSource().equals(this.editRootButton)) {
	    new LinkAllUsersTask(this);
	} else if (e.getSource().equals(this.removeGroupButton)
		&& this.groupsTable.getSelectedRowCount() > 0) {
	    new UnlinkSelectedUsersTask(this);
	} else if (e.getSource().equals(this.moveButton)) {
	    new UnlinkAllUsersTask(this);
	} else if (e.getSource().equals(this.assignButton)
		&& this.rootsTable.getSelectedRowCount() > 0) {
	    new MoveSelectedManagerTask(this);
	} else if (e.getSource().equals(this.unassignButton)
		&& this.groupsTable.getSelectedRowCount() > 0) {
	    new MoveManagersTask(this);
	}
    }

    /**
     * Implemented by subclasses to map a user id to its node.
     */
    protected abstract UserNode findItem(int id);

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Moving the divider resizes the left panel, so every drag saves the new location under the
     * same key that initializeComponents reads.
     */
    public void componentResized(ComponentEvent e) {
	if (e.getSource().equals(this.leftPanel)) {
	    UIManager.settings.put(
		    "RootAccessManagersPanelSplitPaneLocation",
		    Integer.valueOf(this.splitPane.getDividerLocation()));
	}
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Runs a fresh RefreshUserLinksTask each call; ApplySettingTask calls this after a save.
     */
    final void reload() {
	new RefreshUserLinksTask(this);
    }

    /**
     * col is the groups-table column whose editability decides which rows take part; name is the
     * setting key sent to the broker.
     */
    final void applySetting(int col, String name) {
	new ApplySettingTask(this, col, name);
    }

}
