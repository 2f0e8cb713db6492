/*
 * Builds a split panel for linking companies to a user: the left side holds a table of entries to
 * assign next to a column of four arrow buttons, and the right side holds a table of existing
 * links. The constructor creates, lays out and then initializes the components, in that order.
 * Initialization restores the saved divider position and sets all four buttons enabled or disabled
 * from the session role. Data loading waits for refreshEditors, which runs once, starts a reload
 * task and, for a root session, presets header filter editors with names from the selected user's
 * ancestors. Button clicks start background tasks, and subclasses supply user lookup by id through
 * getUserById.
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
 * Panel for assigning companies to a user.
 */
public abstract class UserAccessCatalogCompaniesPanel extends GComponent implements ActionListener, ComponentListener {
    /** Set once the data has been loaded. */
    private boolean loaded;

    /** Header column titles for companies list. */
    private String[] cropsHeaders;

    /** Header column tooltips for companies list. */
    private String[] cropsHeaderTooltips;

    /** Column alignments for companies list. */
    private int[] cropsAlignment;

    /** Header column titles for links list. */
    private String[] linksHeaders;

    /** Header column tooltips for links list. */
    private String[] linksHeaderTooltips;

    /** Column alignments for links list. */
    private int[] linksAlignment;

    /** Broker connection reference. */
    AppBrokerConnection broker;

    /** Links the selected companies to the user. */
    GArrowButton addButton;

    /** Links all companies to the user. */
    private GArrowButton setAllButton;

    /** Removes link(s) from the selected user. */
    private GArrowButton removeButton;

    /** Removes all links from the selected user. */
    private GArrowButton clearButton;

    /** Companies list. */
    GTable cropsTable;

    /** Links list. */
    GTable linksTable;

    /** Left side component. */
    private GComponent leftPanel;

    /** Right side component. */
    private GComponent rightPanel;

    /** The split pane, dividing panel. */
    private JSplitPane splitPane;

    /** An objects map. */
    Map cropOwners;

    /** The selected user node. */
    UserNode currentUser;

    /** Tab that holds panel. */
    GTabbedPaneTab tabbedPaneTab;

    /**
     * Constructor.
     *
     * @param   broker          broker connection
     * @param   currentUser     selected user node
     */
    public UserAccessCatalogCompaniesPanel(AppBrokerConnection broker, UserNode currentUser) {

        // The broker and the selected user are stored before any component work, because
        // initializeComponents and refreshEditors read both of them.
        this.broker = broker;
        this.currentUser = currentUser;

        this.cropOwners = new HashMap();
        super(new GridBagLayout(), false);

        // The order matters: layoutComponents adds the tables, buttons and split pane built by
        // createComponents, and initializeComponents then sets the divider and the button states
        // on those same objects.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Creates the components for this panel.
     */
    protected void createComponents() {
        super.createComponents();

        // The column titles come from one localized string split on "::". The alignment, sorting
        // and resizing arrays below give this table five columns, so the split should yield five
        // titles.
        cropsHeaders = UIManager.getStrings().get(1485).split("::");
        cropsHeaderTooltips =
            CommonUtils.normalizeStrings(UIManager.getStrings().get(1486).
                            split("::"));
        cropsAlignment = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };

        linksHeaders = UIManager.getStrings().get(1487).split("::");
        linksHeaderTooltips =
            CommonUtils.normalizeStrings(UIManager.getStrings().get(1488)
                            .split("::"));
        // The links table has six columns, and only the last one is centred.
        linksAlignment = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

        leftPanel = new GComponent(new GridBagLayout());
        // Only the left panel gets this listener, so componentResized can persist the divider
        // position whenever dragging the divider resizes that panel.
        leftPanel.addComponentListener(this);

        GTableConfig tableConfig = new GTableConfig();

        tableConfig.setHeaderColumnsTooltips(cropsHeaderTooltips);
        tableConfig.setColumnsAlignment(cropsAlignment);
        // Column 0 is neither sortable nor resizable in either table. It is the right-aligned
        // first column.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);

        // Both tables and their models receive this panel, so they can read its package-visible
        // fields such as currentUser, broker and cropOwners.
        cropsTable = new CatalogObjectsClientsTable(this, "UsersCatalogCompaniesTable", tableConfig,
                                                    new CompanyTableModel(this, cropsHeaders));
        cropsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        tableConfig = new GTableConfig();

        tableConfig.setHeaderColumnsTooltips(linksHeaderTooltips);
        tableConfig.setColumnsAlignment(linksAlignment);
        // The last links column cannot be sorted but can still be resized, unlike column 0.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);

        linksTable = new EditableLinkTable(this, "UsersCatalogCompaniesLinkTable", tableConfig,
                                           new LinkTableModel3(this, linksHeaders));
        linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Dimension buttonSize = null;
        // A positive GButton.minHeight from the look and feel gives square buttons; for example,
        // 24 yields 24x24. If the value is zero or missing, buttonSize stays null and GArrowButton
        // receives null.
        int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");

        if (minHeight > 0) {
            buttonSize = new Dimension(minHeight, minHeight);
        }

        // All four buttons send their clicks to actionPerformed, which tells them apart only by
        // event source.
        addButton = new GArrowButton(SwingConstants.EAST, buttonSize);
        addButton.setToolTipText(UIManager.getStrings().get(1489));
        addButton.addActionListener(this);

        setAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
        setAllButton.setToolTipText(UIManager.getStrings().get(1490));
        setAllButton.addActionListener(this);

        removeButton = new GArrowButton(SwingConstants.WEST, buttonSize);
        removeButton.setToolTipText(UIManager.getStrings().get(1491));
        removeButton.addActionListener(this);

        clearButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
        clearButton.setToolTipText(UIManager.getStrings().get(1492));
        clearButton.addActionListener(this);

        rightPanel = new GComponent(new GridBagLayout());

        // The left panel (table plus buttons) and the right panel (links table) sit side by side,
        // and the divider between them is persisted.
        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    }

