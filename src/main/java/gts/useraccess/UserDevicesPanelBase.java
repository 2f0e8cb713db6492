/*
 * Builds a panel for one selected user that edits the user's regional zone and manages
 * device-group links. A region row sits above a split pane holding a group table, a column of
 * arrow buttons and a link table. The constructor indexes the device list by id, then runs
 * createComponents, layoutComponents and initializeComponents in that order, each using what the
 * step before built. Button and combo events either change the selected user's info or hand the
 * whole panel to separate action and task objects, which work on its package-visible tables and
 * fields. Subclasses supply user and device-group lookup by id, and the first call to
 * updateHeaderEditors loads the tables.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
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
import gts.common.device.Device2;
import gts.common.device.DeviceGroup;
import gts.common.map.MapLinkObject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class UserDevicesPanelBase extends GComponent implements ActionListener, ComponentListener {

    /**
     * Set by the first updateHeaderEditors call, so the table reload and filter presets happen
     * only once per panel.
     */
    private boolean initialized;

    /**
     * Group column titles, split from one "::"-separated UI string; the same array also serves as
     * the group header tooltips.
     */
    private String[] groupHeaders;

    private int[] groupColumnAlignments;

    /**
     * Link column titles; their tooltips, in linkHeaderTooltips, come from a separate string
     * passed through CommonUtils.normalizeStrings.
     */
    private String[] linkHeaders;

    private String[] linkHeaderTooltips;

    /**
     * One alignment per link column, 21 entries, matching the link sorting and resizing arrays
     * built in createComponents.
     */
    private int[] linkColumnAlignments;

    private GComboBox regionCombo;

    /**
     * Read-only display of the chosen zone; it changes only through a region-type change or the
     * zone dialog.
     */
    private GTextField regionField;

    private GButton selectRegionButton;

    GArrowButton addGroupButton;

    private GArrowButton removeGroupButton;

    private GArrowButton removeLinkButton;

    private GArrowButton editLinkButton;

    /**
     * Left table: a UserDeviceGroupsTable over DeviceTableModel with seven columns.
     */
    GTable groupTable;

    /**
     * Right table: an ObjectLinksTable over UserDeviceLinkTableModel with 21 columns.
     */
    GTable linkTable;

    private GComponent groupsPanel;

    private GComponent linksPanel;

    private JSplitPane splitPane;

    /**
     * The Device2 objects in this list are also indexed by getId in devicesById.
     */
    List devices;

    Map devicesById;

    /**
     * Its getSession gives the logged-in role, which decides the edit permission, the column
     * visibility and the header filter presets.
     */
    AppBrokerConnection session;

    /**
     * Region edits are written straight into this user's info object.
     */
    UserNode selectedUser;

    GTabbedPaneTab tabbedPaneTab;

    public UserDevicesPanelBase(AppBrokerConnection session, UserNode selectedUser, List devices) {
        this.session = session;
        this.selectedUser = selectedUser;
        this.devices = devices;
        this.devicesById = new HashMap();
        super(new GridBagLayout(), false);
        // A null or empty device list leaves devicesById empty. Otherwise every element must be a
        // Device2, or the cast in the loop fails.
        if (devices != null && !devices.isEmpty()) {
            for (Device2 device : (List<Device2>) devices) {
                this.devicesById.put(device.getId(), device);
            }
        }
        // The order matters. Layout adds components that createComponents made, and
        // initializeComponents then sets their enabled state and the divider position.
        this.createComponents();
        this.layoutComponents();
        this.initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Each UI string is split on "::" into one piece per column. The alignment, sorting and
        // resizing arrays below are sized for 7 group columns and 21 link columns.
        this.groupHeaders = UIManager.getStrings().get(504).split("::");
        this.groupColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };
        this.linkHeaders = UIManager.getStrings().get(505).split("::");
        this.linkHeaderTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(506).split("::"));
        this.linkColumnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };
        this.regionCombo = new GComboBox(UIManager.getStrings().get(524).split("::"));
        // The regional type is used directly as the combo index, so each type value corresponds to
        // one item position in the split string.
        this.regionCombo.setSelectedIndex(this.selectedUser.getInfo().getRegionalType());
        this.regionCombo.addActionListener(this);
        this.regionField = new GTextField(this.selectedUser.getInfo().getRegionalZoneName());
        this.regionField.setEditable(false);
        // This 400 px preferred width also decides where layoutComponents places the select
        // button.
        this.regionField.setPreferredSize(new Dimension(400, 18));
        this.selectRegionButton = new GButton(this, UIManager.getStrings().get(525));
        this.groupsPanel = new GComponent(new GridBagLayout());
        // Resize events from this panel save the split-pane divider position; see
        // componentResized.
        this.groupsPanel.addComponentListener(this);
        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(this.groupHeaders);
        tableConfig.setColumnsAlignment(this.groupColumnAlignments);
        // One entry for each of the 7 group columns. Column 0, the row number, is never sortable or
        // resizable.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        // The table receives this panel as owner before its columns exist. UserDeviceGroupsTable
        // reads the session from it when it sets column visibility.
        this.groupTable = new UserDeviceGroupsTable(this, "UsersDevicesTable", tableConfig, new DeviceTableModel(this, this.groupHeaders));
        this.groupTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(this.linkHeaderTooltips);
        tableConfig.setCellsTooltips(this.linkHeaderTooltips);
        tableConfig.setColumnsAlignment(this.linkColumnAlignments);
        // Link columns 0 and 8 to 17 cannot be sorted. In the resizing array, column 14 is the
        // only one of those that can be resized.
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, true, true, true });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true, true, true, false, false, false, false, false, false, true, false, false, false, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        this.linkTable = new ObjectLinksTable(this, "UsersDevicesLinkTable", tableConfig, new UserDeviceLinkTableModel(this, this.linkHeaders));
        this.linkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Dimension size = null;
        // The square arrow-button size comes from the look-and-feel key GButton.minHeight. When
        // that key yields zero or less, size stays null.
        int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minHeight > 0) {
            size = new Dimension(minHeight, minHeight);
        }
        this.addGroupButton = new GArrowButton(SwingConstants.EAST, size);
        this.addGroupButton.setToolTipText(UIManager.getStrings().get(527));
        this.addGroupButton.addActionListener(this);
        this.removeGroupButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, size);
        this.removeGroupButton.setToolTipText(UIManager.getStrings().get(528));
        this.removeGroupButton.addActionListener(this);
        this.removeLinkButton = new GArrowButton(SwingConstants.WEST, size);
        this.removeLinkButton.setToolTipText(UIManager.getStrings().get(529));
        this.removeLinkButton.addActionListener(this);
        this.editLinkButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, size);
        this.editLinkButton.setToolTipText(UIManager.getStrings().get(530));
        this.editLinkButton.addActionListener(this);
        this.linksPanel = new GComponent(new GridBagLayout());
        this.splitPane = new GSplitPane(1, this.groupsPanel, this.linksPanel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // The region panel is one grid column with two rows, labels above and controls below, so
        // horizontal placement comes only from left insets.
        GComponent regionPanel = new GComponent(new GridBagLayout());
        regionPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(521)));
        regionPanel.addComponentListener(this);
        GridBagConstraints c = new GridBagConstraints();
        JLabel label1 = GLabel.newInstance(UIManager.getStrings().get(522) + ":");
        JLabel label2 = GLabel.newInstance(UIManager.getStrings().get(134) + ":");
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        regionPanel.add(label1, c);
        // c.insets.left is still 5 here, so the second label starts after that margin, the wider
        // of label1 and the combo, and a 5 px gap. Example: with label1 60 px wide and the combo
        // 120 px, it starts at 5 + 120 + 5 = 130.
        c.insets = new Insets(5, c.insets.left + Math.max(label1.getPreferredSize().width, this.regionCombo.getPreferredSize().width) + 5, 0, 0);
        regionPanel.add(label2, c);
        ++c.gridy;
        c.insets = new Insets(2, 5, 5, 0);
        regionPanel.add(this.regionCombo, c);
        c.insets = new Insets(2, c.insets.left + Math.max(label1.getPreferredSize().width, this.regionCombo.getPreferredSize().width) + 5, 5, 0);
        regionPanel.add(this.regionField, c);
        // In that example c.insets.left is now 130, so the button starts at 130 + 400 + 5 = 535,
        // just past the zone field.
        c.insets = new Insets(2, c.insets.left + this.regionField.getPreferredSize().width + 5, 5, 5);
        regionPanel.add(this.selectRegionButton, c);
        // The filler in the next grid column takes all extra width, which keeps the region
        // controls packed to the left.
        ++c.gridx;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        regionPanel.add(new GSpaceComponent(), c);
        // In groupsPanel the group table fills the left cell, and the arrow-button column sits to
        // its right.
        GScrollPane scrollPane1 = new GScrollPane(this.groupTable);
        GScrollPane scrollPane2 = new GScrollPane(this.linkTable);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.insets = new Insets(5, 5, 5, 2);
        c2.fill = GridBagConstraints.BOTH;
        this.groupsPanel.add(scrollPane1, c2);
        GComponent middlePanel = new GComponent(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(2, 2, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        middlePanel.add(this.addGroupButton, c);
        ++c.gridy;
        middlePanel.add(this.removeGroupButton, c);
        ++c.gridy;
        middlePanel.add(this.removeLinkButton, c);
        ++c.gridy;
        c.insets = new Insets(2, 2, 2, 0);
        middlePanel.add(this.editLinkButton, c);
        ++c.gridy;
        // The filler row with weighty 1 pushes the four buttons to the top of the middle column.
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        middlePanel.add(new GSpaceComponent(), c);
        ++c2.gridx;
        // Zero weights keep the button column at its preferred size, anchored top-left beside the
        // group table.
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        c2.insets = new Insets(5, 0, 0, 0);
        c2.anchor = GridBagConstraints.FIRST_LINE_START;
        this.groupsPanel.add(middlePanel, c2);
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 1.0;
        c3.weighty = 1.0;
        c3.insets = new Insets(5, 0, 5, 5);
        c3.fill = GridBagConstraints.BOTH;
        this.linksPanel.add(scrollPane2, c3);
        final GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 0;
        c4.gridy = 0;
        c4.weightx = 1.0;
        c4.insets = new Insets(5, 5, 0, 5);
        c4.fill = GridBagConstraints.BOTH;
        // The region row has no vertical weight, so the split pane below it receives all extra
        // height.
        this.add(regionPanel, c4);
        ++c4.gridy;
        c4.weighty = 1.0;
        c4.insets = new Insets(0, 0, 0, 0);
        c4.fill = GridBagConstraints.BOTH;
        this.add(this.splitPane, c4);
    }

    /**
     * Restores the divider from the setting that componentResized writes, then enables or disables
     * all six editing controls together.
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        this.splitPane.setDividerLocation((int) UIManager.settings.getInteger("UserAccessDevicesPanelSplitPaneDividerLocation"));
        // Editing stays on when there is no session, for root id 1, and for roles other than ROOT
        // and MANAGER.
        boolean editFlag = true;
        RoleSnapshot selected = this.session.getSession();
        if (selected != null) {
            // A root other than id 1 loses editing only when three things hold: the selected
            // user's parent exists, that parent's own parent is not this root, and the parent
            // lacks the adm_managers_edit flag. Example: root 7 viewing a user whose manager
            // belongs to root 3 and lacks the flag gets every control disabled.
            if (selected.getId() > 1 && selected.getType() == RoleType.ROOT) {
                UserNode parent = this.findUser(this.selectedUser.getInfo().getParentId());
                if (parent != null && parent.getInfo().getParentId() != this.session.getSession().getId() && !parent.getInfo().getFlag("adm_managers_edit")) {
                    editFlag = false;
                }
            } else if (selected.getType() == RoleType.MANAGER && !selected.getFlag("adm_users_edit")) {
                // A manager needs the adm_users_edit flag to edit.
                editFlag = false;
            }
        }
        this.regionCombo.setEnabled(editFlag);
        this.selectRegionButton.setEnabled(editFlag);
        this.addGroupButton.setEnabled(editFlag);
        this.removeGroupButton.setEnabled(editFlag);
        this.removeLinkButton.setEnabled(editFlag);
        this.editLinkButton.setEnabled(editFlag);
    }

    /**
     * Callers here check the result for null before using it.
     */
    protected abstract UserNode findUser(int p0);

    protected abstract DeviceGroup findDevice(int p0);

    public GTabbedPaneTab getTabTabbedPane() {
        return this.tabbedPaneTab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
        this.tabbedPaneTab = tabTabbedPane;
    }

    /**
     * The first call marks the panel initialized and starts a table reload; every later call does
     * nothing. Filter presets follow only for a ROOT session.
     */
    public void updateHeaderEditors() {
        if (!this.initialized) {
            this.initialized = true;
            this.reloadTables();
            RoleSnapshot selected = this.session.getSession();
            if (selected == null || selected.getType() != RoleType.ROOT) {
                return;
            }
            // preset the header filters to the selected user's parent and grandparent
            UserNode parent = this.findUser(this.selectedUser.getInfo().getParentId());
            UserNode grandParent = parent != null ? this.findUser(parent.getInfo().getParentId()) : null;
            // The grandparent filter is set only for root id 1, the only role for which
            // UserDeviceGroupsTable shows column 1 in the group table. The casts expect grouped
            // table headers with combo editors in columns 1 and 2.
            if (selected.getId() == 1 && grandParent != null) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.groupTable.getTableHeader()).getCellEditor(1)).setEditorValue(grandParent.getName());
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.linkTable.getTableHeader()).getCellEditor(1)).setEditorValue(grandParent.getName());
            }
            // The parent filter in column 2 is set for any root whose selected user has a parent
            // found by findUser.
            if (parent != null) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.groupTable.getTableHeader()).getCellEditor(2)).setEditorValue(parent.getName());
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) this.linkTable.getTableHeader()).getCellEditor(2)).setEditorValue(parent.getName());
            }
        }
    }

    /**
     * Dispatches on the event source. The add-group and remove-link branches also need selected
     * rows; without them the press matches no branch and nothing happens.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Changing the region type clears the zone both on screen and in the user's info (id 0,
        // empty name), so no zone chosen under the previous type remains.
        if (e.getSource().equals(this.regionCombo)) {
            this.regionField.setText("");
            this.selectedUser.getInfo().setRegionalType(this.regionCombo.getSelectedIndex());
            this.selectedUser.getInfo().setRegionalZoneId(0);
            this.selectedUser.getInfo().setRegionalZoneName("");
            this.refreshData();
        } else if (e.getSource().equals(this.selectRegionButton)) {
            // While the first combo item is selected, zone selection is refused with a warning.
            // Otherwise the dialog opens with the user's current type and zone and receives this
            // panel; its later events arrive in the next branch.
            if (this.regionCombo.getSelectedIndex() > 0) {
                new RegionalZoneDialog(this.session, this.selectedUser.getInfo().getRegionalType(), this.selectedUser.getInfo().getRegionalZoneId(), this).showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(238), false, null);
            } else {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(531));
            }
        } else if (e.getSource() instanceof RegionalZoneDialog) {
            // Only the ACTION_REGIONALZONE_SEL command is handled; any other command from the
            // dialog leaves it open.
            if (e.getActionCommand().equals("ACTION_REGIONALZONE_SEL")) {
                final RegionalZoneDialog dlg = (RegionalZoneDialog) e.getSource();
                final MapLinkObject selectedZone = dlg.getSelectedZone();
                if (selectedZone != null) {
                    // The field shows the zone's info text when it is non-empty, otherwise the
                    // zone's name. The stored zone name is copied from the field, so it matches
                    // what is shown.
                    this.regionField.setText(selectedZone.getInfo() != null && !selectedZone.getInfo().isEmpty() ? selectedZone.getInfo() : selectedZone.getName());
                    this.selectedUser.getInfo().setRegionalZoneId(selectedZone.getLinkId());
                    this.selectedUser.getInfo().setRegionalZoneName(this.regionField.getText());
                } else {
                    // A null selection clears the zone in the same way a region-type change does.
                    this.regionField.setText("");
                    this.selectedUser.getInfo().setRegionalZoneId(0);
                    this.selectedUser.getInfo().setRegionalZoneName("");
                }
                this.refreshData();
                dlg.hideDialog();
            }
        } else if (e.getSource().equals(this.addGroupButton) && this.groupTable.getSelectedRowCount() > 0) {
            // Each button hands the whole panel to its own action object, which reads the panel's
            // tables and fields.
            new AddDeviceGroupAction(this);
        } else if (e.getSource().equals(this.removeGroupButton)) {
            new RemoveDeviceGroupAction(this);
        } else if (e.getSource().equals(this.removeLinkButton) && this.linkTable.getSelectedRowCount() > 0) {
            new RemoveLinkAction(this);
        } else if (e.getSource().equals(this.editLinkButton)) {
            new EditLinkAction(this);
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Only resizes of groupsPanel save the divider position; regionPanel also sends these events,
     * but they are ignored. initializeComponents restores the saved value.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        if (e.getSource().equals(this.groupsPanel)) {
            UIManager.settings.put("UserAccessDevicesPanelSplitPaneDividerLocation", this.splitPane.getDividerLocation());
        }
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Runs after the selected user's region fields have been updated, handing the panel to
     * RegionChangeHandler.
     */
    private void refreshData() {
        new RegionChangeHandler(this);
    }

    /**
     * updateHeaderEditors calls this once; it is also package-visible for other classes in this
     * package.
     */
    final void reloadTables() {
        new ReloadTablesTask2(this);
    }
}
