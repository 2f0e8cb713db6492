/*
 * Builds a split view for choosing which device groups a user can access: addable groups on the
 * left, the user's existing links on the right, and arrow buttons between them. Subclasses supply
 * getUser, which the panel, its table model and its tables use to walk the user tree. Data arrives
 * through loadData, which starts a LoadUserLinksTask. refresh calls it once, and every add, remove
 * or header toggle task calls it again afterwards. Edit rights decided at start-up live only in
 * the buttons' enabled state, which the link table also checks.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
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

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class UserAccessDevicesGroupsPanel extends GComponent implements ActionListener, ComponentListener {

    /**
     * Guards refresh so the first load and the header presets happen only once per panel.
     */
    private boolean loaded;
    private String[] deviceGroupHeaders;
    private String[] deviceGroupTooltips;
    private int[] deviceGroupAlignments;
    private String[] linkHeaders;
    private String[] linkTooltips;
    private int[] linkAlignments;
    /**
     * Package-visible because its enabled state doubles as the edit permission checked by
     * UsersDevicesGroupsLinkTable.
     */
    GArrowButton addSelectedButton;
    private GArrowButton addAllButton;
    private GArrowButton removeSelectedButton;
    private GArrowButton removeAllButton;
    /**
     * Package-visible so the tasks and the table model can read rows, selection and models
     * directly.
     */
    GTable deviceGroupsTable;
    GTable linksTable;
    private GComponent leftPanel;
    private GComponent rightPanel;
    private JSplitPane splitPane;

    /**
     * Maps device group id to group; it is empty until LoadUserLinksTask swaps in a new map on
     * each load.
     */
    Map deviceGroupsById;

    AppBrokerConnection connection;
    UserNode user;
    GTabbedPaneTab tab;

    public UserAccessDevicesGroupsPanel(AppBrokerConnection connection, UserNode user) {

        // Assigned before super so they are already set if the base constructor calls back into
        // this class.
        this.connection = connection;
        this.user = user;
        super(new GridBagLayout(), false);

        deviceGroupsById = new HashMap();

        // layoutComponents and initializeComponents both use components that createComponents
        // builds, so this order is required.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Callers here handle a null result by leaving names empty or stopping the climb.
     */
    protected abstract UserNode getUser(int userId);

    /**
     * Создаёт компоненты панели.
     */
    @Override
    protected void createComponents() {
        super.createComponents();

        // Header and tooltip texts come from the shared string table as "::"-separated lists, one
        // entry per column.
        this.deviceGroupHeaders = UIManager.getStrings().get(793).split("::");
        this.deviceGroupTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(794).split("::"));
        // Five entries match the five device group columns: the row number is right-aligned and
        // the text columns are left-aligned.
        this.deviceGroupAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT};
        this.linkHeaders = UIManager.getStrings().get(795).split("::");
        this.linkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(796).split("::"));
        // Six link columns; the last one, which gets a checkbox editor, is centered.
        this.linkAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER};

        leftPanel = new GComponent(new GridBagLayout());
        // Resizing the left panel is how divider moves are detected; see componentResized.
        leftPanel.addComponentListener(this);

        GTableConfig deviceGroupsTableConfig = new GTableConfig();
        deviceGroupsTableConfig.setHeaderColumnsTooltips(deviceGroupTooltips);
        deviceGroupsTableConfig.setColumnsAlignment(deviceGroupAlignments);
        // Column 0, the row number, is neither sortable nor resizable.
        deviceGroupsTableConfig.setColumnsSorting(new boolean[]{false, true, true, true, true});
        deviceGroupsTableConfig.setColumnsResizing(new boolean[]{false, true, true, true, true});
        deviceGroupsTableConfig.setHeaderEditorValueSaving(true);
        deviceGroupsTable = new UsersDevicesGroupsTable(this, "UsersDevicesGroupsTable", deviceGroupsTableConfig,
                new DeviceGroupTableModel(this, deviceGroupHeaders));
        deviceGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        GTableConfig linksTableConfig = new GTableConfig();
        linksTableConfig.setHeaderColumnsTooltips(linkTooltips);
        linksTableConfig.setColumnsAlignment(linkAlignments);
        // Neither the row number column nor column 5 sorts; a click on column 5's header toggles
        // edit flags instead.
        linksTableConfig.setColumnsSorting(new boolean[]{false, true, true, true, true, false});
        linksTableConfig.setColumnsResizing(new boolean[]{false, true, true, true, true, true});
        linksTableConfig.setHeaderEditorValueSaving(true);
        linksTable = new UsersDevicesGroupsLinkTable(this, "UsersDevicesGroupsLinkTable", linksTableConfig,
                new UserDeviceGroupLinkModel(this, linkHeaders));
        linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Dimension buttonSize = null;
        // getInt returns 0 when the key is unset, which leaves buttonSize null; otherwise the
        // buttons are square, for example 24 by 24 for a height of 24.
        int buttonWidth = javax.swing.UIManager.getInt("GButton.minHeight");
        if (buttonWidth > 0) {
            buttonSize = new Dimension(buttonWidth, buttonWidth);
        }
        addSelectedButton = new GArrowButton(SwingConstants.EAST, buttonSize);
        addSelectedButton.setToolTipText(UIManager.getStrings().get(797));
        addSelectedButton.addActionListener(this);
        addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
        addAllButton.setToolTipText(UIManager.getStrings().get(798));
        addAllButton.addActionListener(this);
        removeSelectedButton = new GArrowButton(SwingConstants.WEST, buttonSize);
        removeSelectedButton.setToolTipText(UIManager.getStrings().get(799));
        removeSelectedButton.addActionListener(this);
        removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
        removeAllButton.setToolTipText(UIManager.getStrings().get(800));
        removeAllButton.addActionListener(this);

        rightPanel = new GComponent(new GridBagLayout());

        splitPane = new GSplitPane(1, leftPanel, rightPanel);
    }

    /**
     * Раскладывает компоненты данной панели.
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane deviceGroupsScrollPane = new GScrollPane(deviceGroupsTable);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.insets = new Insets(5, 5, 5, 2);
        c.fill = GridBagConstraints.BOTH;
        // The table takes all spare space in cell (0,0) of the left panel.
        leftPanel.add(deviceGroupsScrollPane, c);

        GComponent buttonPanel = new GComponent(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(2, 2, 0, 0);
        c1.fill = GridBagConstraints.BOTH;
        buttonPanel.add(addSelectedButton, c1);
        c1.gridy += 1;
        buttonPanel.add(addAllButton, c1);
        c1.gridy += 1;
        buttonPanel.add(removeSelectedButton, c1);
        c1.gridy += 1;
        c1.insets = new Insets(2, 2, 2, 0);
        buttonPanel.add(removeAllButton, c1);
        c1.gridy += 1;
        c1.weighty = 1.0D;
        c1.insets = new Insets(0, 0, 0, 0);
        // A zero-inset filler with all the vertical weight pushes the four buttons to the top of
        // their column.
        buttonPanel.add(new GSpaceComponent(), c1);
        // The button column sits to the right of the table and takes no extra space.
        c.gridx += 1;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.insets = new Insets(5, 0, 0, 0);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        leftPanel.add(buttonPanel, c);

        GScrollPane linkTableScrollPane = new GScrollPane(linksTable);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 1.0D;
        c2.weighty = 1.0D;
        c2.insets = new Insets(5, 0, 5, 5);
        c2.fill = GridBagConstraints.BOTH;
        rightPanel.add(linkTableScrollPane, c2);

        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 1.0D;
        c3.weighty = 1.0D;
        c3.insets = new Insets(0, 0, 0, 0);
        c3.fill = GridBagConstraints.BOTH;
        // The split pane fills the whole panel as its only child.
        add(splitPane, c3);
    }

    /**
     * Инициализирует компоненты панели.
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        // Restores the divider position that componentResized stored under the same settings key.
        splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessDevicesGroupsPanelSplitPaneDividerLocation").intValue());

        boolean editable = true;
        RoleSnapshot snapshot = connection.getSession();
        if (snapshot != null) {
            // A root session other than id 1 may edit only when the user's parent is null, has the
            // session as its own parent, or has the adm_managers_edit flag.
            if ((snapshot.getId() > 1) && (snapshot.getType() == RoleType.ROOT)) {
                UserNode user = getUser(this.user.getInfo().getParentId());
                if ((user != null) && (user.getInfo().getParentId() != connection.getSession().getId()) && (user.getInfo().getFlag("adm_managers_edit") == false)) {
                    editable = false;
                }

            } else if ((snapshot.getType() == RoleType.MANAGER) && (snapshot.getFlag("adm_users_edit") == false)) {
                editable = false;
            }

        }

        // Read-only mode consists only of these disabled buttons; the link table also checks
        // addSelectedButton before toggling.
        addSelectedButton.setEnabled(editable);
        addAllButton.setEnabled(editable);
        removeSelectedButton.setEnabled(editable);
        removeAllButton.setEnabled(editable);
    }

    public GTabbedPaneTab getTab() {
        return this.tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    /**
     * При первом вызове загружает данные панели и выставляет значения фильтров в заголовках таблиц.
     */
    public void refresh() {
        // The flag is set before loading so repeated calls never start a second load.
        if (!loaded) {
            loaded = true;
            loadData();
            RoleSnapshot snapshot = connection.getSession();
            // Header presets apply only to root sessions, matching the columns the tables show
            // only to them.
            if ((snapshot == null) || (snapshot.getType() != RoleType.ROOT)) {
                return;
            }

            UserNode parentUser = getUser(user.getInfo().getParentId());
            UserNode rootUser = parentUser != null ? getUser(parentUser.getInfo().getParentId()) : null;
            // Column 1 is shown only for root id 1, so its root-name preset is limited to that
            // session. Example: user U under M under R presets R in column 1 and M in column 2 of
            // both tables.
            if ((snapshot.getId() == 1) && (rootUser != null)) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) deviceGroupsTable.getTableHeader()).getCellEditor(1)).setEditorValue(rootUser.getName());
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader()).getCellEditor(1)).setEditorValue(rootUser.getName());
            }
            if (parentUser != null) {
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) deviceGroupsTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser.getName());
                ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linksTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser.getName());
            }
        }
    }

    /**
     * Обрабатывает нажатия кнопок добавления и удаления групп устройств.
     *
     * @param e событие действия.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The selected-row buttons do nothing without a selection, while the all-buttons always
        // create their task; creating the task is the whole action.
        if ((e.getSource().equals(addSelectedButton)) && (deviceGroupsTable.getSelectedRowCount() > 0)) {
            new AddSelectedDeviceGroupsTask(this);

        } else if (e.getSource().equals(addAllButton)) {
            new AddAllDeviceGroupsTask(this);

        } else if ((e.getSource().equals(removeSelectedButton)) && (linksTable.getSelectedRowCount() > 0)) {
            new RemoveSelectedLinksTask7(this);

        } else if (e.getSource().equals(removeAllButton)) {
            new RemoveAllLinksTask8(this);
        }
    }

    /**
     * Обрабатывает события скрытия компонентов.
     *
     * @param ce событие скрытия компонента.
     */
    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    /**
     * Обрабатывает события перемещения компонентов.
     *
     * @param ce событие перемещения компонентов.
     */
    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    /**
     * Сохраняет расположение разделителя splitPane при изменении размера левой панели.
     *
     * @param ce событие изменения размеров компонента.
     */
    @Override
    public void componentResized(ComponentEvent ce) {
        // Dragging the divider resizes the left panel, so each resize stores the current divider
        // location for initializeComponents to restore.
        if (ce.getSource().equals(leftPanel)) {
            UIManager.settings.put("UserAccessDevicesGroupsPanelSplitPaneDividerLocation",
                    Integer.valueOf(splitPane.getDividerLocation()));
        }
    }

    /**
     * Обрабатывает события показа компонентов.
     *
     * @param ce событие появления компонента.
     */
    @Override
    public void componentShown(ComponentEvent ce) {
    }

    /**
     * Every reload goes through here and creates a fresh LoadUserLinksTask.
     */
    final void loadData() {
        new LoadUserLinksTask(this);
    }
}