    /**
     * Lays out the components of this panel.
     */
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane scrollPane = null;

        scrollPane = new GScrollPane(cropsTable);

        GScrollPane scrollPane2 = new GScrollPane(linksTable);

        GridBagConstraints c = new GridBagConstraints();
        GridBagConstraints cc = new GridBagConstraints();

        // The left table sits in cell (0,0) and grows both ways. The button column goes in cell
        // (1,0) with zero weight, so any extra width always goes to the table.
        cc.gridx = 0;
        cc.gridy = 0;
        cc.weightx = 1.0;
        cc.weighty = 1.0;
        cc.insets = new Insets(5, 5, 5, 2);
        cc.fill = GridBagConstraints.BOTH;
        leftPanel.add(scrollPane, cc);

        GComponent panel = new GComponent(new GridBagLayout());
        GridBagConstraints ccc = new GridBagConstraints();

        ccc.gridx = 0;
        ccc.gridy = 0;
        ccc.insets = new Insets(2, 2, 0, 0);
        ccc.fill = GridBagConstraints.BOTH;
        panel.add(addButton, ccc);

        // The buttons are stacked top to bottom as add, set all, remove, clear. Only the last one
        // gets a bottom inset.
        ccc.gridy++;
        panel.add(setAllButton, ccc);

        ccc.gridy++;
        panel.add(removeButton, ccc);

        ccc.gridy++;
        ccc.insets = new Insets(2, 2, 2, 0);
        panel.add(clearButton, ccc);

        // The weighted spacer in the last row takes up the leftover height, so the buttons stay
        // packed at the top.
        ccc.gridy++;
        ccc.weighty = 1.0;
        ccc.insets = new Insets(0, 0, 0, 0);
        panel.add(new GSpaceComponent(), ccc);

        cc.gridx++;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.insets = new Insets(5, 0, 0, 0);
        // FIRST_LINE_START pins the button column to the top-left corner of its cell.
        cc.anchor = GridBagConstraints.FIRST_LINE_START;
        leftPanel.add(panel, cc);

        // New constraints are used for the right panel so the left panel's anchor, weights and
        // insets do not carry over.
        cc = new GridBagConstraints();
        cc.gridx = 0;
        cc.gridy = 0;
        cc.weightx = 1.0;
        cc.weighty = 1.0;
        cc.insets = new Insets(5, 0, 5, 5);
        cc.fill = GridBagConstraints.BOTH;
        rightPanel.add(scrollPane2, cc);

