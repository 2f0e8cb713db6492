/*
 * Shows the device links of one route for a chosen day in a table and carries out the user's
 * commands on those links: add, edit, delete, reassign, copy/paste, import, export and waybill.
 * Construction creates the components, lays them out and then initializes them. The date combo
 * starts on today at midnight, and each later date choice starts a reload thread; refreshTable
 * then pushes that day's links from the Route into the table model. Buttons and popup items all
 * reach actionPerformed, which checks the route and its edit flag before branching by source or
 * action command. Longer work goes to thread or dialog objects that receive this panel. The
 * provider getters return null in this class, so the commands that depend on them do nothing
 * unless a subclass overrides them.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.ColumnVisibilityManager;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog2.DateTimeCombo;
import gts.common.device.Device;
import gts.common.device.DeviceList;
import gts.common.report.ReportExportThread;
import gts.common.routes.Route;
import gts.common.routes.RouteRecord;
import app.monitor.DeviceSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Acts as ActionListener for its own buttons and popup items and as ItemListener for the date
 * combo, so every user command on this panel enters through actionPerformed or itemStateChanged.
 */
public class RouteScheduleDeviceLinkPanel extends GComponent implements ActionListener, ItemListener {
    /**
     * Action command values for the popup items. createComponents and actionPerformed use the same
     * text as string literals rather than these constants, so a changed value here must also be
     * changed in those literals or the menu items will no longer reach their branch.
     */
    public static final String ACTION_ADD_LINK = "ACTION_ROUTESCHEDULEDEVICELINK_ADD";
    public static final String ACTION_EDIT_LINK = "ACTION_ROUTESCHEDULEDEVICELINK_EDIT";
    public static final String ACTION_EDIT_DEVICE = "ACTION_ROUTESCHEDULEDEVICELINK_EDIT_DEVICE";
    public static final String ACTION_EDIT_MONITOR_OBJECT = "ACTION_ROUTESCHEDULEDEVICELINK_EDIT_MONITOR_OBJECT";
    public static final String ACTION_EDIT_EXECUTOR_OBJECT_0 = "ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_0";
    public static final String ACTION_EDIT_EXECUTOR_OBJECT_1 = "ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_1";
    public static final String ACTION_DELETE_LINK = "ACTION_ROUTESCHEDULEDEVICELINK_DEL";
    public static final String ACTION_DELETE_SELECTED = "ACTION_ROUTESCHEDULEDEVICELINK_DELSEL";
    public static final String ACTION_DELETE_ALL = "ACTION_ROUTESCHEDULEDEVICELINK_DELALL";
    public static final String ACTION_COPY = "ACTION_ROUTESCHEDULEDEVICELINK_COPY";
    public static final String ACTION_PASTE = "ACTION_ROUTESCHEDULEDEVICELINK_PASTE";
    public static final String ACTION_IMPORT = "ACTION_ROUTESCHEDULEDEVICELINK_IMPORT";
    public static final String ACTION_EXPORT_TXT = "ACTION_ROUTESCHEDULEDEVICELINK_EXPORT_TXT";
    public static final String ACTION_WAYBILL = "ACTION_ROUTESCHEDULEDEVICELINK_WAYBILL";
    public static final String ACTION_MOVE_TO_ROUTESCHEDULE = "ACTION_MOVE_TO_ROUTESCHEDULE";
    /**
     * Split on "::" into one title per entry; as a field initializer it is evaluated each time an
     * instance is created.
     */
    String[] tabTitles = UIManager.getStrings().get(1847).split("::");
    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;
    private GButton reloadButton;
    GDateTimeComboBox dateComboBox;
    private String[] headerNames;
    private String[] headerTooltips;
    private String[] cellTooltips;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnsInMenuCopy;
    protected GTable table;
    private GScrollPane tableScrollPane;
    /**
     * Context menu for the table; it holds this panel's items first and then the items
     * GTableConfig adds in createComponents.
     */
    JPopupMenu popupMenu;
    /**
     * Column-choice submenu under the export menu; it is shared with tableExporter, and
     * ExportTxtMouseListener is attached to it.
     */
    GScrollMenu linkedObjectsMenu;
    /**
     * Built from the same header names, tooltips and copy flags as the table, so its column list
     * lines up with the table's columns.
     */
    ColumnVisibilityManager tableExporter;
    RouteListPanel navigator;
    Route route;
    GTabbedPaneTab tab;
    /**
     * Links remembered by the copy command, keyed by link id, so a link checked twice is stored
     * once; paste starts a thread only when this map is non-empty.
     */
    Map copiedLinks;
    private boolean loaded;
    /**
     * When true, the waybill command does nothing, so a second waybill report can't start while
     * one is flagged as running.
     */
    boolean waybillInProgress;
    private boolean initialized;

