/*
 * Shows the catalog of vehicle groups as a tree on the left and a table of vehicles on the right,
 * with tool buttons, popup menus and "move to" submenus for editing both. The constructor runs
 * createComponents, layoutComponents and initializeComponents in that order. Data comes from the
 * shared CatalogRefresher: openCatalogDialog either hands off to a ReloadTask or calls
 * showAndRefresh, which optionally reloads the catalog, rebuilds the tree root and both move
 * menus, then selects a node. actionPerformed routes every button, menu item and combo change, and
 * checks edit rights against the top-level group's edit flag and, when a user is chosen in the
 * combo, that user's group link. pickVehicleAt reuses the same panel as a dialog with OK and
 * Cancel buttons.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GMenuItem;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel is its own listener for the buttons, the popup items, the user combo, resize events of
 * the group panel and mouse presses on the tree, so actionPerformed has to tell the sources apart
 * by source object or action command.
 */
public class CatalogVehiclesPanel extends GDialogPanel implements ActionListener, ComponentListener, MouseListener {
    /**
     * Action commands shared by the buttons and the popup items. actionPerformed compares most of
     * them with equals, but matches the two MOVE commands as prefixes, because buildMoveMenu
     * appends '-' and the target group id, e.g. ACTION_CATALOG_VEHICLE_MOVE-42.
     */
    public static final String
            VEHICLE_GROUP_ADD_ACTION = "ACTION_CATALOG_VEHICLEGROUP_ADD",
            VEHICLE_GROUP_ADD_SUB_ACTION = "ACTION_CATALOG_VEHICLEGROUP_ADD_SUB",
            VEHICLE_GROUP_EDIT_ACTION = "ACTION_CATALOG_VEHICLEGROUP_EDIT",
            VEHICLE_GROUP_DEL_ACTION = "ACTION_CATALOG_VEHICLEGROUP_DEL",
            VEHICLE_GROUP_MOVE_ACTION = "ACTION_CATALOG_VEHICLEGROUP_MOVE",
            VEHICLE_GROUP_REFRESH_ACTION = "ACTION_CATALOG_VEHICLEGROUP_REFRESH",
            VEHICLE_ADD_ACTION = "ACTION_CATALOG_VEHICLE_ADD",
            VEHICLE_EDIT_ACTION = "ACTION_CATALOG_VEHICLE_EDIT",
            VEHICLE_DEL_ACTION = "ACTION_CATALOG_VEHICLE_DEL",
            VEHICLE_MOVE_ACTION = "ACTION_CATALOG_VEHICLE_MOVE",
            VEHICLE_REFRESH_ACTION = "ACTION_CATALOG_VEHICLE_REFRESH";


    /**
     * Connection passed in by the caller and returned by getBroker; not used directly in this
     * class.
     */
    AppBrokerConnection broker;
    /**
     * Source of the group list, group children, root-group lookups and user-group links;
     * reloadData refreshes it in place.
     */
    protected CatalogRefresher catalogData;
    /**
     * Items for the user combo; when null or empty no combo is built, groupCombo stays null and
     * all per-user permission checks are skipped.
     */
    private List groups;
    /**
     * When false, the popup menus and both move menus are never created and the tool buttons are
     * not placed in the layout, although the buttons themselves are still constructed.
     */
    private boolean editable;

    /**
     * Null unless groups was non-empty, so every reader checks for null; a selected UserNode with
     * a non-zero id restricts edits through that user's group links.
     */
    protected GComboBox groupCombo;
    private GComponent groupPanel;
    private GButton addGroupButton;
    private GButton editGroupButton;
    private GButton deleteGroupButton;
    private GButton refreshGroupButton;
    GTree groupTree;
    JPopupMenu groupPopupMenu;
    /**
     * Null when not editable; refreshView clears and refills it, and buildMoveMenu also takes its
     * row count for every nested submenu.
     */
    private GScrollMenu groupMoveMenu;

    GComponent vehiclePanel;
    private GButton addVehicleButton;
    private GButton editVehicleButton;
    private GButton deleteVehicleButton;
    /**
     * Parallel per-column settings; the three literal arrays in createComponents describe three
     * columns, so the names and tooltips split from the string table line up with them by index.
     */
    private String[] columnNames;
    private String[] columnTooltips;
    private int[] columnAlignments;
    private boolean[] columnSortable;
    private boolean[] columnResizable;
    GTable vehicleTable;
    JPopupMenu vehiclePopupMenu;
    private GScrollMenu vehicleMoveMenu;
    private GSplitPane splitPane;

