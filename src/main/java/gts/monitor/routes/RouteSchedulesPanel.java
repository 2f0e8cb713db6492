/*
 * Shows the schedules of one route and, for the selected schedule, tables of its stop entries,
 * flights and zone links, next to a table of the route's zones. Every popup item and button
 * reports to this panel's actionPerformed, which dispatches on the action command or source. That
 * method opens editing dialogs or starts worker threads that receive this panel. A finished change
 * of schedule selection calls refresh(), which fires the three detail models built around this
 * panel. A row dragged in the zone-link table arrives as an "ACTION_DROP" property change.
 * refreshTables reloads the schedules and zones from the route and restores the selection by id.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.ColumnVisibilityManager;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RoutePoint;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.RouteZone;
import gts.common.routes.ScheduleStop;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Вкладка расписаний маршрута: список расписаний и, для выбранного расписания, его остановки,
 * рейсы и контрольные точки, а также зоны маршрута, из которых набираются контрольные точки.
 */
public class RouteSchedulesPanel extends GComponent implements ActionListener, PropertyChangeListener, ListSelectionListener {
    /**
     * Action commands set on the popup items; actionPerformed compares the incoming command
     * against them. The add, edit and delete branches are also reached from the three buttons.
     */
    public static final String ACTION_ADD = "ACTION_ROUTESCHEDULE_ADD";
    public static final String ACTION_EDIT = "ACTION_ROUTESCHEDULE_EDIT";
    public static final String ACTION_DELETE = "ACTION_ROUTESCHEDULE_DEL";
    public static final String ACTION_DELETE_SELECTED = "ACTION_ROUTESCHEDULE_DELSEL";
    public static final String ACTION_DIRECT_ZONE = "ACTION_ROUTESCHEDULE_DIRECT_ZONE";
    public static final String ACTION_COPY_FLIGHTS = "ACTION_ROUTESCHEDULE_COPY_FLIGHTS";
    public static final String ACTION_EXPORT_CSV = "ACTION_ROUTESCHEDULE_EXPORT_CSV";
    public static final String ACTION_ENTRY_ADD = "ACTION_ROUTESCHEDULEZONE_ADD";
    public static final String ACTION_ENTRY_EDIT = "ACTION_ROUTESCHEDULEZONE_EDIT";
    public static final String ACTION_ENTRY_DELETE_SELECTED = "ACTION_ROUTESCHEDULEZONE_DELSEL";
    public static final String ACTION_ENTRY_DELETE_ALL = "ACTION_ROUTESCHEDULEZONE_DELALL";
    public static final String ACTION_FLIGHT_ADD = "ACTION_ROUTESCHEDULEFLIGHT_ADD";
    public static final String ACTION_FLIGHT_EDIT = "ACTION_ROUTESCHEDULEFLIGHT_EDIT";
    public static final String ACTION_FLIGHT_GENERATE = "ACTION_ROUTESCHEDULEFLIGHT_GENERATE";
    public static final String ACTION_LINK_ADD = "ACTION_ROUTESCHEDULEZONELINK_ADD";
    public static final String ACTION_LINK_DELETE = "ACTION_ROUTESCHEDULEZONELINK_DEL";

    /**
     * Passed to every dialog, and the way to the monitor and its broker.
     */
    RouteListPanel controller;
    /**
     * The route whose schedules are shown.
     */
    Route route;
    /**
     * The tab hosting this panel, as given to setTabTabbedPane; refreshTables rebuilds its title.
     */
    GTabbedPaneTab tabItem;
    /**
     * Holds the handle of the third detail tab, the one with the zone-link and route-zone split.
     */
    GTabbedPaneTab zonesTab;
    private GTabbedPane detailTabs;

    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;

    /**
     * Filled in createComponents from a comma-separated resource string.
     */
    String[] daysWeekShort;
    private String[] headerNames;
    private String[] headerTooltips;
    /**
     * True for every column except 0. It drives the copy menu, the sortable columns of the
     * schedules table and the export column list.
     */
    private boolean[] columnsInMenuCopy;

    GTable schedulesTable;
    private GTable entriesTable;
    private GTable flightsTable;
    GTable flightsZoneLinkTable;
    private GTable zonesTable;

