/*
 * Lets an administrator give one user access to equipment groups. The left table lists groups that
 * can be linked and the right table lists the user's links; arrow buttons between them start
 * background tasks that save or delete links. Each task ends by calling reloadData, which refills
 * both tables and groupsById. The enabled state of addButton, set once from the session role,
 * decides whether the buttons, edit-flag cells and header toggle work. Data loads on the first
 * loadOnce call, and subclasses supply findUser.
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

public abstract class UserAgroEquipmentGroupsPanel extends GComponent implements ActionListener,
        ComponentListener {
    /**
     * Guards loadOnce so that only its first call loads data and sets the header presets.
     */
    private boolean initialized;

    private String[] groupHeaders;
    private String[] groupTooltips;
    private int[] groupAlignments;

    private String[] linkHeaders;
    private String[] linkTooltips;
    private int[] linkAlignments;

    /**
     * Package-private so that the tasks and table classes can read the session, buttons, tables,
     * groupsById and user directly.
     */
    AppBrokerConnection session;
    GArrowButton addButton;
    private GArrowButton addAllButton;
    private GArrowButton removeButton;
    private GArrowButton removeAllButton;
    GTable groupsTable;
    GTable linksTable;
    private GComponent leftPanel;
    private GComponent rightPanel;
    private JSplitPane splitPane;
    /**
     * Maps a group id (Integer) to its group. Each reload replaces the whole map.
     */
    Map groupsById;
    UserNode user;
    private AbstractUserAccessPanel userSource;
    /**
     * Null until setTabTabbedPane is called; while it is null, LoadingTask skips the loader.
     */
    GTabbedPaneTab tabbedPaneTab;

    public UserAgroEquipmentGroupsPanel(AppBrokerConnection session, AbstractUserAccessPanel userSource,
            UserNode user) {
        // These fields are set before super(), so they are already in place if the superclass
        // constructor reaches an overridden method.
        this.session = session;
        this.userSource = userSource;
        this.user = user;
        super(new GridBagLayout(), false);
        // Starts empty, so LinksTableModel lookups made before the first reload get null and show
        // empty names.
        groupsById = new HashMap();
        // The order matters: layoutComponents places the tables and buttons that createComponents
        // builds, and initializeComponents then sets the divider and button states on them.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Resolves a user id to its node, or returns null. The models and permission checks walk
     * parent chains through it and check for null at each step.
     */
    protected abstract UserNode findUser(int i);

    protected void createComponents() {
        super.createComponents();

        // Headers and tooltips come from numbered UI strings split on "::", one entry per column.
        // The arrays below are sized to match: five columns for groups and six for links.
        groupHeaders = UIManager.getStrings().get(1504).split("::");
        groupTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1505)).split("::"));
        groupAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };

        linkHeaders = UIManager.getStrings().get(1506).split("::");
        linkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1507)).split("::"));
        linkAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

        leftPanel = new GComponent(new GridBagLayout());
        // The left panel is resized when the divider moves, and componentResized records that.
        leftPanel.addComponentListener(this);

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(groupTooltips);
        tableConfig.setColumnsAlignment(groupAlignments);
        // Column 0, the row number, can be neither sorted nor resized.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        groupsTable = new GroupsTable(this, "UsersAgroEquipmentGroupsTable", tableConfig,
                new AgroGroupTableModel(this, groupHeaders));
        groupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(linkTooltips);
        tableConfig.setColumnsAlignment(linkAlignments);
        // The edit-flag column 5 cannot be sorted; a click on its header toggles flags through
        // LinksTable instead.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        linksTable = new LinksTable(this, "UsersAgroEquipmentGroupsLinkTable", tableConfig,
                new LinksTableModel(this, linkHeaders));
        linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Dimension buttonSize = (Dimension) null;
        // buttonSize stays null unless the look and feel gives a positive GButton.minHeight, in
        // which case the buttons are squares of that size.
        int minSize = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minSize > 0)
            buttonSize = new Dimension(minSize, minSize);
        addButton = new GArrowButton(SwingConstants.EAST, buttonSize);
        addButton.setToolTipText(UIManager.getStrings().get(797));
        addButton.addActionListener(this);
        addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
        addAllButton.setToolTipText(UIManager.getStrings().get(798));
        addAllButton.addActionListener(this);
        removeButton = new GArrowButton(SwingConstants.WEST, buttonSize);
        removeButton.setToolTipText(UIManager.getStrings().get(799));
        removeButton.addActionListener(this);
        removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
        removeAllButton.setToolTipText(UIManager.getStrings().get(800));
        removeAllButton.addActionListener(this);
        rightPanel = new GComponent(new GridBagLayout());
        splitPane = new GSplitPane(1, leftPanel, rightPanel);
    }

    /**
     * The left side holds the groups table with a column of four buttons to its right. The right
     * side holds the links table, and the split pane fills the whole panel.
     */
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane groupsScrollPane = new GScrollPane(groupsTable);
        GScrollPane linksScrollPane = new GScrollPane(linksTable);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 2);
        constraints.fill = GridBagConstraints.BOTH;
        leftPanel.add(groupsScrollPane, constraints);
        GComponent buttonsPanel = new GComponent(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2, 2, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        buttonsPanel.add(addButton, constraints);
        constraints.gridy += 1;
        buttonsPanel.add(addAllButton, constraints);
        constraints.gridy += 1;
        buttonsPanel.add(removeButton, constraints);
        constraints.gridy += 1;
        constraints.insets = new Insets(2, 2, 2, 0);
        buttonsPanel.add(removeAllButton, constraints);
        constraints.gridy += 1;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(0, 0, 0, 0);
        // The filler takes all spare vertical space (weighty 1), so the buttons stay packed at the
        // top.
        buttonsPanel.add(new GSpaceComponent(), constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Zero weights keep the button column at its preferred width while the groups table takes
        // the rest.
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        leftPanel.add(buttonsPanel, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 0, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        rightPanel.add(linksScrollPane, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        add(splitPane, constraints);
    }

    protected void initializeComponents() {
        super.initializeComponents();

        // Restores the divider position from the same setting that componentResized writes.
        splitPane.setDividerLocation(UIManager.settings
                .getInteger("UserAccessAgroEquipmentGroupsPanelSplitPaneDividerLocation").intValue());
        // The buttons stay enabled when there is no session or no restriction below applies.
        boolean enabled = true;
        RoleSnapshot session = this.session.getSession();
        if (session != null)
            if (session.getId() > 1 && session.getType() == RoleType.ROOT) {
                UserNode manager = findUser(user.getInfo().getParentId());
                // A ROOT session other than id 1 loses edit rights only when the user's manager
                // exists, that manager's parent is not this session, and the manager lacks
                // adm_managers_edit. A MANAGER session keeps edit rights only with adm_users_edit.
                if ((manager != null) && (manager.getInfo().getParentId() != this.session.getSession().getId()) &&
                        (!manager.getInfo().getFlag("adm_managers_edit")))
                    enabled = false;
            } else if ((session.getType() == RoleType.MANAGER) && (!session.getFlag("adm_users_edit")))
                enabled = false;
        // These four states act as the panel's single permission switch: LinksTable and
        // LinksTableModel check addButton before allowing edits.
        addButton.setEnabled(enabled);
        addAllButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        removeAllButton.setEnabled(enabled);
    }

    /**
     * Returns the tab whose loader LoadingTask shows and hides; it may be null.
     */
    public GTabbedPaneTab getTabbedPaneTab() {
        return tabbedPaneTab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab) {
        this.tabbedPaneTab = tabbedPaneTab;
    }

    // Loads the data on first call and presets the header filters to the user's owners
    public void loadOnce() {
        if (!initialized) {
            initialized = true;
            reloadData();
            // The presets apply only to ROOT sessions. Walking up from the edited user, user
            // becomes its parent and manager its grandparent, matching columns 2 and 1 of both
            // tables.
            RoleSnapshot session = this.session.getSession();
            if ((session != null) &&
                    (session.getType() == RoleType.ROOT)) {
                UserNode user = findUser(this.user.getInfo().getParentId());
                UserNode manager = user != null ? findUser(user.getInfo().getParentId()) : null;
                // Column 1 is visible only to session id 1, so only that session gets the manager
                // preset.
                if ((session.getId() == 1) && (manager != null)) {
                    // The casts expect the header to be a GTableHeaderGroupable with the combo
                    // editors that GroupsTable and LinksTable install on columns 1 and 2.
                    GTableHeaderCellComboBoxEditor agroManagersComboBox = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) groupsTable
                            .getTableHeader()).getCellEditor(1);
                    agroManagersComboBox.setEditorValue(manager.getName());
                    agroManagersComboBox = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable
                            .getTableHeader()).getCellEditor(1);
                    agroManagersComboBox.setEditorValue(manager.getName());
                }
                if (user != null) {
                    GTableHeaderCellComboBoxEditor agroUsersComboBox = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) groupsTable
                            .getTableHeader()).getCellEditor(2);
                    agroUsersComboBox.setEditorValue(user.getName());
                    agroUsersComboBox = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable
                            .getTableHeader()).getCellEditor(2);
                    agroUsersComboBox.setEditorValue(user.getName());
                }
            }
        }
    }

    /**
     * Add and remove need a selection in their table, and a click with no selection does nothing.
     * The "all" variants act on every filtered row.
     */
    public void actionPerformed(ActionEvent event) {
        if ((event.getSource().equals(addButton)) && (groupsTable.getSelectedRowCount() > 0))
            new AddGroupsTask(this);
        else if (event.getSource().equals(addAllButton))
            new AddAllGroupsTask2(this);
        else if ((event.getSource().equals(removeButton)) && (linksTable.getSelectedRowCount() > 0))
            new RemoveLinksTask(this);
        else if (event.getSource().equals(removeAllButton))
            new RemoveAllLinksTask3(this);
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    /**
     * Records only resizes of the left panel, saving the divider location so the next panel opens
     * with the same split.
     */
    public void componentResized(ComponentEvent event) {
        if (event.getSource().equals(leftPanel))
            UIManager.settings.put("UserAccessAgroEquipmentGroupsPanelSplitPaneDividerLocation",
                    Integer.valueOf(splitPane.getDividerLocation()));
    }

    public void componentShown(ComponentEvent event) {
    }

    /**
     * Each call starts a new ReloadTask. The write tasks call it from afterRun so that the tables
     * show what was saved.
     */
    final void reloadData() {
        new ReloadTask(this);
    }
}