    /**
     * Hidden except while pickVehicleAt has the dialog open; afterHideDialog hides them again.
     */
    GButton okButton;
    GButton cancelButton;

    /**
     * Optional host tab; when set, reloadData and refreshView show its loader for the duration of
     * their work.
     */
    private GTabbedPaneTab tabbedPaneTab;


    /**
     * Recorded by pickVehicleAt before the dialog is shown.
     */
    int initialRow;
    int initialColumn;


    /**
     * Same as the four-argument constructor with editing enabled.
     */
    public CatalogVehiclesPanel(AppBrokerConnection broker, CatalogRefresher catalogData, List groups) {
        this(broker, catalogData, groups, true);
    }

    /**
     * Fields are assigned before createComponents because it reads groups and editable;
     * layoutComponents places what createComponents built, and initializeComponents needs the
     * split pane and group panel, so this order must hold.
     */
    public CatalogVehiclesPanel(AppBrokerConnection broker, CatalogRefresher catalogData, List groups, boolean editable) {
        super(new GridBagLayout(), false);
        this.broker = broker;
        this.catalogData = catalogData;
        this.groups = groups;
        this.editable = editable;

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Builds every widget without placing any; menus exist only in editable mode, while buttons,
     * tree, table, split pane and OK/Cancel are always created.
     */
    @Override
    protected void createComponents() {
        super.createComponents();

        // Column headers and tooltips are single strings split on "::", one entry per column.
        columnNames = UIManager.getStrings().get(1458).split("::");
        columnTooltips = UIManager.getStrings().get(1530).split("::");
        // Only the third column is sortable and resizable.
        columnAlignments = new int[]{0, 4, 2};
        columnSortable = new boolean[]{false, false, true};
        columnResizable = new boolean[]{false, false, true};

        // The combo is skipped for a null or empty list; its ActionEvents later trigger
        // refreshView without reloading data.
        if (groups != null && !groups.isEmpty()) {
            groupCombo = new GComboBox(groups);
            groupCombo.addActionListener(this);
        }

        // Popup items reuse the button action commands, so actionPerformed handles a click on
        // either through the same branch.
        if (editable) {
            groupPopupMenu = new GPopupMenu();

            JMenuItem mi = groupPopupMenu.add(UIManager.getStrings().get(0));
            mi.setActionCommand(VEHICLE_GROUP_ADD_ACTION);
            mi.addActionListener(this);

            // The add-subgroup command exists only in this popup; no button carries it.
            mi = groupPopupMenu.add(UIManager.getStrings().get(1410));
            mi.setActionCommand(VEHICLE_GROUP_ADD_SUB_ACTION);
            mi.addActionListener(this);

            mi = groupPopupMenu.add(UIManager.getStrings().get(1));
            mi.setActionCommand(VEHICLE_GROUP_EDIT_ACTION);
            mi.addActionListener(this);

            mi = groupPopupMenu.add(UIManager.getStrings().get(2));
            mi.setActionCommand(VEHICLE_GROUP_DEL_ACTION);
            mi.addActionListener(this);

            groupPopupMenu.addSeparator();

            // Left empty here; refreshView fills it through buildMoveMenu each time the view is
            // rebuilt.
            groupMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
            groupPopupMenu.add(groupMoveMenu);
        }

        // Passing this wires the button to actionPerformed, which matches it by source as well as
        // by command.
        addGroupButton = new GButton(this,
                UIManager.getStrings().get(0),
                UIManager.getStrings().get(1447));
        addGroupButton.setActionCommand(VEHICLE_GROUP_ADD_ACTION);

        editGroupButton = new GButton(this,
                UIManager.getStrings().get(1),
                UIManager.getStrings().get(1448));
        editGroupButton.setActionCommand(VEHICLE_GROUP_EDIT_ACTION);

        deleteGroupButton = new GButton(this,
                UIManager.getStrings().get(2),
                UIManager.getStrings().get(1449));
        deleteGroupButton.setActionCommand(VEHICLE_GROUP_DEL_ACTION);

        refreshGroupButton = new GButton(this,
                UIManager.getStrings().get(3),
                UIManager.getStrings().get(1450));
        refreshGroupButton.setActionCommand(VEHICLE_GROUP_REFRESH_ACTION);

        // A toggle click count of 0 keeps mouse clicks on a row from expanding or collapsing it,
        // so only the root handles do; the hidden root makes top-level groups look like roots, and
        // single selection matters because every action reads getLastSelectedPathComponent.
        groupTree = new CatalogTree(this);
        groupTree.setCellRenderer(new GroupTreeCellRenderer(this));
        groupTree.setToggleClickCount(0);
        groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        groupTree.setRootVisible(false);
        groupTree.setShowsRootHandles(true);
        groupTree.addMouseListener(this);

        groupPanel = new GComponent(new GridBagLayout());
        groupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1452)));

        // Same scheme as the group popup: items share commands with the vehicle buttons and the
        // move submenu is filled later.
        if (editable) {
            vehiclePopupMenu = new GPopupMenu();

            JMenuItem mi = vehiclePopupMenu.add(UIManager.getStrings().get(0));
            mi.setActionCommand(VEHICLE_ADD_ACTION);
            mi.addActionListener(this);

            mi = vehiclePopupMenu.add(UIManager.getStrings().get(1));
            mi.setActionCommand(VEHICLE_EDIT_ACTION);
            mi.addActionListener(this);

            mi = vehiclePopupMenu.add(UIManager.getStrings().get(2));
            mi.setActionCommand(VEHICLE_DEL_ACTION);
            mi.addActionListener(this);

            vehiclePopupMenu.addSeparator();

            vehicleMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
            vehiclePopupMenu.add(vehicleMoveMenu);
        }

        addVehicleButton = new GButton(this,
                UIManager.getStrings().get(0),
                UIManager.getStrings().get(1453));
        addVehicleButton.setActionCommand(VEHICLE_ADD_ACTION);

        editVehicleButton = new GButton(this,
                UIManager.getStrings().get(1),
                UIManager.getStrings().get(1454));
        editVehicleButton.setActionCommand(VEHICLE_EDIT_ACTION);

        deleteVehicleButton = new GButton(this,
                UIManager.getStrings().get(2),
                UIManager.getStrings().get(1455));
        deleteVehicleButton.setActionCommand(VEHICLE_DEL_ACTION);

        // The table starts with an empty row list in its TreeItemTableModel; rows appear only when
        // later code fills the model.
        GTableConfig tc = new GTableConfig();
        tc.setHeaderColumnsNames(columnNames);
        tc.setHeaderColumnsTooltips(columnTooltips);
        tc.setColumnsAlignment(columnAlignments);
        tc.setColumnsSorting(columnSortable);
        tc.setColumnsResizing(columnResizable);

        vehicleTable = new VehicleTable(this,
                "CatalogVehiclesTable",
                tc,
                new TreeItemTableModel(this, columnNames, new ArrayList()));

        vehiclePanel = new GComponent(new GridBagLayout());
        // The border title is HTML built from two table strings, the second shown in bold, kept on
        // one line by nobr.
        vehiclePanel.setBorder(new GTitledBorder(String.format(
                "<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
                UIManager.getStrings().get(1451),
                UIManager.getStrings().get(191))));

        splitPane = new GSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                groupPanel,
                vehiclePanel);

        // Both stay hidden in the embedded panel; pickVehicleAt shows them.
        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    /**
     * Lays out the group panel, the vehicle panel, then the outer panel with the optional combo
     * row, the split pane and the OK/Cancel row.
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane scrollPane = new GScrollPane(groupTree);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        if (editable) {
            // All three group buttons share cell (0,0) and are spaced by growing the left inset:
            // with a 5 px start and an 80 px add button, the edit button gets 5 + 5 + 80 = 90 px.
            gbc.insets = new Insets(5, 5, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.LINE_START;

            groupPanel.add(addGroupButton, gbc);

            gbc.insets.left += (5 + addGroupButton.getPreferredSize().width);
            groupPanel.add(editGroupButton, gbc);

            gbc.insets.left += (5 + editGroupButton.getPreferredSize().width);
            groupPanel.add(deleteGroupButton, gbc);

            // The spacer in column 1 takes all extra width and pushes the refresh button to the
            // right edge in column 2.
            gbc.gridx++;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;

            groupPanel.add(new GSpaceComponent(), gbc);

            gbc.gridx++;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.weightx = 0;

            groupPanel.add(refreshGroupButton, gbc);

            // gridwidth becomes 2 + 1 = 3 so the tree spans every button column in row 1; without
            // editing the tree simply sits in cell (0,0).
            gbc.gridwidth = (gbc.gridx + 1);
            gbc.gridx = 0;
            gbc.gridy++;
        }

        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;

        groupPanel.add(scrollPane, gbc);

        scrollPane = new GScrollPane(vehicleTable);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        if (editable) {
            gbc.insets = new Insets(5, 5, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.LINE_START;

            vehiclePanel.add(addVehicleButton, gbc);

            gbc.insets.left += (5 + addVehicleButton.getPreferredSize().width);
            vehiclePanel.add(editVehicleButton, gbc);

            gbc.insets.left += (5 + editVehicleButton.getPreferredSize().width);
            // Only the last button gets a right inset, keeping a gap before the spacer.
            gbc.insets.right = 5;
            vehiclePanel.add(deleteVehicleButton, gbc);

            gbc.gridx++;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;

            vehiclePanel.add(new GSpaceComponent(), gbc);

            // Here gridwidth is 1 + 1 = 2, covering the buttons and the spacer, since the vehicle
            // panel has no refresh button.
            gbc.gridwidth = (gbc.gridx + 1);
            gbc.gridx = 0;
            gbc.gridy++;
        }

        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;

        vehiclePanel.add(scrollPane, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        // Combo and label share cell (0,0): the combo is anchored at the line end, and the label's
        // right inset is the combo's inset plus its width plus 2, so with a 150 px combo the label
        // sits 157 px from the edge, just left of it.
        if (groupCombo != null) {
            gbc.insets = new Insets(5, 0, 0, 5);
            gbc.anchor = GridBagConstraints.LINE_END;
            add(groupCombo, gbc);

            gbc.insets = new Insets(5, 5, 0, gbc.insets.right + groupCombo.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), gbc);
            gbc.gridy++;
        }

        // The split pane row takes all spare space in both directions.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;

        add(splitPane, gbc);

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;

        // OK and Cancel also share one cell; OK's right inset is 20 plus Cancel's width, so with a
        // 90 px Cancel OK ends 110 px from the edge, leaving a 10 px gap before Cancel at 10 px.
        gbc.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);

        gbc.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, gbc);
    }

    /**
     * Restores the stored divider location, 250 when none is stored, and starts listening to group
     * panel resizes, which componentResized uses to store it again.
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        splitPane.setDividerLocation(UIManager.settings.getInteger("CatalogVehiclesPanelSplitPaneDivLoc", 250));

        groupPanel.addComponentListener(this);
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    public CatalogRefresher getDataManager() {
        return catalogData;
    }


    /**
     * Same as openDialog(true): a ReloadTask with a data reload; the refresh button also ends
     * here.
     */
    public CatalogVehiclesPanel openNewDialog() {
        return openDialog(true);
    }

    /**
     * No selection request: selectName is null and selectId is 0.
     */
    public CatalogVehiclesPanel openDialog(boolean background) {
        return openCatalogDialog(background, true, null, 0);
    }

    /**
     * Lets the caller skip the catalog reload while still rebuilding the view.
     */
    public CatalogVehiclesPanel openDialogWithOptions(boolean background, boolean reloadData) {
        return openCatalogDialog(background, reloadData, null, 0);
    }

    /**
     * selectId is tried before selectName in refreshView, so a positive id wins over the name.
     */
    public CatalogVehiclesPanel openDialogAt(boolean background, String selectName, int selectId) {
        return openCatalogDialog(background, true, selectName, selectId);
    }


    /**
     * Returns this for chaining; with background false the reload and rebuild run in the calling
     * thread through showAndRefresh, otherwise a ReloadTask is constructed with the same
     * arguments.
     */
    public CatalogVehiclesPanel openCatalogDialog(boolean background, boolean reloadData, String selectName, int selectId) {
        if (background)
            new ReloadTask(this, reloadData, selectName, selectId);
        else
            showAndRefresh(reloadData, selectName, selectId);

        return this;
    }


    // Builds the "move to" menu recursively from the editable vehicle groups
    private void buildMoveMenu(List groupList, GScrollMenu parentM, String action) {
        GScrollMenu m;
        JMenuItem mi;
        // The combo selection is read once per call and again at each recursion level.
        Object obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

        if (groupList != null && !groupList.isEmpty()) {
            for (Object o : groupList) {
                CatalogVehicleGroup g = (CatalogVehicleGroup) o;

                if (g.edit) {
                    // The per-user check applies only to top-level groups (parentId 0 or equal to
                    // its own id); a group whose link forbids editing is skipped with its whole
                    // subtree, as are groups whose own edit flag is false.
                    if ((g.parentId == 0 || g.parentId == g.id) &&
                            (obj != null && obj instanceof UserNode && ((UserNode) obj).getId() != 0)) {
                        BUserCatalogVehicleGroupLink l = catalogData.findUserVehicleGroupLink(
                                ((UserNode) obj).getId(),
                                g.id);

                        if (l != null && !l.edit)
                            continue;
                    }

                    // A group without children becomes a plain item whose command carries its id;
                    // a group with children becomes a submenu and the recursion fills it with the
                    // children.
                    List l = catalogData.getVehicleGroupChildren(g.id);

                    if (l == null || l.isEmpty()) {
                        mi = new GMenuItem(g.name);
                        mi.setActionCommand(action + '-' + g.id);
                        mi.addActionListener(this);

                        parentM.add(mi);
                    } else {
                        // The submenu takes groupMoveMenu's row count in both the group and the
                        // vehicle move trees, and carries the same action-plus-id command as a
                        // leaf item; MenuClickHandler receives it so the submenu itself can be
                        // clicked.
                        m = new GScrollMenu(g.name, groupMoveMenu.getRowCount());
                        m.setActionCommand(action + '-' + g.id);
                        m.addMouseListener(new MenuClickHandler(this, m));

                        parentM.add(m);

                        buildMoveMenu(l, m, action);
                    }
                }
            }
        }
    }


    /**
     * Refreshes the vehicles and then rebuilds the user-group links; the finally block hides the
     * loader even when either call throws.
     */
    private void reloadData() {
        if (tabbedPaneTab != null)
            tabbedPaneTab.setVisibleGLoader(true, true);

        try {
            catalogData.refreshVehicles(false);
            catalogData.rebuildUserVehicleGroupLinks();
        } finally {
            if (tabbedPaneTab != null)
                tabbedPaneTab.setVisibleGLoader(false, true);
        }
    }


    /**
     * Top-level groups are those with parentId 0 or a parentId equal to their own id; each becomes
     * a CategoryTreeNode holding a VehicleGroupNode and the catalog data.
     */
    protected GTreeNodeRoot buildTreeRoot() {
        GTreeNodeRoot root = new GTreeNodeRoot();

        for (CatalogVehicleGroup o: (List<CatalogVehicleGroup>) catalogData.getVehicleGroupList()) {
            if (o.parentId == 0 || o.parentId == o.id)
                root.insert(new CategoryTreeNode(root, new VehicleGroupNode(o), catalogData));
        }

        return root;
    }


    /**
     * Rebuilds the tree root, collects the top-level groups back from it, regenerates both move
     * menus, swaps the root into the tree and then applies the selection request.
     */
    private void refreshView(String selectName, int selectId) {
        if (tabbedPaneTab != null)
            tabbedPaneTab.setVisibleGLoader(true, true);

        try {
            GTreeNodeRoot root = buildTreeRoot();
            List groupList = new ArrayList();
            VehicleGroupNode o;

            // Groups are taken in the order the root holds them, which is the order the move menus
            // list them; children that are not CategoryTreeNodes holding a VehicleGroupNode are
            // skipped.
            for (int i = 0; i < root.getChildCount(); i++) {
                TreeNode n = root.getChildAt(i);

                if (n != null && n instanceof CategoryTreeNode && ((CategoryTreeNode) n).data != null && ((CategoryTreeNode) n).data instanceof VehicleGroupNode) {
                    o = (VehicleGroupNode)((CategoryTreeNode) n).data;
                    groupList.add(o.getGroup());
                }
            }

            if (groupMoveMenu != null) {
                // Each menu is cleared and refilled inside one block synchronized on the menu
                // object.
                synchronized (groupMoveMenu) {
                    groupMoveMenu.removeAll();
                    buildMoveMenu(groupList, groupMoveMenu, VEHICLE_GROUP_MOVE_ACTION);
                }
            }

            if (vehicleMoveMenu != null) {
                synchronized (vehicleMoveMenu) {
                    vehicleMoveMenu.removeAll();
                    buildMoveMenu(groupList, vehicleMoveMenu, VEHICLE_MOVE_ACTION);
                }
            }

            groupTree.refreshTree(root);

            // Precedence: a positive id, then a non-empty name, otherwise only a table
            // data-changed event; e.g. selectId 12 with a name searches by 12 only.
            if (selectId > 0)
                groupTree.findNodeTree(selectId);
            else if (selectName != null && !selectName.isEmpty())
                groupTree.findNodeTree(selectName);
            else
                vehicleTable.getModel().fireTableDataChanged();
        } finally {
            if (tabbedPaneTab != null)
                tabbedPaneTab.setVisibleGLoader(false, true);
        }
    }


    /**
     * Reload is optional, but the view is always rebuilt; onDialogShown runs only after a reload.
     */
    final void showAndRefresh(boolean reloadData, String selectName, int selectId) {
        if (reloadData)
            reloadData();

        refreshView(selectName, selectId);

        if (reloadData)
            onDialogShown();
    }


    /**
     * Empty hook for subclasses, called at the end of a reloading showAndRefresh.
     */
    public void onDialogShown() {
    }



    public GTabbedPaneTab getTabbedPaneTab() {
        return tabbedPaneTab;
    }

    /**
     * Setting a tab makes reloadData and refreshView toggle its loader.
     */
    public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab) {
        this.tabbedPaneTab = tabbedPaneTab;
    }


    /**
     * Returns null when no row is selected or the selected row does not hold a CatalogVehicle.
     */
    public CatalogVehicle getSelectedVehicle() {
        Object obj = vehicleTable.getModel().getDataSelectedRow();
        return (obj != null && obj instanceof CatalogVehicle ? (CatalogVehicle)obj : null);
    }


    public String pickVehicle() {
        return pickVehicleAt(0, 0);
    }

    /**
     * Stores the initial cell, shows OK and Cancel, and opens the dialog with the size stored
     * under "CatalogVehiclesPanel", or null when none is stored; beforeHideDialog saves that size
     * again.
     */
    public String pickVehicleAt(int initialRow, int initialColumn) {
        this.initialRow = initialRow;
        this.initialColumn = initialColumn;

        okButton.setVisible(true);
        cancelButton.setVisible(true);

        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"),
                UIManager.getStrings().get(1464),
                true,
                UIManager.settings.getDimension("CatalogVehiclesPanel", (Dimension) null));
    }


    /**
     * The tree refresh is started by a RefreshTreeTask after the superclass has shown the dialog.
     */
    @Override
    protected void afterShowDialog() {
        super.afterShowDialog();

        new RefreshTreeTask(this);
    }

    @Override
    protected boolean beforeHideDialog() {
        // Saves the front panel size under the key pickVehicleAt reads, before the superclass
        // hides the dialog.
        UIManager.settings.put("CatalogVehiclesPanel", dialog.getFrontPanel().getSize());

        return super.beforeHideDialog();
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();

        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }


    /**
     * Branches are tested in order and the first match wins; buttons are matched by source, popup
     * items by command, so both paths share one branch.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        int userId;
        CatalogVehicleGroup g;
        CategoryTreeNode n;
        Object obj;
        Object sel;

        // Dodaj grupe pojazdow
        if (evt.getSource().equals(addGroupButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_GROUP_ADD_ACTION))) {
            // Adding needs no selection; with one, the top-level ancestor from getParentRoot must
            // be editable and, if the node has a user link, that link must allow editing.
            sel = groupTree.getLastSelectedPathComponent();

            if (sel != null && sel instanceof CategoryTreeNode) {
                n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

                if (n != null &&
                        (!((VehicleGroupNode)n.data).getGroup().edit ||
                                (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
            }

            // The new group takes the selected group's parentId, so it becomes a sibling of the
            // selection; with nothing selected its parent is 0, a top-level group.
            g = new CatalogVehicleGroup(sel != null && sel instanceof CategoryTreeNode
                    ? ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup().parentId : 0);

            obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

            // The group is tied to a user only when the combo holds a UserNode with a non-zero id.
            if (obj != null && obj instanceof UserNode && ((UserNode)obj).getId() != 0)
                g.userId = ((UserNode)obj).getId();

            new CatalogNameDialog(UIManager.getStrings().get(1447), g, this).askName();
        }
        // Dodaj podgrupe pojazdow
        else if (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_GROUP_ADD_SUB_ACTION)) {
            sel = groupTree.getLastSelectedPathComponent();

            // A subgroup needs a selected group to sit under.
            if (sel == null || !(sel instanceof CategoryTreeNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
                return;
            }

            n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

            if (n != null &&
                    (!((VehicleGroupNode)n.data).getGroup().edit ||
                            (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            g = ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup();
            // The new group's parent is the selected group's id: selecting group 15 builds new
            // CatalogVehicleGroup(15).
            g = new CatalogVehicleGroup(g.id);

            obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

            if (obj != null && obj instanceof UserNode && ((UserNode)obj).getId() != 0)
                g.userId = ((UserNode)obj).getId();

            new CatalogNameDialog(UIManager.getStrings().get(1447), g, this).askName();
        }
        // Edytuj grupe pojazdow
        else if (evt.getSource().equals(editGroupButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_GROUP_EDIT_ACTION))) {
            sel = groupTree.getLastSelectedPathComponent();

            if (sel == null || !(sel instanceof CategoryTreeNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
                return;
            }

            n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

            if (n != null &&
                    (!((VehicleGroupNode)n.data).getGroup().edit ||
                            (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            // Editing passes the selected group itself to the same name dialog, with the edit
            // title instead of the add title.
            g = ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup();

            new CatalogNameDialog(UIManager.getStrings().get(1448), g, this).askName();
        }
        // Usun grupe pojazdow
        else if (evt.getSource().equals(deleteGroupButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_GROUP_DEL_ACTION))) {
            sel = groupTree.getLastSelectedPathComponent();

            if (sel == null || !(sel instanceof CategoryTreeNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
                return;
            }

            n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

            // Same rights check as adding, but with its own warning string, and the delete runs in
            // a NodeAssignTask only after a Yes answer.
            if (n != null &&
                    (!((VehicleGroupNode)n.data).getGroup().edit ||
                            (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1359));
                return;
            }

            g = ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup();

            if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1360)) == JOptionPane.YES_OPTION)
                new NodeAssignTask(this, g);
        }
        // Odswiez drzewo grup pojazdow
        else if (evt.getSource().equals(refreshGroupButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_GROUP_REFRESH_ACTION))) {
            // Refreshing reuses the full reload path through a ReloadTask.
            openNewDialog();
        }
        // Dodaj pojazd
        else if (evt.getSource().equals(addVehicleButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_ADD_ACTION))) {
            sel = groupTree.getLastSelectedPathComponent();

            if (sel == null || !(sel instanceof CategoryTreeNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
                return;
            }

            n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

            if (n != null &&
                    (!((VehicleGroupNode)n.data).getGroup().edit ||
                            (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            g = ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup();

            // The new vehicle is created in the selected group, whatever its depth.
            new CatalogItemNameDialog(UIManager.getStrings().get(1453), new CatalogVehicle(g.id), this).askName();
        }
        // Edytuj pojazd
        else if (evt.getSource().equals(editVehicleButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_EDIT_ACTION))) {
            obj = vehicleTable.getModel().getDataSelectedRow();

            if (obj == null || !(obj instanceof CatalogVehicle)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1456));
                return;
            }

            CatalogVehicle v = (CatalogVehicle)obj;

            // Vehicle rights come from the vehicle's own root group, not from the tree selection,
            // so a vehicle row is checked even if the tree shows another group.
            g = catalogData.findRootVehicleGroup(v.catalogVehicleGroupId);
            BUserCatalogVehicleGroupLink l = null;

            obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

            // A user link is looked up only when the root group was found and a non-zero user is
            // chosen.
            if (g != null && obj != null && obj instanceof UserNode && ((UserNode)obj).getId() != 0) {
                userId = ((UserNode)obj).getId();
                l = catalogData.findUserVehicleGroupLink(userId, g.id);
            }

            // A null root group passes this check, and no user link is looked up for it.
            if ((g == null || g.edit) == false || (l != null && l.edit == false)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            new CatalogItemNameDialog(UIManager.getStrings().get(1454), v, this).askName();
        }
        // Usun pojazd
        else if (evt.getSource().equals(deleteVehicleButton) ||
                (evt.getActionCommand() != null && evt.getActionCommand().equals(VEHICLE_DEL_ACTION))) {
            // Delete applies the same rights check as edit, then asks for confirmation before an
            // ItemAssignTask runs.
            obj = vehicleTable.getModel().getDataSelectedRow();

            if (obj == null || !(obj instanceof CatalogVehicle)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1456));
                return;
            }

            CatalogVehicle v = (CatalogVehicle)obj;

            g = catalogData.findRootVehicleGroup(v.catalogVehicleGroupId);
            BUserCatalogVehicleGroupLink l = null;

            obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

            if (g != null && obj != null && obj instanceof UserNode && ((UserNode)obj).getId() != 0) {
                userId = ((UserNode)obj).getId();
                l = catalogData.findUserVehicleGroupLink(userId, g.id);
            }

            if ((g == null || g.edit) == false || (l != null && l.edit == false)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1457)) == JOptionPane.YES_OPTION)
                new ItemAssignTask(this, v);
        }
        // Przenies grupe pojazdow
        else if (evt.getActionCommand() != null && evt.getActionCommand().indexOf(VEHICLE_GROUP_MOVE_ACTION) == 0) {
            sel = groupTree.getLastSelectedPathComponent();

            if (sel == null || !(sel instanceof CategoryTreeNode))
                return;

            n = (CategoryTreeNode)((CategoryTreeNode)sel).getParentRoot();

            if (n != null &&
                    (!((VehicleGroupNode)n.data).getGroup().edit ||
                            (((VehicleGroupNode)n.data).getGroupLink() != null && !((VehicleGroupNode)n.data).getGroupLink().edit))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            g = ((VehicleGroupNode)((CategoryTreeNode)sel).data).getGroup();

            new ChangeParentTask(this, evt, g);
        }
        // Przenies pojazd
        else if (evt.getActionCommand() != null && evt.getActionCommand().indexOf(VEHICLE_MOVE_ACTION) == 0) {
            // Without a selected vehicle row the move is dropped silently, with no warning.
            obj = vehicleTable.getModel().getDataSelectedRow();

            if (obj == null || !(obj instanceof CatalogVehicle))
                return;

            CatalogVehicle v = (CatalogVehicle)obj;

            g = catalogData.findRootVehicleGroup(v.catalogVehicleGroupId);
            BUserCatalogVehicleGroupLink l = null;

            obj = (groupCombo != null ? groupCombo.getSelectedItem() : null);

            if (g != null && obj != null && obj instanceof UserNode && ((UserNode)obj).getId() != 0) {
                userId = ((UserNode)obj).getId();
                l = catalogData.findUserVehicleGroupLink(userId, g.id);
            }

            if ((g == null || g.edit) == false || (l != null && l.edit == false)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }

            // Branches on the vehicle's own selected flag: VehicleMoveThread gets only the event,
            // VehicleGroupChangeThread also gets this vehicle.
            if (v.isSelected())
                new VehicleMoveThread(this, evt);
            else
                new VehicleGroupChangeThread(this, evt, v);
        }
        // Przycisk OK
        else if (evt.getSource().equals(okButton)) {
            // The two hideDialog codes distinguish OK from Cancel for the dialog started in
            // pickVehicleAt.
            hideDialog("ACTION_OK");
        }
        // Przycisk CANCEL
        else if (evt.getSource().equals(cancelButton)) {
            hideDialog("ACTION_CANCEL");
        }
        // Zmienil sie wybor usera
        else if (evt.getSource().equals(groupCombo)) {
            // A new user choice rebuilds the tree and move menus for that user without reloading
            // the catalog and without selecting a node.
            refreshView(null, 0);
        }
    }


    /**
     * Dragging the divider resizes the left panel, so its resize events store the divider location
     * under the key initializeComponents reads.
     */
    @Override
    public void componentResized(ComponentEvent evt) {
        if (evt.getSource().equals(groupPanel))
            UIManager.settings.put("CatalogVehiclesPanelSplitPaneDivLoc", splitPane.getDividerLocation());
    }
    @Override
    public void componentMoved(ComponentEvent evt) {}
    @Override
    public void componentShown(ComponentEvent evt) {}
    @Override
    public void componentHidden(ComponentEvent evt) {}


    @Override
    public void mouseClicked(MouseEvent evt) {
    }



    /**
     * isPopupTrigger is true on press on some platforms and on release on others, so both handlers
     * call this; on the tree it first selects the row under the pointer so the popup's actions use
     * that row, then shows the menu 2 px off the pointer. It returns true for any trigger, from
     * any source.
     */
    private boolean popupTrigger(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            if (evt.getSource().equals(groupTree)) {
                groupTree.setSelectionRow(groupTree.getRowForLocation(evt.getX(), evt.getY()));

                if (groupPopupMenu != null)
                    groupPopupMenu.show(groupTree, evt.getX() + 2, evt.getY() + 2);
            }

            return true;
        }

        return false;
    }

    /**
     * Checked on press as well as release; see popupTrigger.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        if (popupTrigger(evt));
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (popupTrigger(evt));
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }

}