    JPopupMenu schedulePopupMenu;
    JPopupMenu zonesPopupMenu;
    JPopupMenu flightsPopupMenu;
    JPopupMenu zoneLinkPopupMenu;
    /**
     * Tracks which columns go into the export; built on the columns submenu of the export menu.
     */
    ColumnVisibilityManager tableExporter;

    public RouteSchedulesPanel(RouteListPanel controller, Route route) {
        this.controller = controller;
        this.route = route;
        // controller and route are assigned before the superclass constructor runs.
        // createComponents needs route for the schedule model. Components are created, then laid
        // out, then initialised, because layout adds the tables made in createComponents.
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Registers this panel as listener so the item's command reaches actionPerformed.
     */
    private JMenuItem addItem(JPopupMenu menu, String text, String command) {
        JMenuItem item = menu.add(text);
        item.setActionCommand(command);
        item.addActionListener(this);
        return item;
    }

    /**
     * Builds the shared config of the detail tables. Column 0 keeps alignment 0 and stays out of
     * the copy menu, and every column is unsortable since the sorting array stays all false. For
     * three names the copy flags are {false, true, true}.
     */
    private static GTableConfig createConfig(String[] names, String[] tooltips, JPopupMenu menu) {
        boolean[] flags = new boolean[names.length];
        int[] alignments = new int[names.length];
        for (int i = 1; i < flags.length; i++) {
            flags[i] = true;
            alignments[i] = 2;
        }
        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(names);
        config.setHeaderColumnsTooltips(tooltips);
        config.setColumnsAlignment(alignments);
        config.setColumnsSorting(new boolean[names.length]);
        config.setColumnsInMenuCopy(flags);
        config.createMenusItems(menu);
        return config;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        daysWeekShort = GetResourceString("DaysWeekShort").split(",");
        // The number of schedule columns follows the number of "::"-separated parts in this
        // string.
        headerNames = UIManager.getStrings().get(622).split("::");
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(623).split("::"));
        columnsInMenuCopy = new boolean[headerNames.length];
        for (int i = 1; i < columnsInMenuCopy.length; i++) {
            columnsInMenuCopy[i] = true;
        }

        schedulePopupMenu = new GPopupMenu();
        addItem(schedulePopupMenu, UIManager.getStrings().get(0), ACTION_ADD);
        addItem(schedulePopupMenu, UIManager.getStrings().get(1), ACTION_EDIT);
        addItem(schedulePopupMenu, UIManager.getStrings().get(2), ACTION_DELETE);
        schedulePopupMenu.addSeparator();
        addItem(schedulePopupMenu, UIManager.getStrings().get(956), ACTION_DELETE_SELECTED);
        schedulePopupMenu.addSeparator();
        addItem(schedulePopupMenu, UIManager.getStrings().get(634), ACTION_DIRECT_ZONE);
        addItem(schedulePopupMenu, UIManager.getStrings().get(962), ACTION_COPY_FLIGHTS);
        schedulePopupMenu.addSeparator();
        JMenu exportMenu = new GScrollMenu(UIManager.getStrings().get(1446));
        GScrollMenu columnsMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
        exportMenu.add(columnsMenu);
        JMenuItem csvItem = exportMenu.add("CSV");
        csvItem.setActionCommand(ACTION_EXPORT_CSV);
        csvItem.addActionListener(this);
        schedulePopupMenu.add(exportMenu);
        tableExporter = new ColumnVisibilityManager("RouteSchedulesPanelTableExport", columnsMenu, headerNames, headerTooltips, columnsInMenuCopy);

        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(headerNames);
        config.setHeaderColumnsTooltips(headerTooltips);
        int[] alignments = new int[headerNames.length];
        // Column 0 keeps 0, column 1 gets 4 and the rest get 2; four columns give {0, 4, 2, 2}.
        for (int i = 1; i < alignments.length; i++) {
            alignments[i] = i == 1 ? 4 : 2;
        }
        config.setColumnsAlignment(alignments);
        // The copy flags double as sort flags, so column 0 is neither copyable nor sortable.
        config.setColumnsSorting(columnsInMenuCopy);
        config.setColumnsInMenuCopy(columnsInMenuCopy);
        config.createMenusItems(schedulePopupMenu);
        // The schedule rows are route.getSchedules(), and zone ids in them are resolved against
        // this panel's route.
        schedulesTable = new RouteStopsTable(this, "RouteSchedulesControlTable", config,
                new RouteScheduleModel(headerNames, route.getSchedules()) {
                    @Override
                    public RouteZone getZone(int zoneId) {
                        return route.getRouteZone(zoneId);
                    }
                });
        // Selection changes feed valueChanged, which refreshes the three detail tables.
        schedulesTable.getSelectionModel().addListSelectionListener(this);

        zonesPopupMenu = new GPopupMenu();
        addItem(zonesPopupMenu, UIManager.getStrings().get(0), ACTION_ENTRY_ADD);
        addItem(zonesPopupMenu, UIManager.getStrings().get(1), ACTION_ENTRY_EDIT);
        zonesPopupMenu.addSeparator();
        addItem(zonesPopupMenu, UIManager.getStrings().get(956), ACTION_ENTRY_DELETE_SELECTED);
        addItem(zonesPopupMenu, UIManager.getStrings().get(292), ACTION_ENTRY_DELETE_ALL);
        String[] entryNames = UIManager.getStrings().get(624).split("::");
        // The detail models receive this panel, and their tooltip arrays are all null.
        entriesTable = new ComboHeaderTable(this, "RouteScheduleZonesTable",
                createConfig(entryNames, new String[entryNames.length], zonesPopupMenu), new StopTimesModel(this, entryNames));

        flightsPopupMenu = new GPopupMenu();
        addItem(flightsPopupMenu, UIManager.getStrings().get(0), ACTION_FLIGHT_ADD);
        addItem(flightsPopupMenu, UIManager.getStrings().get(1), ACTION_FLIGHT_EDIT);
        flightsPopupMenu.addSeparator();
        addItem(flightsPopupMenu, UIManager.getStrings().get(633), ACTION_FLIGHT_GENERATE);
        String[] flightNames = UIManager.getStrings().get(629).split("::");
        flightsTable = new FixedColumnTable(this, "RouteScheduleFlightsTable",
                createConfig(flightNames, new String[flightNames.length], flightsPopupMenu), new ScheduleTimesModel(this, flightNames));

        zoneLinkPopupMenu = new GPopupMenu();
        addItem(zoneLinkPopupMenu, UIManager.getStrings().get(2), ACTION_LINK_DELETE);
        String[] linkNames = UIManager.getStrings().get(630).split("::");
        GTableConfig linkConfig = createConfig(linkNames, new String[linkNames.length], zoneLinkPopupMenu);
        // Dragging is enabled only on the zone-link table; its drops are handled in
        // propertyChange.
        linkConfig.setDraging(true);
        flightsZoneLinkTable = new ZoneTooltipTable(this, "RouteScheduleZoneLinksTable", linkConfig, new StopZoneModel(this, linkNames));
        flightsZoneLinkTable.addPropertyChangeListener(this);

        JPopupMenu zoneListMenu = new GPopupMenu();
        addItem(zoneListMenu, UIManager.getStrings().get(0), ACTION_LINK_ADD);
        String[] zoneNames = UIManager.getStrings().get(631).split("::");
        zonesTable = new SortlessTable(this, "RouteScheduleRouteZonesTable",
                createConfig(zoneNames, new String[zoneNames.length], zoneListMenu), new ZoneListModel(this, zoneNames));
        // The zone-list menu is attached straight to the route zones table as its popup.
        zonesTable.setComponentPopupMenu(zoneListMenu);

        // The buttons get this panel and are matched by source in actionPerformed.
        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(0));
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1));
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(2));
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        String[] tabTitles = UIManager.getStrings().get(632).split("::");
        detailTabs = new GTabbedPane() {
            // GTabbedPane keeps its minimum at the height it has been given, which would hold the
            // split's divider at the top; here the divider moves over the tabs.
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        detailTabs.add(tabTitles[0], new GScrollPane(entriesTable));
        // Titles past the first fall back to an empty string when the split string has fewer
        // parts.
        detailTabs.add(tabTitles.length > 1 ? tabTitles[1] : "", new GScrollPane(flightsTable));
        JSplitPane linksSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new GScrollPane(flightsZoneLinkTable), new GScrollPane(zonesTable));
        linksSplit.setResizeWeight(0.5);
        zonesTab = detailTabs.add(tabTitles.length > 2 ? tabTitles[2] : "", linksSplit);
        // The schedules table sits above the detail tabs, and both splits share extra space
        // equally.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new GScrollPane(schedulesTable), detailTabs);
        split.setResizeWeight(0.5);

        // Row 0 holds the three buttons and a spacer that takes the spare width; row 1 holds the
        // split.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 0);
        add(addButton, c);
        c.gridx++;
        add(editButton, c);
        c.gridx++;
        c.insets = new Insets(5, 5, 0, 5);
        add(deleteButton, c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        add(new GSpaceComponent(), c);
        // After the spacer gridx is 3, so the split spans 4 columns under buttons and spacer.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        // With fill still BOTH and weighty 1, the split takes all extra height.
        c.weighty = 1;
        c.insets = new Insets(2, 5, 5, 5);
        add(split, c);
    }

    public GTabbedPaneTab getTab() {
        return tabItem;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tabItem = tab;
        if (tab != null) {
            // The route name is HTML-escaped, so markup characters in it show literally; a null
            // tab is only stored.
            tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(606)
                    + " - </font>" + CommonUtils.escapeHtml(route.toString()) + "</nobr></html>");
        }
    }

    protected AppBrokerConnection getBroker() {
        return controller.getMonitor().getBroker();
    }

    public Route getRoute() {
        return route;
    }

    /**
     * Returns null when no row is selected or the selected row is not a schedule.
     */
    public RouteEventType getSelectedSchedule() {
        Object obj = schedulesTable.getModel().getDataSelectedRow();
        return obj instanceof RouteEventType ? (RouteEventType) obj : null;
    }

    /**
     * Selects the schedule with the given id, or clears the selection when it is not listed.
     */
    public void selectScheduleById(int scheduleId) {
        // Every filtered row is cast to RouteEventType, and the first schedule with the id wins.
        List rows = schedulesTable.getModel().getFilteredDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (((RouteEventType) rows.get(i)).id == scheduleId) {
                selectRow(i);
                return;
            }
        }
        schedulesTable.clearSelection();
    }

    public void selectRow(int row) {
        // An out-of-range index such as -1 clears the selection; a valid one is also scrolled into
        // view.
        if (row >= 0 && row < schedulesTable.getRowCount()) {
            schedulesTable.getSelectionModel().setSelectionInterval(row, row);
            schedulesTable.scrollRectToVisible(schedulesTable.getCellRect(row, 0, true));
        } else {
            schedulesTable.clearSelection();
        }
    }

    /**
     * Reloads the schedules of the route, keeping the selected schedule, and then the tables of
     * the selected schedule.
     */
    public void refreshTables() {
        // Rebuilds the tab title from the route's current toString.
        setTabTabbedPane(tabItem);
        // The selection is read before the reload and restored by id, not by row index.
        RouteEventType selected = getSelectedSchedule();
        schedulesTable.getModel().fireTableDataChanged(route.getSchedules());
        zonesTable.getModel().fireTableDataChanged(route.getZones());
        if (selected != null) {
            selectScheduleById(selected.id);
        }
        // The detail tables are fired last, so they follow the restored selection.
        refresh();
    }

    /**
     * Refreshes the tables of the selected schedule.
     */
    public void refresh() {
        // The route zones table is left out, since it depends on the route rather than the
        // schedule.
        entriesTable.getModel().fireTableDataChanged();
        flightsTable.getModel().fireTableDataChanged();
        flightsZoneLinkTable.getModel().fireTableDataChanged();
    }

    /**
     * Rows that are not schedules are skipped; an empty selection gives an empty array.
     */
    private int[] selectedScheduleIds() {
        List ids = new ArrayList();
        for (Object o : schedulesTable.getModel().getDataSelectedRows()) {
            if (o instanceof RouteEventType) {
                ids.add(((RouteEventType) o).id);
            }
        }
        return CommonUtils.getIntegerArray(ids);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so a drag across rows refreshes once, when it ends.
        if (!e.getValueIsAdjusting()) {
            refresh();
        }
    }

    /**
     * A zone link dragged to another row takes that row's place in the schedule's order.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getSource().equals(flightsZoneLinkTable) && e.getPropertyName().equals("ACTION_DROP")
                && e.getOldValue() instanceof Integer && e.getNewValue() instanceof Integer) {
            // The old value is the dragged row and the new value the row it was dropped on.
            int from = (Integer) e.getOldValue();
            int to = (Integer) e.getNewValue();
            GTableModel model = flightsZoneLinkTable.getModel();
            Object moved = from >= 0 && from < model.getRowCount() ? model.getFilteredDataList().get(from) : null;
            Object where = to >= 0 && to < model.getRowCount() ? model.getFilteredDataList().get(to) : null;
            // A drop below the last row uses the last row as target; with 5 rows, to = 5 takes row
            // 4. to > 0 keeps an empty table out.
            if (where == null && to == model.getRowCount() && to > 0) {
                where = model.getFilteredDataList().get(to - 1);
            }
            // Dropping a link on itself does nothing; otherwise the thread gets the target point,
            // the moved point and the target index.
            if (moved instanceof RoutePoint && where instanceof RoutePoint && moved != where) {
                new UpdateStopTimeThread(this, (RoutePoint) where, (RoutePoint) moved, to);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        RouteEventType schedule = getSelectedSchedule();
        // Each button and its menu item share one branch: the button is matched by source, the
        // item by command.
        if (e.getSource().equals(addButton) || ACTION_ADD.equals(command)) {
            // Adding is refused with a warning unless the route allows schedule editing.
            if (!route.editSchedules) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(364));
                return;
            }
            RouteEventType created = new RouteEventType();
            // The new schedule is bound to this route before the dialog opens.
            created.routeId = route.id;
            new RouteScheduleDialog(UIManager.getStrings().get(0), created, controller).runEditor();
        } else if (e.getSource().equals(editButton) || ACTION_EDIT.equals(command)) {
            if (schedule == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                return;
            }
            // The dialog gets schedule.copy() rather than the row object.
            new RouteScheduleDialog(UIManager.getStrings().get(1), schedule.copy(), controller).runEditor();
        } else if (e.getSource().equals(deleteButton) || ACTION_DELETE.equals(command)) {
            if (schedule == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                return;
            }
            // Deleting needs the schedule's own edit flag as well as a selection.
            if (!schedule.edit) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(364));
                return;
            }
            // Only a Yes answer starts the delete thread.
            if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2) + "?") == JOptionPane.YES_OPTION) {
                new DeleteScheduleThread(this, schedule);
            }
        } else if (ACTION_DELETE_SELECTED.equals(command)) {
            // With no selected schedules nothing happens, not even a dialog.
            int[] ids = selectedScheduleIds();
            if (ids.length > 0 && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(956) + "?") == JOptionPane.YES_OPTION) {
                new DeleteSchedulesThread(this, ids);
            }
        } else if (ACTION_DIRECT_ZONE.equals(command)) {
            int[] ids = selectedScheduleIds();
            if (ids.length > 0) {
                // The dialog starts from the direct zone of the lead selected schedule, or 0 when
                // there is none.
                new RouteDirectZoneDialog(UIManager.getStrings().get(634), ids,
                        schedule != null ? schedule.changeDirectZoneId : 0, route.getZones(), controller).showSelectionDialog();
            }
        } else if (ACTION_COPY_FLIGHTS.equals(command)) {
            if (schedule == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
                return;
            }
            // The lead selected schedule is the source and every other selected row a target,
            // compared by identity. With only one row selected nothing is copied.
            List targets = new ArrayList();
            for (Object o : schedulesTable.getModel().getDataSelectedRows()) {
                if (o != schedule) {
                    targets.add(o);
                }
            }
            if (!targets.isEmpty()) {
                new CopyStopsThread(this, schedule, targets);
            }
        } else if (ACTION_EXPORT_CSV.equals(command)) {
            // Only one background thread is held in UIManager.thread, so an export requested while
            // one is set is ignored without notice.
            if (UIManager.thread == null) {
                JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new ExtensionFileFilter("csv|txt"));
                if (chooser.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION) {
                    UIManager.thread = new ExportCsvThread(this, chooser);
                }
            }
        } else if (schedule == null) {
            // Every command below needs a selected schedule, and this warning covers them all.
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(662));
        } else if (ACTION_ENTRY_ADD.equals(command) || ACTION_ENTRY_EDIT.equals(command)) {
            // Add builds a new entry bound to the schedule's id; edit takes the selected row and
            // quits when it is not an entry.
            Object entry = ACTION_ENTRY_EDIT.equals(command) ? entriesTable.getModel().getDataSelectedRow() : new RouteScheduleEntry(schedule.id);
            if (ACTION_ENTRY_EDIT.equals(command) && !(entry instanceof RouteScheduleEntry)) {
                return;
            }
            new RouteScheduleZoneEditPanel(UIManager.getStrings().get(ACTION_ENTRY_ADD.equals(command) ? 0 : 1), schedule,
                    (RouteScheduleEntry) entry, controller).showRouteDialog();
        } else if (ACTION_ENTRY_DELETE_SELECTED.equals(command)) {
            // Each selected row is cast to RouteScheduleEntry to collect its id.
            List ids = new ArrayList();
            for (Object o : entriesTable.getModel().getDataSelectedRows()) {
                ids.add(((RouteScheduleEntry) o).id);
            }
            if (!ids.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(956) + "?") == JOptionPane.YES_OPTION) {
                new DeleteScheduleZonesThread(this, CommonUtils.getIntegerArray(ids));
            }
        } else if (ACTION_ENTRY_DELETE_ALL.equals(command)) {
            if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(292) + "?") == JOptionPane.YES_OPTION) {
                // After confirmation, DeleteSelectedRoutesThread receives the whole schedule
                // rather than any selected rows.
                new DeleteSelectedRoutesThread(this, schedule);
            }
        } else if (ACTION_FLIGHT_ADD.equals(command) || ACTION_FLIGHT_EDIT.equals(command)) {
            // Add builds a new stop for the schedule; edit takes the selected flight row and quits
            // when it is not a ScheduleStop.
            Object stop = ACTION_FLIGHT_EDIT.equals(command) ? flightsTable.getModel().getDataSelectedRow() : new ScheduleStop(schedule.id);
            if (ACTION_FLIGHT_EDIT.equals(command) && !(stop instanceof ScheduleStop)) {
                return;
            }
            new RouteTimesDialog(UIManager.getStrings().get(ACTION_FLIGHT_ADD.equals(command) ? 0 : 1), schedule,
                    (ScheduleStop) stop, controller).showRouteDialog();
        } else if (ACTION_FLIGHT_GENERATE.equals(command)) {
            new ScheduleDialog(UIManager.getStrings().get(633), schedule, controller).open();
        } else if (ACTION_LINK_ADD.equals(command) || ACTION_LINK_DELETE.equals(command)) {
            // The schedule's zone links are sent as one whole list: the kept links in their order,
            // then the added zones.
            List removed = new ArrayList();
            if (ACTION_LINK_DELETE.equals(command)) {
                for (Object o : flightsZoneLinkTable.getModel().getDataSelectedRows()) {
                    removed.add(o);
                }
            }
            List zoneIds = new ArrayList();
            for (Object o : flightsZoneLinkTable.getModel().getFilteredDataList()) {
                // Removal matches rows through contains. With links A, B, C and B selected, delete
                // sends the zone ids of A and C.
                if (!removed.contains(o)) {
                    zoneIds.add(((RoutePoint) o).zoneId);
                }
            }
            if (ACTION_LINK_ADD.equals(command)) {
                for (Object o : zonesTable.getModel().getDataSelectedRows()) {
                    // Added zones go after the kept links; with links A, B, C and zone X selected,
                    // add sends A, B, C, X.
                    zoneIds.add(((RouteZone) o).id);
                }
            }
            // The thread takes a list of schedule ids, here holding only the selected schedule.
            List schedules = new ArrayList();
            schedules.add(schedule.id);
            new AddZoneLinksThread(this, schedules, CommonUtils.getIntegerArray(zoneIds));
        }
    }
}
