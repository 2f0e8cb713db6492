/*
 * Shows agro work groups as a tree and, for the selected group, its work types in a table; every
 * button, popup item and user combo change goes through one actionPerformed. All data comes from
 * the shared AgroDataCache: reloadAll can refresh the cache first, then refreshView rebuilds the
 * tree from the top-level groups and refills both "move to" menus. Adding, editing, deleting and
 * moving are passed to edit dialogs or worker threads, each given this panel. Edit rights come
 * from the link between the chosen user and a group's top-level group. Through openAt the panel
 * becomes a modal picker with OK and Cancel, and its size and divider location are kept in
 * settings.
 */
package gts.common.catalog2;

import gts.broker.users.BUserAgroWorkGroupLink;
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
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;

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
import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Two-pane panel for agro works: a tree of work groups on the left and a table of the work types
 * of the selected group on the right. It is embedded in a tab or opened as a modal picker through
 * openAt. Buttons and popup menu items share the action commands below.
 */
public class AgroWorkGroupsTypesPanel extends GDialogPanel implements ActionListener, ComponentListener, MouseListener {
    /**
     * The two MOVE commands below are prefixes, not whole commands. fillMoveMenu appends "-" and a
     * target group id, so actionPerformed matches them with startsWith while the other commands
     * must match exactly.
     */
    public static final String GROUP_ADD_ACTION = "ACTION_AGRO_WORKGROUP_ADD";
    public static final String GROUP_ADD_SUB_ACTION = "ACTION_AGRO_WORKGROUP_ADD_SUB";
    public static final String GROUP_EDIT_ACTION = "ACTION_AGRO_WORKGROUP_EDIT";
    public static final String GROUP_DEL_ACTION = "ACTION_AGRO_WORKGROUP_DEL";
    public static final String GROUP_MOVE_ACTION = "ACTION_AGRO_WORKGROUP_MOVE";
    public static final String GROUP_REFRESH_ACTION = "ACTION_AGRO_WORKGROUP_REFRESH";

    /**
     * Type commands act on the row selected in workTypeTable, not on the tree selection, except
     * add, which needs a selected group to attach the new type to.
     */
    public static final String TYPE_ADD_ACTION = "ACTION_AGRO_WORKTYPE_ADD";
    public static final String TYPE_EDIT_ACTION = "ACTION_AGRO_WORKTYPE_EDIT";
    public static final String TYPE_DEL_ACTION = "ACTION_AGRO_WORKTYPE_DEL";
    public static final String TYPE_MOVE_ACTION = "ACTION_AGRO_WORKTYPE_MOVE";

    /**
     * In this class the broker is only handed out through getBroker; everything shown is read from
     * dataFacade.
     */
    AppBrokerConnection broker;
    protected AgroDataCache dataFacade;

    /**
     * Items for the user combo box; getSelectedUserId reads an id only from a UserNode item, and
     * any other item counts as user 0.
     */
    private List userList;
    /**
     * Stays null when no users were given; every use checks for null first.
     */
    protected GComboBox groupComboBox;

    private GComponent workGroupPanel;
    private GButton addGroupButton;
    private GButton editGroupButton;
    private GButton deleteGroupButton;
    private GButton refreshGroupButton;
    /**
     * Single-selection tree with a hidden root; its last selected node is the group that the group
     * actions and type add work on.
     */
    ItemTree workGroupTree;
    JPopupMenu workGroupPopupMenu;
    /**
     * Refilled by refreshView on every rebuild and locked while it is refilled; entries nest to
     * follow the group hierarchy.
     */
    private GScrollMenu workGroupMoveMenu;

    GComponent workTypePanel;
    private GButton addTypeButton;
    private GButton editTypeButton;
    private GButton deleteTypeButton;
    ItemTable workTypeTable;
    JPopupMenu workTypePopupMenu;
    /**
     * Same menu tree as workGroupMoveMenu, but its items carry TYPE_MOVE_ACTION commands.
     */
    private GScrollMenu workTypeMoveMenu;

    private GSplitPane splitPane;

    /**
     * Null when the panel is not embedded in a tab; every loader call checks it first.
     */
    private GTabbedPaneTab tab;
    GButton okButton;
    GButton cancelButton;

