/*
 * Builds the routes workspace: a tabbed pane whose first tab holds the routes table and its
 * command buttons, and whose later tabs hold panels for zones, schedules, device links, executors,
 * monitors and reports. Button clicks and popup items all reach actionPerformed, which opens or
 * selects tabs, starts editors and exports, or asks for reloads. Each reload either runs its
 * ...Now method on the caller's thread or is handed to a helper thread object built with this
 * panel. The route checker and catalog data report progress back as property change events, and
 * propertyChange turns tab loaders on and off and refreshes or closes the matching tabs.
 * stateChanged keeps the map's route layer in step with whichever tab is in front.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.ColumnVisibilityManager;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.catalog2.DateTimeCombo;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteLine;
import gts.common.routes.RouteZone;
import app.monitor.MainMonitorPanel;
import gts.monitor.map.ZoneShape;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance is the listener for its own buttons, menu items, counters and tab pane, and for
 * route checker and catalog events. It also passes itself into the tab panels it creates, so they
 * call back into it.
 */
public class RouteListPanel extends GComponent implements KeyEventDispatcher, ActionListener, PropertyChangeListener, ChangeListener{
    /**
     * These commands let a popup item and a button share one branch of actionPerformed: each
     * branch matches either the event source or one of these strings.
     */
    public static final String ADD_COMMAND = "ACTION_ROUTE_ADD";
    public static final String EDIT_COMMAND = "ACTION_ROUTE_EDIT";
    public static final String DEL_COMMAND = "ACTION_ROUTE_DEL";

    /**
     * Refresh runs the dialog path of reloadAll, from the button or from any source that carries
     * this command.
     */
    public static final String REFRESH_COMMAND = "ACTION_ROUTE_REFRESH";

    /**
     * Each of these opens a per-route tab for the route selected in the table, or selects that tab
     * if it is already open.
     */
    public static final String OPEN_ZONES_COMMAND = "ACTION_ROUTE_OPEN_ROUTEZONES";
    public static final String OPEN_DEVICES_LINKS_COMMAND = "ACTION_ROUTE_OPEN_ROUTEDEVICESLINKS";
    public static final String OPEN_SCHEDULES_COMMAND = "ACTION_ROUTE_OPEN_ROUTESCHEDULES";
    public static final String OPEN_SCHEDULES_DEVICES_LINKS_COMMAND = "ACTION_ROUTE_OPEN_ROUTESCHEDULESDEVICESLINKS";

    /**
     * actionPerformed handles the export commands only while UIManager.thread is null, so only one
     * export runs at a time.
     */
    public static final String EXPORT_TXT_COMMAND = "ACTION_ROUTE_EXPORT_TXT";
    public static final String SCHEDULES_EXPORT_TXT_COMMAND = "ACTION_ROUTE_SCHEDULES_EXPORT_TXT";
    //==============================================================================
    RouteChecker routeChecker;
    /**
     * Content of the first tab: the routes table with a button row above it and another below it.
     */
    private GComponent routesPanel;
    /**
     * initializeComponents adds the routes list as the first tab. Later tabs come from addTab,
     * each holding one panel that the methods below pick out by instanceof and by route id.
     */
    GTabbedPane tabs;
    private GButton openZonesButton;
    private GButton openDevicesLinksButton;
    private GButton openSchedulesButton;
    private GButton openSchedulesDevicesLinksButton;
    /**
     * These four buttons open views that are not tied to one route. They get no action command and
     * are matched by source only.
     */
    private GButton monitorButton;
    private GButton executorsButton;
    private GButton reportButton;
    private GButton windowButton;
    /**
     * Add, edit and delete also get action commands, so the popup items can reach the same
     * branches.
     */
    private GButton addButton;
    private GButton editButton;
    private GButton delButton;
    private GButton refreshButton;
    //==============================================================================
    String[] headerNames;
    /**
     * Tooltips for the routes headers and cells, passed through CommonUtils.normalizeStrings when
     * they are loaded.
     */
    private String[] headerTooltips;
    private String[] cellTooltips;
    /**
     * Per-column settings in header order for GTableConfig. Each array has seven entries, one for
     * each of the first seven names split from the header resource.
     */
    private int[] columnAlignments;
    private boolean[] columnsSortable;
    private boolean[] columnsResizable;
    private boolean[] columnsCopyable;
    //==============================================================================
    String[] scheduleHeaderNames;
    /**
     * Schedule header tooltips and copy flags are used only by the schedules export column
     * manager. This panel builds no schedule table.
     */
    private String[] scheduleHeaderTooltips;
    private boolean[] scheduleColumnsCopyable;
    //==============================================================================
    private GTable routesTable;
    private GScrollPane routesScroll;
    /**
     * Shared popup for the routes table. It holds the route items built here and the entries that
     * GTableConfig.createMenusItems adds.
     */
    JPopupMenu popupMenu;
    /**
     * Column menus for the route and schedule text exports. Each one is filled by the
     * ColumnVisibilityManager built over it.
     */
    GScrollMenu routesExportMenu;
    GScrollMenu schedulesExportMenu;
    /**
     * Each manager gets a fixed key, the menu it fills, and the header names, tooltips and copy
     * flags of its table.
     */
    ColumnVisibilityManager routesColumns;
    ColumnVisibilityManager schedulesColumns;
    /**
     * Closes the route frame of the main monitor, not just this tab pane.
     */
    private GButton closeButton;
    //==============================================================================
    MainMonitorPanel monitor;
    //==============================================================================
    List openWindows = new ArrayList();

    //==============================================================================

    public RouteListPanel(MainMonitorPanel monitor) {
        this.monitor = monitor;
        super(new GridBagLayout(), false);
        // The route checker feeds the routes table model. Its PROP_ROUTES_* events drive most
        // branches of propertyChange.
        routeChecker = monitor.getRoutesManager();
        routeChecker.addPropertyChangeListener(this);
        // Catalog data events drive the PROP_CATALOG_DATA_REFRESH_OBJECTS_* branches, which
        // refresh the executor and monitor tabs.
        monitor.getCatalogData().addPropertyChangeListener(this);
        // The build steps must run in this order. layoutComponents reads the buttons' preferred
        // sizes, so they must exist first, and initializeComponents then adds the routes tab that
        // the rest of the class expects at index 0.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    //==============================================================================
    @Override
    protected void createComponents(){
        super.createComponents();
        // Header names come from a resource string split on "::", giving one column per piece. The
        // same array names the table model's columns and the export menu entries.
        headerNames = UIManager.getStrings().get(324).split("::");
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(325).split("::"));
        cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(326).split("::"));

