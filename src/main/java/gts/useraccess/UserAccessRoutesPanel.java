/*
 * Builds a Swing panel for assigning routes to an edited user profile. On the left is a table of
 * available routes with four arrow buttons; on the right, a table of assigned route links sits
 * above a table of schedules, and a split pane whose divider position is kept in UIManager
 * settings divides the two sides. The constructor runs createComponents, layoutComponents and
 * initializeComponents in that order, and the last of these enables or disables all four buttons
 * from the current session's role and flags. Button clicks and header flag edits create task
 * objects that receive this panel and read its package-visible tables, session and schedule maps;
 * a flag edit is sent as one bit mask plus value for the chosen rows. Selection changes in the
 * assigned-links table restart the timer held in refreshTimer, and subclasses supply findManager,
 * which is used to walk up the edited profile's parent chain for permission checks and header
 * presets.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.broker.users.BUserRouteLinks1;
import gts.broker.users.BUserRouteScheduleLink;
import gts.broker.users.BUserRouteScheduleLinks1;
import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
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
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteEventType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Панель назначения пользователю маршрутов.
 *
 */

public abstract class UserAccessRoutesPanel
    extends GComponent
    implements ActionListener, ComponentListener, ListSelectionListener
{
    /** Дескриптор инициализации таблиц */
    private boolean initialized;

    /** Заголовки маршрутов */
    String[] routesTitles;

    /** Заголовки граф таблицы отображаемых маршрутов */
    private String[] routesColumnNames;

    /** Подсказки колонок таблицы отображаемых маршрутов */
    private String[] routesTooltips;

    /** Выравнивания данных в колонках таблицы отображаемых маршрутов */
    private int[] routesAlignments;

    /** Флаг сортировки данных в колонках таблицы отображаемых маршрутов */
    private boolean[] routesSorting;

    /** Флаг изменения ширины колонок таблицы отображаемых маршрутов */
    private boolean[] routesResizing;

    /** Заголовки граф таблицы назначенных маршрутов */
    private String[] linksColumnNames;

    /** Подсказки колонок таблицы назначенных маршрутов */
    private String[] linksTooltips;

    /** Выравнивания данных в колонках таблицы назначенных маршрутов */
    private int[] linksAlignments;

    /** Флаг сортировки данных в колонках таблицы назначенных маршрутов */
    private boolean[] linksSorting;

    /** Флаг изменения ширины колонок таблицы назначенных маршрутов */
    private boolean[] linksResizing;

    /** Заголовки граф таблицы назначенных маршрутам расписаний */
    private String[] schedulesColumnNames;

    /** Подсказки колонок таблицы назначенных маршрутам расписаний */
    private String[] schedulesTooltips;

    /** Выравнивания данных в колонках таблицы назначенных маршрутам расписаний */
    private int[] schedulesAlignments;

    /** Флаг сортировки данных в колонках таблицы назначенных маршрутам расписаний */
    private boolean[] schedulesSorting;

    /** Флаг изменения ширины колонок таблицы назначенных маршрутам расписаний */
    private boolean[] schedulesResizing;

    /** Сессия для подключения к брокеру */
    AppBrokerConnection session;

    /** Кнопка добавления отображаемого маршрута к выбранным */
    GArrowButton addRouteButton;

    /** Кнопка добавления всех отображаемых маршрутов */
    private GArrowButton removeRouteButton;

    /** Кнопка удаления назначенного маршрута из выбранных */
    private GArrowButton addLinkButton;

    /** Кнопка удаления всех назначенных маршрутов */
    private GArrowButton removeLinkButton;

    /** Таблица отображаемых маршрутов */
    GTable routesTable;

    /** Таблица назначенных маршрутов */
    GTable linksTable;

    /** Таблица назначенных маршрутам расписаний */
    GTable schedulesTable;

    /** Панель таблицы отображаемых маршрутов и кнопок */
    private GComponent routesPanel;

    /** Панель для таблиц назначения расписаний */
    private GComponent linkSchedulesPanel;

    /** Разделитель для таблиц отображаемых и назначенных маршрутов */
    private JSplitPane splitPane;

    /** Наблюдатель за изменением состояния назначенных маршрутов */
    RouteChecker routeLoader;

    /**
     * Хранилище соответствий идентификаторов маршрутов к расписаниям.
     * Соответствие (1 : 1)
     */
    Map scheduleLinksByRoute;

    /**
     * Хранилище соответствий идентификаторов назначения маршрутов к расписаниям.
     * Соответствие (1 : 1)
     */
    Map scheduleLinksByLink;

    /** Редактируемый учетный профиль */
    UserNode manager;

    /** Вкладка, на которой находится панель */
    GTabbedPaneTab tabTabbedPane;

    /** Отложенное обновление назначенных расписаний */
    LoadingThread4 refreshTimer;

    /**
     * Создать экземпляр класс.
     * @param session Сессия для инициализации.
     * @param manager Редактируемый учетный профиль.
     */

    public UserAccessRoutesPanel(AppBrokerConnection session, UserNode manager) {
        // The session and edited profile are stored before anything else, because the create,
        // layout and initialize steps below read them, initializeComponents in particular for its
        // permission check.
        this.session = session;
        this.manager = manager;
        super(new GridBagLayout(), false);

        // Only the route-keyed schedule map is created here; scheduleLinksByLink is not assigned
        // in this class, and lookupScheduleLinksByIds checks both maps for null before using them.
        scheduleLinksByRoute = new HashMap();
        routeLoader = new RouteChecker(session, null, null);

        // The order matters: layoutComponents places the tables, buttons and split pane that
        // createComponents builds, and initializeComponents sets the divider and button states on
        // them, so running either earlier would reach null fields.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        routesTitles = UIManager.getStrings().get(628).split("::");

        // Column headers come from a localized string split on "::"; the six entries of each
        // alignment, sorting and resizing array below line up with these names by position.
        String routesNamesL = UIManager.getStrings().get(352);
        routesColumnNames = routesNamesL.split("::");

        String routesTips = UIManager.getStrings().get(353);
        routesTooltips = CommonUtils.normalizeStrings(routesTips.split("::"));

        // Column 0 is right-aligned and, per the next two arrays, neither sortable nor resizable;
        // UserRoutesTable2 also pins it to 40 pixels.
        routesAlignments = new int[] {
                SwingConstants.RIGHT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT
        };
        // Columns 1 to 5 of the routes table can be sorted and resized; only column 0 is excluded
        // from both.
        routesSorting = new boolean[] {
                false,
                true,
                true,
                true,
                true,
                true
        };
        routesResizing = new boolean[] {
                false,
                true,
                true,
                true,
                true,
                true
        };

        // The assigned-links table has thirteen positions; names and tooltips come from two more
        // "::"-separated strings that must split into the same count.
        String linksNamesL = UIManager.getStrings().get(355);
        linksColumnNames = linksNamesL.split("::");

        String linksTips = UIManager.getStrings().get(356);
        linksTooltips = CommonUtils.normalizeStrings(linksTips.split("::"));

        // Positions 6 to 12 are centered, unlike the left-aligned text columns 1 to 5.
        linksAlignments = new int[] {
                SwingConstants.RIGHT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER
        };
        // Sorting is enabled for positions 1 to 5 only, while every position except 0 can be
        // resized.
        linksSorting = new boolean[] {
                false,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false
        };
        linksResizing = new boolean[] {
                false,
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
                true,
                true
        };

        // The schedules table has fourteen positions, again taken from "::"-separated localized
        // strings.
        String schedulesNamesL = UIManager.getStrings().get(965);
        schedulesColumnNames = schedulesNamesL.split("::");

        String schedulesTips = UIManager.getStrings().get(966);
        schedulesTooltips = CommonUtils.normalizeStrings(schedulesTips.split("::"));

        schedulesAlignments = new int[] {
                SwingConstants.RIGHT,
                SwingConstants.LEFT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.LEFT,
                SwingConstants.RIGHT,
                SwingConstants.RIGHT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.CENTER
        };
        // Positions 1 to 8 of the schedules table are sortable; 0 and 9 to 13 are not.
        schedulesSorting = new boolean[] {
                false,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                false,
                false
        };
        schedulesResizing = new boolean[] {
                false,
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
                true,
                true,
                true
        };

        // This panel is watched for resizes so that componentResized can save the divider position
        // whenever the left side changes width.
        routesPanel = new GComponent(new GridBagLayout());
        routesPanel.addComponentListener(this);

        // Each table is given a fresh GTableConfig, so tooltips, alignments and flags set for one
        // table do not carry over to the next.
        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsTooltips(routesTooltips);
        config.setColumnsAlignment(routesAlignments);
        config.setColumnsSorting(routesSorting);
        config.setColumnsResizing(routesResizing);
        config.setHeaderEditorValueSaving(true);

        // The routes table gets its own model and a back reference to this panel; UserRoutesTable2
        // uses that reference to read the session when it decides which columns to show.
        routesTable =
                new UserRoutesTable2(
                        this,
                        "UsersRoutesTable0",
                        config,
                        new LinkInfoTableModel(this, routesColumnNames)
                );
        // Multiple-interval selection lets the user mark several routes for one
        // AssignSelectedRoutesTask.
        routesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        config = new GTableConfig();
        config.setHeaderColumnsTooltips(linksTooltips);
        config.setColumnsAlignment(linksAlignments);
        config.setColumnsSorting(linksSorting);
        config.setColumnsResizing(linksResizing);
        config.setHeaderEditorValueSaving(true);

        linksTable =
                new UserRouteTable(
                        this,
                        "UsersRoutesLinkTable0",
                        config,
                        new UserRouteTableModel(this, linksColumnNames)
                );
        // With more than one selected row, applyRouteLinkChange works on just those rows; with
        // zero or one selected, it works on every filtered row.
        linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // This panel listens to selection only on the assigned-links table; valueChanged uses
        // those events to drive refreshTimer.
        linksTable.getSelectionModel().addListSelectionListener(this);

        config = new GTableConfig();
        config.setHeaderColumnsTooltips(schedulesTooltips);
        config.setColumnsAlignment(schedulesAlignments);
        config.setColumnsSorting(schedulesSorting);
        config.setColumnsResizing(schedulesResizing);
        config.setHeaderEditorValueSaving(true);

        schedulesTable =
                new ScheduleRouteTable(
                        this,
                        "UsersRoutesSchedulesLinkTable",
                        config,
                        new RouteLinkTableModel(this, schedulesColumnNames)
                );
        // applyScheduleLinkChange applies the same rule to this table: the selected rows when
        // there are two or more, otherwise all filtered rows.
        schedulesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Dimension size = null;
        int minHeight;

        // Buttons become squares with a side of GButton.minHeight when the look-and-feel defines a
        // positive value; otherwise size stays null and is passed to GArrowButton as is.
        minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
        if(minHeight > 0) {
            size = new Dimension(
                    minHeight,
                    minHeight
            );
        }
        // All four arrow buttons use this panel as their listener, and actionPerformed tells them
        // apart by event source: east assigns the selected routes, the double-right arrow assigns
        // all, west removes the selected links and the double-left arrow removes all.
        addRouteButton = new GArrowButton(SwingConstants.EAST, size);
        addRouteButton.setToolTipText(UIManager.getStrings().get(358));
        addRouteButton.addActionListener(this);

        removeRouteButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, size);
        removeRouteButton.setToolTipText(UIManager.getStrings().get(359));
        removeRouteButton.addActionListener(this);

        addLinkButton = new GArrowButton(SwingConstants.WEST, size);
        addLinkButton.setToolTipText(UIManager.getStrings().get(360));
        addLinkButton.addActionListener(this);

        removeLinkButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, size);
        removeLinkButton.setToolTipText(UIManager.getStrings().get(363));
        removeLinkButton.addActionListener(this);

        linkSchedulesPanel = new GComponent(new GridBagLayout());

        // Routes and buttons go on the left of a horizontal split, and the links and schedules
        // tables go on the right.
        splitPane = new GSplitPane(
                JSplitPane.HORIZONTAL_SPLIT,
                routesPanel,
                linkSchedulesPanel
        );
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        GScrollPane scroller;
        // Each table is wrapped in its own scroll pane before it is placed.
        scroller = new GScrollPane(routesTable);
        GScrollPane linksScroller = new GScrollPane(linksTable);
        GScrollPane schedulesScroller = new GScrollPane(schedulesTable);
        GridBagConstraints constraints;
        constraints = new GridBagConstraints();
        // Cell (0,0) of routesPanel holds the routes table with full weight on both axes, so it
        // takes all spare space next to the button column.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(
                5,
                5,
                5,
                2
        );
        constraints.fill = GridBagConstraints.BOTH;
        routesPanel.add(
                scroller,
                constraints
        );
        GComponent panel;
        // The buttons stack in column 0 of a separate panel, one per row, with gridy advanced
        // after each add.
        panel = new GComponent(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(
                2,
                2,
                0,
                0
        );
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(addRouteButton, constraints);
        constraints.gridy++;
        panel.add(removeRouteButton, constraints);
        constraints.gridy++;
        panel.add(addLinkButton, constraints);
        constraints.gridy++;
        // Only the last button gets a bottom inset, which leaves a small gap below the stack.
        constraints.insets = new Insets(
                2,
                2,
                2,
                0
        );
        panel.add(removeLinkButton, constraints);
        constraints.gridy++;
        // A filler with vertical weight 1 takes all leftover height, which keeps the buttons
        // packed at the top instead of spread out or centered.
        constraints.weighty = 1.0;
        constraints.insets = new Insets(
                0,
                0,
                0,
                0
        );
        panel.add(new GSpaceComponent(), constraints);
        constraints = new GridBagConstraints();
        // The button panel sits in column 1 with zero weight, so it keeps its preferred width
        // while the table beside it stretches.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.insets = new Insets(
                5,
                0,
                0,
                0
        );
        routesPanel.add(
                panel,
                constraints
        );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The links and schedules tables each get weighty 0.5 and split the spare height evenly;
        // the label row between them has zero weight and keeps its natural height.
        constraints.weightx = 1.0;
        constraints.weighty = 0.5;
        constraints.insets = new Insets(
                5,
                0,
                0,
                5
        );
        constraints.fill = GridBagConstraints.BOTH;
        linkSchedulesPanel.add(
                linksScroller,
                constraints
        );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // Row 1 holds a caption built from a localized string plus a colon, placed above the
        // schedules table.
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(
                5,
                0,
                0,
                5
        );
        linkSchedulesPanel.add(
                GLabel.newInstance(
                        UIManager.getStrings().get(968) + ":"
                ),
                constraints
        );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.5;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(
                2,
                0,
                5,
                5
        );
        linkSchedulesPanel.add(
                schedulesScroller,
                constraints
        );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(
                0,
                0,
                0,
                0
        );
        constraints.fill = GridBagConstraints.BOTH;
        // The split pane fills the whole panel at full weight.
        add(
                splitPane,
                constraints
        );
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // This restores the divider position that componentResized saves under the same settings
        // key; intValue() is called without a null check, so the setting must already exist when
        // this runs.
        Integer position = UIManager
                .settings
                .getInteger(
                        "UserAccessRoutesPanelSplitPaneDividerLocation"
                );
        splitPane.setDividerLocation(position.intValue());
        // The buttons start enabled and stay enabled when the connection has no session snapshot.
        boolean flag = true;
        RoleSnapshot session = this.session.getSession();
        if(session != null) {
            // A root session with an id above 1 may edit only if the edited profile's parent is
            // not found, that parent's own parent is this session, or that parent has
            // adm_managers_edit. For example, a parent whose parent is session 5, viewed from
            // session 7, and that lacks the flag gives read-only buttons.
            if(session.getId() > 1 && session.getType() == RoleType.ROOT) {
                UserNode parent = findManager(manager.getInfo().getParentId());
                if(
                    parent != null && parent.getInfo().getParentId() !=
                                      this.session.getSession().getId() &&
                                      !parent.getInfo().getFlag("adm_managers_edit")
                    )
                {
                    flag = false;
                }
            } else if(
                session.getType() == RoleType.MANAGER &&
                !session.getFlag(
                        "adm_users_edit"
                )
                )
            {
                // A manager session without adm_users_edit also gets read-only buttons; every
                // other case, including a root with id 1 or less, keeps them enabled.
                flag = false;
            }
        }
        // All four buttons share one flag, so assigning and removing are allowed or denied
        // together.
        addRouteButton.setEnabled(flag);
        removeRouteButton.setEnabled(flag);
        addLinkButton.setEnabled(flag);
        removeLinkButton.setEnabled(flag);
    }

    /**
     * Получить вкладку, на которой находится панель.
     * @return Вкладка.
     */

    public GTabbedPaneTab getTabTabbedPane() {
        return tabTabbedPane;
    }

    /**
     * Задать вкладку, на которой находится панель.
     * @param tabTabbedPane Вкладка.
     */

    public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
        this.tabTabbedPane = tabTabbedPane;
    }

    /**
     * Переключить флаг в выбранных (или всех) назначенных маршрутах.
     * @param column Колонка в которой находится редактор.
     */

    final void applyRouteLinkChange(int column) {
        // The filtered rows are copied into a fixed list so the loop reads a stable snapshot; an
        // empty table means there is nothing to toggle.
        List values = Arrays.asList(linksTable.getModel().getFilteredDataList().toArray());
        if(values.isEmpty()) {
            return;
        }
        int[] index = linksTable.getSelectedRows();
        // total counts rows whose flag for this column is already set, and selected counts rows
        // where it is clear.
        boolean flag = false;
        int total = 0;
        int selected = 0;
        List selection = new ArrayList();
        BUserRouteLink r;
        for(int c = 0; c < (index.length > 1 ? index.length : values.size()); c++) {
            // With several rows selected, each selected index is used as a position in the
            // filtered list; otherwise position c is read directly.
            r = ((BUserRouteLink) (index.length > 1 ? values.get(index[c]) : values.get(c)));
            selection.add(r.id);
            // Columns 6, 7 and 9 to 13 map to boolean fields of the link. For any other column,
            // flag keeps its value from the previous row, and the second switch then builds no
            // request.
            switch (column) {
                case 6:
                    flag = r.edit;
                    break;
                case 7:
                    flag = r.editDevicesLink;
                    break;
                case 9:
                    flag = r.schedulesOnlyCurrent;
                    break;
                case 10:
                    flag = r.editSchedules;
                    break;
                case 11:
                    flag = r.editSchedulesStartEndDates;
                    break;
                case 12:
                    flag = r.editSchedulesDevicesLink;
                    break;
                case 13:
                    flag = r.editSchedulesDevicesLinkTimes;
                    break;
            }
            if(flag) {
                total++;
            } else {
                selected++;
            }
        }
        // Флаг сбрасывается, только если он установлен у всех записей
        if(total > 0 && selected == 0) {
            // After this step, selected holds the new value: 0 when every row had the flag, 1
            // otherwise. For example, 3 rows with 2 set give total 2 and selected 1, so the flag
            // is set on all 3; 3 of 3 set gives selected 0, and the flag is cleared.
            selected = 0;
        } else {
            selected = 1;
        }
        // selection holds the id of every visited row, including rows that already have the target
        // value, so the request covers the whole range.
        if(selection.isEmpty()) {
            return;
        }
        BUserRouteLinks1 i = null;
        // Each column has its own bit: 6→1, 7→2, 9→4, 10→8, 11→16, 12→32 and 13→64. The request
        // carries the ids, that bit as the mask, and either the bit or 0 as the value.
        switch (column) {
            case 6:
                // When no row had the flag, the first block builds a set request and total = -1
                // makes the second block skip; otherwise the second block sends the bit if any row
                // was clear and 0 if all were set.
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 1,
                            (byte) 1
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 1,
                            (byte) (selected != 0 ? 1 : 0)
                    );
                }
                break;
            case 7:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 2,
                            (byte) 2
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 2,
                            (byte) (selected != 0 ? 2 : 0)
                    );
                }
                break;
            case 9:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 4,
                            (byte) 4
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 4,
                            (byte) (selected != 0 ? 4 : 0)
                    );
                }
                break;
            case 10:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 8,
                            (byte) 8
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 8,
                            (byte) (selected != 0 ? 8 : 0)
                    );
                }
                break;
            case 11:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 16,
                            (byte) 16
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 16,
                            (byte) (selected != 0 ? 16 : 0)
                    );
                }
                break;
            case 12:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 32,
                            (byte) 32
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 32,
                            (byte) (selected != 0 ? 32 : 0)
                    );
                }
                break;
            case 13:
                if(selected != 0 && total == 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 64,
                            (byte) 64
                    );
                    total = -1;
                }
                if(total >= 0) {
                    i = new BUserRouteLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 64,
                            (byte) (selected != 0 ? 64 : 0)
                    );
                }
                break;
            // Column 8 and any column not listed fall through here, leaving i null so nothing is
            // submitted.
            default:
                break;
        }
        if(i == null) {
            return;
        }
        // Creating the task is the only step taken; it receives this panel and the built request.
        new SubmitRouteLinksTask(this, i);
    }

    /**
     * Переключить флаг в выбранных (или всех) назначенных расписаниях.
     * @param column Колонка в которой находится редактор.
     */

    final void applyScheduleLinkChange(int column) {
        // Rows are snapshotted the same way as in applyRouteLinkChange, and an empty table ends
        // the call at once.
        List values = Arrays.asList(schedulesTable.getModel().getFilteredDataList().toArray());
        if(values.isEmpty()) {
            return;
        }
        int[] index = schedulesTable.getSelectedRows();
        List routes = new ArrayList();
        List events = new ArrayList();
        // Schedule rows are either event types or routes; their ids go into separate lists because
        // lookupScheduleLinks resolves them through different maps.
        for(int i = 0; i < (index.length > 1 ? index.length : values.size()); i++) {
            if((index.length > 1 ? values.get(index[i]) : values.get(i)) instanceof RouteEventType) {
                events.add(((RouteEventType) (index.length > 1 ? values.get(index[i]) : values.get(i))).id);
            } else {
                routes.add(((Route) (index.length > 1 ? values.get(index[i]) : values.get(i))).id);
            }
        }
        // Rows without a stored schedule link are dropped by the lookup, so the result may be
        // shorter than the rows visited, or empty.
        List list = lookupScheduleLinks(events, routes);
        if(list == null || list.isEmpty()) {
            return;
        }
        boolean flag = false;
        int total = 0;
        int selected = 0;
        List selection = new ArrayList();
        BUserRouteScheduleLink r;
        for(Iterator i = list.iterator(); i.hasNext();) {
            r = ((BUserRouteScheduleLink) i.next());
            // Null entries are skipped, and they are neither counted nor sent.
            if(r == null) {
                continue;
            }
            selection.add(r.id);
            // Columns 10 to 13 map to the edit, editFlights, editZonesLink and editZones fields;
            // any other column leaves flag unchanged and produces no request below.
            switch (column) {
                case 10:
                    flag = r.edit;
                    break;
                case 11:
                    flag = r.editFlights;
                    break;
                case 12:
                    flag = r.editZonesLink;
                    break;
                case 13:
                    flag = r.editZones;
                    break;
                default:
                    break;
            }
            if(flag) {
                total++;
            } else {
                selected++;
            }
        }
        // Флаг сбрасывается, только если он установлен у всех записей
        if(total > 0 && selected == 0) {
            selected = 0;
        } else {
            // As for route links, 2 of 4 links set gives selected 1 and sets the flag on all 4,
            // while 4 of 4 set gives selected 0 and clears it.
            selected = 1;
        }
        if(selection.isEmpty()) {
            return;
        }
        BUserRouteScheduleLinks1 b = null;
        // The bits for the schedule request are 1, 2, 4 and 8 for columns 10 to 13; the value is
        // the bit when any link had it clear and 0 when all had it set.
        switch (column) {
            case 10:
                if(selected != 0 && total == 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 1,
                            (byte) 1
                    );
                    total = -1;
                }
                if(total >= 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 1,
                            (byte) (selected != 0 ? 1 : 0)
                    );
                }
                break;
            case 11:
                if(selected != 0 && total == 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 2,
                            (byte) 2
                    );
                    total = -1;
                }
                if(total >= 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 2,
                            (byte) (selected != 0 ? 2 : 0)
                    );
                }
                break;
            case 12:
                if(selected != 0 && total == 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 4,
                            (byte) 4
                    );
                    total = -1;
                }
                if(total >= 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 4,
                            (byte) (selected != 0 ? 4 : 0)
                    );
                }
                break;
            case 13:
                if(selected != 0 && total == 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 8,
                            (byte) 8
                    );
                    total = -1;
                }
                if(total >= 0) {
                    b = new BUserRouteScheduleLinks1(
                            CommonUtils.getIntegerArray(selection),
                            (byte) 8,
                            (byte) (selected != 0 ? 8 : 0)
                    );
                }
                break;
            default:
                break;
        }
        if(b == null) {
            return;
        }
        // The request goes to a SubmitScheduleLinksTask together with this panel.
        new SubmitScheduleLinksTask(this, b);
    }

    /**
     * Обновить языки редакторов и рендереры ячеек в шапках таблиц.
     */

    public void updateHeaderEditors() {
        // This runs only once per panel, so later calls return at once and neither the refresh nor
        // the header presets are repeated.
        if(initialized) {
            return;
        }
        initialized = true;
        // The refresh task is started before the header editor values are written.
        openEditorDialog();
        RoleSnapshot session = this.session.getSession();
        UserNode manager, parent;
        // For root sessions, the header combo editors of both route tables are preset: column 2 to
        // the name of the edited profile's parent, and column 1 to that parent's parent. Both
        // lookups go through findManager, and a missing node stops the chain.
        if(session != null && session.getType() == RoleType.ROOT) {
            manager = findManager(this.manager.getInfo().getParentId());
            parent = manager != null ? findManager(manager.getInfo().getParentId()) : null;
            // Column 1 is preset only for root id 1, the same case in which UserRoutesTable2 shows
            // that column.
            if(session.getId() == 1 && parent != null) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) routesTable.getTableHeader())
                        .getCellEditor(
                                1
                        )
                        )
                        .setEditorValue(
                                parent.getName()
                        );
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader())
                        .getCellEditor(
                                1
                        )
                        )
                        .setEditorValue(
                                parent.getName()
                        );
            }
            // Column 2 is preset for any root session whose first parent lookup succeeded; the
            // casts expect both tables to hold combo-box header editors at columns 1 and 2.
            if(manager != null) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) routesTable.getTableHeader())
                        .getCellEditor(
                                2
                        )
                        )
                        .setEditorValue(
                                manager.getName()
                        );
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader())
                        .getCellEditor(
                                2
                        )
                        )
                        .setEditorValue(
                                manager.getName()
                        );
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The two selected-row actions are ignored when their table has nothing selected, while
        // the assign-all and remove-all buttons always start their task.
        if(event.getSource().equals(addRouteButton) && routesTable.getSelectedRowCount() > 0) {
            new AssignSelectedRoutesTask(this);
        } else if(event.getSource().equals(removeRouteButton)) {
            new AssignAllRoutesTask(this);
        } else if(event.getSource().equals(addLinkButton) && linksTable.getSelectedRowCount() > 0) {
            new RemoveSelectedRoutesTask(this);
        } else if(event.getSource().equals(removeLinkButton)) {
            new RemoveAllRoutesTask(this);
        }
    }

    @Override
    public void componentHidden(ComponentEvent event) {
    }

    @Override
    public void componentMoved(ComponentEvent event) {
    }

    @Override
    public void componentResized(ComponentEvent event) {
        // Moving the divider changes the width of routesPanel, so each of its resizes saves the
        // current divider position under the key that initializeComponents reads.
        if(event.getSource().equals(routesPanel)) {
            UIManager.settings
                    .put(
                            "UserAccessRoutesPanelSplitPaneDividerLocation",
                            splitPane.getDividerLocation()
                    );
        }
    }

    @Override
    public void componentShown(ComponentEvent event) {
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Events fired while a selection is still being dragged are ignored, so only the final
        // selection counts.
        if(event.getValueIsAdjusting()) {
            return;
        }
        if(event.getSource().equals(linksTable.getSelectionModel())) {
            // The first links-table change creates the timer, and later changes call resetTimer on
            // it instead of creating another one.
            if(refreshTimer != null) {
                refreshTimer.resetTimer();
            } else {
                refreshTimer = new ScheduleLinksRefreshTimer(this);
            }
        }
    }

    /**
     * Запустить задачу обновления данных панели.
     */

    final void openEditorDialog() {
        // This only creates a RefreshRoutesTask for this panel; updateHeaderEditors calls it on
        // first use.
        new RefreshRoutesTask(this);
    }

    /**
     * Найти управляющего по идентификатору.
     * @param id Идентификатор управлящего.
     * @return Узел найденного управляющего.
     */

    protected abstract UserNode findManager(int id);

    /**
     * Найти подборку расписаний к указанным событиям и маршрутам.
     * @param events Список идентификаторов событий.
     * @param routes Список идентификаторов маршрутов.
     * @return Список расписаний {@link BUserRouteScheduleLink}.
     */

    private List lookupScheduleLinks(List events, List routes) {
        // Both id lists are converted to int arrays and passed to lookupScheduleLinksByIds.
        return lookupScheduleLinksByIds(
                CommonUtils.getIntegerArray(
                        events
                ),
                CommonUtils.getIntegerArray(
                        routes
                )
        );
    }

    /**
     * Найти подборку расписаний к указанным событиям и маршрутам.
     * @param events Идентификаторы событий.
     * @param routes Идентификаторы маршрутов.
     * @return Список расписаний {@link BUserRouteScheduleLink}.
     */

    private List lookupScheduleLinksByIds(int[] events, int[] routes) {
        // Event ids are looked up in scheduleLinksByRoute and route ids in scheduleLinksByLink,
        // and missing keys are skipped. For example, events [3] and routes [7, 9] with only 3 and
        // 9 mapped return two links, with event links first.
        List values = new ArrayList();
        if(scheduleLinksByRoute != null && events != null && events.length > 0) {
            Integer key;
            BUserRouteScheduleLink value;
            for(int event : events) {
                // Each id is boxed to Integer, so both raw maps must be keyed by Integer for
                // lookups to match.
                key = event;
                value = (BUserRouteScheduleLink) scheduleLinksByRoute.get(
                        key
                );
                if(value != null) {
                    values.add(value);
                }
            }
        }
        // A null map, a null array or an empty array only adds nothing; it does not abort the
        // lookup of the other kind.
        if(scheduleLinksByLink != null && routes != null && routes.length > 0) {
            Integer key;
            BUserRouteScheduleLink value;
            for(int route : routes) {
                key = route;
                value = (BUserRouteScheduleLink) scheduleLinksByLink.get(
                        key
                );
                if(value != null) {
                    values.add(value);
                }
            }
        }
        // A new list is returned on each call and is never null, but it may be empty.
        return values;
    }
}