        // The split pane alone fills the whole panel.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        add(splitPane, c);
    }

    /**
     * Initializes the components for this panel.
     */
    protected void initializeComponents() {
        super.initializeComponents();

        // This reads the same settings key that componentResized writes, so the divider reopens
        // where it was last left.
        splitPane.setDividerLocation(UIManager.settings.getInteger(
                                          "UserAccessCatalogCompaniesPanelSplitPaneDividerLocation").intValue());

        // The buttons stay enabled when there is no session and for any role not matched below.
        boolean enabled = true;
        RoleSnapshot role = broker.getSession();

        if (role != null) {
            // For a root session with id above 1, editing is disabled when the selected user's
            // parent is not a direct child of the session and lacks adm_managers_edit. For
            // example, with session id 5 and a parent whose parent id is 7 and whose flag is off,
            // editing is disabled. Root id 1 fails this test and also skips the manager branch, so
            // it stays enabled.
            if ((role.getId() > 1) && (role.getType() == RoleType.ROOT)) {
                UserNode parent = getUserById(currentUser.getInfo().getParentId());

                if ((parent != null) && (parent.getInfo().getParentId() != broker.getSession().getId())
                        && !parent.getInfo().getFlag("adm_managers_edit")) {
                    enabled = false;
                }
            } else if ((role.getType() == RoleType.MANAGER) && !role.getFlag("adm_users_edit")) {
                enabled = false;
            }
        }

        // All four buttons share a single flag, so the panel is either fully editable or fully
        // read-only.
        addButton.setEnabled(enabled);
        setAllButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }

    /**
     * Gets the tab that holds this panel.
     *
     * @return   parent tab
     */
    public GTabbedPaneTab getTabbedPaneTab() {
        return tabbedPaneTab;
    }

    /**
     * Sets the tab that holds this panel.
     *
     * @param   tab For internal use only.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tabbedPaneTab = tab;
    }

    /**
     * Loads data once and presets the header editors of some columns.
     */
    public void refreshEditors() {
        // The flag is set before the reload starts, so any later call returns at once and data is
        // loaded only once per panel.
        if (loaded) {
            return;
        }

        loaded = true;

        reloadData();

        RoleSnapshot role = broker.getSession();
        // Sessions that are not root stop here, after the reload has started, and leave the header
        // editors untouched.
        if ((role == null) || (role.getType() != RoleType.ROOT)) {
            return;
        }

        // These are the parent and grandparent of the selected user. The grandparent is null
        // whenever the parent lookup fails.
        UserNode parent = getUserById(currentUser.getInfo().getParentId());
        UserNode parent2 = (parent != null) ? getUserById(parent.getInfo().getParentId()) : null;

        // Only root id 1 presets column 1 of both tables with the grandparent's name. Column 2
        // gets the parent's name for any root session.
        if (role.getId() == 1) {
            if (parent2 != null) {
                // The casts require the header to be a GTableHeaderGroupable whose column 1 editor
                // is a combo box editor. The same preset goes to both tables so their filters
                // match.
                GTableHeaderCellComboBoxEditor cellEditor =
                    (GTableHeaderCellComboBoxEditor) (((GTableHeaderGroupable) cropsTable.getTableHeader()).
                                                        getCellEditor(1));
                cellEditor.setEditorValue(parent2.getName());
                cellEditor = (GTableHeaderCellComboBoxEditor) (((GTableHeaderGroupable) linksTable.getTableHeader()).
                                                                 getCellEditor(1));
                cellEditor.setEditorValue(parent2.getName());
            }
        }

        if (parent != null) {
            GTableHeaderCellComboBoxEditor cellEditor =
                (GTableHeaderCellComboBoxEditor) (((GTableHeaderGroupable) cropsTable.getTableHeader()).getCellEditor(
                                                      2));
            cellEditor.setEditorValue(parent.getName());
            cellEditor = (GTableHeaderCellComboBoxEditor) (((GTableHeaderGroupable) linksTable.getTableHeader()).
                                                             getCellEditor(2));
            cellEditor.setEditorValue(parent.getName());
        }
    }

    /**
     * Invoked when an action occurs. This method handles various button clicks.
     *
     * @param   event   event object.
     */
    public void actionPerformed(ActionEvent event) {
        // Add and remove act only when their own table has selected rows. Set-all and clear act
        // regardless of selection. Each branch only constructs a task with this panel and makes no
        // further call here.
        if (event.getSource().equals(addButton) && (cropsTable.getSelectedRowCount() > 0)) {
            new AssignSelectedCompaniesTask(this);
        } else if (event.getSource().equals(setAllButton)) {
            new AssignAllCompaniesTask(this);
        } else if (event.getSource().equals(removeButton) && (linksTable.getSelectedRowCount() > 0)) {
            new RemoveSelectedLinksTask5(this);
        } else if (event.getSource().equals(clearButton)) {
            new RemoveAllLinksTask6(this);
        }
    }

    /**
     * Invoked when component is hidden.
     *
     * @param   event   event object.
     */
    public void componentHidden(ComponentEvent event) {
        // Empty
    }

    /**
     * Invoked when component's position changes.
     *
     * @param   event   event object.
     */
    public void componentMoved(ComponentEvent event) {
        // Empty
    }

    /**
     * Invoked when component's size changes.
     *
     * @param   event   event object.
     */
    public void componentResized(ComponentEvent event) {
        // The location is stored under the same key that initializeComponents reads.
        if (event.getSource().equals(leftPanel)) {
            UIManager.settings.put("UserAccessCatalogCompaniesPanelSplitPaneDividerLocation",
                                 Integer.valueOf(splitPane.getDividerLocation()));
        }
    }

    /**
     * Invoked when component becomes visible.
     *
     * @param   event   event object.
     */
    public void componentShown(ComponentEvent event) {
        // Empty
    }

    /**
     * Reloads data.
     */
    final void reloadData() {
        // A new ReloadDataTask is constructed on each call, and this method returns without
        // waiting for the reload to finish.
        new ReloadDataTask(this);
    }

    /**
     * Retrieves <code>UserNode</code> for an individual user.
     *
     * @param   id   user id
     *
     * @return   user node
     */
    protected abstract UserNode getUserById(int id);
}//end of UserAccessCatalogCompaniesPanel
