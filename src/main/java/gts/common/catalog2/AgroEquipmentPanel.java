/*
 * A Swing panel for managing equipment groups and equipment. A tree of groups on the left is
 * paired with a table of equipment on the right, and a user combo box is shown when a user list is
 * supplied. Data comes from the shared AgroDataCache. openPanelFull either reloads the cache and
 * then rebuilds the tree and both "move" submenus, or hands the same work to a LoadTreeThread.
 * Add, edit, delete, copy and move requests from buttons and popup items all meet in
 * actionPerformed. There, each request is checked against the edit flag of the root group and the
 * selected user's group link before a dialog or worker thread is started. The panel can be
 * embedded, for example in a tab, or shown modally through openSelected, which is the only path
 * that reveals the total label and the OK and Cancel buttons.
 */
package gts.common.catalog2;

import gts.broker.users.BUserAgroEquipmentGroupLink;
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
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;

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

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel is its own listener for every button, popup item, the combo box, the tree's mouse
 * events and groupPanel's resize events. Each handler tells the sender apart by event source or by
 * action command.
 */
public class AgroEquipmentPanel extends GDialogPanel implements ActionListener, ComponentListener, MouseListener {
    /**
     * Each group command is set on both a button and a popup item, so either route reaches the
     * same branch of actionPerformed. The MOVE command is only a prefix: fillMoveMenu appends "-"
     * and a group id to it.
     */
    public static final String GROUP_ADD_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_ADD";
    public static final String GROUP_ADD_SUB_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_ADD_SUB";
    public static final String GROUP_EDIT_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_EDIT";
    public static final String GROUP_DEL_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_DEL";
    public static final String GROUP_MOVE_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_MOVE";
    public static final String GROUP_REFRESH_ACTION = "ACTION_AGRO_EQUIPMENTGROUP_REFRESH";

    /**
     * COPY and MOVE have no buttons; they are set only on popup items, so they exist only when
     * showMenus is true.
     */
    public static final String EQUIPMENT_ADD_ACTION = "ACTION_AGRO_EQUIPMENT_ADD";
    public static final String EQUIPMENT_EDIT_ACTION = "ACTION_AGRO_EQUIPMENT_EDIT";
    public static final String EQUIPMENT_DEL_ACTION = "ACTION_AGRO_EQUIPMENT_DEL";
    public static final String EQUIPMENT_COPY_ACTION = "ACTION_AGRO_EQUIPMENT_COPY";
    public static final String EQUIPMENT_MOVE_ACTION = "ACTION_AGRO_EQUIPMENT_MOVE";
    public static final String EQUIPMENT_REFRESH_ACTION = "ACTION_AGRO_EQUIPMENT_REFRESH";

    AppBrokerConnection broker;
    protected AgroDataCache dataModel;

    /**
     * Raw list handed straight to the GComboBox. When it is null or empty, no combo box is built,
     * and every per-user link check below is skipped.
     */
    private List userList;

    /**
     * When false, the popup menus and move menus are never created and stay null. The buttons are
     * still constructed but never added to the layout, so only the tree and table are visible.
     */
    private boolean showMenus;
    protected GComboBox userComboBox;

    private GComponent groupPanel;
    private GButton addGroupButton;
    private GButton editGroupButton;
    private GButton deleteGroupButton;
    private GButton refreshGroupButton;
    GTree groupTree;
    JPopupMenu groupPopupMenu;
    private GScrollMenu groupMoveMenu;

    GComponent equipmentPanel;
    private GButton addEquipmentButton;
    private GButton editEquipmentButton;
    private GButton deleteEquipmentButton;
    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;
    GTable equipmentTable;
    JPopupMenu equipmentPopupMenu;
    private GScrollMenu equipmentMoveMenu;

    /**
     * Mirrors the selectMode argument of the last openSelected call.
     */
    boolean totalVisible;
    private JLabel totalLabel;

    private GSplitPane splitPane;

    /**
     * Null until setTabTabbedPane is called. Every loader toggle in reloadModel and refreshView
     * checks it first, so an untabbed panel simply shows no loader.
     */
    private GTabbedPaneTab tab;
    GButton okButton;
    GButton cancelButton;

    /**
     * Written only by openSelected; open() stores 0 in both.
     */
    int initialGroupId;
    int initialEquipmentId;