    /**
     * Stores the navigator and route before building, because createComponents and the later
     * dialogs read them; components must exist before layoutComponents places them, and
     * initializeComponents runs last.
     */
    public RouteScheduleDeviceLinkPanel(RouteListPanel navigator, Route route) {
        this.copiedLinks = new HashMap();
        this.navigator = navigator;
        this.route = route;
        super(new GridBagLayout(), false);
        this.createComponents();
        this.layoutComponents();
        this.initializeComponents();
    }

    @Override
    protected void createComponents() {
        // Calls the superclass first, then builds the column setup, the popup menu, the buttons,
        // the date combo and the table.
        super.createComponents();
        // Column headers come from one localized string split on "::". The alignment, sorting and
        // copy arrays below have 22 entries each, in header order, so the header string must split
        // into the same number of columns.
        this.headerNames = UIManager.getStrings().get(329).split("::");
        this.headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(330).split("::"));
        this.cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1323).split("::"));
        this.columnAlignments = new int[]{0, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 4, 0, 2, 2};
        // The first two columns can't be sorted; the last entry is a Boolean that Java unboxes to
        // true.
        this.columnSorting = new boolean[]{false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, Boolean.TRUE};
        // The first column is left out of the copy menu; all other columns are included.
        this.columnsInMenuCopy = new boolean[]{false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        this.popupMenu = new GPopupMenu();
        // Each popup item gets an action command and this panel as listener; actionPerformed
        // chooses its branch from that command, because the item itself is not the event source it
        // compares against.
        JMenuItem addItem = this.popupMenu.add(UIManager.getStrings().get(0));
        addItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_ADD");
        addItem.addActionListener(this);
        JMenuItem editItem = this.popupMenu.add(UIManager.getStrings().get(1));
        editItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_EDIT");
        editItem.addActionListener(this);
        JMenuItem editDeviceItem = this.popupMenu.add(UIManager.getStrings().get(2116));
        editDeviceItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_DEVICE");
        editDeviceItem.addActionListener(this);
        JMenuItem editMonitorObjectItem = this.popupMenu.add(UIManager.getStrings().get(2117));
        editMonitorObjectItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_MONITOR_OBJECT");
        editMonitorObjectItem.addActionListener(this);
        JMenuItem editExecutor0Item = this.popupMenu.add(UIManager.getStrings().get(2118));
        editExecutor0Item.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_0");
        editExecutor0Item.addActionListener(this);
        JMenuItem editExecutor1Item = this.popupMenu.add(UIManager.getStrings().get(2119));
        editExecutor1Item.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_1");
        editExecutor1Item.addActionListener(this);
        JMenuItem deleteItem = this.popupMenu.add(UIManager.getStrings().get(2));
        deleteItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_DEL");
        deleteItem.addActionListener(this);
        this.popupMenu.addSeparator();
        JMenuItem deleteSelectedItem = this.popupMenu.add(UIManager.getStrings().get(956));
        deleteSelectedItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_DELSEL");
        deleteSelectedItem.addActionListener(this);
        JMenuItem deleteAllItem = this.popupMenu.add(UIManager.getStrings().get(292));
        deleteAllItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_DELALL");
        deleteAllItem.addActionListener(this);
        this.popupMenu.addSeparator();
        JMenuItem copyItem = this.popupMenu.add(UIManager.getStrings().get(962));
        copyItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_COPY");
        copyItem.addActionListener(this);
        JMenuItem pasteItem = this.popupMenu.add(UIManager.getStrings().get(146));
        pasteItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_PASTE");
        pasteItem.addActionListener(this);
        this.popupMenu.addSeparator();
        JMenuItem moveToScheduleItem = this.popupMenu.add(UIManager.getStrings().get(2193));
        moveToScheduleItem.setActionCommand("ACTION_MOVE_TO_ROUTESCHEDULE");
        moveToScheduleItem.addActionListener(this);
        this.popupMenu.addSeparator();
        JMenuItem importItem = this.popupMenu.add(UIManager.getStrings().get(1678));
        importItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_IMPORT");
        importItem.addActionListener(this);
        this.popupMenu.addSeparator();
        // The export submenu contains only linkedObjectsMenu, and no EXPORT_TXT item is registered
        // here; that export is reached through the mouse listener on linkedObjectsMenu.
        JMenu exportMenu = new GScrollMenu(UIManager.getStrings().get(1446));
        this.linkedObjectsMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
        this.linkedObjectsMenu.addMouseListener(new ExportTxtMouseListener(this));
        exportMenu.add((JMenuItem)this.linkedObjectsMenu);
        this.popupMenu.add((JMenuItem)exportMenu);
        this.popupMenu.addSeparator();
        JMenu waybillMenu = new GScrollMenu(UIManager.getStrings().get(1886));
        // The label is the second "::"-separated part of string 679; if that string has no "::",
        // index 1 throws when the panel is built.
        JMenuItem waybillItem = waybillMenu.add(UIManager.getStrings().get(679).split("::")[1]);
        waybillItem.setActionCommand("ACTION_ROUTESCHEDULEDEVICELINK_WAYBILL");
        waybillItem.addActionListener(this);
        this.popupMenu.add((JMenuItem)waybillMenu);
        // Add, edit and delete buttons reuse the labels of the first three popup items, with
        // separate tooltip strings; reload has no tooltip.
        this.addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(345));
        this.editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(347));
        this.deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(346));
        this.reloadButton = new GButton(this, UIManager.getStrings().get(3));
        this.dateComboBox = new DateTimeCombo(false, true);
        // preselect today at midnight
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The date is preselected before the item listener is added, so this first selection does
        // not trigger a reload.
        this.dateComboBox.setSelectedItem(today.getTime());
        this.dateComboBox.addItemListener(this);
        this.tableExporter = new ColumnVisibilityManager("RouteSchedulesDevicesTableExport", this.linkedObjectsMenu, this.headerNames, this.headerTooltips, this.columnsInMenuCopy);
        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsNames(this.headerNames);
        tableConfig.setHeaderColumnsTooltips(this.headerTooltips);
        tableConfig.setCellsTooltips(this.cellTooltips);
        tableConfig.setColumnsAlignment(this.columnAlignments);
        tableConfig.setColumnsSorting(this.columnSorting);
        tableConfig.setColumnsInMenuCopy(this.columnsInMenuCopy);
        // Lets the table config add its own items to the same popup, after the items added above.
        tableConfig.createMenusItems(this.popupMenu);
        // Both the table and its model receive this panel so they can call back into it.
        this.table = new RouteScheduleTable(this, "RouteSchedulesDevicesPanelTable", tableConfig, new RouteScheduleTableModel(this, this.headerNames));
        this.tableScrollPane = new GScrollPane(this.table);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Row 0 holds, from left to right, add, edit, delete, a stretching spacer, the date label,
        // the date combo and reload; row 1 holds the table across all of those columns.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 0);
        c.fill = GridBagConstraints.NONE;
        this.add(this.addButton, c);
        ++c.gridx;
        c.insets = new Insets(5, 5, 0, 0);
        this.add(this.editButton, c);
        ++c.gridx;
        c.insets = new Insets(5, 5, 0, 5);
        this.add(this.deleteButton, c);
        ++c.gridx;
        // Only the spacer gets horizontal weight, so extra width goes to it and pushes the date
        // controls and reload to the right edge.
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        this.add(new GSpaceComponent(), c);
        ++c.gridx;
        // Weight is reset to 0 so the label, combo and reload keep their preferred width.
        c.weightx = 0.0;
        c.insets = new Insets(5, 0, 0, 2);
        c.fill = GridBagConstraints.NONE;
        this.add(GLabel.newInstance(((String)(Object)UIManager.getStrings().get(895)) + ":"), c);
        ++c.gridx;
        c.insets = new Insets(5, 0, 0, 0);
        this.add(this.dateComboBox, c);
        ++c.gridx;
        c.insets = new Insets(5, 5, 0, 5);
        this.add(this.reloadButton, c);
        // After reload gridx is 6, so the table spans 7 columns, one for each component in row 0;
        // adding a component to row 0 updates this span automatically.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        ++c.gridy;
        c.insets = new Insets(2, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        // The table row alone gets vertical weight, so it takes all extra height.
        c.weighty = 1.0;
        this.add(this.tableScrollPane, c);
    }

    public GTabbedPaneTab getTab() {
        return this.tab;
    }

    /**
     * Stores the tab even when it is null; the title is only set for a non-null tab. The route
     * text is HTML-escaped because the title is rendered as HTML, and characters such as '<' in a
     * route name would otherwise be read as markup.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
        if (tab != null) {
            this.tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(608) + " - </font>" + CommonUtils.escapeHtml(this.route.toString()) + "</nobr></html>");
        }
    }

    /**
     * Reapplies the tab title so that a changed route name shows up, then loads the route's links
     * for the selected day. With no date selected it passes 0L.
     */
    public void refreshTable() {
        this.setTabTabbedPane(this.tab);
        Date selectedDate = this.getSelectedDate();
        this.table.getModel().fireTableDataChanged(this.route.getDeviceLinks((selectedDate != null) ? selectedDate.getTime() : 0L));
    }

    /**
     * Returns null in this class; actionPerformed does not call this getter.
     */
    protected AppBrokerConnection getBroker() {
        return null;
    }

    /**
     * Returns null here, which makes the edit-device command do nothing unless a subclass returns
     * a selector.
     */
    protected DeviceSelector getMonitorObjectSelector() {
        return null;
    }

    /**
     * Returns null here, so the monitor-object and executor commands return at once unless a
     * subclass supplies the object lists.
     */
    protected CatalogRefresher getObjectProvider() {
        return null;
    }

    /**
     * Returns null in this class; nothing in actionPerformed calls it.
     */
    protected DeviceList getDeviceProvider() {
        return null;
    }

    public Route getRoute() {
        return this.route;
    }

    /**
     * Returns null when the combo has no selection; otherwise returns the date held by the
     * selected item.
     */
    public Date getSelectedDate() {
        return (this.dateComboBox.getSelectedItem() != null) ? ((GDateTimeComboBoxItem)this.dateComboBox.getSelectedItem()).getDate() : null;
    }

    /**
     * Does no loading itself; the work is done by the ReloadDeviceLinksThread created for this
     * panel, and this method returns right away.
     */
    public void reload() {
        new ReloadDeviceLinksThread(this);
    }

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        // A combo fires DESELECTED for the old item and SELECTED for the new one, so reacting only
        // to SELECTED reloads once per date change.
        if (itemEvent.getSource().equals(this.dateComboBox) && itemEvent.getStateChange() == ItemEvent.SELECTED) {
            this.reload();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Without a route every command is ignored silently.
        if (this.route == null) {
            return;
        }
        // When the route's edit flag is false, every command shows a warning and stops, including
        // reload, copy, import and export.
        if (!this.route.editSchedulesDevicesLink) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(364));
            return;
        }
        // The condition is negated: anything other than add falls into this chain of branches, and
        // add itself is handled by the final else.
        if (!actionEvent.getSource().equals(this.addButton) && (actionEvent.getActionCommand() == null || !actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_ADD"))) {
            if (actionEvent.getSource().equals(this.editButton) || (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EDIT"))) {
                // Edit needs a selected RouteRecord; otherwise the user gets a warning. The dialog
                // gets the route's schedules filtered by the codes 5 and 6, the selected link and
                // the chosen date.
                final Object selectedRow = this.table.getModel().getDataSelectedRow();
                if (selectedRow != null && selectedRow instanceof RouteRecord) {
                    new RouteNewDialog(this, UIManager.getStrings().get(347), this.route.getSchedules(new int[] { 5, 6 }), (RouteRecord)selectedRow, null, (this.dateComboBox.getSelectedItem() != null) ? ((GDateTimeComboBoxItem)this.dateComboBox.getSelectedItem()).getDate() : null, this.navigator).showDialog();
                }
                else {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                }
            }
            else if (actionEvent.getSource().equals(this.deleteButton) || (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_DEL"))) {
                final Object selectedRow = this.table.getModel().getDataSelectedRow();
                if (selectedRow != null && selectedRow instanceof RouteRecord) {
                    final RouteRecord link = (RouteRecord)selectedRow;
                    // The link is deleted only after a Yes answer; the thread receives this panel
                    // and the one link.
                    if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(346) + "?") == JOptionPane.YES_OPTION) {
                        new DeleteScheduleLinkThread(this, link);
                    }
                }
                else {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                }
            }
            else if (actionEvent.getSource().equals(this.reloadButton)) {
                this.reload();
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_DELSEL")) {
                // Uses the filtered list, so only rows that pass the current filter are counted,
                // even if hidden rows are checked. Every row is cast to RouteRecord without a type
                // check.
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                final ArrayList checkedLinks = new ArrayList();
                for (int count = rows.length, i = 0; i < count; ++i) {
                    final Object row = rows[i];
                    final RouteRecord link = (RouteRecord)row;
                    if (link.isChecked()) {
                        checkedLinks.add(link);
                    }
                }
                // When no row is checked, no question is asked and nothing is deleted.
                if (!checkedLinks.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(963) + "?") == JOptionPane.YES_OPTION) {
                    new DeleteScheduleLinksThread(this, checkedLinks);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_DELALL")) {
                // Delete-all asks once and hands the whole job to one thread.
                if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(964) + "?") == JOptionPane.YES_OPTION) {
                    new DeleteAllScheduleLinksThread(this);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_DEVICE")) {
                // checked rows win over the single selected row
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                final ArrayList linkIds = new ArrayList();
                for (int count = rows.length, j = 0; j < count; ++j) {
                    final Object row = rows[j];
                    if (row != null && row instanceof RouteRecord) {
                        final RouteRecord link = (RouteRecord)row;
                        if (link.isChecked()) {
                            linkIds.add(link.id);
                        }
                    }
                }
                if (!linkIds.isEmpty()) {
                    if (linkIds.size() != 1 && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2123)) != JOptionPane.YES_OPTION) {
                        linkIds.clear();
                    }
                }
                else {
                    final Object selectedRow = this.table.getModel().getDataSelectedRow();
                    if (selectedRow != null && selectedRow instanceof RouteRecord) {
                        linkIds.add(((RouteRecord)selectedRow).id);
                    }
                }
                if (!linkIds.isEmpty()) {
                    // With the selector hook returning null, this branch ends here without any
                    // message.
                    final DeviceSelector monitorObjectSelector = this.getMonitorObjectSelector();
                    if (monitorObjectSelector != null) {
                        monitorObjectSelector.selectIdsInMode((int[])null, -1);
                        final String result = monitorObjectSelector.showInMode(0);
                        // Only an "ACTION_OK" result goes ahead; any other result, or null,
                        // cancels.
                        if (result != null && result.equals("ACTION_OK")) {
                            final List selectedDevices = monitorObjectSelector.getSelection(-1);
                            // When several devices are chosen, the last one in the selection is
                            // used; with an empty selection device is null and no thread starts.
                            final Device device = selectedDevices.isEmpty() ? null : (Device)selectedDevices.get(selectedDevices.size() - 1);
                            if (device != null) {
                                new LinkDeviceThread(this, linkIds, device);
                            }
                        }
                    }
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_MONITOR_OBJECT")) {
                // Exits before rows are read when there is no provider or its primary list is
                // empty.
                final List monitorObjects = (this.getObjectProvider() != null) ? this.getObjectProvider().getPrimaryObjectList() : null;
                if (monitorObjects == null || monitorObjects.isEmpty()) {
                    return;
                }
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                final ArrayList linkIds = new ArrayList();
                for (int count = rows.length, k = 0; k < count; ++k) {
                    final Object row = rows[k];
                    if (row != null && row instanceof RouteRecord) {
                        final RouteRecord link = (RouteRecord)row;
                        if (link.isChecked()) {
                            linkIds.add(link.id);
                        }
                    }
                }
                if (!linkIds.isEmpty()) {
                    // One checked link goes ahead without a question. Several checked links need a
                    // Yes, and the dialog then opens with 0 as the current object because the
                    // links may differ.
                    if (linkIds.size() == 1 || GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2120)) == JOptionPane.YES_OPTION) {
                        new RouteDeviceLinkMonitorDialog(UIManager.getStrings().get(2117), CommonUtils.getIntegerArray(linkIds), 0, monitorObjects, this.navigator).showSelectionDialog();
                    }
                }
                else {
                    final Object selectedRow = this.table.getModel().getDataSelectedRow();
                    if (selectedRow != null && selectedRow instanceof RouteRecord) {
                        final RouteRecord selectedLink = (RouteRecord)selectedRow;
                        // With no checked rows, the single selected link is edited and its current
                        // monitor object id is passed in, so the dialog can start from it.
                        new RouteDeviceLinkMonitorDialog(UIManager.getStrings().get(2117), new int[] { selectedLink.id }, selectedLink.monitorObjectId, monitorObjects, this.navigator).showSelectionDialog();
                    }
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_0")) {
                // Same flow as the monitor-object branch, but it uses the secondary object list
                // and the first executor field.
                final List executorObjects = (this.getObjectProvider() != null) ? this.getObjectProvider().getSecondaryObjectList() : null;
                if (executorObjects == null || executorObjects.isEmpty()) {
                    return;
                }
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                final ArrayList linkIds = new ArrayList();
                for (int count = rows.length, l = 0; l < count; ++l) {
                    final Object row = rows[l];
                    if (row != null && row instanceof RouteRecord) {
                        final RouteRecord link = (RouteRecord)row;
                        if (link.isChecked()) {
                            linkIds.add(link.id);
                        }
                    }
                }
                if (!linkIds.isEmpty()) {
                    if (linkIds.size() == 1 || GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2121)) == JOptionPane.YES_OPTION) {
                        new RouteDeviceLinkExecutor0Dialog(UIManager.getStrings().get(2118), CommonUtils.getIntegerArray(linkIds), 0, executorObjects, this.navigator).showSelectionDialog();
                    }
                }
                else {
                    final Object selectedRow = this.table.getModel().getDataSelectedRow();
                    if (selectedRow != null && selectedRow instanceof RouteRecord) {
                        final RouteRecord selectedLink = (RouteRecord)selectedRow;
                        // The selected link's executorObjectId0 is passed as the dialog's starting
                        // value.
                        new RouteDeviceLinkExecutor0Dialog(UIManager.getStrings().get(2118), new int[] { selectedLink.id }, selectedLink.executorObjectId0, executorObjects, this.navigator).showSelectionDialog();
                    }
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EDIT_EXECUTOR_OBJECT_1")) {
                // Same flow as the branch above, but for the second executor field and with its
                // own confirmation text.
                final List executorObjects = (this.getObjectProvider() != null) ? this.getObjectProvider().getSecondaryObjectList() : null;
                if (executorObjects == null || executorObjects.isEmpty()) {
                    return;
                }
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                final ArrayList linkIds = new ArrayList();
                for (int count = rows.length, n = 0; n < count; ++n) {
                    final Object row = rows[n];
                    if (row != null && row instanceof RouteRecord) {
                        final RouteRecord link = (RouteRecord)row;
                        if (link.isChecked()) {
                            linkIds.add(link.id);
                        }
                    }
                }
                if (!linkIds.isEmpty()) {
                    if (linkIds.size() == 1 || GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2122)) == JOptionPane.YES_OPTION) {
                        new RouteDeviceLinkExecutor1Dialog(UIManager.getStrings().get(2119), CommonUtils.getIntegerArray(linkIds), 0, executorObjects, this.navigator).showSelectionDialog();
                    }
                }
                else {
                    final Object selectedRow = this.table.getModel().getDataSelectedRow();
                    if (selectedRow != null && selectedRow instanceof RouteRecord) {
                        final RouteRecord selectedLink = (RouteRecord)selectedRow;
                        // The selected link's executorObjectId1 is passed as the dialog's starting
                        // value.
                        new RouteDeviceLinkExecutor1Dialog(UIManager.getStrings().get(2119), new int[] { selectedLink.id }, selectedLink.executorObjectId1, executorObjects, this.navigator).showSelectionDialog();
                    }
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_COPY")) {
                // remember checked rows by id and uncheck them
                this.copiedLinks.clear();
                final Object[] rows = this.table.getModel().getFilteredDataList().toArray();
                for (int count = rows.length, i = 0; i < count; ++i) {
                    final RouteRecord link = (RouteRecord)rows[i];
                    if (link.isChecked()) {
                        this.copiedLinks.put(link.id, link);
                        link.setChecked(false);
                    }
                }
                this.table.repaint();
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_PASTE")) {
                if (!this.copiedLinks.isEmpty()) {
                    // This branch leaves copiedLinks as it is, so the same links can be pasted
                    // again, for example after the date changes.
                    new CopyToDateThread(this);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_MOVE_TO_ROUTESCHEDULE")) {
                final Object selectedRow = this.table.getModel().getDataSelectedRow();
                if (selectedRow != null && selectedRow instanceof RouteRecord) {
                    // Asks the navigator to select the schedule row that this link belongs to,
                    // using its routeScheduleId.
                    this.navigator.selectScheduleRow(this.route, ((RouteRecord)selectedRow).routeScheduleId);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_IMPORT") && UIManager.thread == null) {
                final JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setMultiSelectionEnabled(true);
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
                UIManager.showDetailsView(chooser);
                if (chooser.showOpenDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION) {
                    // The thread is stored in the global slot, so no other import or export starts
                    // until that slot is cleared.
                    UIManager.thread = new ImportSelectedFilesThread(this, chooser);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_EXPORT_TXT") && UIManager.thread == null) {
                // Export writes to one chosen file, so multi-select is off and a save dialog is
                // used instead of an open dialog.
                final JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setMultiSelectionEnabled(false);
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
                UIManager.showDetailsView(chooser);
                if (chooser.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION) {
                    UIManager.thread = new CsvExportThread(this, chooser);
                }
            }
            else if (actionEvent.getActionCommand() != null && actionEvent.getActionCommand().equals("ACTION_ROUTESCHEDULEDEVICELINK_WAYBILL")) {
                final Object selectedRow = this.table.getModel().getDataSelectedRow();
                if (selectedRow != null && selectedRow instanceof RouteRecord) {
                    final RouteRecord link = (RouteRecord)selectedRow;
                    if (!this.waybillInProgress) {
                        // placeholders filled into the waybill report template
                        final HashMap placeholders = new HashMap();
                        placeholders.put("%_catalog_driver_fio%", this.table.getModel().getValue(link, 11).toString());
                        placeholders.put("%_route_name%", ((this.route.shortName != null && !this.route.shortName.trim().isEmpty()) ? (this.route.shortName + "    ") : "") + this.route.toString());
                        // The schedule date is the link's addTime, decoded and formatted with the
                        // application's date format.
                        placeholders.put("%_route_schedule_date%", UIManager.dateFormat.format(CommonUtils.decodeDate(link.addTime)));
                        placeholders.put("%_catalog_vehicle_name%", this.table.getModel().getValue(link, 7).toString());
                        placeholders.put("%_auto_gov_numb%", this.table.getModel().getValue(link, 8).toString());
                        // Unlike the other threads in this class, this one is started explicitly.
                        // The callback receives this panel so the result can be handled after the
                        // report is finished.
                        new ReportExportThread(ReportExportThread.FORMAT_EXCEL, -7, null, null, (String[][])null, placeholders, this.table.getModel(), new ReportExportCallback(this)).start();
                    }
                }
                else {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                }
            }
        }
        else {
            // Add: the new dialog gets an empty RouteRecord to fill in and, when a RouteRecord row
            // is selected, that row as a second argument. No selection is required, and the chosen
            // date is passed along.
            final Object selectedRow = this.table.getModel().getDataSelectedRow();
            new RouteEditDialog2(this, UIManager.getStrings().get(345), this.route.getSchedules(new int[] { 5, 6 }), new RouteRecord(), (selectedRow != null && selectedRow instanceof RouteRecord) ? ((RouteRecord)selectedRow) : null, (this.dateComboBox.getSelectedItem() != null) ? ((GDateTimeComboBoxItem)this.dateComboBox.getSelectedItem()).getDate() : null, this.navigator).showDialog();
        }
    }
}