    /**
     * openAt stores the group id and work type id to preselect here before the dialog is shown.
     */
    int initialGroupIndex;
    int initialTypeIndex;

    /**
     * The three steps must run in this order: layoutComponents places what createComponents built
     * and reads their preferred sizes, and initializeComponents needs the split pane and group
     * panel to exist.
     */
    public AgroWorkGroupsTypesPanel(AppBrokerConnection broker, AgroDataCache dataFacade, List userList) {
        this.broker = broker;
        this.dataFacade = dataFacade;
        this.userList = userList;
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Builds every child component and wires listeners, but puts nothing into a layout; buttons
     * and popup items get the same commands, so a click on either takes the same branch.
     */
    protected void createComponents() {
        super.createComponents();
        // A null or empty user list leaves the combo box null, which means "no user filter".
        if(userList != null && !userList.isEmpty()) {
            groupComboBox = new GComboBox(userList);
            groupComboBox.addActionListener(this);
        }

        // Group popup: add, add subgroup, edit, delete, then the move submenu. It is shown by
        // popupTrigger over the tree.
        workGroupPopupMenu = new GPopupMenu();
        JMenuItem item;
        item = workGroupPopupMenu.add(UIManager.getStrings().get(0));
        item.setActionCommand(GROUP_ADD_ACTION);
        item.addActionListener(this);
        item = workGroupPopupMenu.add(UIManager.getStrings().get(1410));
        item.setActionCommand(GROUP_ADD_SUB_ACTION);
        item.addActionListener(this);
        item = workGroupPopupMenu.add(UIManager.getStrings().get(1));
        item.setActionCommand(GROUP_EDIT_ACTION);
        item.addActionListener(this);
        item = workGroupPopupMenu.add(UIManager.getStrings().get(2));
        item.setActionCommand(GROUP_DEL_ACTION);
        item.addActionListener(this);
        workGroupPopupMenu.addSeparator();
        workGroupMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
        workGroupPopupMenu.add(workGroupMoveMenu);

        // Each button gets its command as well as this listener, so is() matches it by source or
        // by command.
        addGroupButton = new GButton(this, UIManager.getStrings().get(0),
                UIManager.getStrings().get(1387));
        addGroupButton.setActionCommand(GROUP_ADD_ACTION);
        editGroupButton = new GButton(this, UIManager.getStrings().get(1),
                UIManager.getStrings().get(1388));
        editGroupButton.setActionCommand(GROUP_EDIT_ACTION);
        deleteGroupButton = new GButton(this, UIManager.getStrings().get(2),
                UIManager.getStrings().get(1389));
        deleteGroupButton.setActionCommand(GROUP_DEL_ACTION);
        refreshGroupButton = new GButton(this, UIManager.getStrings().get(3),
                UIManager.getStrings().get(1390));
        refreshGroupButton.setActionCommand(GROUP_REFRESH_ACTION);

        workGroupTree = new ItemTree(this);
        // Clicks do not expand or collapse nodes; only the handles do.
        workGroupTree.setToggleClickCount(0);
        // Single selection keeps actionPerformed simple: it only ever reads one selected group
        // node.
        workGroupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        workGroupTree.setRootVisible(false);
        workGroupTree.setShowsRootHandles(true);
        workGroupTree.addMouseListener(this);

        workGroupPanel = new GComponent(new GridBagLayout());
        workGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1419)));

        // The type popup has no subgroup item; otherwise it mirrors the group popup, with its own
        // move submenu.
        workTypePopupMenu = new GPopupMenu();
        item = workTypePopupMenu.add(UIManager.getStrings().get(0));
        item.setActionCommand(TYPE_ADD_ACTION);
        item.addActionListener(this);
        item = workTypePopupMenu.add(UIManager.getStrings().get(1));
        item.setActionCommand(TYPE_EDIT_ACTION);
        item.addActionListener(this);
        item = workTypePopupMenu.add(UIManager.getStrings().get(2));
        item.setActionCommand(TYPE_DEL_ACTION);
        item.addActionListener(this);
        workTypePopupMenu.addSeparator();
        workTypeMoveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
        workTypePopupMenu.add(workTypeMoveMenu);

        addTypeButton = new GButton(this, UIManager.getStrings().get(0),
                UIManager.getStrings().get(1392));
        addTypeButton.setActionCommand(TYPE_ADD_ACTION);
        editTypeButton = new GButton(this, UIManager.getStrings().get(1),
                UIManager.getStrings().get(1393));
        editTypeButton.setActionCommand(TYPE_EDIT_ACTION);
        deleteTypeButton = new GButton(this, UIManager.getStrings().get(2),
                UIManager.getStrings().get(1394));
        deleteTypeButton.setActionCommand(TYPE_DEL_ACTION);

        // Three columns: check mark, row number, name (see CatalogTableModel and ItemTable).
        String[] headerNames = UIManager.getStrings().get(1391).split("::");
        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(headerNames);
        config.setColumnsAlignment(new int[] { SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT });
        // Only the name column can be sorted or resized; the check and number columns stay fixed.
        config.setColumnsSorting(new boolean[] { false, false, true });
        config.setColumnsResizing(new boolean[] { false, false, true });
        // The model starts on an empty list; refreshView fires a data change on it when no group
        // is to be reselected.
        workTypeTable = new ItemTable(this, "AgroWorkTypeTable", config, new CatalogTableModel(this, headerNames, new ArrayList()));

        workTypePanel = new GComponent(new GridBagLayout());
        // The title joins two UI strings, the second in bold, with nobr and non-breaking spaces so
        // it stays on one line.
        workTypePanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
                UIManager.getStrings().get(1386), UIManager.getStrings().get(191))));

        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, workGroupPanel, workTypePanel);

        // OK and Cancel are shown only while the panel is open as a picker.
        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    /**
     * Builds three grids: the group panel (button row, tree below), the type panel (button row,
     * table below) and this panel (optional user row, split pane, OK and Cancel row).
     */
    protected void layoutComponents() {
        super.layoutComponents();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 0);
        c.anchor = GridBagConstraints.LINE_START;
        // The three buttons share one cell, each pushed right past the ones before it.
        workGroupPanel.add(addGroupButton, c);
        // Example: with addGroupButton 80 px wide, editGroupButton gets a left inset of 5 + 5 + 80
        // = 90, and deleteGroupButton 90 + 5 + the edit button's width.
        c.insets.left += 5 + addGroupButton.getPreferredSize().width;
        workGroupPanel.add(editGroupButton, c);
        c.insets.left += 5 + editGroupButton.getPreferredSize().width;
        workGroupPanel.add(deleteGroupButton, c);
        // A spacer with all the horizontal weight takes the next column, which pushes the refresh
        // button to the far right.
        c.gridx++;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        workGroupPanel.add(new GSpaceComponent(), c);
        c.gridx++;
        c.insets = new Insets(5, 5, 0, 5);
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        workGroupPanel.add(refreshGroupButton, c);
        // gridx is 2 here, so a gridwidth of 3 makes the tree span the whole button row above it.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(2, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        workGroupPanel.add(new GScrollPane(workGroupTree), c);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(5, 5, 0, 0);
        c1.anchor = GridBagConstraints.LINE_START;
        workTypePanel.add(addTypeButton, c1);
        c1.insets.left += 5 + addTypeButton.getPreferredSize().width;
        workTypePanel.add(editTypeButton, c1);
        c1.insets.left += 5 + editTypeButton.getPreferredSize().width;
        c1.insets.right = 5;
        workTypePanel.add(deleteTypeButton, c1);
        c1.gridx++;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.weightx = 1.0;
        c1.fill = GridBagConstraints.BOTH;
        workTypePanel.add(new GSpaceComponent(), c1);
        // gridx is 1 here, so the table spans both columns; fill BOTH and weightx 1.0 carry over
        // from the spacer.
        c1.gridwidth = c1.gridx + 1;
        c1.gridx = 0;
        c1.gridy++;
        c1.insets = new Insets(2, 5, 5, 5);
        c1.anchor = GridBagConstraints.CENTER;
        c1.weighty = 1.0;
        workTypePanel.add(new GScrollPane(workTypeTable), c1);

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        // The user row exists only when a user list was given.
        if(groupComboBox != null) {
            c2.insets = new Insets(5, 0, 0, 5);
            c2.anchor = GridBagConstraints.LINE_END;
            add(groupComboBox, c2);
            // The label shares the combo's cell, both anchored to the line end; its right inset is
            // 5 + combo width + 2, which puts it just left of the combo.
            c2.insets = new Insets(5, 5, 0, c2.insets.right + groupComboBox.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80)+":"), c2);
            c2.gridy++;
        }
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.insets = new Insets(5, 5, 5, 5);
        c2.fill = GridBagConstraints.BOTH;
        c2.anchor = GridBagConstraints.CENTER;
        add(splitPane, c2);
        c2.gridy++;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.fill = GridBagConstraints.NONE;
        c2.anchor = GridBagConstraints.LINE_END;
        // OK and Cancel share the last cell; OK's right inset leaves room for Cancel.
        c2.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c2);
        c2.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, c2);
    }

    protected void initializeComponents() {
        super.initializeComponents();
        // 250 px is used when no divider location has been stored yet.
        splitPane.setDividerLocation(UIManager.settings.getInteger("AgroWorkGroupsTypesPanelSplitPaneDivLoc", 250));
        // Added after the divider is restored, so restoring does not write the value back.
        workGroupPanel.addComponentListener(this);
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * Once a tab is set, reloadAll and refreshView show and hide its loader while they work.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    /**
     * The root of the work group tree: the top-level groups (parent 0 or the group itself).
     */
    protected GTreeNodeRoot buildWorkGroupTree() {
        // Copies the cache list to an array first, so the loop walks a fixed snapshot; null
        // entries are skipped. A group whose parent id equals its own id also counts as top-level.
        // Each node is given dataFacade with its group.
        GTreeNodeRoot root = new GTreeNodeRoot();
        AgroWorkGroup[] groups = dataFacade.getWorkGroupsList().toArray(new AgroWorkGroup[0]);
        for(AgroWorkGroup group : groups)
            if(group != null && (group.parentId == 0 || group.parentId == group.id))
                root.insert(new WorkGroupTreeNode(root, new WorkGroupData(group), dataFacade));
        return root;
    }

    /**
     * The work type of the selected table row, or null.
     */
    public AgroWorkType getSelectedWorkType() {
        // Anything in the selected row that is not an AgroWorkType, including no selection, gives
        // null.
        Object obj = workTypeTable.getModel().getDataSelectedRow();
        return (obj instanceof AgroWorkType) ? (AgroWorkType)obj : null;
    }

    /**
     * Always refreshes the cache; it is the form used by the refresh button.
     */
    public AgroWorkGroupsTypesPanel reload(boolean async) {
        return reload(async, true);
    }

    /**
     * With reloadModel false only the view is rebuilt from the cache as it stands.
     */
    public AgroWorkGroupsTypesPanel reload(boolean async, boolean reloadModel) {
        // The thread gets the same arguments reloadAll takes, with no group to select afterwards.
        if(async)
            new ReloadThread(this, reloadModel, null, 0);
        else
            reloadAll(reloadModel, null, 0);
        return this;
    }

    /**
     * Reloads and selects the group with the given id (above 0) or else the given path.
     */
    public AgroWorkGroupsTypesPanel showOrReloadAt(boolean async, String selectedGroupPath, int selectedGroupId) {
        // Unlike reload, this always refreshes the cache before selecting.
        if(async)
            new ReloadThread(this, true, selectedGroupPath, selectedGroupId);
        else
            reloadAll(true, selectedGroupPath, selectedGroupId);
        return this;
    }

    /**
     * The cache refresh must finish before refreshView reads it, and onDataLoaded runs last, after
     * the tree is rebuilt. The finally block hides the loader even when a refresh throws; the
     * exception then skips refreshView and onDataLoaded.
     */
    final void reloadAll(boolean reloadModel, String selectedGroupPath, int selectedGroupId) {
        if(reloadModel) {
            if(tab != null)
                tab.setVisibleGLoader(true, true);
            try {
                dataFacade.refreshWorkGroups(false);
                // The links loaded here are what fillMoveMenu and the edit checks read afterwards.
                dataFacade.loadWorkGroupLinks();
            } finally {
                if(tab != null)
                    tab.setVisibleGLoader(false, true);
            }
        }
        refreshView(selectedGroupPath, selectedGroupId);
        if(reloadModel)
            onDataLoaded();
    }

    /**
     * Empty hook for subclasses. It runs only after a reload that refreshed the cache, not after a
     * view-only rebuild or a user change.
     */
    public void onDataLoaded() {
    }

    /**
     * Rebuilds the tree and both move menus from the cache as it stands, then restores a
     * selection: by id when one above 0 is given, else by path, else it only tells the type table
     * its data changed.
     */
    private void refreshView(String selectedGroupPath, int selectedGroupId) {
        if(tab != null)
            tab.setVisibleGLoader(true);
        try {
            GTreeNodeRoot root = buildWorkGroupTree();
            // The top-level groups are read back from the new root so both menus list exactly the
            // groups the tree shows at its first level.
            List topGroups = new ArrayList();
            for(int i = 0; i < root.getChildCount(); i++) {
                TreeNode child = root.getChildAt(i);
                if(child instanceof WorkGroupTreeNode && ((WorkGroupTreeNode)child).data instanceof WorkGroupData)
                    topGroups.add(((WorkGroupData)((WorkGroupTreeNode)child).data).getGroup());
            }
            // Each menu is cleared and refilled while holding its own lock, so two refreshView
            // calls running at once cannot mix their entries in one menu.
            synchronized(workGroupMoveMenu) {
                workGroupMoveMenu.removeAll();
                fillMoveMenu(topGroups, workGroupMoveMenu, GROUP_MOVE_ACTION);
            }
            synchronized(workTypeMoveMenu) {
                workTypeMoveMenu.removeAll();
                fillMoveMenu(topGroups, workTypeMoveMenu, TYPE_MOVE_ACTION);
            }
            // The tree is replaced before any selection is sought, so the find calls search the
            // new nodes.
            workGroupTree.refreshTree(root);
            if(selectedGroupId > 0)
                workGroupTree.findNodeTree(selectedGroupId);
            else if(selectedGroupPath == null || selectedGroupPath.isEmpty())
                workTypeTable.getModel().fireTableDataChanged();
            else
                workGroupTree.findNodeTree(selectedGroupPath);
        } finally {
            if(tab != null)
                tab.setVisibleGLoader(false);
        }
    }

    /**
     * Builds the "move to" menu tree. Each item's command is the prefix, "-" and the target group
     * id, which the move threads parse.
     */
    private void fillMoveMenu(List groupList, GScrollMenu menu, String component) {
        for(Object obj : groupList) {
            AgroWorkGroup group = (AgroWorkGroup)obj;
            // top-level groups the selected user may not edit are left out with their subtrees
            if((group.parentId == 0 || group.parentId == group.id) && getSelectedUserId() != 0) {
                BUserAgroWorkGroupLink link = dataFacade.getWorkGroupLink(getSelectedUserId(), group.id);
                // A missing link does not skip the group; only a link with edit false does.
                if(link != null && !link.edit)
                    continue;
            }
            List children = dataFacade.getWorkGroupChildren(group.id);
            if(children != null && !children.isEmpty()) {
                // a group with children is a submenu; a click on it picks the group itself
                GScrollMenu item = new GScrollMenu(group.name, workGroupMoveMenu.getRowCount());
                item.setActionCommand(component+"-"+group.id);
                item.addMouseListener(new PopupClickListener(this, item));
                menu.add(item);
                fillMoveMenu(children, item, component);
            } else {
                GMenuItem item = new GMenuItem(group.name);
                item.setActionCommand(component+"-"+group.id);
                item.addActionListener(this);
                menu.add(item);
            }
        }
    }

    /**
     * 0 when there is no combo box or the selected item is not a UserNode; 0 means no user filter
     * throughout.
     */
    private int getSelectedUserId() {
        Object selected = (groupComboBox != null) ? groupComboBox.getSelectedItem() : null;
        return (selected instanceof UserNode) ? ((UserNode)selected).getId() : 0;
    }

    /**
     * False when the selected user's link to the top-level group of the node forbids editing.
     */
    private boolean isEditable(WorkGroupTreeNode node) {
        WorkGroupTreeNode root = (WorkGroupTreeNode)node.getParentRoot();
        BUserAgroWorkGroupLink link = (root != null) ? ((WorkGroupData)root.data).getLink() : null;
        return link == null || link.edit;
    }

    /**
     * A work type is judged by the top-level group of its own group; with user 0 or no top-level
     * group found, the link is null and editing is allowed.
     */
    private boolean isEditable(AgroWorkType type) {
        AgroWorkGroup root = dataFacade.getRootWorkGroup(type.agroWorkGroupId);
        BUserAgroWorkGroupLink link = (root != null && getSelectedUserId() != 0) ? dataFacade.getWorkGroupLink(getSelectedUserId(), root.id) : null;
        return link == null || link.edit;
    }

    /**
     * Opens the panel as a modal picker with the given group and work type preselected. Returns
     * "ACTION_OK" or "ACTION_CANCEL"; getSelectedWorkType gives the choice.
     */
    public String openAt(int selectedGroupId, int selectedTypeId) {
        // The preselection ids are stored before the modal dialog opens, as showDialog does not
        // return until it closes.
        initialGroupIndex = selectedGroupId;
        initialTypeIndex = selectedTypeId;
        // A tick paints its row as chosen, but only the selected row is returned: every opening
        // starts with nothing ticked, as the equipment picker does.
        for(AgroWorkGroup group : dataFacade.getWorkGroupsList().toArray(new AgroWorkGroup[0]))
            for(Object type : group.getWorkTypes().toArray())
                ((AgroWorkType)type).setSelected(false);
        okButton.setVisible(true);
        cancelButton.setVisible(true);
        // With no stored size the null default is passed on to showDialog.
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/agro_16x16.png"), UIManager.getStrings().get(1385), true,
                UIManager.settings.getDimension("AgroWorkGroupsTypesPanel", (Dimension) null));
    }

    /**
     * Loading starts only after the dialog is on screen, in an InitialLoadThread given this panel.
     */
    protected void afterShowDialog() {
        super.afterShowDialog();
        new InitialLoadThread(this);
    }
    protected boolean beforeHideDialog() {
        // Saved under the same key openAt reads, so the next opening reuses this size.
        UIManager.settings.put("AgroWorkGroupsTypesPanel", dialog.getFrontPanel().getSize());
        return super.beforeHideDialog();
    }
    /**
     * Hiding OK and Cancel again keeps them off the panel when it is used embedded in a tab.
     */
    protected void afterHideDialog() {
        super.afterHideDialog();
        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    /**
     * True when the event comes from the button or carries the command, so a button and its popup
     * item take the same branch.
     */
    private boolean is(ActionEvent evt, GButton button, String command) {
        return evt.getSource().equals(button) || command.equals(evt.getActionCommand());
    }

    /**
     * The selected group node and work type are read once before branching, so every branch works
     * on the selection as it was when the event arrived. Exact commands are tested first, then the
     * MOVE prefixes; OK, Cancel and the user combo box come last and are matched by source.
     */
    public void actionPerformed(ActionEvent evt) {
        Object node = workGroupTree.getLastSelectedPathComponent();
        WorkGroupTreeNode groupNode = (node instanceof WorkGroupTreeNode) ? (WorkGroupTreeNode)node : null;
        AgroWorkGroup group = (groupNode != null) ? ((WorkGroupData)groupNode.data).getGroup() : null;
        AgroWorkType type = getSelectedWorkType();
        String command = evt.getActionCommand();
        if(is(evt, addGroupButton, GROUP_ADD_ACTION)) {
            if(groupNode != null && !isEditable(groupNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                return;
            }
            // the new group becomes a sibling of the selected one
            AgroWorkGroup newGroup = new AgroWorkGroup();
            // With nothing selected the parent is 0, which makes the new group top-level.
            newGroup.parentId = (group != null) ? group.parentId : 0;
            // The owner is the user chosen in the combo box, or 0 when none is chosen.
            newGroup.userId = getSelectedUserId();
            new WorkGroupEditDialog(UIManager.getStrings().get(1387), newGroup, this).showInputDialog();
        } else if(GROUP_ADD_SUB_ACTION.equals(command)) {
            if(groupNode == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
            } else if(!isEditable(groupNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else {
                AgroWorkGroup newGroup = new AgroWorkGroup();
                // The selected group becomes the parent, so the new group sits one level below it.
                newGroup.parentId = group.id;
                newGroup.userId = getSelectedUserId();
                new WorkGroupEditDialog(UIManager.getStrings().get(1387), newGroup, this).showInputDialog();
            }
        } else if(is(evt, editGroupButton, GROUP_EDIT_ACTION)) {
            if(groupNode == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
            } else if(!isEditable(groupNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else
                new WorkGroupEditDialog(UIManager.getStrings().get(1388), group, this).showInputDialog();
        } else if(is(evt, deleteGroupButton, GROUP_DEL_ACTION)) {
            if(groupNode == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
            } else if(!isEditable(groupNode)) {
                // Delete refusals use their own message, unlike the other refusals, which share
                // one.
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1359));
            } else if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1395)) == JOptionPane.YES_OPTION)
                new DeleteWorkGroupThread(this, group);
        } else if(is(evt, refreshGroupButton, GROUP_REFRESH_ACTION)) {
            // The refresh button reloads the cache in the background rather than only rebuilding
            // the view.
            reload(true);
        } else if(is(evt, addTypeButton, TYPE_ADD_ACTION)) {
            if(groupNode == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1361));
            } else if(!isEditable(groupNode)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else
                new WorkTypeEditDialog(UIManager.getStrings().get(1392), new AgroWorkType(group.id), this).showInputDialog();
        } else if(is(evt, editTypeButton, TYPE_EDIT_ACTION)) {
            // Editing a type depends only on the table row; the tree selection is not consulted.
            if(type == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1397));
            } else if(!isEditable(type)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else
                new WorkTypeEditDialog(UIManager.getStrings().get(1393), type, this).showInputDialog();
        } else if(is(evt, deleteTypeButton, TYPE_DEL_ACTION)) {
            if(type == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1397));
            } else if(!isEditable(type)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1396)) == JOptionPane.YES_OPTION)
                new DeleteWorkTypeThread(this, type);
        } else if(command != null && command.startsWith(GROUP_MOVE_ACTION)) {
            // Without a selected group the move command does nothing and shows no message.
            if(groupNode != null) {
                if(!isEditable(groupNode)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                // The thread is given the event so it can read the target group id from the
                // command suffix.
                new ChangeParentThread(this, evt, group);
            }
        } else if(command != null && command.startsWith(TYPE_MOVE_ACTION)) {
            if(type != null) {
                if(!isEditable(type)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
                    return;
                }
                // A checked work type moves all checked ones; otherwise only the selected row.
                if(type.isSelected())
                    new WorkTypeMoveThread(this, evt);
                else
                    new GroupAssignThread(this, evt, type);
            }
        } else if(evt.getSource().equals(okButton))
            hideDialog("ACTION_OK");
        else if(evt.getSource().equals(cancelButton))
            hideDialog("ACTION_CANCEL");
        else if(evt.getSource().equals(groupComboBox))
            refreshView(null, 0);
    }

    public void componentResized(ComponentEvent evt) {
        // The group panel resizes whenever the divider moves, so its size events keep the location.
        if(evt.getSource().equals(workGroupPanel))
            UIManager.settings.put("AgroWorkGroupsTypesPanelSplitPaneDivLoc", Integer.valueOf(splitPane.getDividerLocation()));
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
     * The row under the pointer is selected before the popup is shown, so the popup's actions act
     * on the row clicked.
     */
    private void popupTrigger(MouseEvent evt) {
        // Checked on press and release, as platforms differ in which carries the trigger.
        if(evt.isPopupTrigger() && evt.getSource().equals(workGroupTree)) {
            workGroupTree.setSelectionRow(workGroupTree.getRowForLocation(evt.getX(), evt.getY()));
            workGroupPopupMenu.show(workGroupTree, evt.getX() + 2, evt.getY() + 2);
        }
    }
    public void mousePressed(MouseEvent evt) {
        popupTrigger(evt);
    }
    public void mouseReleased(MouseEvent evt) {
        popupTrigger(evt);
    }
    public void mouseEntered(MouseEvent evt) {
    }
    public void mouseExited(MouseEvent evt) {
    }
}
