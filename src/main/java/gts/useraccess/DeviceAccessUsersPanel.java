/*
 * Abstract panel for editing which users are linked to one device: a horizontal split pane holds a
 * table and a column of arrow buttons on the left and a second table on the right. Button presses
 * either take user ids from the left table and create links through client.updateUserDeviceLink,
 * or turn right-table users into link ids through linkMap and delete those links. Either way the
 * panel then calls refreshLists, which builds a new LinkLoadTask. The constructor has to run
 * createComponents, layoutComponents and initializeComponents in that order, because layout adds
 * what creation builds and initialization sets the divider of the split pane. The divider position
 * is saved to and restored from UIManager.settings.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLinks1;
import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.catalog2.DeviceTrackNode;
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
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Панель редактирования пользоватеальских доступов к устройству.<br> Состоит
 * из двух таблиц. Слева таблица пользователей, не привязанных к устройству.
 * Справа таблица пользователей, уже привязанных к устройству.<br> Таблицы
 * разделены кнопками добавить, удалить пользователей со связкой с устройством.
 *
 */
@SuppressWarnings("serial")
public abstract class DeviceAccessUsersPanel extends GComponent implements ActionListener, ComponentListener {

    /**
     * Column names of the left table, split from one localized string on "::"; the alignment and
     * sorting arrays for this table are written for four columns.
     */
    private String[] linkedHeaders;
    //выравнивание колонок
    private int[] linkedAlignments;
    /**
     * Column names of the right table; its alignment and sorting arrays are written for 17
     * columns.
     */
    private String[] unlinkedHeaders;
    //подсказки заголовков и ячеек
    private String[] unlinkedTooltips;
    private int[] unlinkedAlignments;
    //кнопки перемещения пользователей между таблицами
    private GArrowButton addLinkButton;
    private GArrowButton addAllButton;
    private GArrowButton removeLinkButton;
    private GArrowButton removeAllButton;
    //таблицы связей устройства
    GTable linkedUsersTable;
    GTable unlinkedUsersTable;
    private GComponent leftPanel;
    private GComponent rightPanel;
    private JSplitPane splitPane;

    List deviceUsers;
    //связи с устройством по идентификатору пользователя
    Map linkMap;
    //объект клиента
    AppBrokerConnection client;
    //данные объекта устройства
    DeviceTrackNode device;
    GTabbedPaneTab tab;

    DeviceSensorsEditDialogPanel settings;

    /**
     * Конструктор класс{@link DeviceAccessUsersPanel}.
     *
     * @param client
     * @param device
     * @param deviceUsers
     * @param settings
     */
    public DeviceAccessUsersPanel(AppBrokerConnection client, DeviceTrackNode device, List deviceUsers, DeviceSensorsEditDialogPanel settings) {
        // These fields are assigned before the superclass constructor runs, so they are already
        // set if that constructor calls an overridden method.
        this.client = client;
        this.device = device;
        this.deviceUsers = deviceUsers;
        this.settings = settings;
        super(new GridBagLayout(), false);
        // linkMap has to exist before initializeComponents calls refreshLists and before any
        // button press reads it.
        linkMap = new HashMap();
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        //создаем левую таблицу - пользователей, не связанных с выбранным устройством
        linkedHeaders = UIManager.getStrings().get(672).split("::");

        linkedAlignments = new int[]{SwingConstants.RIGHT,
            SwingConstants.LEFT,
            SwingConstants.LEFT,
            SwingConstants.LEFT};
        //создаем правую таблицу - пользователей, связанных с выбранным устройством
        unlinkedHeaders = UIManager.getStrings().get(673).split("::");

        unlinkedTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(674).split("::"));

        // 17 entries, matching the 17 sorting flags given to the right table's config.
        unlinkedAlignments = new int[]{SwingConstants.RIGHT,
            SwingConstants.LEFT,
            SwingConstants.LEFT,
            SwingConstants.LEFT,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.LEFT,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.RIGHT,
            SwingConstants.LEFT,
            SwingConstants.LEFT,
            SwingConstants.LEFT
        };

        //создаем панель
        leftPanel = new GComponent(new GridBagLayout());
        // Registered so componentResized can save the divider location whenever the left side
        // changes size, as it does when the divider is dragged.
        leftPanel.addComponentListener(this);

