/*
 * Lists sensor groups from a CatalogRefresher in a two-column table and lets the user add, edit,
 * delete or refresh them through buttons or a popup menu. Components are created, laid out and
 * initialized in that order, after which actionPerformed dispatches every button and menu item by
 * event source or action command. Loading goes through refresh, which either constructs a
 * RefreshThread4 that calls loadData or calls loadData itself. loadData asks the store to refresh
 * and then passes a fresh copy of its sensor-group list to the table model. Add and edit both open
 * a ThreeFieldPanel on a Contact: a new one for add, and the store's copy for edit.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.catalog.Contact;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class CatalogSensorGroupsPanel extends GComponent implements ActionListener {
    /**
     * Action commands shared by the buttons and popup items, so both route to the same branch of
     * actionPerformed.
     */
    public static final String ADD_ACTION = "ACTION_CATALOG_SENSORGROUP_ADD";
    public static final String EDIT_ACTION = "ACTION_CATALOG_SENSORGROUP_EDIT";
    public static final String DELETE_ACTION = "ACTION_CATALOG_SENSORGROUP_DEL";
    public static final String REFRESH_ACTION = "ACTION_CATALOG_SENSORGROUP_REFRESH";

    /**
     * {@link AppBrokerConnection} соединения с брокером. Для предоставления данных
     */
    AppBrokerConnection broker;

    /**
     * {@link CatalogRefresher} Заполнение данных списка таблицы
     */
    private CatalogRefresher sensorGroupStore;

    /**
     * {@link GButton} Кнопка добавления новой группы датчиков
     */
    private GButton addButton;

    /**
     * {@link GButton} Кнопка редактирования выбранной группы датчиков
     */
    private GButton editButton;

    /**
     * {@link GButton} Кнопка удаления выбранной группы датчиков
     */
    private GButton deleteButton;

    /**
     * {@link GButton} Кнопка обновления данных
     */
    private GButton refreshButton;

    /**
     * @see GTableConfig#setHeaderColumnsTooltips(String[])
     */
    private String[] headerTooltips;

    /**
     * @see SwingConstants#RIGHT
     * @see SwingConstants#LEFT
     * @see GTableConfig#setColumnsAlignment(int[])
     */
    private int[] columnAlignments;

    /**
     * @see GTableConfig#setColumnsSorting(boolean[])
     */
    private boolean[] columnSortable;

    /**
     * @see GTableConfig#setColumnsResizing(boolean[])
     */
    private boolean[] columnResizable;

    /**
     * {@link GTable} Таблица групп датчиков
     */
    private GTable groupsTable;

    /**
     * Package-private so that CatalogSensorGroupsTable can show it on a popup trigger.
     */
    JPopupMenu popupMenu;

    /**
     * Hosting tab, if it is set; loadData shows its loader while loading, and a null tab skips the
     * loader.
     */
    private GTabbedPaneTab tab;

    /**
     * Конструктор класса
     *
     * @param broker           {@link AppBrokerConnection} с сервером для получения данных
     * @param sensorGroupStore {@link CatalogRefresher} контейнера данных директории
     */
    public CatalogSensorGroupsPanel(AppBrokerConnection broker, CatalogRefresher sensorGroupStore) {

        // The fields are set before the superclass constructor runs, so they are in place during
        // it; createComponents must precede layoutComponents, which adds and measures the
        // components it builds.
        this.broker = broker;
        this.sensorGroupStore = sensorGroupStore;
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Header texts come from one UI string split on '::'; the same array is used as the header
        // tooltips and is also passed to the model.
        headerTooltips = UIManager.getStrings().get(1727).split("::");

        // Two columns: column 0 is right-aligned, fixed and unsortable, and column 1 is
        // left-aligned, sortable and resizable; CatalogSensorGroupsTable also pins column 0 to 40
        // px.
        columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT};
        columnSortable = new boolean[]{false, true};
        columnResizable = new boolean[]{false, true};

        popupMenu = new GPopupMenu();
        JMenuItem jm = popupMenu.add(UIManager.getStrings().get(0));
        jm.setActionCommand(ADD_ACTION);
        jm.addActionListener(this);
        jm = popupMenu.add(UIManager.getStrings().get(1));
        jm.setActionCommand(EDIT_ACTION);
        jm.addActionListener(this);
        jm = popupMenu.add(UIManager.getStrings().get(2));
        jm.setActionCommand(DELETE_ACTION);
        jm.addActionListener(this);

        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1123));
        addButton.setActionCommand(ADD_ACTION);
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1124));
        editButton.setActionCommand(EDIT_ACTION);
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1125));
        deleteButton.setActionCommand(DELETE_ACTION);
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(1126));
        refreshButton.setActionCommand(REFRESH_ACTION);

        GTableConfig tc = new GTableConfig();
        tc.setHeaderColumnsTooltips(headerTooltips);
        tc.setColumnsAlignment(columnAlignments);
        tc.setColumnsSorting(columnSortable);
        tc.setColumnsResizing(columnResizable);
        // No rows are passed to the model here; loadData supplies them later through
        // fireTableDataChanged(list).
        groupsTable = new CatalogSensorGroupsTable(this,
                "CatalogSensorsGroupsTable", tc, new RecordTableModel(this, headerTooltips));
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane groupsScrollPane = new GScrollPane(groupsTable);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Add, edit and delete share cell 0; each left inset grows by the previous button's width
        // plus 5, so a 70 px add button puts edit at a left inset of 80.
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        add(addButton, gbc);

        gbc.insets.left += 5 + addButton.getPreferredSize().width;
        add(editButton, gbc);

        gbc.insets.left += 5 + editButton.getPreferredSize().width;
        add(deleteButton, gbc);

        // A weighted spacer in column 1 absorbs the extra width, so refresh stays at the right
        // end.
        gbc.gridx++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        add(new GSpaceComponent(), gbc);

        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 0;
        add(refreshButton, gbc);

        // gridx is 2 here, so the table spans three columns under the whole button row and takes
        // all the extra space.
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(groupsScrollPane, gbc);
    }

    public GTabbedPaneTab getTab() {
        return this.tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    // Событие обновления данных
    // --------------------------------------------------------------------

    /**
     * Заполнение данных в таблица из данных контейнера {@link #sensorGroupStore}. Ассинхронно
     *
     * @return {@link CatalogSensorGroupsPanel} ссылко на контекст вызываемого объекта
     */
    public CatalogSensorGroupsPanel refreshAsync() {
        return refresh(true);
    }

    /**
     * Заполнение данных в таблица из данных контейнера {@link #sensorGroupStore}
     *
     * @param async {@link boolean} switch - true ассинхронно, false - синхронно
     * @return {@link CatalogSensorGroupsPanel} ссылко на контекст вызываемого объекта
     */
    public CatalogSensorGroupsPanel refresh(boolean async) {
        // With async true, only a RefreshThread4 is constructed, and its run calls loadData; with
        // false, loading runs on the caller's thread. The panel is returned for chaining.
        if (async)
            new RefreshThread4(this);
        else
            loadData();

        return this;
    }

    /**
     * <pre>
     * Обновленине данных в контейнере
     * {@link #sensorGroupStore} #refreshSensorsAndNotify() для получения данных
     * {@link #groupsTable} #getModel() #fireTableDataChanged(List) для обновления таблицы
     * Endpoint получения списка {@link CatalogSensorGroup}:
     * {@link #sensorGroupStore} #getSensorGroupLocaleList()
     * </pre>
     */
    protected void loadData() {
        // The loader is shown first, and the finally block hides it even when the store refresh or
        // the table update throws.
        if (tab != null)
            tab.setVisibleGLoader(true, true);

        try {
            sensorGroupStore.refreshSensorsAndNotify();

            /* Заполняем данными таблицу модели */
            List<CatalogSensorGroup> list = new ArrayList<>();
            // The store's list is copied element by element into a new ArrayList through an
            // unchecked cast, so the model is handed its own list rather than the store's.
            for (CatalogSensorGroup sensorGroup : (List<CatalogSensorGroup>) sensorGroupStore.getSensorGroupLocaleList()) {
                list.add(sensorGroup);
            }
            // Passes the copied list to the model together with the change notification.
            groupsTable.getModel().fireTableDataChanged(list);
        } finally {
            if (tab != null)
                tab.setVisibleGLoader(false, true);
        }
    }
    // --------------------------------------------------------------------


    // Обработчик событий
    // --------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch accepts either the button as source or the matching action command; a null
        // command skips the command half of each check.
        if (e.getSource().equals(addButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(ADD_ACTION)) {
            // A new, empty Contact is edited for add.
            Contact contact = new Contact();
            openDialog(UIManager.getStrings().get(1123), contact);

        } else if (e.getSource().equals(editButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(EDIT_ACTION)) {
            CatalogSensorGroup record = null;
            // Only a selected CatalogSensorGroup counts; no selection or any other row type shows
            // the same warning that delete uses.
            Object recordObj = groupsTable.getModel().getDataSelectedRow();
            if (recordObj != null && (recordObj instanceof CatalogSensorGroup))
                record = (CatalogSensorGroup) recordObj;

            if (record == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1133));
                return;
            }

            // The editable Contact is fetched from the store by the row's id; when the store
            // returns null, nothing opens and no message is shown.
            Contact contact = sensorGroupStore.getSensorGroup(record.id);
            if (contact != null)
                openDialog(UIManager.getStrings().get(1729), contact);

        } else if (e.getSource().equals(deleteButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(DELETE_ACTION)) {
            CatalogSensorGroup record = null;

            Object recordObj = groupsTable.getModel().getDataSelectedRow();
            if (recordObj != null && (recordObj instanceof CatalogSensorGroup))
                record = (CatalogSensorGroup) recordObj;

            if (record == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1133));
                return;
            }

            // The deletion task is created only after a Yes answer.
            int result = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                    UIManager.getStrings().get(1125));
            if (result == JOptionPane.YES_OPTION)
                new DeleteRecordTask(this, record);

        } else if (e.getSource().equals(refreshButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(REFRESH_ACTION))
            refreshAsync();
    }

    /**
     * The editor is a ThreeFieldPanel bound to this panel and the Contact, paired with an
     * ArrayEditHelper for the same Contact; open() then shows it.
     */
    private void openDialog(String title, Contact contact) {
        // Создаем редактор параметров каталога
        ArrayEditHelper arrayEditHelper = new ArrayEditHelper(this, contact);
        BasicEditDialog editDialog = new ThreeFieldPanel(this, title, arrayEditHelper, contact);
        editDialog.open();
    }
    // --------------------------------------------------------------------

}