    public AgroEquipmentPanel(AppBrokerConnection broker, AgroDataCache dataModel, List userList) {
        this(broker, dataModel, userList, true);
    }
    /**
     * The three steps must run in this order. layoutComponents adds the components built by
     * createComponents and reads their preferred sizes, and initializeComponents needs splitPane
     * and groupPanel to exist.
     */
    public AgroEquipmentPanel(AppBrokerConnection broker, AgroDataCache dataModel, List userList, boolean showMenus) {
        super(new GridBagLayout(), false);
        this.broker = broker;
        this.dataModel = dataModel;
        this.userList = userList;
        this.showMenus = showMenus;
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    protected void createComponents() {
        super.createComponents();
        // Header names and tooltips each come from a single localized string split on "::". The
        // three arrays below hold one entry per column for eight columns; the first two columns
        // can be neither sorted nor resized.
        headerNames = UIManager.getStrings().get(1349).split("::");
        headerTooltips = UIManager.getStrings().get(1532).split("::");
        columnAlignments = new int[] { SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT};
        columnSorting = new boolean[] { false, false, true, true, true, true, true, true};
        columnResizing = new boolean[] { false, false, true, true, true, true, true, true};

        // Selecting a user fires actionPerformed, which only rebuilds the view with
        // refreshView(null, 0) and does not reload the cache.
        if(userList != null && !userList.isEmpty()) {
            userComboBox = new GComboBox(userList);
            userComboBox.addActionListener(this);
        }

        // Popup items reuse the buttons' action commands so both paths share one handler branch.
        // The separator splits the edit actions from the move submenu.
        if(showMenus) {
            groupPopupMenu = new GPopupMenu();
            JMenuItem item;
            item = groupPopupMenu.add(UIManager.getStrings().get(0));
            item.setActionCommand(GROUP_ADD_ACTION);
            item.addActionListener(this);
            item = groupPopupMenu.add(UIManager.getStrings().get(1410));
            item.setActionCommand(GROUP_ADD_SUB_ACTION);
            item.addActionListener(this);
            item = groupPopupMenu.add(UIManager.getStrings().get(1));
            item.setActionCommand(GROUP_EDIT_ACTION);
            item.addActionListener(this);
            item = groupPopupMenu.add(UIManager.getStrings().get(2));
            item.setActionCommand(GROUP_DEL_ACTION);
            item.addActionListener(this);
            groupPopupMenu.addSeparator();
            // Created empty; refreshView clears and refills it each time the view is rebuilt.
            groupMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
            groupPopupMenu.add(groupMoveMenu);
        }
        addGroupButton = new GButton(this, UIManager.getStrings().get(0),
                UIManager.getStrings().get(1345));
        addGroupButton.setActionCommand(GROUP_ADD_ACTION);

        editGroupButton = new GButton(this, UIManager.getStrings().get(1),
                UIManager.getStrings().get(1346));
        editGroupButton.setActionCommand(GROUP_EDIT_ACTION);

        deleteGroupButton = new GButton(this, UIManager.getStrings().get(2),
                UIManager.getStrings().get(1347));
        deleteGroupButton.setActionCommand(GROUP_DEL_ACTION);

        refreshGroupButton = new GButton(this, UIManager.getStrings().get(3),
                UIManager.getStrings().get(1348));
        refreshGroupButton.setActionCommand(GROUP_REFRESH_ACTION);

        // Single selection keeps getLastSelectedPathComponent unambiguous for the handlers. The
        // hidden root makes top-level groups the first visible level. A toggle click count of 0
        // never matches a real click, so only the handles expand or collapse nodes.
        groupTree = new EquipmentTree(this);
        groupTree.setCellRenderer(new GroupTreeCellRenderer2(this));
        groupTree.setToggleClickCount(0);
        groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        groupTree.setRootVisible(false);
        groupTree.setShowsRootHandles(true);
        // Mouse events feed popupTrigger, which selects the row under the cursor before showing
        // the group popup.
        groupTree.addMouseListener(this);

        groupPanel = new GComponent(new GridBagLayout());
        groupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1420)));

        if(showMenus) {
            equipmentPopupMenu = new GPopupMenu();
            JMenuItem item;
            item = equipmentPopupMenu.add(UIManager.getStrings().get(0));
            item.setActionCommand(EQUIPMENT_ADD_ACTION);
            item.addActionListener(this);
            item = equipmentPopupMenu.add(UIManager.getStrings().get(1));
            item.setActionCommand(EQUIPMENT_EDIT_ACTION);
            item.addActionListener(this);
            item = equipmentPopupMenu.add(UIManager.getStrings().get(2));
            item.setActionCommand(EQUIPMENT_DEL_ACTION);
            item.addActionListener(this);
            equipmentPopupMenu.addSeparator();
            item = equipmentPopupMenu.add(UIManager.getStrings().get(145));
            item.setActionCommand(EQUIPMENT_COPY_ACTION);
            item.addActionListener(this);
            equipmentPopupMenu.addSeparator();
            equipmentMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
            equipmentPopupMenu.add(equipmentMoveMenu);
        }
        addEquipmentButton = new GButton(this, UIManager.getStrings().get(0),
                UIManager.getStrings().get(1350));
        addEquipmentButton.setActionCommand(EQUIPMENT_ADD_ACTION);

        editEquipmentButton = new GButton(this, UIManager.getStrings().get(1),
                UIManager.getStrings().get(1351));
        editEquipmentButton.setActionCommand(EQUIPMENT_EDIT_ACTION);

        deleteEquipmentButton = new GButton(this, UIManager.getStrings().get(2),
                UIManager.getStrings().get(1352));
        deleteEquipmentButton.setActionCommand(EQUIPMENT_DEL_ACTION);

        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(headerNames);
        config.setHeaderColumnsTooltips(headerTooltips);
        config.setColumnsAlignment(columnAlignments);
        config.setColumnsSorting(columnSorting);
        config.setColumnsResizing(columnResizing);
        // The table model starts with an empty list; rows are filled later, when the tree
        // selection drives it.
        equipmentTable = new EquipmentTable(this, "AgroEquipmentTable", config, new ItemTableModel(this, headerNames, new ArrayList()));

        equipmentPanel = new GComponent(new GridBagLayout());
        // The border title is HTML so the second string can be shown in bold, with non-breaking
        // spaces keeping the title on one line.
        equipmentPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
                UIManager.getStrings().get(1415), UIManager.getStrings().get(191))));

        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupPanel, equipmentPanel);

        // The total label and both dialog buttons start hidden. openSelected shows them and
        // afterHideDialog hides them again, so embedded use never shows them.
        totalLabel = GLabel.newInstance("", equipmentTable.getFont(), SwingConstants.RIGHT);
        totalLabel.setVisible(false);
        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    protected void layoutComponents() {
        super.layoutComponents();
        // Only the tree is wrapped in a scroll pane; the button row sits above it and does not
        // scroll.
        GScrollPane equipmentGroupScrollPane = new GScrollPane(groupTree);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // With menus, the three left buttons share cell (0,0), each pushed right by a growing left
        // inset. For example, if the add button is 80 px wide, edit starts at 5 + 5 + 80 = 90. If
        // edit is 70 px wide, delete starts at 90 + 5 + 70 = 165.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        if(showMenus) {
            gridBagConstraints.insets = new Insets(5, 5, 0, 0);
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            groupPanel.add(addGroupButton, gridBagConstraints);
            // Mutating insets after add does not move the earlier button, because GridBagLayout
            // stores a clone of the constraints, insets included, when a component is added.
            gridBagConstraints.insets.left += 5 + addGroupButton.getPreferredSize().width;
            groupPanel.add(editGroupButton, gridBagConstraints);
            gridBagConstraints.insets.left += 5 + editGroupButton.getPreferredSize().width;
            groupPanel.add(deleteGroupButton, gridBagConstraints);
            // A weighted spacer in column 1 takes the spare width, which pins the refresh button
            // in column 2 to the right edge.
            gridBagConstraints.gridx++;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.anchor = GridBagConstraints.CENTER;
            groupPanel.add(new GSpaceComponent(), gridBagConstraints);
            gridBagConstraints.gridx++;
            gridBagConstraints.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints.weightx = 0;
            groupPanel.add(refreshGroupButton, gridBagConstraints);
            // After the button row, gridx is 2, so the tree row gets gridwidth 3 and spans all
            // columns beneath the buttons.
            gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy++;
        }
        // Without menus, nothing is added above, so the tree's scroll pane lands in cell (0,0) and
        // fills the whole panel.
        gridBagConstraints.insets = new Insets(2, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        groupPanel.add(equipmentGroupScrollPane, gridBagConstraints);

        GScrollPane equipmentTableScrollPane = new GScrollPane(equipmentTable);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        if(showMenus) {
            gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
            gridBagConstraints1.fill = GridBagConstraints.NONE;
            gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
            equipmentPanel.add(addEquipmentButton, gridBagConstraints1);
            gridBagConstraints1.insets.left += 5 + addEquipmentButton.getPreferredSize().width;
            equipmentPanel.add(editEquipmentButton, gridBagConstraints1);
            gridBagConstraints1.insets.left += 5 + editEquipmentButton.getPreferredSize().width;
            // The delete button gets a right inset here because, unlike the group row, no refresh
            // button follows it.
            gridBagConstraints1.insets.right = 5;
            equipmentPanel.add(deleteEquipmentButton, gridBagConstraints1);
            gridBagConstraints1.gridx++;
            gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.anchor = GridBagConstraints.CENTER;
            equipmentPanel.add(new GSpaceComponent(), gridBagConstraints1);
            // Only two columns exist in this row, so the table spans gridwidth 2.
            gridBagConstraints1.gridwidth = gridBagConstraints1.gridx + 1;
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy++;
        }
        gridBagConstraints1.insets = new Insets(2, 5, 5, 5);
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        equipmentPanel.add(equipmentTableScrollPane, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        // The combo box is anchored to the end of row 0 and the split pane moves down to row 1.
        // Without a combo box, the split pane stays in row 0.
        if(userComboBox != null) {
            gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
            gridBagConstraints2.anchor = GridBagConstraints.LINE_END;
            add(userComboBox, gridBagConstraints2);
            // the label sits in the same cell, shifted left of the combo box
            gridBagConstraints2.insets = new Insets(5, 5, 0, gridBagConstraints2.insets.right + userComboBox.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80)+":"), gridBagConstraints2);
            gridBagConstraints2.gridy++;
        }
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.CENTER;
        // Weights of 1.0 give the split pane all extra space; the rows below have weight 0 and
        // keep their preferred height.
        add(splitPane, gridBagConstraints2);
        gridBagConstraints2.gridy++;
        gridBagConstraints2.weightx = 0;
        gridBagConstraints2.weighty = 0;
        // The negative top inset pulls the total label 3 px up toward the split pane.
        gridBagConstraints2.insets = new Insets(-3, 5, 5, 5);
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.LINE_END;
        add(totalLabel, gridBagConstraints2);
        gridBagConstraints2.gridy++;
        gridBagConstraints2.weighty = 0;
        gridBagConstraints2.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        // OK and Cancel share one end-anchored cell. OK's right inset is 20 plus Cancel's width,
        // so with a 90 px Cancel OK ends 110 px from the edge, which is 10 px left of Cancel's
        // left edge at 100.
        gridBagConstraints2.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gridBagConstraints2);
        gridBagConstraints2.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, gridBagConstraints2);
    }

    protected void initializeComponents() {
        super.initializeComponents();
        // The saved divider location is applied before the resize listener is attached. From then
        // on, componentResized writes the location back whenever groupPanel changes size.
        splitPane.setDividerLocation(UIManager.settings.getInteger("AgroEquipmentPanelSplitPaneDivLoc").intValue());
        groupPanel.addComponentListener(this);
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    public AgroDataCache getDataModel() {
        return dataModel;
    }

    /**
     * Builds a new root on each call, holding only top-level groups. Each node gets an
     * EquipmentGroupData wrapper and the data model. Null entries in the cache list are skipped.
     */
    protected GTreeNodeRoot createTreeRoot() {
        GTreeNodeRoot root = new GTreeNodeRoot();
        AgroEquipmentGroup[] groups = dataModel.getEquipmentGroupsList().toArray(new AgroEquipmentGroup[dataModel.getEquipmentGroupsList().size()]);
        // only top-level groups are inserted; a group whose parent is itself counts as top-level
        for(AgroEquipmentGroup group : groups)
            if(group != null && (group.parentId == 0 || group.parentId == group.id))
                root.insert(new WorkGroupTreeNode(root, new EquipmentGroupData(group), dataModel));
        return root;
    }
    /**
     * Returns null when no row is selected or the selected row's data is not an AgroEquipment.
     */
    public AgroEquipment getSelectedEquipment() {
        Object obj = equipmentTable.getModel().getDataSelectedRow();
        return (obj != null && (obj instanceof AgroEquipment)) ? (AgroEquipment)obj : null;
    }

    /**
     * Counts every active equipment in the cache, not only those of the selected group, and
     * formats the count into a localized pattern.
     */
    final void updateTotalLabel() {
        totalLabel.setText(String.format(UIManager.getStrings().get(1431), String.valueOf(dataModel.getActiveEquipments().size())));
    }

    /**
     * Equivalent to openPanelFull(true, true, null, 0): asynchronous, cache reloaded, no node
     * reselected.
     */
    public AgroEquipmentPanel openPanel() {
        return showPanel(true);
    }

    public AgroEquipmentPanel showPanel(boolean async) {
        return openPanelFull(async, true, null, 0);
    }

    /**
     * The same as showPanel, except that the caller decides clearSelection, which also decides
     * whether the cache is reloaded.
     */
    public AgroEquipmentPanel showPanelAsync(boolean async, boolean clearSelection) {
        return openPanelFull(async, clearSelection, null, 0);
    }

    public AgroEquipmentPanel openPanelAt(boolean async, String selectedGroupPath, int selectedNodeId) {
        return openPanelFull(async, true, selectedGroupPath, selectedNodeId);
    }

    /**
     * clearSelection is passed on as reloadData's reloadModel flag. True therefore reloads the
     * cache before rebuilding, and false only rebuilds the tree and menus from the data already
     * cached. Both arguments after it choose what to select once the tree is rebuilt.
     */
    public AgroEquipmentPanel openPanelFull(boolean async, boolean clearSelection, String selectedGroupPath, int selectedNodeId) {
        if(async)
            new LoadTreeThread(this, clearSelection, selectedGroupPath, selectedNodeId);
        else
            reloadData(clearSelection, selectedGroupPath, selectedNodeId);
        return this;
    }

    /**
     * Recursively fills a move menu with the groups the current context may edit. Groups whose
     * edit flag is false are always skipped. For top-level groups, a link for the selected
     * non-zero user also blocks the group when its edit flag is false; no link means no block.
     */
    private void fillMoveMenu(List groupList, GScrollMenu menu, String component) {
        Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
        // A null or empty list adds nothing, which also ends the recursion at leaf groups.
        if(groupList != null && !groupList.isEmpty())
            for(Object group : groupList) {
                if(!((AgroEquipmentGroup)group).edit)
                    continue;
                // top-level groups are skipped when the selected user may not edit them
                if((((AgroEquipmentGroup)group).parentId == 0 || ((AgroEquipmentGroup)group).parentId == ((AgroEquipmentGroup)group).id)) {
                    if(selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0) {
                        BUserAgroEquipmentGroupLink link = dataModel.getEquipmentGroupLink(((UserNode)selectedObj).getId(), ((AgroEquipmentGroup)group).id);
                        if(link != null && !link.edit)
                            continue;
                    }
                }
                // A group with children becomes a nested scroll submenu filled by the recursive
                // call. The same component prefix is passed down, so every item at any depth sends
                // the same kind of command.
                List childsList = dataModel.getEquipmentGroupChildren(((AgroEquipmentGroup)group).id);
                if(childsList != null && !childsList.isEmpty()) {
                    GScrollMenu item = new GScrollMenu(((AgroEquipmentGroup)group).name, groupMoveMenu.getRowCount());
                    // The command is the prefix plus the group id, e.g.
                    // "ACTION_AGRO_EQUIPMENTGROUP_MOVE-42". actionPerformed recognises it by
                    // prefix, and the id picks the move target. Submenus get a click listener
                    // because a menu that opens a submenu does not fire an action event on its
                    // own.
                    item.setActionCommand(component+"-"+((AgroEquipmentGroup)group).id);
                    item.addMouseListener(new MenuItemClickListener(this, item));
                    menu.add(item);
                    fillMoveMenu(childsList, item, component);
                } else {
                    // A group without children becomes a plain item that reports straight to
                    // actionPerformed.
                    GMenuItem item = new GMenuItem(((AgroEquipmentGroup)group).name);
                    item.setActionCommand(component+"-"+((AgroEquipmentGroup)group).id);
                    item.addActionListener(this);
                    menu.add(item);
                }
            }
    }

    /**
     * Reloads the group list and the user-group links from the cache. The finally block hides the
     * loader even if a refresh call throws.
     */
    private void reloadModel() {
        if(tab != null)
            tab.setVisibleGLoader(true, true);
        try {
            dataModel.refreshEquipmentGroups(false);
            dataModel.loadEquipmentGroupLinks();
        } finally {
            if(tab != null)
                tab.setVisibleGLoader(false, true);
        }
    }
    /**
     * Rebuilds the view from the cache without reloading it. The top-level groups are read back
     * from the new root, so the move menus list exactly the groups shown in the tree.
     */
    private void refreshView(String selectedGroupPath, int selectedNodeId) {
        if(tab != null)
            tab.setVisibleGLoader(true);
        try {
            GTreeNodeRoot root = createTreeRoot();
            List childsList = new ArrayList();
            for(int i = 0; i < root.getChildCount(); i++) {
                TreeNode child = root.getChildAt(i);
                if(child != null && (child instanceof WorkGroupTreeNode) && ((WorkGroupTreeNode)child).data != null &&
                        (((WorkGroupTreeNode)child).data instanceof EquipmentGroupData))
                    childsList.add(((EquipmentGroupData)((WorkGroupTreeNode)child).data).getGroup());
            }
            // Each menu is emptied before refilling so repeated refreshes do not stack duplicates.
            // The lock keeps one rebuild of a menu from interleaving with another that locks the
            // same menu.
            if(groupMoveMenu != null)
                synchronized(groupMoveMenu) {
                    groupMoveMenu.removeAll();
                    fillMoveMenu(childsList, groupMoveMenu, GROUP_MOVE_ACTION);
                }
            if(equipmentMoveMenu != null)
                synchronized(equipmentMoveMenu) {
                    equipmentMoveMenu.removeAll();
                    fillMoveMenu(childsList, equipmentMoveMenu, EQUIPMENT_MOVE_ACTION);
                }
            // The new root replaces the tree contents before any selection is attempted, so the
            // search runs over the fresh nodes.
            groupTree.refreshTree(root);
            // A positive node id takes precedence over the path. With no id and a null or empty
            // path, only the table is told its data changed, and no node is selected.
            if(selectedNodeId > 0)
                groupTree.findNodeTree(selectedNodeId);
            else if(selectedGroupPath == null || selectedGroupPath.isEmpty())
                equipmentTable.getModel().fireTableDataChanged();
            else
                groupTree.findNodeTree(selectedGroupPath);
        } finally {
            if(tab != null)
                tab.setVisibleGLoader(false);
        }
    }
    /**
     * The cache must be reloaded before refreshView so createTreeRoot sees fresh groups.
     * onDataLoaded runs only after an actual reload, not after a view-only rebuild.
     */
    final void reloadData(boolean reloadModel, String selectedGroupPath, int selectedNodeId) {
        if(reloadModel)
            reloadModel();
        refreshView(selectedGroupPath, selectedNodeId);
        if(reloadModel)
            onDataLoaded();
    }

    /**
     * Empty hook called after a reload; subclasses can override it to react once fresh data is
     * shown.
     */
    public void onDataLoaded() {
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    public String open() {
        return openSelected(0, 0, false);
    }

    public String openAt(int selectedGroupId, int selectedEquipmentId) {
        return openSelected(selectedGroupId, selectedEquipmentId, false);
    }

    /**
     * Opens the panel as a modal dialog over the main frame. It records the initial ids, shows the
     * total label only in select mode, clears every equipment status flag and recomputes the total
     * before showing. It returns whatever showDialog returns. The stored size is read under the
     * same key that beforeHideDialog writes.
     */
    public String openSelected(int selectedGroupId, int selectedEquipmentId, boolean selectMode) {
        initialGroupId = selectedGroupId;
        initialEquipmentId = selectedEquipmentId;

        totalVisible = selectMode;
        totalLabel.setVisible(selectMode);
        dataModel.clearAllEquipmentStatus();
        updateTotalLabel();
        okButton.setVisible(true);
        cancelButton.setVisible(true);

        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/agro_16x16.png"), UIManager.getStrings().get(1402), true,
                UIManager.settings.getDimension("AgroEquipmentPanel", (Dimension) null));
    }

    protected void afterShowDialog() {
        super.afterShowDialog();
        // Starts a RefreshThread6 only once the dialog is visible.
        new RefreshThread6(this);
    }
    protected boolean beforeHideDialog() {
        // Saves the front panel's size so the next openSelected reopens the dialog at that size.
        UIManager.settings.put("AgroEquipmentPanel", dialog.getFrontPanel().getSize());
        return super.beforeHideDialog();
    }
    protected void afterHideDialog() {
        super.afterHideDialog();
        // Restores the hidden state set in createComponents, so the panel can be embedded again
        // without dialog controls.
        totalLabel.setVisible(false);
        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    /**
     * Commands are compared with equals, so ADD_SUB is never caught by the ADD branch. Only the
     * two MOVE branches match by prefix, because their commands carry a target id. The combo box
     * is tested last because it sends its own command, which matches none of the constants.
     */
    public void actionPerformed(ActionEvent evt) {
        if((evt.getSource().equals(addGroupButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(GROUP_ADD_ACTION)))) {
            // A node is editable only through its root group. The request is refused when the
            // root's edit flag is false, or when a link exists and its edit flag is false. For
            // example, if the root has edit true but the link has edit false, the user sees a
            // warning and no dialog opens.
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
            }
            // the new group becomes a sibling of the selected one
            AgroEquipmentGroup group = new AgroEquipmentGroup((obj != null && (obj instanceof WorkGroupTreeNode)) ? ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup().parentId : 0);
            group.edit = true;
            Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
            // The new group is tied to the combo box user only for a real user; id 0 leaves userId
            // unset.
            if(selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                group.userId = ((UserNode)selectedObj).getId();
            new EquipmentGroupEditDialog(UIManager.getStrings().get(1345), group, this).openDialog();
        } else if(evt.getActionCommand() != null && evt.getActionCommand().equals(GROUP_ADD_SUB_ACTION)) {
            // Unlike plain add, a sub-group needs a selected node as its parent; without one, a
            // warning is shown.
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                AgroEquipmentGroup parentGroup = ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup();
                AgroEquipmentGroup group = new AgroEquipmentGroup(parentGroup.id);
                group.edit = true;
                Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
                if(selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                    group.userId = ((UserNode)selectedObj).getId();
                new EquipmentGroupEditDialog(UIManager.getStrings().get(1345), group, this).openDialog();
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
        } else if((evt.getSource().equals(editGroupButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(GROUP_EDIT_ACTION)))) {
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                // The dialog gets the group object held by the tree node itself, not a copy made
                // here.
                AgroEquipmentGroup group = ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup();
                new EquipmentGroupEditDialog(UIManager.getStrings().get(1346), group, this).openDialog();
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
        } else if((evt.getSource().equals(deleteGroupButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(GROUP_DEL_ACTION)))) {
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1359));
                    return;
                }
                AgroEquipmentGroup group = ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup();
                // Deletion needs a Yes answer; the work is then handed to a DeleteGroupThread.
                if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1360)) == JOptionPane.YES_OPTION)
                    new DeleteGroupThread(this, group);
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
        } else if((evt.getSource().equals(refreshGroupButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(GROUP_REFRESH_ACTION)))) {
            // Refresh is a full asynchronous reload of the cache that clears the selection.
            openPanel();
        } else if((evt.getSource().equals(addEquipmentButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(EQUIPMENT_ADD_ACTION)))) {
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                AgroEquipmentGroup group = ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup();
                // The new equipment is created with the selected group's id, so it starts inside
                // that group.
                new EquipmentEditDialog(UIManager.getStrings().get(1350), new AgroEquipment(group.id), this).showDialogResult();
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
        } else if((evt.getSource().equals(editEquipmentButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(EQUIPMENT_EDIT_ACTION)))) {
            // Equipment actions take the root group from the cache through the row's group id, not
            // from the tree selection. The user link is looked up only for a non-zero user.
            Object obj = equipmentTable.getModel().getDataSelectedRow();
            if(obj != null && (obj instanceof AgroEquipment)) {
                AgroEquipment equipment = (AgroEquipment)obj;
                AgroEquipmentGroup group = dataModel.getRootEquipmentGroup(equipment.agroEquipmentGroupId);
                BUserAgroEquipmentGroupLink link = null;
                Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
                if(group != null && selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                    link = dataModel.getEquipmentGroupLink(((UserNode)selectedObj).getId(), group.id);
                // The && operators bind tighter than ||. The request is refused when the root
                // group is known and not editable, or when a link is known and not editable. When
                // both the group and the link are null, the request is allowed.
                if(group != null && !group.edit || link != null && !link.edit) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                new EquipmentEditDialog(UIManager.getStrings().get(1351), equipment, this).showDialogResult();
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1363));
        } else if((evt.getSource().equals(deleteEquipmentButton) || (evt.getActionCommand() != null && evt.getActionCommand().equals(EQUIPMENT_DEL_ACTION)))) {
            Object obj = equipmentTable.getModel().getDataSelectedRow();
            if(obj != null && (obj instanceof AgroEquipment)) {
                AgroEquipment equipment = (AgroEquipment)obj;
                AgroEquipmentGroup group = dataModel.getRootEquipmentGroup(equipment.agroEquipmentGroupId);
                BUserAgroEquipmentGroupLink link = null;
                Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
                if(group != null && selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                    link = dataModel.getEquipmentGroupLink(((UserNode)selectedObj).getId(), group.id);
                if(group != null && !group.edit || link != null && !link.edit) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1364)) == JOptionPane.YES_OPTION)
                    new DeleteDeviceThread(this, equipment);
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1363));
        } else if(evt.getActionCommand() != null && evt.getActionCommand().equals(EQUIPMENT_COPY_ACTION)) {
            Object obj = equipmentTable.getModel().getDataSelectedRow();
            if(obj != null && (obj instanceof AgroEquipment)) {
                AgroEquipment equipment = (AgroEquipment)obj;
                AgroEquipmentGroup group = dataModel.getRootEquipmentGroup(equipment.agroEquipmentGroupId);
                BUserAgroEquipmentGroupLink link = null;
                Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
                if(group != null && selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                    link = dataModel.getEquipmentGroupLink(((UserNode)selectedObj).getId(), group.id);
                if(group != null && !group.edit || link != null && !link.edit) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                // the copy gets id 0 so it is saved as a new record
                AgroEquipment equipment2 = equipment.copy();
                equipment2.id = 0;
                // The copy opens under the same title as a new equipment.
                new EquipmentEditDialog(UIManager.getStrings().get(1350), equipment2, this).showDialogResult();
            } else
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1363));
        } else if((evt.getActionCommand() != null && evt.getActionCommand().indexOf(GROUP_MOVE_ACTION) == 0)) {
            // With no tree selection, the group move is silently ignored, with no warning. The
            // event is passed on whole so ParentSelectThread can read the target id from its
            // command.
            Object obj = groupTree.getLastSelectedPathComponent();
            if(obj != null && (obj instanceof WorkGroupTreeNode)) {
                WorkGroupTreeNode root = (WorkGroupTreeNode)((WorkGroupTreeNode)obj).getParentRoot();
                if(root != null && (!((EquipmentGroupData)root.data).getGroup().edit ||
                        ((EquipmentGroupData)root.data).getLink() != null && !((EquipmentGroupData)root.data).getLink().edit)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                AgroEquipmentGroup group = ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup();
                new ParentSelectThread(this, evt, group);
            }
        } else if((evt.getActionCommand() != null && evt.getActionCommand().indexOf(EQUIPMENT_MOVE_ACTION) == 0)) {
            Object obj = equipmentTable.getModel().getDataSelectedRow();
            if(obj != null && (obj instanceof AgroEquipment)) {
                AgroEquipment equipment = (AgroEquipment)obj;
                AgroEquipmentGroup group = dataModel.getRootEquipmentGroup(equipment.agroEquipmentGroupId);
                BUserAgroEquipmentGroupLink link = null;
                Object selectedObj = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
                if(group != null && selectedObj != null && (selectedObj instanceof UserNode) && ((UserNode)selectedObj).getId() != 0)
                    link = dataModel.getEquipmentGroupLink(((UserNode)selectedObj).getId(), group.id);
                if(group != null && !group.edit || link != null && !link.edit) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                // An equipment flagged as selected triggers a move of every selected equipment;
                // otherwise only this row's group is changed.
                if(equipment.isSelected())
                    new MoveSelectedThread(this, evt);
                else
                    new SetGroupThread(this, evt, equipment);
            }
        } else if(evt.getSource().equals(okButton))
            hideDialog("ACTION_OK");
        else if(evt.getSource().equals(cancelButton))
            hideDialog("ACTION_CANCEL");
        else if(evt.getSource().equals(userComboBox))
            refreshView(null, 0);
    }

    /**
     * Moving the divider resizes groupPanel, the left side of the split, so every resize stores
     * the current divider location for initializeComponents to restore.
     */
    public void componentResized(ComponentEvent evt) {
        if(evt.getSource().equals(groupPanel)) {
            UIManager.settings.put("AgroEquipmentPanelSplitPaneDivLoc", Integer.valueOf(splitPane.getDividerLocation()));
        }
    }
    public void componentMoved(ComponentEvent evt) {
    }
    public void componentShown(ComponentEvent evt) {
    }
    public void componentHidden(ComponentEvent evt) {
    }

    public void mouseClicked(MouseEvent evt) {
    }

    /**
     * Returns true for any popup trigger, but only acts when the tree is the source. The row under
     * the cursor is selected first, so the popup actions apply to the clicked node. The menu is
     * shown only when showMenus created it.
     */
    private boolean popupTrigger(MouseEvent evt) {
        if(evt.isPopupTrigger()) {
            if(evt.getSource().equals(groupTree)) {
                groupTree.setSelectionRow(groupTree.getRowForLocation(evt.getX(), evt.getY()));
                if(groupPopupMenu != null)
                    groupPopupMenu.show(groupTree, evt.getX() + 2, evt.getY() + 2);
            }
            return true;
        } else
            return false;
    }
    /**
     * Both press and release are checked, because Swing platforms differ in which of the two
     * events counts as the popup trigger.
     */
    public void mousePressed(MouseEvent evt) {
        if(popupTrigger(evt))
            return;
    }
    public void mouseReleased(MouseEvent evt) {
        if(popupTrigger(evt))
            return;
    }
    public void mouseEntered(MouseEvent evt) {
    }
    public void mouseExited(MouseEvent evt) {
    }
}