        GTableConfig tc = new GTableConfig();
        tc.setHeaderColumnsTooltips(linkedHeaders);
        tc.setColumnsAlignment(linkedAlignments);
        // Sorting is off for the first column and on for the other three.
        tc.setColumnsSorting(new boolean[]{false, true, true, true});
        tc.setHeaderEditorValueSaving(true);
        linkedUsersTable = new LinkedUsersTable(this, "DeviceAccessUsersTable0", tc, new NodeTableModel(this, linkedHeaders));
        // Multiple-interval selection lets actionPerformed act on several non-adjacent rows in one
        // request.
        linkedUsersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        GTableConfig tc2 = new GTableConfig();
        tc2.setHeaderColumnsTooltips(unlinkedTooltips);
        // The same normalized strings serve as both header tooltips and cell tooltips for the
        // right table.
        tc2.setCellsTooltips(unlinkedTooltips);
        tc2.setColumnsAlignment(unlinkedAlignments);
        tc2.setColumnsSorting(new boolean[]{false, true, true, true, false, false, false, false, false, false, false, false, false, false, true, true, true});
        tc2.setHeaderEditorValueSaving(true);
        unlinkedUsersTable = new UserLinkTable(this, "DeviceAccessUsersTable1", tc2, new UserLinkTableModel(this, unlinkedHeaders));
        unlinkedUsersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Dimension size = null;
        // Buttons are square and sized by the look-and-feel key GButton.minHeight, so 24 gives
        // 24x24. If the key is missing or not positive, getInt yields 0 and null is passed as the
        // size.
        int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minHeight > 0) {
            size = new Dimension(minHeight, minHeight);
        }

        // The east and double-right arrows act on the left table and create links; the west and
        // double-left arrows act on the right table and delete links.
        addLinkButton = new GArrowButton(SwingConstants.EAST, size);
        addLinkButton.setToolTipText(UIManager.getStrings().get(675));
        addLinkButton.addActionListener(this);

        addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, size);
        addAllButton.setToolTipText(UIManager.getStrings().get(676));
        addAllButton.addActionListener(this);

        removeLinkButton = new GArrowButton(SwingConstants.WEST, size);
        removeLinkButton.setToolTipText(UIManager.getStrings().get(677));
        removeLinkButton.addActionListener(this);

        removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, size);
        removeAllButton.setToolTipText(UIManager.getStrings().get(678));
        removeAllButton.addActionListener(this);

        rightPanel = new GComponent(new GridBagLayout());
        // The split pane is created here but added to this panel only in layoutComponents.
        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // gc places the split pane on this panel; gc2 lays out leftPanel, gc3 the button column
        // and gc4 rightPanel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.insets = new Insets(5, 5, 0, 5);
        gc.fill = GridBagConstraints.BOTH;
        GridBagConstraints gc2 = new GridBagConstraints();
        GScrollPane linkedUsersScrollPane = new GScrollPane(linkedUsersTable);
        GScrollPane unlinkedUsersScrollPane = new GScrollPane(unlinkedUsersTable);

        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.weightx = 1;
        gc2.weighty = 1;
        gc2.insets = new Insets(5, 5, 5, 2);
        gc2.fill = GridBagConstraints.BOTH;
        //левая таблица с пользователями, не привязанными к устройству
        leftPanel.add(linkedUsersScrollPane, gc2);

        GComponent buttonsPanel = new GComponent(new GridBagLayout());
        GridBagConstraints gc3 = new GridBagConstraints();
        gc3.gridx = 0;
        gc3.gridy = 0;
        gc3.insets = new Insets(2, 2, 0, 0);
        gc3.fill = GridBagConstraints.BOTH;
        buttonsPanel.add(addLinkButton, gc3);
        gc3.gridy++;
        buttonsPanel.add(addAllButton, gc3);
        gc3.gridy++;
        buttonsPanel.add(removeLinkButton, gc3);
        gc3.gridy++;
        gc3.insets = new Insets(2, 2, 2, 0);
        buttonsPanel.add(removeAllButton, gc3);
        gc3.gridy++;
        gc3.weighty = 1;
        gc3.insets = new Insets(0, 0, 0, 0);
        // The spacer in row 4 takes all extra height (weighty 1), keeping the four buttons packed
        // at the top.
        buttonsPanel.add(new GSpaceComponent(), gc3);
        gc2.gridx++;
        gc2.weightx = 0;
        gc2.weighty = 0;
        gc2.insets = new Insets(5, 0, 0, 0);
        // The button column gets no extra width or height and sits in the top-left corner of its
        // cell beside the left table.
        gc2.anchor = GridBagConstraints.FIRST_LINE_START;
        //кнопки для перемещении пользователей из одной таблицы в другую
        leftPanel.add(buttonsPanel, gc2);
        GridBagConstraints gc4 = new GridBagConstraints();
        gc4.gridx = 0;
        gc4.gridy = 0;
        gc4.weightx = 1;
        gc4.weighty = 1;
        gc4.insets = new Insets(5, 0, 5, 5);
        gc4.fill = GridBagConstraints.BOTH;
        rightPanel.add(unlinkedUsersScrollPane, gc4);
        // Row 0 of this panel is left empty here; the split pane goes into row 1 and takes all the
        // extra space.
        gc.gridy++;
        gc.weighty = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.fill = GridBagConstraints.BOTH;
        add(splitPane, gc);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        //разделитель вертикальный
        splitPane.setDividerLocation(UIManager.settings.getInteger("DeviceAccessUsersPanelSplitPaneDividerLocation"));
        // Runs last, so the tables already exist when loading begins.
        refreshLists();
    }

    protected abstract UserNode getUserById(int userId);

    /**
     * Получить табуляцию
     *
     * @return tab
     */
    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * Установить табуляцию
     *
     * @param tab
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object[] rows;
        int[] sel, arr;
        // Creates links for the selected left-table users. With rows [0, 2] selected over users 7,
        // 9 and 12, ids 7 and 12 go with the device id in one BUserDeviceLinks1; nothing is sent
        // when no row is selected.
        if (e.getSource().equals(addLinkButton) && linkedUsersTable.getSelectedRowCount() > 0) {
            //получаем перечень пользователей в таблице
            rows = linkedUsersTable.getModel().getFilteredDataList().toArray();
            //получаем индексы выделенных пользователей в таблице
            sel = linkedUsersTable.getSelectedRows();
            // Selected indices are used as positions in the model's filtered data list.
            arr = new int[sel.length];
            for (int i = 0; i < sel.length; i++) {
                arr[i] = ((UserNode) rows[sel[i]]).getId();
            }
            //пакуем массив идентификаторов пользователей
            client.updateUserDeviceLink(new BUserDeviceLinks1(arr, device.getId()));
            refreshLists();
        } else if (e.getSource().equals(addAllButton)) {
            //получить перечень всех пользователей в таблице
            rows = linkedUsersTable.getModel().getFilteredDataList().toArray();
            //получаем идентификаторы всех пользователей в таблице
            arr = new int[rows.length];
            // Add-all needs no selection and takes only the rows in the filtered data list; an
            // empty table still sends an empty id array.
            for (int i = 0; i < rows.length; i++) {
                arr[i] = ((UserNode) rows[i]).getId();
            }
            //упаковать массив идентификаторов пользователей
            client.updateUserDeviceLink(new BUserDeviceLinks1(arr, device.getId()));
            // Deletes links for the selected right-table users, sending link ids rather than user
            // ids.
            refreshLists();
        } else if (e.getSource().equals(removeLinkButton) && unlinkedUsersTable.getSelectedRowCount() > 0) {
            //получаем перечень пользователей в таблице
            rows = unlinkedUsersTable.getModel().getFilteredDataList().toArray();
            //получаем индексы выделенных пользователей в таблице
            sel = unlinkedUsersTable.getSelectedRows();
            arr = new int[sel.length];
            for (int i = 0; i < sel.length; i++) {

                // linkMap is keyed by user id, with the int boxed to Integer; for example, user 7
                // linked through snapshot 31 contributes 31.
                DeviceLinkSnapshot d = (DeviceLinkSnapshot) linkMap.get(((UserNode) rows[sel[i]]).getId());
                if (d != null) {
                    arr[i] = d.getId();
                } else {
                    // A user without an entry in linkMap leaves 0 in its slot, so the array still
                    // has one slot per selected row.
                    arr[i] = 0;
                }
            }
            //удаляем связи по их идентификаторам
            client.deleteUserDeviceLinks(arr);
            // Each branch calls refreshLists after its server request, the same step
            // initializeComponents uses for the first load.
            refreshLists();
        } else if (e.getSource().equals(removeAllButton)) {
            //获取全部用户
            rows = unlinkedUsersTable.getModel().getFilteredDataList().toArray();
            // Remove-all sends one link id for each row of the right table's filtered list, again
            // 0 for users missing from linkMap.
            arr = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                DeviceLinkSnapshot d = (DeviceLinkSnapshot) linkMap.get(((UserNode) rows[i]).getId());
                if (d != null) {
                    arr[i] = d.getId();
                } else {
                    arr[i] = 0;
                }
            }
            //удаляем связи по их идентификаторам
            client.deleteUserDeviceLinks(arr);
            refreshLists();
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (e.getSource().equals(leftPanel)) {
            // Stored under the key that initializeComponents reads back to restore the divider.
            UIManager.settings.put("DeviceAccessUsersPanelSplitPaneDividerLocation", splitPane.getDividerLocation());
        }
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    final void refreshLists() {
        // The task is built with this panel and not kept, so each call makes a separate
        // LinkLoadTask.
        new LinkLoadTask(this);
    }
}