        // Columns one and two are centered, column three is right-aligned, column five is
        // centered, and the rest are left-aligned.
        columnAlignments = new int[]{SwingConstants.CENTER,
                                     SwingConstants.CENTER,
                                     SwingConstants.RIGHT,
                                     SwingConstants.LEFT,
                                     SwingConstants.CENTER,
                                     SwingConstants.LEFT,
                                     SwingConstants.LEFT
        };
        // The first three columns can't be sorted or resized. The last four can be both.
        columnsSortable = new boolean[]{false,
                                        false,
                                        false,
                                        true,
                                        true,
                                        true,
                                        true
        };
        columnsResizable = new boolean[]{false,
                                         false,
                                         false,
                                         true,
                                         true,
                                         true,
                                         true
        };
        // Columns from the third on can be copied. The same flags decide which columns the routes
        // export menu offers.
        columnsCopyable = new boolean[]{false,
                                        false,
                                        true,
                                        true,
                                        true,
                                        true,
                                        true
        };

        // Schedule headers are split the same way. The copy array below has twelve entries, so
        // every schedule column can be copied.
        scheduleHeaderNames = UIManager.getStrings().get(620).split("::");
        scheduleHeaderTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(621).split("::"));
        scheduleColumnsCopyable = new boolean[]{true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true,
                                                true
        };
        //============================================================================
        popupMenu = new GPopupMenu();
        // Every popup item gets an action command and this panel as its listener. actionPerformed
        // matches menu items by command, not by source.
        JMenuItem item;
        item = popupMenu.add(UIManager.getStrings().get(0));
        item.setActionCommand(ADD_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(1));
        item.setActionCommand(EDIT_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(2));
        item.setActionCommand(DEL_COMMAND);
        item.addActionListener(this);
        popupMenu.addSeparator();
        //--------------------------------------------------
        item = popupMenu.add(UIManager.getStrings().get(294));
        item.setActionCommand(OPEN_ZONES_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(186));
        item.setActionCommand(OPEN_DEVICES_LINKS_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(606));
        item.setActionCommand(OPEN_SCHEDULES_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(608));
        item.setActionCommand(OPEN_SCHEDULES_DEVICES_LINKS_COMMAND);
        item.addActionListener(this);
        popupMenu.addSeparator();
        //--------------------------------------------------
        JMenu menu = new GScrollMenu(UIManager.getStrings().get(1446));

        JMenu menuRoute = new GScrollMenu(UIManager.getStrings().get(187));
        JMenu menuSchedule = new GScrollMenu(UIManager.getStrings().get(606));

        menu.add(menuRoute);
        menu.add(menuSchedule);

        // The route and schedule column menus each get their own mouse listener, constructed with
        // this panel.
        routesExportMenu = new GScrollMenu(UIManager.getStrings().get(1846),20);
        routesExportMenu.addMouseListener(new ExportTxtMouseListener3(this));
        menuRoute.add(routesExportMenu);

        schedulesExportMenu = new GScrollMenu(UIManager.getStrings().get(1846),20);
        schedulesExportMenu.addMouseListener(new ExportTxtMouseListener2(this));
        menuSchedule.add(schedulesExportMenu);

        popupMenu.add(menu);
        //==============================================================================
        routesColumns = new ColumnVisibilityManager("RoutesTableExport", routesExportMenu, headerNames, headerTooltips, columnsCopyable);
        schedulesColumns = new ColumnVisibilityManager("RouteSchedulesTableExport", schedulesExportMenu, scheduleHeaderNames, scheduleHeaderTooltips, scheduleColumnsCopyable);
        //==============================================================================
        openZonesButton = new GButton(this, UIManager.getStrings().get(294), UIManager.getStrings().get(609));
        openDevicesLinksButton = new GButton(this, UIManager.getStrings().get(186), UIManager.getStrings().get(1708));
        openSchedulesButton = new GButton(this, UIManager.getStrings().get(606), UIManager.getStrings().get(610));
        openSchedulesDevicesLinksButton = new GButton(this, UIManager.getStrings().get(608), UIManager.getStrings().get(611));

        // The monitor, executors and report buttons use one resource string for both the label and
        // the tooltip.
        monitorButton = new GButton(this, UIManager.getStrings().get(939), UIManager.getStrings().get(939));
        executorsButton = new GButton(this, UIManager.getStrings().get(916), UIManager.getStrings().get(916));
        reportButton = new GButton(this, UIManager.getStrings().get(926), UIManager.getStrings().get(926));
        windowButton = new GButton(this, UIManager.getStrings().get(2129), UIManager.getStrings().get(2128));

        // Add, edit and delete reuse the labels of the first three popup items, but each has its
        // own tooltip.
        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(331));
        addButton.setActionCommand(ADD_COMMAND);
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(332));
        editButton.setActionCommand(EDIT_COMMAND);
        delButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(333));
        delButton.setActionCommand(DEL_COMMAND);
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(334));
        refreshButton.setActionCommand(REFRESH_COMMAND);
        //==============================================================================
        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setHeaderColumnsTooltips(headerTooltips);
        tableConfig.setCellsTooltips(cellTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnsSorting(columnsSortable);
        tableConfig.setColumnsResizing(columnsResizable);
        tableConfig.setColumnsInMenuCopy(columnsCopyable);
        tableConfig.createMenusItems(popupMenu);
        //----------------------------------------------------------------------------
        routesTable = new RouteLinksTable(this, "RoutesControlTable", tableConfig, new RouteTableModel2(this, headerNames, routeChecker));
        //..............................................................
        routesScroll = new GScrollPane(routesTable);
        //==============================================================================
        routesPanel = new GComponent(new GridBagLayout());
        // Every tab change calls stateChanged, which updates the map route layer.
        tabs = new GTabbedPane();
        tabs.addChangeListener(this);
        closeButton = GButton.newInstanceClose(this);
    }

    //==============================================================================
    @Override
    protected void layoutComponents(){
        super.layoutComponents();
        // Row 0 holds the add, edit and delete buttons on the left, a spacer, and refresh on the
        // right.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        routesPanel.add(addButton, gbc);
        // The three buttons share column 0 and are spaced by a growing left inset. With an add
        // button 60 pixels wide, edit starts at 5 + 5 + 60 = 70. A 50-pixel edit button then puts
        // delete at 70 + 5 + 50 = 125.
        gbc.insets.left += 5 + addButton.getPreferredSize().width;
        routesPanel.add(editButton, gbc);
        gbc.insets.left += 5 + editButton.getPreferredSize().width;
        routesPanel.add(delButton, gbc);
        // The spacer in column 1 has weightx 1, so it takes the spare width and pushes refresh to
        // the right edge in column 2.
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        routesPanel.add(new GSpaceComponent(), gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        routesPanel.add(refreshButton, gbc);
        //----------------------------------------------------------------------------
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = gbc.weighty = 1;
        routesPanel.add(routesScroll, gbc);
        //----------------------------------------------------------------------------
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 5, 5, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = gbc.weighty = 0;
        routesPanel.add(openZonesButton, gbc);
        gbc.insets.left += 5 + openZonesButton.getPreferredSize().width;
        routesPanel.add(openDevicesLinksButton, gbc);
        gbc.insets.left += 5 + openDevicesLinksButton.getPreferredSize().width;
        routesPanel.add(openSchedulesButton, gbc);
        gbc.insets.left += 5 + openSchedulesButton.getPreferredSize().width;
        routesPanel.add(openSchedulesDevicesLinksButton, gbc);
        // Another weighted spacer pushes the right-hand buttons to the edge.
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        routesPanel.add(new GSpaceComponent(), gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        gbc.insets = new Insets(2, 0, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // On the right the right inset grows instead. Window sits at the edge, and report,
        // executors and monitor line up leftward from it in that order.
        routesPanel.add(windowButton, gbc);
        gbc.insets.right += 5 + windowButton.getPreferredSize().width;
        routesPanel.add(reportButton, gbc);
        gbc.insets.right += 5 + reportButton.getPreferredSize().width;
        routesPanel.add(executorsButton, gbc);
        gbc.insets.right += 5 + executorsButton.getPreferredSize().width;
        routesPanel.add(monitorButton, gbc);
        //----------------------------------------------------------------------------
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1;
        gbc2.weighty = 1;
        gbc2.insets = new Insets(5, 0, 0, 0);
        gbc2.fill = GridBagConstraints.BOTH;
        this.add(tabs, gbc2);
        gbc2.gridy = 1;
        gbc2.weightx = 0;
        gbc2.weighty = 0;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.anchor = GridBagConstraints.LINE_END;
        gbc2.insets = new Insets(10, 10, 10, 10);
        this.add(closeButton, gbc2);
    }

    //==============================================================================
    @Override
    protected void initializeComponents(){
        super.initializeComponents();
        // Adding routesPanel as the first tab puts it at index 0. The selection checks (> 0), the
        // loaders in propertyChange and the label width in addTab all rely on that.
        tabs.add(UIManager.getStrings().get(187), routesPanel);
    }

    //==============================================================================
    public Component[] createEditorComponents(byte type){
        // Builds the input widgets for a schedule type code. Types 0 and 5 get hours, minutes and
        // seconds counters, 1 adds a weekday combo, 2 adds a day counter from 0 to 31, 3 gets one
        // date-time combo, and 4 adds a day counter from 0 to 30. Any other code leaves the result
        // null, so callers must check for it.
        Component[] components = null;
        switch(type){
            case 0:
            case 5:{
                // Each counter has a range, a start value of 0, a unit label and this panel as its
                // listener. Hours run 0 to 23, minutes and seconds 0 to 59. The preferred width is
                // fixed at 40 and the height is left to the layout.
                GCounter hours1 = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
                hours1.setToolTipText(UIManager.getStrings().get(266));
                hours1.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter minutes1 = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
                minutes1.setToolTipText(UIManager.getStrings().get(267));
                minutes1.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter seconds1 = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
                seconds1.setToolTipText(UIManager.getStrings().get(270));
                seconds1.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                components = new Component[]{hours1, minutes1, seconds1};
                break;
            }
            case 1:{
                // The weekday names come from one comma-separated resource string, one combo item
                // per name. The combo reports selections to this panel.
                GComboBox days2 = new GComboBox(GetResourceString("DaysWeekShort").split(","));
                days2.setToolTipText(UIManager.getStrings().get(265));
                days2.addActionListener(this);
                GCounter hours2 = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
                hours2.setToolTipText(UIManager.getStrings().get(266));
                hours2.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter minutes2 = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
                minutes2.setToolTipText(UIManager.getStrings().get(267));
                minutes2.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter seconds2 = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
                seconds2.setToolTipText(UIManager.getStrings().get(270));
                seconds2.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                components = new Component[]{days2, hours2, minutes2, seconds2};
                break;
            }
            case 2:{
                // This day counter is the only one built without a unit label.
                GCounter days3 = new GCounter(0, 31, 0, this);
                days3.setToolTipText(UIManager.getStrings().get(264));
                days3.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter hours3 = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
                hours3.setToolTipText(UIManager.getStrings().get(266));
                hours3.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter minutes3 = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
                minutes3.setToolTipText(UIManager.getStrings().get(267));
                minutes3.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter seconds3 = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
                seconds3.setToolTipText(UIManager.getStrings().get(270));
                seconds3.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                components = new Component[]{days3, hours3, minutes3, seconds3};
                break;
            }
            case 3:{
                // Type 3 uses the catalog DateTimeCombo as a GDateTimeComboBox, with this panel as
                // its action listener.
                GDateTimeComboBox combo = new DateTimeCombo();
                combo.addActionListener(this);
                components = new Component[]{combo};
                break;
            }
            case 4:{
                // This day counter stops at 30, one below the type 2 counter, and uses its own
                // tooltip resource.
                GCounter days5 = new GCounter(0, 30, 0, GetResourceString("DaysShort"), this);
                days5.setToolTipText(UIManager.getStrings().get(1318));
                days5.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter hours5 = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
                hours5.setToolTipText(UIManager.getStrings().get(266));
                hours5.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter minutes5 = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
                minutes5.setToolTipText(UIManager.getStrings().get(267));
                minutes5.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                GCounter seconds5 = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
                seconds5.setToolTipText(UIManager.getStrings().get(270));
                seconds5.setPreferredSize(new Dimension(40, 0));
                //---------------------------------------------------------------------------
                components = new Component[]{days5, hours5, minutes5, seconds5};
                break;
            }
        }
        return components;
    }

    //==============================================================================

    private GButton getSelectedCreateButton(){
        // Returns the create toggle of the selected route monitor tab. The routes list at index 0,
        // any other tab type, and no selection (index -1) all give null.
        if (tabs.getSelectedIndex() > 0){
            Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
            if (comp instanceof RouteMonitorPanel){
                RouteMonitorPanel routePanel = (RouteMonitorPanel) comp;
                return routePanel.getCreateButton();
            }
        }
        return null;
    }

    //==============================================================================
    public void toggleCreateState(){
        // Does nothing when no route monitor tab is selected. Otherwise it flips the toggle's
        // current state through setCreateState.
        GButton button = getSelectedCreateButton();
        if (button == null){
            return;
        }
        setCreateState(!button.isState());
    }

    //==============================================================================
    public void setCreateState(boolean state){
        GButton button = getSelectedCreateButton();
        // setState is called only when the requested state differs from the current one, so asking
        // for the current state does nothing.
        if (button != null && button.isState() != state){
            button.setState(state, true);
        }
    }

    //==============================================================================
    public void addZone(RouteZone routeZone){
        // A new zone opens the same editor as showZoneEditor, with no line.
        showZoneEditor(routeZone, null);
    }

    //==============================================================================
    public RouteChecker getRouteChecker(){
        return routeChecker;
    }

    //==============================================================================
    public String showZoneEditor(RouteZone routeZone, RouteLine line){
        // Returns whatever showEditDialog returns. editZone below uses another title resource and
        // ignores the result.
        RouteZoneEditPanel dialog = new RouteZoneEditPanel(UIManager.getStrings().get(354), routeZone, line, this);
        return dialog.showEditDialog();
    }

    //==============================================================================
    public void editZone(RouteZone routeZone){
        RouteZoneEditPanel dialog = new RouteZoneEditPanel(UIManager.getStrings().get(337), routeZone, null, this);
        dialog.showEditDialog();
    }

    //==============================================================================
    public void selectRow(int row){
        // Forwards only to a selected route monitor tab. On the routes list or any other tab type
        // the call is ignored.
        if (tabs.getSelectedIndex() > 0){
            Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
            if (comp != null && comp instanceof RouteMonitorPanel){
                RouteMonitorPanel rzp = (RouteMonitorPanel) comp;
                rzp.selectRow(row);
            }
        }
    }

    //==============================================================================

    public void selectRouteRow(Route route, int rowId) {
        // findRouteMonitor opens the route's monitor tab when none exists, so the row is selected
        // in a tab that is in front. A null route does nothing.
        RouteMonitorPanel monitorPanel = findRouteMonitor(route);
        if (monitorPanel == null){
            return;
        }
        monitorPanel.selectRowById(rowId);
    }

    /**
     * Matches tabs by route id rather than by object, selects the first match, and otherwise adds
     * a new RouteMonitorPanel, which addTab selects. It returns null only for a null route.
     */
    private RouteMonitorPanel findRouteMonitor(Route route) {
        if (route == null){
            return null;
        }
        RouteMonitorPanel rzp = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Component comp = null;
            // An IndexOutOfBoundsException leaves comp null, so that index is skipped instead of
            // ending the search.
            try {
                comp = tabs.getComponentAt(i);
            } catch (IndexOutOfBoundsException e) {
            }
            if (comp != null && comp instanceof RouteMonitorPanel) {
                RouteMonitorPanel rtmp = (RouteMonitorPanel) comp;
                if (rtmp.getRoute().id == route.id) {
                    rzp = rtmp;
                    tabs.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (rzp == null) {
            //.........Open new tab
            rzp = new RouteMonitorPanel(this, route);
            addTab(rzp);
        }
        return rzp;
    }

    //==============================================================================
    public void selectScheduleRow(Route route, int scheduleRow){
        // findRouteSchedules opens the schedules tab if needed. It returns null only for a null
        // route, so a non-null route always reaches selectScheduleById.
        RouteSchedulesPanel rzp = findRouteSchedules(route);
        if(rzp == null){
            return;
        }
        rzp.selectScheduleById(scheduleRow);
    }

    //==============================================================================

    private RouteSchedulesPanel findRouteSchedules(Route route) {
        if (route == null){
            return null;
        }
        RouteSchedulesPanel rzp = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Component comp = null;
            try {
                comp = tabs.getComponentAt(i);
            } catch (IndexOutOfBoundsException e) {
            }
            if (comp != null && comp instanceof RouteSchedulesPanel) {
                RouteSchedulesPanel rtmp = (RouteSchedulesPanel) comp;
                if (rtmp.getRoute().id == route.id) {
                    rzp = rtmp;
                    tabs.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (rzp == null) {
            //.........Open new tab
                rzp = new RouteSchedulesPanel3(this, this, route);
                addTab(rzp);
                //...............And Load Schedules
                reloadSelectedSchedules();
        }
        return rzp;
    }

    //==============================================================================

    public void reloadAll(){
        // Each no-argument reload form below takes the dialog path.
        reloadAll(true);
    }

    //==============================================================================
    public void reloadAll(boolean dialog){
        // true hands the work to a ReloadAllThread built with this panel. false runs reloadAllNow
        // on the caller's thread.
        if(dialog){
            new ReloadAllThread(this);
        }else{
            reloadAllNow();
        }
    }

    //==============================================================================
    final void reloadAllNow(){
        // Refreshes the routes list first, passing these fixed arguments to the route checker
        // unchanged. It then reloads the data behind each open tab.
        routeChecker.refresh(0, true, false, false, false);
        //........................Reload all schedules and deviceLinks
        List tabsCopy = new ArrayList();
        for(int i = 0; i < tabs.getTabCount(); i++){
            Component comp = tabs.getComponentAt(i);
                if(comp != null){
                    tabsCopy.add(comp);
                }
        }
        if(tabsCopy.isEmpty()){
            return;
        }
        Component comp;
        RouteSchedulesPanel rsp;
        RouteScheduleDeviceLinkPanel rsdlp;
        RouteDevicesLinkPanel rdlp;
        Route route;
        // Each tab type asks for its own data. Schedule tabs refresh their schedules,
        // schedule-device-link tabs their links for the date they show, and device link tabs their
        // device links. Route monitor, executor, monitor and report tabs get no call here.
        for(Iterator it = tabsCopy.iterator(); it.hasNext();  ){
            comp = (Component)it.next();
            if(comp instanceof RouteSchedulesPanel){
                rsp = (RouteSchedulesPanel)comp;
                route = rsp.getRoute();
                //...........................................
                routeChecker.refreshSchedules(route.id);
            }else if(comp instanceof RouteScheduleDeviceLinkPanel){
                rsdlp = (RouteScheduleDeviceLinkPanel)comp;
                route = rsdlp.getRoute();
                //...........................................
                routeChecker.refreshDeviceLinksOn(route.id, rsdlp.getSelectedDate());
            }else if(comp instanceof RouteDevicesLinkPanel){
                rdlp = (RouteDevicesLinkPanel)comp;
                route = rdlp.getRoute();
                //...........................................
                routeChecker.loadDeviceLinks(route.id);
            }
        }
    }

    //==============================================================================
    public void reloadSelectedZones(){
        reloadSelectedZones(true);
    }

    //==============================================================================
    public void reloadSelectedZones(boolean dialog){
        // The dialog path uses a ReloadSelectedZonesThread. Otherwise reloadSelectedZonesNow runs
        // directly.
        if(dialog){
            new ReloadSelectedZonesThread(this);
        }else{
            reloadSelectedZonesNow();
        }
    }

    //==============================================================================
    final void reloadSelectedZonesNow(){
        // Only a selected route monitor tab goes further. The routes list, any other tab type and
        // no selection all return at once.
        if(tabs.getSelectedIndex() <= 0){
            return;
        }
        //.................................................................................
        Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
        if(comp == null || !(comp instanceof RouteMonitorPanel)){
            return;
        }
        //..........................................
        RouteMonitorPanel rowp = (RouteMonitorPanel) comp;
        Route route = rowp.getRoute();
        //..........................................
        routeChecker.refreshZonesAndLines(route.id);
        //..............................
        for(int i = 0; i < tabs.getTabCount(); i++){
            comp = tabs.getComponentAt(i);
                if(comp != null && comp instanceof RouteSchedulesPanel){
                    if(((RouteSchedulesPanel)comp).getRoute().equals(route)){
                        routeChecker.refreshSchedules(route.id);
                    }
                }
        }
    }

    //==============================================================================
    public void reloadSelectedSchedules(){
        reloadSelectedSchedules(true);
    }

    //==============================================================================
    public void reloadSelectedSchedules(boolean dialog){
        // The dialog path uses a ReloadSelectedSchedulesThread. Otherwise
        // reloadSelectedSchedulesNow runs directly.
        if(dialog){
            new ReloadSelectedSchedulesThread(this);
        }else{
            reloadSelectedSchedulesNow();
        }
    }

    //==============================================================================
    final void reloadSelectedSchedulesNow(){
        // Both schedule tabs and schedule-device-link tabs refresh the schedules of their route.
        // Any other tab type returns at the route null check.
        if(tabs.getSelectedIndex() <= 0){
            return;
        }
        //.................................................................................
        Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
        if(comp == null){
            return;
        }
        //........................
        Route route = null;
        if(comp instanceof RouteSchedulesPanel){
            RouteSchedulesPanel rsp = (RouteSchedulesPanel)comp;
            route = rsp.getRoute();
            //...........................................
            routeChecker.refreshSchedules(route.id);
        }else if(comp instanceof RouteScheduleDeviceLinkPanel){
            RouteScheduleDeviceLinkPanel rsdlp = (RouteScheduleDeviceLinkPanel)comp;
            route = rsdlp.getRoute();
            //...........................................
            routeChecker.refreshSchedules(route.id);
        }
        if(route == null){
            return;
        }
        //........................
        for(int i = 0; i < tabs.getTabCount(); i++){
            comp = tabs.getComponentAt(i);
                if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                    if(i != tabs.getSelectedIndex()){
                        RouteScheduleDeviceLinkPanel rsdlp = (RouteScheduleDeviceLinkPanel)comp;
                        if(rsdlp.getRoute().equals(route)){
                            routeChecker.refreshDeviceLinksOn(route.id, rsdlp.getSelectedDate());
                        }
                    }
                }
        }
    }

    //==============================================================================
    public void refreshSelectedDeviceLinks(){
        refreshSelectedDeviceLinks(true);
    }

    //==============================================================================
    public void refreshSelectedDeviceLinks(boolean dialog){
        // The dialog path uses a RouteRefreshThread. Otherwise refreshSelectedDeviceLinksNow runs
        // directly.
        if(dialog){
            new RouteRefreshThread(this);
        }else{
            refreshSelectedDeviceLinksNow();
        }
    }

    //==============================================================================
    final void refreshSelectedDeviceLinksNow(){
        // Only a selected schedule-device-link tab is refreshed, for the date picked in that tab.
        if(tabs.getSelectedIndex() <= 0){
            return;
        }
        //.................................................................................
        Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
        if(comp == null || !(comp instanceof RouteScheduleDeviceLinkPanel)){
            return;
        }
        //..........................................
        RouteScheduleDeviceLinkPanel rdlp = (RouteScheduleDeviceLinkPanel) comp;
        //..........................................
        routeChecker.refreshDeviceLinksOn(rdlp.getRoute().id, rdlp.getSelectedDate());
    }

    //==============================================================================
    public void reloadDevices(){
        reloadDevices(true);
    }

    //==============================================================================
    public void reloadDevices(boolean dialog){
        // The dialog path uses a ReloadSelectedDevicesThread. Otherwise reloadDevicesNow runs
        // directly.
        if(dialog){
            new ReloadSelectedDevicesThread(this);
        }else{
            reloadDevicesNow();
        }
    }

    //==============================================================================
    final void reloadDevicesNow(){
        // Only a selected device link tab loads its route's device links. Any other selection
        // returns without a call.
        if(tabs.getSelectedIndex() <= 0){
            return;
        }
        //.................................................................................
        Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
        if(comp == null || !(comp instanceof RouteDevicesLinkPanel)){
            return;
        }
        //..........................................
        RouteDevicesLinkPanel rdlp = (RouteDevicesLinkPanel) comp;
        Route route = rdlp.getRoute();
        //..........................................
        routeChecker.loadDeviceLinks(route.id);
    }

    //==============================================================================
    public void reloadExecutors() {
        reloadExecutors(true);
    }

    //==============================================================================
    public void reloadExecutors(boolean dialog) {
        // The dialog path uses a ReloadExecutorsThread. Otherwise reloadExecutorsNow runs
        // directly.
        if(dialog){
            new ReloadExecutorsThread(this);
        }else{
            reloadExecutorsNow();
        }
    }

    //==============================================================================
    final void reloadExecutorsNow(){
        // The pass runs once for each executor tab found, and nothing happens when none is open.
        // Each pass refreshes the catalog objects, whose end event later updates the executor rows
        // in propertyChange, and reloads the links of every schedule-device-link tab for its date.
        Component comp;
        //.....................
        for(int i = 0; i < tabs.getTabCount(); i++){
            comp = tabs.getComponentAt(i);
            if(comp != null && comp instanceof RouteExecutorsPanel){
                //...........................................................................
                monitor.getCatalogData().refreshObjectsAndNotify();
                //.........................................................
                for(int i2 = 0; i2 < tabs.getTabCount(); i2++){
                    comp = tabs.getComponentAt(i2);
                        if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                            RouteScheduleDeviceLinkPanel srdl = (RouteScheduleDeviceLinkPanel)comp;
                            routeChecker.refreshDeviceLinksOn(srdl.getRoute().id, srdl.getSelectedDate());
                        }
                }
            }
        }
    }

    //==============================================================================
    public void reloadMonitors(){
        reloadMonitors(true);
    }

    //==============================================================================
    public void reloadMonitors(boolean dialog){
        // The dialog path uses a ReloadMonitorsThread. Otherwise reloadMonitorsNow runs directly.
        if(dialog){
            new ReloadMonitorsThread(this);
        }else{
            reloadMonitorsNow();
        }
    }

    //==============================================================================
    final void reloadMonitorsNow(){
        // Works like reloadExecutorsNow, but keyed on RouteMonitorPanel2 tabs. The catalog end
        // event reloads their data in propertyChange.
        Component comp;
        //.....................
        for(int i = 0; i < tabs.getTabCount(); i++){
            comp = tabs.getComponentAt(i);
            if(comp != null && comp instanceof RouteMonitorPanel2){
                //........................
                monitor.getCatalogData().refreshObjectsAndNotify();
                //........................
                for(int i2 = 0; i2 < tabs.getTabCount(); i2++){
                    comp = tabs.getComponentAt(i2);
                        if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                            RouteScheduleDeviceLinkPanel srdl = (RouteScheduleDeviceLinkPanel)comp;
                            routeChecker.refreshDeviceLinksOn(srdl.getRoute().id, srdl.getSelectedDate());
                        }
                }
            }
        }
    }

    //==============================================================================
    @Override
    public void propertyChange(PropertyChangeEvent evt){
        // Events come in START and END pairs per kind of data. START shows the loader on matching
        // tabs, and END refreshes them or closes them. A tab matches when the event's new value is
        // null, is not an Integer, is 0, or equals the tab's route id. A value of 7 touches only
        // tabs for route 7, while 0 touches every tab of that kind.
        if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_START")){
            tabs.getTabComponentAt(0).setVisibleGLoader(true);
        }else if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_END")){
            // The routes tab's loader is found at index 0. The same END event also enters the
            // zones branch below, where visiting index 0 notifies the table model again.
            tabs.getTabComponentAt(0).setVisibleGLoader(false);
            routesTable.getModel().fireTableDataChanged();
        }//........................
        //........................
        if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_ZONES_START")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null && comp instanceof RouteMonitorPanel){
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ((RouteMonitorPanel)comp).getRoute().id == ((Integer)evt.getNewValue()).intValue()){
                            tabs.getTabComponentAt(i).setVisibleGLoader(true);
                        }
                    }
            }
        }else if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_END") || evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_ZONES_END")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null){
                        // Index 0 is the routes list. It is refreshed without the route filter and
                        // without a loader change.
                        if(i == 0){
                            routesTable.getModel().fireTableDataChanged();
                        }else if(comp instanceof RouteMonitorPanel){
                            RouteMonitorPanel rmp = (RouteMonitorPanel)comp;
                            Route ruo = rmp.getRoute();
                            if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ruo.id == ((Integer)evt.getNewValue()).intValue()){
                                GTabbedPaneTab rmptab = tabs.getTabComponentAt(i);
                                // A route that the checker no longer knows closes its tab instead
                                // of refreshing it. The loader is switched off on that tab either
                                // way.
                                Route temp = routeChecker.getRoute(ruo.id);
                                if(temp != null){
                                    rmp.refresh();
                                }else{
                                    rmptab.closeTab();
                                }
                                rmptab.setVisibleGLoader(false);
                            }
                        }
                    }
            }
        }//........................
        //........................
        if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_SCHEDULES_START")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                if(comp != null && comp instanceof RouteSchedulesPanel){
                    if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ((RouteSchedulesPanel)comp).getRoute().id == ((Integer)evt.getNewValue()).intValue()){
                        tabs.getTabComponentAt(i).setVisibleGLoader(true);
                    }
                }
            }
        }else if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_SCHEDULES_END")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                if(comp != null){
                    if(comp instanceof RouteSchedulesPanel){
                        RouteSchedulesPanel rmp = (RouteSchedulesPanel)comp;
                        Route ruo = rmp.getRoute();
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ruo.id == ((Integer)evt.getNewValue()).intValue()){
                            GTabbedPaneTab rmptab = tabs.getTabComponentAt(i);
                            // Schedule tabs follow the same rule as zone tabs: refresh the tables
                            // if the route still exists, otherwise close the tab, and then hide
                            // the loader.
                            Route temp = routeChecker.getRoute(ruo.id);
                            if(temp != null){
                                rmp.refreshTables();
                            }else{
                                rmptab.closeTab();
                            }
                            rmptab.setVisibleGLoader(false);
                        }
                    }else if(comp instanceof RouteScheduleDeviceLinkPanel){
                        // Schedule-device-link tabs redraw after any schedule refresh whose route
                        // still exists, whatever the event value. They are neither closed nor
                        // given a loader change here.
                        RouteScheduleDeviceLinkPanel rmp = (RouteScheduleDeviceLinkPanel)comp;
                        Route ruo = rmp.getRoute();
                        Route temp = routeChecker.getRoute(ruo.id);
                        if(temp != null){
                            rmp.refreshTable();
                        }
                    }
                }
            }
        }//........................
        //........................
        if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_START")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ((RouteScheduleDeviceLinkPanel)comp).getRoute().id == ((Integer)evt.getNewValue()).intValue()){
                            tabs.getTabComponentAt(i).setVisibleGLoader(true);
                        }
                    }
            }
        }else if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_END")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                        RouteScheduleDeviceLinkPanel rmp = (RouteScheduleDeviceLinkPanel)comp;
                        Route ruo = rmp.getRoute();
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ruo.id == ((Integer)evt.getNewValue()).intValue()){
                            GTabbedPaneTab rmptab = tabs.getTabComponentAt(i);
                            Route temp = routeChecker.getRoute(ruo.id);
                            if(temp != null){
                                rmp.refreshTable();
                            }else{
                                rmptab.closeTab();
                            }
                            rmptab.setVisibleGLoader(false);
                        }
                    }
            }
        }//........................
        //........................
        if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_DEVICES_LINKS_START")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null && comp instanceof RouteDevicesLinkPanel){
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ((RouteDevicesLinkPanel)comp).getRoute().id == ((Integer)evt.getNewValue()).intValue()){
                            tabs.getTabComponentAt(i).setVisibleGLoader(true);
                        }
                    }
            }
        }else if(evt.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_DEVICES_LINKS_END")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                    if(comp != null && comp instanceof RouteDevicesLinkPanel){
                        RouteDevicesLinkPanel rmp = (RouteDevicesLinkPanel)comp;
                        Route ruo = rmp.getRoute();
                        if(evt.getNewValue() == null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue() == 0 || ruo.id == ((Integer)evt.getNewValue()).intValue()){
                            GTabbedPaneTab rmptab = tabs.getTabComponentAt(i);
                            Route temp = routeChecker.getRoute(ruo.id);
                            if(temp != null){
                                rmp.refresh();
                            }else{
                                rmptab.closeTab();
                            }
                            rmptab.setVisibleGLoader(false);
                        }
                    }
            }
        }//........................
        //........................
        if(evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_OBJECTS_START")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                if(comp != null){
                    if(comp instanceof RouteExecutorsPanel){
                        tabs.getTabComponentAt(i).setVisibleGLoader(true);
                    }else if(comp instanceof RouteMonitorPanel2){
                        tabs.getTabComponentAt(i).setVisibleGLoader(true);
                    }
                }
            }
        }
        // On END, executor tabs refresh their rows and monitor tabs reload their data before their
        // loaders go off.
        if(evt.getPropertyName().equals("PROP_CATALOG_DATA_REFRESH_OBJECTS_END")){
            Component comp;
            for(int i = 0; i < tabs.getTabCount(); i++){
                comp = tabs.getComponentAt(i);
                if(comp != null){
                    if(comp instanceof RouteExecutorsPanel){
                        ((RouteExecutorsPanel)comp).refreshRows();
                        tabs.getTabComponentAt(i).setVisibleGLoader(false);
                    }else if(comp instanceof RouteMonitorPanel2){
                        ((RouteMonitorPanel2)comp).reloadData();
                        tabs.getTabComponentAt(i).setVisibleGLoader(false);
                    }
                }
            }
        }
    }

    //==============================================================================
    public void updateMapRoute(){
        // With no tabs or no selection, the map layer drops its edit route and its mode goes to
        // NONE.
        if(tabs.getTabCount() <= 0 || tabs.getSelectedIndex() < 0){
            monitor.getMapPanel().getRoutesLayer().setRouteForEdit(null);
            monitor.getMapPanel().getRoutesLayer().setMode(ZoneShape.NONE);
            return;
        }
        Component comp = tabs.getComponentAt(tabs.getSelectedIndex());
        // Any tab that is not a route monitor clears the layer the same way, so the map has a
        // route to edit only while a route monitor tab is in front.
        if(comp == null || !(comp instanceof RouteMonitorPanel)){
            monitor.getMapPanel().getRoutesLayer().setRouteForEdit(null);
            monitor.getMapPanel().getRoutesLayer().setMode(ZoneShape.NONE);
            return;
        }
        RouteMonitorPanel selRoute = (RouteMonitorPanel)comp;
        // The mode stays NONE unless the create toggle is on. Then the show-all radio gives CIRCLE
        // and the show-selected radio gives POLYGON. With neither radio selected it stays NONE.
        ZoneShape visibility = ZoneShape.NONE;
        if(selRoute.getCreateButton().isState()){
            if(selRoute.getShowAllRadio().isSelected()){
                visibility = ZoneShape.CIRCLE;
            }else if(selRoute.getShowSelectedRadio().isSelected()){
                visibility = ZoneShape.POLYGON;
            }
        }

        // The route is passed to the layer even when the mode is NONE.
        monitor.getMapPanel().getRoutesLayer().setRouteForEdit(selRoute.getRoute());
        monitor.getMapPanel().getRoutesLayer().setMode(visibility);
    }

    //==============================================================================
    public RouteMonitorPanel getSelectedRouteMonitor(){
        // Returns null on any tab that is not a route monitor, including the routes list.
        Component comp = tabs.getSelectedComponent();
        if(comp != null && comp instanceof RouteMonitorPanel){
            return (RouteMonitorPanel)comp;
        }
        return null;
    }

    //==============================================================================
    public RouteLinksImporter getRouteData(){
        // Builds a new importer on every call, with this panel as its source.
        return new RouteLinksImporter(this);
    }

    //==============================================================================
    public void setBusy(boolean busy){
        // The busy state is kept by the main monitor panel. This panel only forwards it.
        monitor.setBusy(busy);
    }

    //==============================================================================
    public MainMonitorPanel getMonitor(){
        return monitor;
    }

    //==============================================================================
    @Override
    public void stateChanged(ChangeEvent event){
        // Only events from the tab pane update the map. Counters and combos built by
        // createEditorComponents also report to this panel.
        if(event.getSource().equals(tabs)){
            updateMapRoute();
        }
    }

    //==============================================================================
    @Override
    public void actionPerformed(ActionEvent event){
        // Close and window are handled before the history tracker check, so only the other actions
        // stop a running history tracker.
        if(event.getSource().equals(closeButton)){
            monitor.getRouteFrame().close();
            return;
        }else if(event.getSource().equals(windowButton)){
            // A new window is refused while a report tab is open. The report branch refuses a
            // report tab while any window is open, so these two buttons never let both exist at
            // once.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                Component comp = tabs.getComponentAt(i);
                if (comp != null && comp instanceof RouteReportPanel) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2170));
                    return;
                }
            }
            // The size check runs before the new window is added, so up to four windows open and
            // the fifth request shows an error.
            if (openWindows.size() == 4) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2132));
                return;
            }
            RoutesWindow pw = new RouteWindow(this, monitor);
            pw.setIconImages(UIManager.mainFrame.getIconImages());
            // Each window is kept in openWindows for destroy, and its content panel is registered
            // for route checker events.
            openWindows.add(pw);
            routeChecker.addPropertyChangeListener(pw.getContentPanel());
            return;
        }
        //=============================================================================
        if(monitor.getHistoryTracker().isRunning()){
            monitor.getHistoryTracker().stop();
        }
        // Buttons are matched by source and popup items by command. Add opens the editor on new
        // Route().
        if(event.getSource().equals(addButton) || (event.getActionCommand() != null && event.getActionCommand().equals(ADD_COMMAND))){
            new RouteEditorPanel(UIManager.getStrings().get(331), new Route(), this).showEditor();
        }else if(event.getSource().equals(editButton) || (event.getActionCommand() != null && event.getActionCommand().equals(EDIT_COMMAND))){
            // Edit acts on the route selected in the table. A route with a false edit flag gets a
            // warning, and a selection that is not a Route gets another. The editor receives
            // temp.copy(), not the table row object.
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                if(!temp.edit){
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
                }else{
                    new RouteEditorPanel(UIManager.getStrings().get(332), temp.copy(), this).showEditor();
                }
            }else{
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(357));
            }
        }else if(event.getSource().equals(delButton) || (event.getActionCommand() != null && event.getActionCommand().equals(DEL_COMMAND))){
            // Delete checks the selection the same way as edit, with its own warning for routes
            // that can't be edited.
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                if(!temp.edit){
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(304));
                }else{
                    // Deleting needs a yes answer to the confirm dialog. DeleteRouteThread2 then
                    // gets the selected route.
                    if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(333)) + "?") == JOptionPane.YES_OPTION) {
                        new DeleteRouteThread2(this, temp);
                    }
                }
            }else{
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(357));
            }
        }else if(event.getSource().equals(refreshButton) || (event.getActionCommand() != null && event.getActionCommand().equals(REFRESH_COMMAND))){
            reloadAll();
        }else if(event.getSource().equals(openZonesButton) || (event.getActionCommand() != null && event.getActionCommand().equals(OPEN_ZONES_COMMAND))){
            // findRouteMonitor selects the route's zone tab or opens one. Without a selected route
            // nothing happens.
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                //...........................................
                findRouteMonitor(temp);
            }
        }else if(event.getSource().equals(openSchedulesButton) || (event.getActionCommand() != null && event.getActionCommand().equals(OPEN_SCHEDULES_COMMAND))){
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                //...........................................
                findRouteSchedules(temp);
            }
        }else if(event.getSource().equals(openDevicesLinksButton) || (event.getActionCommand() != null && event.getActionCommand().equals(OPEN_DEVICES_LINKS_COMMAND))){
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                //...........................................
                for(int i = 0; i < tabs.getTabCount(); i++){
                    Component comp = null;
                    try{
                        comp = tabs.getComponentAt(i);
                    }catch(IndexOutOfBoundsException ex){}
                        if(comp != null && comp instanceof RouteDevicesLinkPanel){
                            RouteDevicesLinkPanel rsp = (RouteDevicesLinkPanel)comp;
                            if(rsp.getRoute().id == temp.id){
                                tabs.setSelectedIndex(i);
                                return;
                            }
                        }
                }
                //....................................
                addTab(new MonitorRouteDevicesPanel(this, this, temp));
                reloadDevices();
            }
        }else if(event.getSource().equals(openSchedulesDevicesLinksButton) || (event.getActionCommand() != null && event.getActionCommand().equals(OPEN_SCHEDULES_DEVICES_LINKS_COMMAND))){
            Object obj = routesTable.getModel().getDataSelectedRow();
            if(obj != null && obj instanceof Route){
                Route temp = (Route)obj;
                //...........................................
                for(int i = 0; i < tabs.getTabCount(); i++){
                    Component comp = null;
                    try{
                        comp = tabs.getComponentAt(i);
                    }catch(IndexOutOfBoundsException ex){}
                        if(comp != null && comp instanceof RouteScheduleDeviceLinkPanel){
                            RouteScheduleDeviceLinkPanel rsp = (RouteScheduleDeviceLinkPanel)comp;
                            if(rsp.getRoute().id == temp.id){
                                tabs.setSelectedIndex(i);
                                return;
                            }
                        }
                }
                //....................................
                addTab(new RouteSchedulesPanel2(this, this, temp));
                //...............And Load Schedules
                reloadSelectedSchedules();
                refreshSelectedDeviceLinks();
            }
        }else if(event.getSource().equals(monitorButton)){
            // Only one RouteMonitorPanel2 tab is kept. An existing one is selected, otherwise one
            // is added and the monitors reload.
            for(int i = 0; i < tabs.getTabCount(); i++){
                Component comp = null;
                try{
                    comp = tabs.getComponentAt(i);
                }catch(IndexOutOfBoundsException ex){}
                    if(comp != null && comp instanceof RouteMonitorPanel2){
                        tabs.setSelectedIndex(i);
                        return;
                    }
            }
            //....................................
            addTab(new RouteMonitorPanel2(this));
            reloadMonitors();
        }else if(event.getSource().equals(executorsButton)){
            // An existing RouteExecutorsPanel tab is selected. Otherwise a RouteDevicesPanel tab
            // is added and the executors reload.
            for(int i = 0; i < tabs.getTabCount(); i++){
                Component comp = null;
                try{
                    comp = tabs.getComponentAt(i);
                }catch(IndexOutOfBoundsException ex){}
                    if(comp != null && comp instanceof RouteExecutorsPanel){
                        tabs.setSelectedIndex(i);
                        return;
                    }
            }
            //....................................
            addTab(new RouteDevicesPanel(this, this));
            reloadExecutors();
        }else if(event.getSource().equals(reportButton)){
            if (!openWindows.isEmpty()) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2169));
                return;
            }
            // Only one report tab is kept. An existing one is selected instead of adding another.
            for(int i = 0; i < tabs.getTabCount(); i++){
                Component comp = null;
                try{
                    comp = tabs.getComponentAt(i);
                }catch(IndexOutOfBoundsException ex){}
                    if(comp != null && comp instanceof RouteReportPanel){
                        tabs.setSelectedIndex(i);
                        return;
                    }
            }
            //....................................
            addTab(new RouteReportPanel(this));
        }else if(event.getActionCommand() != null && event.getActionCommand().equals(EXPORT_TXT_COMMAND) && UIManager.thread == null){
            // The branch runs only while UIManager.thread is null and records the new export
            // thread there. The chooser takes one file and offers only a txt/csv filter, with no
            // accept-all option.
            JFileChooser fc = UIManager.getNewInstanceFileChooserImportExport();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
            UIManager.showDetailsView(fc);
            // Cancelling the dialog leaves UIManager.thread null, so a later export can still
            // start.
            if(fc.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION){
                UIManager.thread = new ExportRoutesCsvThread(this, fc);
            }
        }else if(event.getActionCommand() != null && event.getActionCommand().equals(SCHEDULES_EXPORT_TXT_COMMAND) && UIManager.thread == null){
            // The schedule export uses the same chooser setup as the route export, but starts
            // ExportAllLinksThread.
            JFileChooser fc = UIManager.getNewInstanceFileChooserImportExport();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
            UIManager.showDetailsView(fc);
            if(fc.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION){
                UIManager.thread = new ExportAllLinksThread(this, fc);
            }
        }
    }

    //==============================================================================
    public void addTab(Component comp){
        // New tab labels are capped at three times the preferred width of the routes tab label. A
        // label 80 pixels wide gives a limit of 240, with the height unchanged. Each new tab is
        // added with an empty title.
        GTabbedPaneTab tn = tabs.getTabComponentAt(0);
        Dimension size = tn.getLabel().getPreferredSize();
        size.width *= 3;
        tabs.add("", comp, true, this).setLimitSizeLabel(size);
        // Selecting the last index makes the new tab current when tabs.add appends it. Callers
        // that reload right after addTab act on the selected tab.
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
    }

    //==============================================================================
    public void openRouteMonitor(int routeId){
        // Looks up the route by id, and an unknown id does nothing. Unlike findRouteMonitor, this
        // method selects or opens the tab but returns no panel.
        Route temp = routeChecker.getRoute(routeId);
        if(temp != null){
            for(int i = 0; i < tabs.getTabCount(); i++){
                Component comp = null;
                try{
                    comp = tabs.getComponentAt(i);
                }catch(IndexOutOfBoundsException ex){}
                    if(comp != null && comp instanceof RouteMonitorPanel){
                        RouteMonitorPanel rsp = (RouteMonitorPanel)comp;
                        if(rsp.getRoute().id == temp.id){
                            tabs.setSelectedIndex(i);
                            return;
                        }
                    }
            }
            //....................................
            addTab(new RouteMonitorPanel(this, temp));
        }
    }

    //==============================================================================
    public void startReportRefresh(){
        // Only the first report tab found is started. stopReportRefresh stops that same first tab.
        for(int i = 0; i < tabs.getTabCount(); i++){
            Component comp = tabs.getComponentAt(i);
                if(comp != null && comp instanceof RouteReportPanel){
                    RouteReportPanel rep = (RouteReportPanel)comp;
                    rep.startRefresh();
                    break;
                }
        }
    }

    //==============================================================================
    public void stopReportRefresh(){
        for(int i = 0; i < tabs.getTabCount(); i++){
            Component comp = tabs.getComponentAt(i);
                if(comp != null && comp instanceof RouteReportPanel){
                    RouteReportPanel rep = (RouteReportPanel)comp;
                    rep.stopRefresh();
                    break;
                }
        }
    }

    //==============================================================================
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // Returning false lets the keyboard focus manager dispatch each key event as usual, so
        // this panel consumes none.
        return false;
    }

    //==============================================================================
    @Override
    public void destroy(){
        // Each window is hidden and its listener removed before the list is cleared, so no closed
        // window keeps receiving route events. Hiding drops a window from the list, so a copy is walked.
        for(Iterator it = new ArrayList(openWindows).iterator(); it.hasNext();){
            RoutesWindow rw = (RoutesWindow)it.next();
            rw.setVisible(false);
            routeChecker.removePropertyChangeListener(rw.getContentPanel());
        }
        // The list is cleared only after every window has been hidden and unregistered. The
        // parent's destroy runs last.
        openWindows.clear();
        super.destroy();
    }
    
}
