/*
 * Builds the administration screen: a tree of accounts, device groups, devices, billing records
 * and controllers on the left, and on the right a breadcrumb over a table listing what the
 * selected node holds. Each selection change first recomputes the static add/edit/delete
 * permission arrays from the session role and flags, then starts a TreeSelectionTask. A right
 * click asks buildPopupMenu for a popup gated by those arrays. Menu items, dialogs and buttons all
 * report back through actionPerformed, which opens dialogs or starts background tasks for saves,
 * moves and deletes. The shared node lists and maps are read by buildRows, the menus and the
 * dialogs; refresh and reloadTree funnel into one refreshThread, setBusy counts running loads for
 * the header spinner, and the header, footer and corner triangle move or resize the main frame
 * through UIManager.propertyChangeSupport events.
 */
package gts.useraccess;

import app.Resources;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroupLink;
import gts.broker.devices.BDeviceInfo;
import gts.broker.users.BUser;
import gts.broker.users.BUserSetting;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialog;
import gts.client.swing.GLabel;
import gts.client.swing.GLoader;
import gts.client.swing.GMenuItem;
import gts.client.swing.GMouseClickedListener;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSelectFromTableDialogPanel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GThread;
import gts.client.swing.GThreadPool;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.client.swing.gtable.GTablePopupTriggerListenerInterface;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.tariff.TariffModel;
import gts.common.tariff.TariffPriceModel;
import gts.common.config.ExtendedController;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device2;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportExportThread;
import gts.common.track.TrackPoint;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.ColoredPanel;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.catalog2.DeviceGroupNameDialog;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.EmptyNodeData;
import gts.common.catalog2.KeyDispatchPanel;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeB;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.CategoryNode;
import gts.common.catalog2.UserNode;
import gts.useraccess.controllers.BxControllerPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel is the listener for its own buttons, menus, tree, header, footer and resize corner.
 * Each handler tells sources apart by comparing event.getSource() with the fields, so any new
 * control must be registered and then compared in the same way.
 */
public class AdminPanel extends KeyDispatchPanel implements ActionListener, ComponentListener, KeyListener, MouseListener, MouseMotionListener, TreeSelectionListener, TreeWillExpandListener {

    /**
     * Action commands set on the tree popup items. The move and copy commands get "-" plus a
     * target id appended in buildPopupMenu, so actionPerformed matches those by prefix or
     * substring rather than by equality, and it compares against the same literal strings rather
     * than these constants.
     */
    public static final String CMD_ADD = "ACTION_ADD";
    public static final String CMD_ADD_ROOT = "ACTION_ADD_ROOT";
    public static final String CMD_EDIT = "ACTION_EDIT";
    public static final String CMD_DEL = "ACTION_DEL";
    public static final String CMD_COPY = "ACTION_COPY";
    public static final String CMD_REFRESH = "ACTION_REFRESH";
    public static final String CMD_DEVICE_MOVE = "ACTION_DEVICE_MOVE";
    public static final String CMD_USER_MOVE = "ACTION_USER_MOVE";
    public static final String CMD_GROUP_ADD = "ACTION_GROUP_ADD";
    public static final String CMD_GROUP_MOVE_TO = "ACTION_GROUP_MOVE_TO";
    public static final String CMD_GROUP_MOVE_FROM = "ACTION_GROUP_MOVE_FROM";
    public static final String CMD_CANCEL = "ACTION_CANCEL";
    public static final String CMD_MINIMIZED = "ACTION_MINIMIZED";
    public static final String CMD_COPY_BX_SCREEN_SETTING = "ACTION_COPY_BX_SCREEN_SETTING";
    public static final String CMD_COPY_BX_PANELS_AND_LABELS = "ACTION_COPY_BX_PANELS_AND_LABELS";
    public static final String CMD_COPY_BX_PANELS_WITHOUT_LABELS = "ACTION_COPY_BX_PANELS_WITHOUT_LABELS";

    /**
     * Loaded once, when the class is initialized, from UIManager's image map, and shared by every
     * instance of the panel.
     */
    static ImageIcon
        ICON_10_A = new ImageIcon(UIManager.getImages().get("images/10.png")),
        ICON_24 = new ImageIcon(UIManager.getImages().get("images/24.png")),
        ICON_GROUP = new ImageIcon(UIManager.getImages().get("images/group.png")),
        ICON_USER = new ImageIcon(UIManager.getImages().get("images/user.png")),
        ICON_42 = new ImageIcon(UIManager.getImages().get("images/42.png")),
        ICON_10_B = new ImageIcon(UIManager.getImages().get("images/10.png")),
        ICON_MANAGER = new ImageIcon(UIManager.getImages().get("images/manager.png")),
        ICON_137 = new ImageIcon(UIManager.getImages().get("images/137.png")),
        ICON_138 = new ImageIcon(UIManager.getImages().get("images/138.png")),
        ICON_139 = new ImageIcon(UIManager.getImages().get("images/139.png")),
        ICON_BX = new ImageIcon(UIManager.getImages().get("images/bx_16x16.png")),
        ICON_143 = new ImageIcon(UIManager.getImages().get("images/143.png"));

    /**
     * Source of the session RoleSnapshot on which every permission check below is based, and of
     * device protocols and device loads for the dialogs.
     */
    AppBrokerConnection broker;
    // Enabled flags of the add, edit and delete menu items per node kind
    static int[] permBilling;
    /**
     * Menu flags for the billing folder (LocalizedLabelNodeC). All these arrays are static and are
     * replaced by updatePermissions on every selection change, so a second panel instance would
     * overwrite what the first one set.
     */
    static int[] permRootAdd;
    /**
     * Menu flags for a single billing record node (RecordNode).
     */
    static int[] permBillingEdit;
    static int[] permUnused;
    /**
     * Flags for ROOT account nodes; slot 1 also decides whether a double click on such a node
     * opens the editor.
     */
    static int[] permRootUser;
    /**
     * Flags for MANAGER account nodes; slot 1 also gates double-click editing.
     */
    static int[] permManager;
    /**
     * Flags for USER account nodes; slot 1 also gates the move-to-manager submenu and double-click
     * editing.
     */
    static int[] permUserPerm;
    /**
     * Flags for a device node (DeviceTrackNode); slot 1 also gates the manager and group move
     * submenus.
     */
    static int[] permDevice;
    /**
     * Flags for a device group node (DeviceInfoNode).
     */
    static int[] permUserLink;
    /**
     * Flags for the devices folder (LocalizedLabelNodeA); slot 0 also gates the group submenu and
     * the device copy item.
     */
    static int[] permGroupDevice;
    /**
     * Flags for the users folder (LocalizedLabelNodeD); slot 0 also gates the copy item on a user.
     */
    static int[] permUserGroup;
    /**
     * Flags for the controllers folder (AllEntriesData).
     */
    static int[] permBxScreen;
    /**
     * Flags for a single controller node (NamedItemData).
     */
    static int[] permBx;
    AdminToolbar toolbar;
    /**
     * Query for selectNodeByText; pressing Enter in it fires the search button through
     * keyReleased.
     */
    GTextField searchField;
    GButton searchButton;
    /**
     * Two-state button; its state shows or hides floatPanelHost, which holds the search filter
     * checkboxes.
     */
    private GButton expandButton;
    private GComponent floatPanelHost;
    private GComponent filterGroupPanel;
    /**
     * Search filters read by selectNodeByText: code compares a device IMEI whole, name and login
     * match by substring, and number matches on the digits of the SIM number.
     */
    private GCheckBox filterByCode;
    private GCheckBox filterByName;
    private GCheckBox filterByNumber;
    private GCheckBox filterByLogin;
    private GCheckBox filterByExtra;
    private GButton aboutButton;
    private GButton minimizeButton;
    private GButton windowButton;
    private GButton exitButton;
    /**
     * Supplies the Excel, HTML and Word buttons whose clicks actionPerformed turns into exports.
     */
    BreadcrumbPanel breadcrumb;
    /**
     * Holds the view for the selected node; exports pass its first child to
     * UserTabbedPanel.shownTab, and when it is empty getComponent(0) throws, which the export code
     * catches.
     */
    GComponent contentPanel;
    private GComponent leftPanel;
    private GComponent rightPanel;
    GridBagConstraints gridConstraints;
    GTree tree;
    /**
     * Table currently shown on the right; createTablePanel destroys and replaces it, and the table
     * popup items read their target rows from it through getSelectedData.
     */
    GTable table;
    private GScrollPane treeScroll;
    private JPopupMenu menuRoot;
    private JPopupMenu menuRecord;
    private JPopupMenu menuAllBx;
    private JPopupMenu menuBx;
    private GScrollMenu menuBxScreenCopy;
    private GScrollMenu menuBxPanelCopy;
    private GScrollMenu menuBxPanelNoLabelCopy;
    /**
     * Second set of controller copy submenus, placed in the table popup; the first set belongs to
     * menuBx on the tree.
     */
    GScrollMenu menuBxScreenCopy2;
    GScrollMenu menuBxPanelCopy2;
    GScrollMenu menuBxPanelNoLabelCopy2;
    private JPopupMenu menuUsers;
    private JPopupMenu menuLabel;
    private JPopupMenu menuUser;
    private JMenu menuAddSub;
    private GScrollMenu menuUserMoveRoot;
    GScrollMenu menuUserMoveTo;
    private JPopupMenu menuGroup;
    private JPopupMenu menuDeviceEdit;
    GScrollMenu menuGroupMove;
    GScrollMenu menuGroupMoveTo;
    private JMenu menuGroupAddSub;
    private JMenu menuGroupMoveSub;
    private JMenu menuDeviceMoveSub;
    private JMenu menuGroupAssign;
    private JPopupMenu menuDevice;
    private GScrollMenu menuDeviceMoveRoot;
    GScrollMenu menuDeviceMoveTo;
    /**
     * Popup for table rows. Its items get no action command and are identified by source in
     * actionPerformed, and they act on the selected table rows rather than on the tree node.
     */
    JPopupMenu menuDeviceTree;
    /**
     * Column menus and width items built once by GTableConfig and handed to every table made by
     * createTable.
     */
    private GScrollMenu menuColumnsSub;
    private GScrollMenu menuColumnsCopySub;
    private JMenuItem itemAdd;
    private JMenuItem itemEdit;
    private JMenuItem itemDel;
    private JMenuItem itemCopy;
    private JMenuItem itemRefresh;
    private JMenuItem itemDelTree;
    private JMenuItem itemAddRoot;
    private JMenuItem itemClearWidths;
    private JMenuItem itemResetWidths;
    private ColoredPanel headerPanel;
    private JSplitPane splitPane;
    private ColoredPanel footerPanel;
    private GLoader loader;
    /**
     * Number of loads in progress, kept at zero or above by setBusy; volatile so a read on another
     * thread sees the latest written value.
     */
    private volatile int loadingCount;
    /**
     * Node lists read by buildRows, the menus and the dialogs; their entries are cast to
     * RecordNode, CategoryNode, UserNode, DeviceTrackNode, DeviceInfoNode or NamedItemData
     * depending on the list.
     */
    List tariffs;
    List tariffPrices;
    List groupsList;
    List usersList;
    List usersAll;
    List devicesList;
    List deviceGroupsList;
    List bxList;
    List rootNodes;
    Map groupsById;
    Map usersMap;
    Map deviceGroupsById;
    /**
     * Keyed by device id; each value is the BDeviceGroupLink giving that device's group id and
     * link id, so a device maps to at most one group here.
     */
    Map deviceGroupLinks;
    /**
     * Keyed by the string group id, comma, device id, for example "12,345"; a non-null value means
     * device 345 belongs to group 12.
     */
    Map linksMap;
    /**
     * Keyed by device id; the BDeviceInfo supplies the company and department ids for the device
     * table columns.
     */
    Map deviceInfosMap;
    Map groupsMap;
    Map deviceTrackNodeMap;
    Map tariffNodeMap;
    Map<Integer, NamedItemData> controllerNodeMap;
    List groupMoveItems = new ArrayList();
    AgroDataCache cache;
    /**
     * Resolves company and department ids into catalog entries for the device rows; refreshAll is
     * called on it before the device list editor opens.
     */
    CatalogRefresher catalogRefresher;
    /**
     * The single pending tree refresh; reloadTree resets its timer instead of creating a second
     * task while it is set.
     */
    GThread refreshThread;
    /**
     * Task made for each device table; creating a new device table destroys the previous one
     * first.
     */
    private GThread loaderThread;
    /**
     * Checked before each export starts; while one is true a further click on the same export
     * button does nothing.
     */
    boolean exportXlsBusy;
    boolean exportHtmlBusy;
    boolean exportWordBusy;
    private GComponent dragComponent;
    /**
     * Press point in the coordinates of the pressed component; mouseDragged measures movement from
     * it.
     */
    private Point dragStart;
    /**
     * True while a header or footer press is moving the frame; set only when the frame is not
     * maximized.
     */
    private boolean dragFrame;
    /**
     * True while a press on the lower-right half of the corner triangle is resizing the frame.
     */
    private boolean dragResize;
    /**
     * Pool handed to every TreeSelectionTask started by valueChanged.
     */
    private GThreadPool threadPool = new GThreadPool();

    /**
     * Order matters: lists and maps exist before the components are built, the tree exists before
     * updateWindow and setRoot, and refresh runs last so the first load meets a complete panel.
     */
    public AdminPanel(AppBrokerConnection broker) {
        super(new GridBagLayout(), false);
        this.broker = broker;
        this.groupsList = new ArrayList();
        this.usersList = new ArrayList();
        this.usersAll = new ArrayList();
        this.devicesList = new ArrayList();
        this.usersMap = new HashMap();
        this.deviceGroupsList = new ArrayList();
        this.deviceGroupsById = new HashMap();
        // Both helpers receive this panel and the broker before any component exists, so they must
        // not touch components in their constructors.
        this.cache = new UserGroupLinksTask(this, broker);
        this.catalogRefresher = new CalendarCatalogAdapter(this, broker);
        this.createComponents();
        this.layoutComponents();
        this.initializeComponents();
        // The panel and the left panel share componentResized; only a resize of the left panel
        // saves the split divider position.
        this.addComponentListener(this);
        this.leftPanel.addComponentListener(this);
        this.updateWindow();
        ((DefaultTreeModel)this.tree.getModel()).setRoot(null);
        this.refresh();
    }

    /**
     * Builds every control and popup but places none of them. The fixed order of items added to
     * each popup is what buildPopupMenu's getComponent indices refer to, so inserting an item
     * shifts those indices.
     */
    @Override
    protected void createComponents() {
        super.createComponents();
        this.setBackground(Color.LIGHT_GRAY);
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.aboutButton = new GButton(this, UIManager.getImages().get("images/about.png"), UIManager.getImages().get("images/about.png"));
        // The version text from settings is HTML-escaped before being wrapped in html tags, so
        // characters such as < in it show literally in the tooltip.
        this.aboutButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(String.format(UIManager.getStrings().get(4), UIManager.settings.getString("Version", "")))));
        this.minimizeButton = new GButton(this, UIManager.getImages().get("images/minimized.png"), UIManager.getImages().get("images/minimized.png"));
        this.minimizeButton.setToolTipText(UIManager.getStrings().get(5));
        this.windowButton = new GButton(this, UIManager.getImages().get("images/window.png"), UIManager.getImages().get("images/window.png"));
        this.exitButton = new GButton(this, UIManager.getImages().get("images/exit.png"), UIManager.getImages().get("images/exit.png"));
        this.exitButton.setToolTipText(UIManager.getStrings().get(6));
        this.loader = new GLoader(26, CommonUtils.roundTo(3.25, 2), Resources.LOADER_COLOR, Color.DARK_GRAY);
        // Hidden at first, since loadingCount is zero until setBusy(true) is called.
        this.loader.setVisible(this.loadingCount > 0);
        this.headerPanel = new ColoredPanel(new GridBagLayout(), Resources.TOP_PANEL_HEIGHT);
        // Header and footer take press and drag events so they can move the frame, and a double
        // click on the header toggles the frame state.
        this.headerPanel.addMouseListener(this);
        this.headerPanel.addMouseMotionListener(this);
        this.footerPanel = new ColoredPanel(new GridBagLayout(), Resources.BOTTOM_PANEL_HEIGHT);
        this.footerPanel.addMouseListener(this);
        this.footerPanel.addMouseMotionListener(this);
        // Fixed 12 by 12 corner; mousePressed uses its width to tell the lower-right half of the
        // square from the rest.
        this.dragComponent = new CornerTriangleIcon(this);
        this.dragComponent.setPreferredSize(new Dimension(12, 12));
        this.dragComponent.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
        this.dragComponent.addMouseListener(this);
        this.dragComponent.addMouseMotionListener(this);
        this.tree = new CachingTree(this);
        this.tree.setCellRenderer(new AdminTreeCellRenderer(this));
        // A toggle count of 0 stops clicks from expanding or collapsing nodes, leaving the double
        // click to mouseClicked, which opens the edit dialog.
        this.tree.setToggleClickCount(0);
        // Single selection, because every tree action reads getLastSelectedPathComponent as its
        // one target node.
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.getSelectionModel().addTreeSelectionListener(this);
        this.tree.addTreeWillExpandListener(this);
        // The root is hidden, so its children appear as the top-level rows.
        this.tree.setRootVisible(false);
        this.tree.addMouseListener(this);
        this.treeScroll = new GScrollPane(this.tree);
        this.toolbar = new AdminToolbar(this, this);
        this.toolbar.setMargins(new int[]{0, 0, 0, 0});
        this.leftPanel = new GComponent(new GridBagLayout());
        this.searchField = new GTextField();
        this.searchField.addKeyListener(this);
        this.searchButton = new GButton(this, UIManager.getStrings().get(7));
        this.expandButton = new GButton(this, UIManager.getImages().get("images/134_.png"), UIManager.getImages().get("images/134_.png"), true);
        this.expandButton.setToolTipText(UIManager.getStrings().get(375));
        this.filterGroupPanel = new GComponent(new GridBagLayout());
        this.filterGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(375)));
        // Name, code and login filters start checked; the number filter and the last checkbox
        // start unchecked.
        this.filterByName = new GCheckBox(UIManager.getStrings().get(90), true);
        this.filterByCode = new GCheckBox(UIManager.getStrings().get(91), true);
        this.filterByNumber = new GCheckBox(UIManager.getStrings().get(92));
        this.filterByLogin = new GCheckBox(UIManager.getStrings().get(90), true);
        this.filterByExtra = new GCheckBox(UIManager.getStrings().get(114));
        // Hidden until expandButton is pressed; it hosts filterGroupPanel below the search row.
        this.floatPanelHost = new FloatPanel(this, new GridBagLayout());
        this.floatPanelHost.setBackground(javax.swing.UIManager.getColor("GFloatPanel.background"));
        this.floatPanelHost.setBorder(javax.swing.UIManager.getBorder("ComboBox.border"));
        this.floatPanelHost.setVisible(false);
        this.breadcrumb = new BreadcrumbPanel(this);
        this.contentPanel = new GComponent(new GridBagLayout());
        this.rightPanel = new GComponent(new GridBagLayout());
        this.splitPane = new GSplitPane(1, this.leftPanel, this.rightPanel);
        // Restored from settings; componentResized writes the value back whenever the left panel
        // changes size.
        this.splitPane.setDividerLocation(UIManager.settings.getInteger("AdminPanelSplitPaneDividerLocation").intValue());
        JMenuItem item;
        // menuRoot, menuRecord, menuAllBx and menuUsers each hold add, edit, delete at indices 0,
        // 1, 2, matching the slots of the permission arrays.
        this.menuRoot = new GPopupMenu();
        item = this.menuRoot.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuRoot.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuRoot.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuRecord = new GPopupMenu();
        item = this.menuRecord.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuRecord.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuRecord.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuAllBx = new GPopupMenu();
        item = this.menuAllBx.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuAllBx.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuAllBx.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuBx = new GPopupMenu();
        item = this.menuBx.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuBx.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuBx.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        // menuBx continues after its separator with the three copy submenus, refilled for the
        // clicked controller in buildPopupMenu.
        this.menuBx.addSeparator();
        this.menuBxScreenCopy = new GScrollMenu(UIManager.getStrings().get(1975), 20);
        this.menuBxPanelCopy = new GScrollMenu(UIManager.getStrings().get(1313), 20);
        this.menuBxPanelNoLabelCopy = new GScrollMenu(UIManager.getStrings().get(1931), 20);
        this.menuBx.add(this.menuBxScreenCopy);
        this.menuBx.add(this.menuBxPanelCopy);
        this.menuBx.add(this.menuBxPanelNoLabelCopy);
        this.menuUsers = new GPopupMenu();
        item = this.menuUsers.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuUsers.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuUsers.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        // menuUser: an add submenu offering a root account or a manager, then edit at 1 and delete
        // at 2; shown for the main root account only while Ctrl is held.
        this.menuUser = new GPopupMenu();
        this.menuAddSub = new GScrollMenu(UIManager.getStrings().get(0));
        item = this.menuAddSub.add(UIManager.getStrings().get(1509));
        item.setActionCommand("ACTION_ADD_ROOT");
        item.addActionListener(this);
        item = this.menuAddSub.add(UIManager.getStrings().get(1510));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        this.menuUser.add(this.menuAddSub);
        item = this.menuUser.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuUser.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        // menuLabel by index: 0 add, 1 edit, 2 delete, 3 separator, 4 copy, 5 separator, 6
        // move-to-manager submenu; buildPopupMenu hides 3 to 6 for root and manager accounts.
        this.menuLabel = new GPopupMenu();
        item = this.menuLabel.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuLabel.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuLabel.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuLabel.addSeparator();
        item = this.menuLabel.add(UIManager.getStrings().get(145));
        item.setActionCommand("ACTION_COPY");
        item.addActionListener(this);
        this.menuLabel.addSeparator();
        this.menuUserMoveRoot = new GScrollMenu(UIManager.getStrings().get(8), 20);
        this.menuLabel.add(this.menuUserMoveRoot);
        this.menuGroupAddSub = new GScrollMenu(UIManager.getStrings().get(9));
        item = this.menuGroupAddSub.add(UIManager.getStrings().get(10));
        item.setActionCommand("ACTION_GROUP_ADD");
        item.addActionListener(this);
        // menuGroup: 0 add, 1 edit, 2 delete, 3 separator, 4 the group submenu, which
        // buildPopupMenu gates with the add flag.
        this.menuGroup = new GPopupMenu();
        item = this.menuGroup.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuGroup.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuGroup.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuGroup.addSeparator();
        this.menuGroup.add(this.menuGroupAddSub);
        this.menuDeviceEdit = new GPopupMenu();
        item = this.menuDeviceEdit.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuDeviceEdit.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuDeviceEdit.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        // Its three entries, in order, are new group, move to group, and remove from group;
        // buildPopupMenu reaches them by position through getSubElements, so the order must not
        // change.
        this.menuGroupMoveSub = new GScrollMenu(UIManager.getStrings().get(9));
        item = this.menuGroupMoveSub.add(UIManager.getStrings().get(10));
        item.setActionCommand("ACTION_GROUP_ADD");
        item.addActionListener(this);
        this.menuGroupMove = new GScrollMenu(UIManager.getStrings().get(11), 20);
        this.menuGroupMoveSub.add(this.menuGroupMove);
        item = this.menuGroupMoveSub.add(UIManager.getStrings().get(12));
        item.setActionCommand("ACTION_GROUP_MOVE_FROM");
        item.addActionListener(this);
        // Table popup version of the group submenu without the new-group entry; it sends the same
        // remove command.
        this.menuDeviceMoveSub = new GScrollMenu(UIManager.getStrings().get(9));
        this.menuGroupMoveTo = new GScrollMenu(UIManager.getStrings().get(11), 20);
        this.menuDeviceMoveSub.add(this.menuGroupMoveTo);
        item = this.menuDeviceMoveSub.add(UIManager.getStrings().get(12));
        item.setActionCommand("ACTION_GROUP_MOVE_FROM");
        item.addActionListener(this);
        // menuDevice by index: 0 add, 1 edit, 2 delete, 3 separator, 4 copy, 5 separator, 6
        // manager move, 7 separator, 8 group submenu.
        this.menuDevice = new GPopupMenu();
        item = this.menuDevice.add(UIManager.getStrings().get(0));
        item.setActionCommand("ACTION_ADD");
        item.addActionListener(this);
        item = this.menuDevice.add(UIManager.getStrings().get(1));
        item.setActionCommand("ACTION_EDIT");
        item.addActionListener(this);
        item = this.menuDevice.add(UIManager.getStrings().get(2));
        item.setActionCommand("ACTION_DEL");
        item.addActionListener(this);
        this.menuDevice.addSeparator();
        item = this.menuDevice.add(UIManager.getStrings().get(145));
        item.setActionCommand("ACTION_COPY");
        item.addActionListener(this);
        this.menuDevice.addSeparator();
        this.menuDeviceMoveRoot = new GScrollMenu(UIManager.getStrings().get(8), 20);
        this.menuDevice.add(this.menuDeviceMoveRoot);
        this.menuDevice.addSeparator();
        this.menuDevice.add(this.menuGroupMoveSub);
        // Items of the table popup are kept in fields because actionPerformed identifies them by
        // source, not by command.
        this.menuDeviceTree = new GPopupMenu();
        item = this.menuDeviceTree.add(UIManager.getStrings().get(0));
        item.addActionListener(this);
        this.itemAdd = item;
        item = this.menuDeviceTree.add(UIManager.getStrings().get(1));
        item.addActionListener(this);
        this.itemEdit = item;
        item = this.menuDeviceTree.add(UIManager.getStrings().get(2));
        item.addActionListener(this);
        this.itemDel = item;
        this.menuDeviceTree.addSeparator();
        item = this.menuDeviceTree.add(UIManager.getStrings().get(1973));
        item.addActionListener(this);
        this.itemRefresh = item;
        this.menuDeviceTree.addSeparator();
        item = this.menuDeviceTree.add(UIManager.getStrings().get(145));
        item.addActionListener(this);
        this.itemCopy = item;
        this.menuDeviceTree.addSeparator();
        item = this.menuDeviceTree.add(UIManager.getStrings().get(581));
        item.addActionListener(this);
        this.itemDelTree = item;
        // Its only entry, itemAddRoot, passes the ids of the selected rows to assignToGroup after
        // a role check.
        this.menuGroupAssign = new GScrollMenu(UIManager.getStrings().get(2306), 20);
        this.itemAddRoot = new GMenuItem(UIManager.getStrings().get(2307));
        this.itemAddRoot.addActionListener(this);
        this.menuGroupAssign.add(this.itemAddRoot);
        this.menuDeviceTree.add(this.menuGroupAssign);
        this.menuDeviceTree.addSeparator();
        this.menuDeviceTree.add(this.menuDeviceMoveSub);
        this.menuDeviceTree.addSeparator();
        this.menuUserMoveTo = new GScrollMenu(UIManager.getStrings().get(8), 20);
        this.menuDeviceTree.add(this.menuUserMoveTo);
        this.menuDeviceTree.addSeparator();
        this.menuDeviceMoveTo = new GScrollMenu(UIManager.getStrings().get(8), 20);
        this.menuDeviceTree.add(this.menuDeviceMoveTo);
        this.menuDeviceTree.addSeparator();
        this.menuBxScreenCopy2 = new GScrollMenu(UIManager.getStrings().get(1975), 20);
        this.menuBxPanelCopy2 = new GScrollMenu(UIManager.getStrings().get(1313), 20);
        this.menuBxPanelNoLabelCopy2 = new GScrollMenu(UIManager.getStrings().get(1931), 20);
        this.menuDeviceTree.add(this.menuBxScreenCopy2);
        this.menuDeviceTree.add(this.menuBxPanelCopy2);
        this.menuDeviceTree.add(this.menuBxPanelNoLabelCopy2);
        this.menuDeviceTree.addSeparator();
        // The column menus come from GTableConfig and are reused by every table that createTable
        // builds.
        this.menuDeviceTree.add(this.menuColumnsCopySub = GTableConfig.newMenuColumnsCopy());
        this.menuDeviceTree.addSeparator();
        this.menuDeviceTree.add(this.menuColumnsSub = GTableConfig.newMenuColumns());
        this.menuDeviceTree.addSeparator();
        this.menuDeviceTree.add(this.itemClearWidths = GTableConfig.newMenuItemClear());
        this.menuDeviceTree.addSeparator();
        this.menuDeviceTree.add(this.itemResetWidths = GTableConfig.newMenuItemResetWidths());
    }

    /**
     * Lays out a header row, the split pane taking all spare height, and a footer row. Each
     * GridBagConstraints object is reused between adds by bumping gridx or gridy, so each add
     * depends on the values left by the previous ones.
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 2, 0, 2);
        // A spacer with weightx 1 pushes the loader and buttons to the right edge of the header.
        this.headerPanel.add(new GSpaceComponent(), constraints);
        ++constraints.gridx;
        constraints.weightx = 0.0;
        this.headerPanel.add(this.loader, constraints);
        ++constraints.gridx;
        constraints.insets = new Insets(0, 5, 0, 0);
        this.headerPanel.add(this.aboutButton, constraints);
        ++constraints.gridx;
        this.headerPanel.add(this.minimizeButton, constraints);
        ++constraints.gridx;
        this.headerPanel.add(this.windowButton, constraints);
        ++constraints.gridx;
        constraints.insets = new Insets(0, 5, 0, 2);
        this.headerPanel.add(this.exitButton, constraints);
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.weightx = 1.0;
        constraints1.weighty = 1.0;
        constraints1.insets = new Insets(0, 0, 0, 0);
        // The footer spacer takes all spare room so the resize triangle sits at the bottom-right
        // corner.
        this.footerPanel.add(new GSpaceComponent(), constraints1);
        ++constraints1.gridx;
        constraints1.weightx = 0.0;
        constraints1.weighty = 0.0;
        constraints1.anchor = GridBagConstraints.LAST_LINE_END;
        constraints1.fill = GridBagConstraints.NONE;
        constraints1.insets = new Insets(0, 0, 0, 0);
        this.footerPanel.add(this.dragComponent, constraints1);
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        // Spans three columns because the search row below has three cells: field, expand button,
        // search button.
        constraints2.gridwidth = 3;
        constraints2.weightx = 1.0;
        constraints2.insets = new Insets(2, 2, 0, 2);
        this.leftPanel.add(this.toolbar, constraints2);
        ++constraints2.gridy;
        // The tree scroll pane gets weighty 1 and so takes all spare height in the left panel.
        constraints2.weighty = 1.0;
        constraints2.insets = new Insets(2, 2, 0, 2);
        this.leftPanel.add(this.treeScroll, constraints2);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 0;
        constraints3.insets = new Insets(0, 5, 0, 5);
        constraints3.fill = GridBagConstraints.NONE;
        constraints3.anchor = GridBagConstraints.LINE_START;
        this.filterGroupPanel.add(GLabel.newInstance(UIManager.getStrings().get(57) + ":"), constraints3);
        ++constraints3.gridy;
        constraints3.insets = new Insets(2, 15, 0, 5);
        this.filterGroupPanel.add(this.filterByName, constraints3);
        ++constraints3.gridy;
        this.filterGroupPanel.add(this.filterByCode, constraints3);
        ++constraints3.gridy;
        this.filterGroupPanel.add(this.filterByNumber, constraints3);
        ++constraints3.gridy;
        constraints3.insets = new Insets(5, 5, 0, 5);
        this.filterGroupPanel.add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), constraints3);
        ++constraints3.gridy;
        constraints3.insets = new Insets(2, 15, 0, 5);
        this.filterGroupPanel.add(this.filterByLogin, constraints3);
        ++constraints3.gridy;
        constraints3.insets = new Insets(2, 15, 5, 5);
        this.filterGroupPanel.add(this.filterByExtra, constraints3);
        ++constraints3.gridx;
        // After seven filter rows gridy is 6, so a gridheight of 7 makes the spacer column cover
        // every row.
        constraints3.gridheight = constraints3.gridy + 1;
        constraints3.gridy = 0;
        constraints3.weightx = 1.0;
        constraints3.insets = new Insets(0, 0, 0, 0);
        constraints3.fill = GridBagConstraints.HORIZONTAL;
        this.filterGroupPanel.add(new GSpaceComponent(), constraints3);
        constraints2.gridx = 0;
        ++constraints2.gridy;
        constraints2.gridwidth = 1;
        constraints2.weighty = 0.0;
        constraints2.insets = new Insets(2, 2, 2, 0);
        constraints2.fill = GridBagConstraints.BOTH;
        // The search field keeps weightx 1 from the rows above, so it stretches while the two
        // buttons keep their size.
        this.leftPanel.add(this.searchField, constraints2);
        ++constraints2.gridx;
        constraints2.weightx = 0.0;
        constraints2.fill = GridBagConstraints.NONE;
        this.leftPanel.add(this.expandButton, constraints2);

        ++constraints2.gridx;
        constraints2.insets = new Insets(2, 2, 2, 2);
        this.leftPanel.add(this.searchButton, constraints2);
        // gridx is 2 here, so the filter host spans columns 0 to 2 in the row below the search
        // row.
        constraints2.gridwidth = constraints2.gridx + 1;
        constraints2.gridx = 0;
        ++constraints2.gridy;
        constraints2.weightx = 1.0;
        constraints2.insets = new Insets(0, 2, 2, 2);
        constraints2.fill = GridBagConstraints.BOTH;
        this.floatPanelHost.add(this.filterGroupPanel);
        this.leftPanel.add(this.floatPanelHost, constraints2);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.insets = new Insets(2, 2, 0, 2);
        this.rightPanel.add(this.breadcrumb, gridBagConstraints3);
        this.gridConstraints = new GridBagConstraints();
        this.gridConstraints.gridy = 0;
        this.gridConstraints.weightx = 1.0;
        this.gridConstraints.weighty = 1.0;
        this.gridConstraints.insets = new Insets(0, 0, 0, 0);
        this.gridConstraints.fill = GridBagConstraints.BOTH;
        ++gridBagConstraints3.gridy;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        // The content panel fills everything below the breadcrumb.
        this.rightPanel.add(this.contentPanel, gridBagConstraints3);
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 0;
        constraints4.gridy = 0;
        constraints4.weightx = 1.0;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.headerPanel, constraints4);
        ++constraints4.gridy;
        constraints4.weighty = 1.0;
        constraints4.fill = GridBagConstraints.BOTH;
        // Only the middle row has weighty, so the split pane absorbs height changes while header
        // and footer keep their own height.
        this.add(this.splitPane, constraints4);
        ++constraints4.gridy;
        constraints4.weighty = 0.0;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.footerPanel, constraints4);
    }

    public AppBrokerConnection getBroker() {
        return this.broker;
    }

    public AgroDataCache getCache() {
        return this.cache;
    }

    public CatalogRefresher getCatalogRefresher() {
        return this.catalogRefresher;
    }

    /**
     * Creates a fresh comparator bound to this panel on each call.
     */
    final Comparator getNodeComparator() {
        return new NodeDataComparator(this);
    }

    /**
     * Returns the panel's own list, so callers see later changes and their changes affect the
     * panel.
     */
    public List getUsersList() {
        return this.usersList;
    }

    public List getUsersAll() {
        return this.usersAll;
    }

    public List getBxList() {
        return this.bxList;
    }

    public Map getGroupsMap() {
        return groupsMap;
    }

    /**
     * Reads the saved maximized flag, defaulting to true, and updates the window button icon to
     * match.
     */
    public void updateWindow() {
        boolean maximized = UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", Boolean.valueOf(true));
        if (maximized) {
            this.windowButton.setImg(UIManager.getImages().get("images/window.png"),
                UIManager.getImages().get("images/window.png"));
        } else {
            this.windowButton.setImg(UIManager.getImages().get("images/maximized.png"),
                UIManager.getImages().get("images/maximized.png"));
        }
        // The resize triangle is shown only when the frame is not maximized, matching
        // mousePressed, which starts a frame drag only in that state.
        this.dragComponent.setVisible(!maximized);
    }

    /**
     * Picks the popup for the right-clicked node by its data class, and before returning it
     * enables items from the permission arrays and refills move and copy submenus from the current
     * lists. Returns null for a null node, EmptyNodeData, LocalizedLabelNodeB and any other kind,
     * and popupTrigger then shows nothing.
     */
    private JPopupMenu buildPopupMenu(AdminTreeNode node) {
        if (node == null) {
            return null;
        }
        GTreeNodeData data = node.data;
        if (data instanceof EmptyNodeData) {
            return null;
        }
        else if (data instanceof LocalizedLabelNodeC) {
            // Slots 0, 1, 2 enable add, edit and delete of the shared popup.
            this.menuRoot.getComponent(0).setEnabled(AdminPanel.permRootAdd[0] > 0);
            this.menuRoot.getComponent(1).setEnabled(AdminPanel.permRootAdd[1] > 0);
            this.menuRoot.getComponent(2).setEnabled(AdminPanel.permRootAdd[2] > 0);
            return this.menuRoot;
        }
        else if (data instanceof RecordNode) {
            this.menuRecord.getComponent(0).setEnabled(AdminPanel.permBillingEdit[0] > 0);
            this.menuRecord.getComponent(1).setEnabled(AdminPanel.permBillingEdit[1] > 0);
            this.menuRecord.getComponent(2).setEnabled(AdminPanel.permBillingEdit[2] > 0);
            return this.menuRecord;
        }
        else if (data instanceof LocalizedLabelNodeB) {
            return null;
        }
        else if (data instanceof LocalizedLabelNodeA) {
            this.menuGroup.getComponent(0).setEnabled(AdminPanel.permGroupDevice[0] > 0);
            this.menuGroup.getComponent(1).setEnabled(AdminPanel.permGroupDevice[1] > 0);
            this.menuGroup.getComponent(2).setEnabled(AdminPanel.permGroupDevice[2] > 0);
            // Index 4 is the group submenu, enabled by the add flag.
            this.menuGroup.getComponent(4).setEnabled(AdminPanel.permGroupDevice[0] > 0);
            return this.menuGroup;
        }
        else if (data instanceof DeviceInfoNode) {
            this.menuDeviceEdit.getComponent(0).setEnabled(AdminPanel.permUserLink[0] > 0);
            this.menuDeviceEdit.getComponent(1).setEnabled(AdminPanel.permUserLink[1] > 0);
            this.menuDeviceEdit.getComponent(2).setEnabled(AdminPanel.permUserLink[2] > 0);
            return this.menuDeviceEdit;
        }
        else if (data instanceof DeviceTrackNode) {
            // The popup of the group submenu, whose entries are, in order, new group, move to
            // group and remove from group.
            MenuElement[] subElements = this.menuGroupMoveSub.getSubElements()[0].getSubElements();
            this.menuDevice.getComponent(0).setEnabled(AdminPanel.permDevice[0] > 0);
            this.menuDevice.getComponent(1).setEnabled(AdminPanel.permDevice[1] > 0);
            this.menuDevice.getComponent(2).setEnabled(AdminPanel.permDevice[2] > 0);
            // 4 is copy, gated by the group add flag; 6 and 8 are the manager move and group
            // submenus, gated by the device edit flag.
            this.menuDevice.getComponent(4).setEnabled(AdminPanel.permGroupDevice[0] > 0);
            this.menuDevice.getComponent(6).setEnabled(AdminPanel.permDevice[1] > 0);
            this.menuDevice.getComponent(8).setEnabled(AdminPanel.permDevice[1] > 0);
            // All three entries are re-enabled on each opening, because the remove entry may have
            // been disabled for the previously clicked node.
            subElements[0].getComponent().setEnabled(true);
            subElements[1].getComponent().setEnabled(true);
            subElements[2].getComponent().setEnabled(true);
            // Rebuilt every time the menu opens, so it reflects the current usersList.
            this.menuDeviceMoveRoot.removeAll();
            RoleSnapshot role = this.broker.getSession();
            if (role != null) {
                if (role.getType() != RoleType.ROOT) {
                    // Only ROOT sessions see the move-to-manager submenu and its separator;
                    // visibility is changed only in these two branches.
                    this.menuDevice.getComponent(5).setVisible(false);
                    this.menuDevice.getComponent(6).setVisible(false);
                }
                else if (AdminPanel.permDevice[1] > 0) {
                    this.menuDevice.getComponent(5).setVisible(true);
                    this.menuDevice.getComponent(6).setVisible(true);
                    for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.usersList) {
                        // A target is listed when it is not the device's current manager and
                        // either its parent is the session user, or the session is not account 1
                        // and the target has adm_managers_edit. Example: session 5, device manager
                        // 9; account 7 with parent 5 is listed, account 9 is not, and account 8
                        // with parent 3 is listed only when flagged.
                        if (((UserNode) nodeData).getId() != ((DeviceTrackNode) data).getDevice().getManagerId() && (((UserNode) nodeData).getInfo().getParentId() == role.getId() || role.getId() != 1 && ((UserNode) nodeData).getInfo().getFlag("adm_managers_edit"))) {
                            final JMenuItem item = new GMenuItem(nodeData.getName());
                            // The target id rides in the command, for example
                            // ACTION_DEVICE_MOVE-7, and actionPerformed matches the prefix.
                            item.setActionCommand("ACTION_DEVICE_MOVE" + "-" + nodeData.getId());
                            item.addActionListener(this);
                            this.menuDeviceMoveRoot.add(item);
                        }
                    }
                    // An empty submenu gets one disabled placeholder item so it still opens with
                    // visible content.
                    if (this.menuDeviceMoveRoot.getMenuComponentCount() == 0) {
                        final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                        item.setEnabled(false);
                        this.menuDeviceMoveRoot.add(item);
                    }
                }
            }
            this.menuGroupMove.removeAll();
            if (AdminPanel.permDevice[1] > 0) {
                for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.deviceGroupsList) {
                    // Only groups owned by the device's own manager are offered as targets.
                    if (((DeviceInfoNode) nodeData).getGroup().getUserId() == ((DeviceTrackNode) data).getDevice().getManagerId()) {
                        final JMenuItem item = new GMenuItem(nodeData.getName());
                        item.setActionCommand("ACTION_GROUP_MOVE_TO" + "-" + nodeData.getId());
                        item.addActionListener(this);
                        this.menuGroupMove.add(item);
                    }
                }
                if (this.menuGroupMove.getMenuComponentCount() == 0) {
                    final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                    item.setEnabled(false);
                    this.menuGroupMove.add(item);
                }
            }
            // Removing from a group makes sense only when the device sits under a group node in
            // the tree; under the plain devices folder the entry stays disabled.
            if (node.getParent() == null || !(node.getParent() instanceof AdminTreeNode) || !(((AdminTreeNode) node.getParent()).data instanceof DeviceInfoNode)) {
                subElements[2].getComponent().setEnabled(false);
            }
            return this.menuDevice;
        }
        else if (data instanceof LocalizedLabelNodeD) {
            this.menuUsers.getComponent(0).setEnabled(AdminPanel.permUserGroup[0] > 0);
            this.menuUsers.getComponent(1).setEnabled(AdminPanel.permUserGroup[1] > 0);
            this.menuUsers.getComponent(2).setEnabled(AdminPanel.permUserGroup[2] > 0);
            return this.menuUsers;
        }
        else if (data instanceof UserNode) {
            RoleSnapshot role = this.broker.getSession();
            switch (((UserNode) data).getInfo().getType()) {
                case ROOT: {
                    // Holding Ctrl on the main root account (id 1) gives menuUser with its
                    // add-root and add-manager choices. The Ctrl state comes from the Swing
                    // UIManager defaults rather than from the mouse event.
                    if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1 && data.getId() == 1) {
                        this.menuUser.getComponent(0).setEnabled(AdminPanel.permRootUser[0] > 0);
                        this.menuUser.getComponent(1).setEnabled(AdminPanel.permRootUser[1] > 0);
                        this.menuUser.getComponent(2).setEnabled(AdminPanel.permRootUser[2] > 0);
                        return this.menuUser;
                    }
                    this.menuLabel.getComponent(0).setEnabled(AdminPanel.permRootUser[0] > 0);
                    this.menuLabel.getComponent(1).setEnabled(AdminPanel.permRootUser[1] > 0);
                    this.menuLabel.getComponent(2).setEnabled(AdminPanel.permRootUser[2] > 0);
                    // Root and manager accounts cannot be copied or moved here, so the copy item,
                    // the move submenu and both separators are hidden.
                    this.menuLabel.getComponent(3).setVisible(false);
                    this.menuLabel.getComponent(4).setVisible(false);
                    this.menuLabel.getComponent(5).setVisible(false);
                    this.menuLabel.getComponent(6).setVisible(false);
                    break;
                }
                case MANAGER: {
                    this.menuLabel.getComponent(0).setEnabled(AdminPanel.permManager[0] > 0);
                    this.menuLabel.getComponent(1).setEnabled(AdminPanel.permManager[1] > 0);
                    this.menuLabel.getComponent(2).setEnabled(AdminPanel.permManager[2] > 0);
                    this.menuLabel.getComponent(3).setVisible(false);
                    this.menuLabel.getComponent(4).setVisible(false);
                    this.menuLabel.getComponent(5).setVisible(false);
                    this.menuLabel.getComponent(6).setVisible(false);
                    break;
                }
                case USER: {
                    this.menuLabel.getComponent(0).setEnabled(AdminPanel.permUserPerm[0] > 0);
                    this.menuLabel.getComponent(1).setEnabled(AdminPanel.permUserPerm[1] > 0);
                    this.menuLabel.getComponent(2).setEnabled(AdminPanel.permUserPerm[2] > 0);
                    // Copy follows the users folder add flag and the move submenu follows the user
                    // edit flag, unlike the add, edit and delete items above.
                    this.menuLabel.getComponent(4).setEnabled(AdminPanel.permUserGroup[0] > 0);
                    this.menuLabel.getComponent(6).setEnabled(AdminPanel.permUserPerm[1] > 0);
                    this.menuLabel.getComponent(3).setVisible(true);
                    this.menuLabel.getComponent(4).setVisible(true);
                    // Rebuilt on each opening from the current usersList.
                    this.menuUserMoveRoot.removeAll();
                    if (role != null) {
                        if (role.getType() != RoleType.ROOT) {
                            this.menuLabel.getComponent(5).setVisible(false);
                            this.menuLabel.getComponent(6).setVisible(false);
                        }
                        else if (AdminPanel.permUserPerm[1] > 0) {
                            this.menuLabel.getComponent(5).setVisible(true);
                            this.menuLabel.getComponent(6).setVisible(true);
                            for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.usersList) {
                                // Same parent and flag test as the device move list, but excluding
                                // the user's current parent instead of the device's manager.
                                if (((UserNode) nodeData).getId() != ((UserNode) data).getInfo().getParentId() && (((UserNode) nodeData).getInfo().getParentId() == role.getId() || role.getId() != 1 && ((UserNode) nodeData).getInfo().getFlag("adm_managers_edit"))) {
                                    final JMenuItem item = new GMenuItem(nodeData.getName());
                                    item.setActionCommand("ACTION_USER_MOVE" + "-" + nodeData.getId());
                                    item.addActionListener(this);
                                    this.menuUserMoveRoot.add(item);
                                }
                            }
                            if (this.menuUserMoveRoot.getMenuComponentCount() == 0) {
                                final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                                item.setEnabled(false);
                                this.menuUserMoveRoot.add(item);
                            }
                        }
                    }
                    break;
                }
            }
            return this.menuLabel;
        }
        else if (data instanceof AllEntriesData) {
            this.menuAllBx.getComponent(0).setEnabled(AdminPanel.permBxScreen[0] > 0);
            this.menuAllBx.getComponent(1).setEnabled(AdminPanel.permBxScreen[1] > 0);
            this.menuAllBx.getComponent(2).setEnabled(AdminPanel.permBxScreen[2] > 0);
            return this.menuAllBx;
        }
        else if (data instanceof NamedItemData) {
            this.menuBx.getComponent(0).setEnabled(AdminPanel.permBx[0] > 0);
            this.menuBx.getComponent(1).setEnabled(AdminPanel.permBx[1] > 0);
            this.menuBx.getComponent(2).setEnabled(AdminPanel.permBx[2] > 0);
            // Screen settings can be copied from any other controller of the same type.
            this.menuBxScreenCopy.removeAll();
            for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.bxList) {
                if (data.getId() != nodeData.getId() && ((NamedItemData) data).getItem().type == ((NamedItemData) nodeData).getItem().type) {
                    final JMenuItem item = new GMenuItem(nodeData.getName());
                    item.setActionCommand("ACTION_COPY_BX_SCREEN_SETTING" + "-" + nodeData.getId());
                    item.addActionListener(this);
                    this.menuBxScreenCopy.add(item);
                }
            }
            if (this.menuBxScreenCopy.getMenuComponentCount() == 0) {
                final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                item.setEnabled(false);
                this.menuBxScreenCopy.add(item);
            }
            this.menuBxPanelCopy.removeAll();
            for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.bxList) {
                // Panel copies also require equal screenWidth and screenHeight, so this submenu
                // and the one without labels always list the same controllers.
                if (data.getId() != nodeData.getId() && ((NamedItemData) data).getItem().type == ((NamedItemData) nodeData).getItem().type && ((NamedItemData) data).getItem().screenWidth == ((NamedItemData) nodeData).getItem().screenWidth && ((NamedItemData) data).getItem().screenHeight == ((NamedItemData) nodeData).getItem().screenHeight) {
                    final JMenuItem item = new GMenuItem(nodeData.getName());
                    item.setActionCommand("ACTION_COPY_BX_PANELS_AND_LABELS" + "-" + nodeData.getId());
                    item.addActionListener(this);
                    this.menuBxPanelCopy.add(item);
                }
            }
            if (this.menuBxPanelCopy.getMenuComponentCount() == 0) {
                final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                item.setEnabled(false);
                this.menuBxPanelCopy.add(item);
            }
            this.menuBxPanelNoLabelCopy.removeAll();
            for (GTreeNodeData nodeData : (List<GTreeNodeData>) this.bxList) {
                if (data.getId() != nodeData.getId() && ((NamedItemData) data).getItem().type == ((NamedItemData) nodeData).getItem().type && ((NamedItemData) data).getItem().screenWidth == ((NamedItemData) nodeData).getItem().screenWidth && ((NamedItemData) data).getItem().screenHeight == ((NamedItemData) nodeData).getItem().screenHeight) {
                    final JMenuItem item = new GMenuItem(nodeData.getName());
                    item.setActionCommand("ACTION_COPY_BX_PANELS_WITHOUT_LABELS" + "-" + nodeData.getId());
                    item.addActionListener(this);
                    this.menuBxPanelNoLabelCopy.add(item);
                }
            }
            if (this.menuBxPanelNoLabelCopy.getMenuComponentCount() == 0) {
                final JMenuItem item = new GMenuItem(UIManager.getStrings().get(14));
                item.setEnabled(false);
                this.menuBxPanelNoLabelCopy.add(item);
            }
            return this.menuBx;
        }
        else {
            return null;
        }
    }

    /**
     * Selects the next node matching s, optionally of the exact class cls. With a selection it
     * walks forward in preorder from it, wraps to the root, and stops on coming back to the start;
     * without a selection it scans breadth-first from the root. Null or empty text does nothing.
     */
    void selectNodeByText(Class cls, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        else {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) this.tree.getModel()).getRoot();
            DefaultMutableTreeNode selected = (DefaultMutableTreeNode) this.tree.getLastSelectedPathComponent();
            if (selected != null) {
                // The walk opens each node it passes, after the first: the selected node is opened here.
                if (selected instanceof GTreeNodeDefault && !((GTreeNodeDefault) (Object) selected).isInitialize()) {
                    ((GTreeNodeDefault) (Object) selected).initialize();
                    ((DefaultTreeModel) this.tree.getModel()).nodeStructureChanged(selected);
                }
                // The walk starts after the selected node, so repeated searches step from match to
                // match through the tree.
                DefaultMutableTreeNode node = selected;
                do {
                    node = node.getNextNode();
                    if (node == null) {
                        // Past the last node the walk wraps to the root and continues from the
                        // top.
                        node = root;
                    }
                    // Back at the start with no match: the selected node is scrolled into view and
                    // stays selected.
                    if (node.equals(selected)) {
                        this.tree.scrollPathToVisible(new TreePath((Object[]) node.getPath()));
                        return;
                    }
                    // Nodes that are not AdminTreeNode or carry no data are skipped without
                    // loading.
                    if (!((Object) node instanceof AdminTreeNode) || ((AdminTreeNode) (Object) node).data == null) {
                        continue;
                    }
                    // Each visited node is loaded before matching, so getNextNode can descend into
                    // its children; a search without a match therefore loads every node of the
                    // tree, and nodeStructureChanged tells the tree of each load.
                    if (!((GTreeNodeDefault) (Object) node).isInitialize()) {
                        ((GTreeNodeDefault) (Object) node).initialize();
                        ((DefaultTreeModel) this.tree.getModel()).nodeStructureChanged(node);
                    }
                    GTreeNodeData nodeData = ((AdminTreeNode) (Object) node).data;
                    // The class is compared by exact name, so subclasses of cls do not match. A
                    // device matches on name substring, whole IMEI ignoring case, or SIM digits:
                    // query "+7 (912)" becomes "7912" and matches SIM "8-7912-000". A user matches
                    // on login when that filter is checked, and on account name regardless of the
                    // checkboxes.
                    if ((cls == null || ((Object) nodeData).getClass().getName().equals(cls.getName()))
                            && (nodeData instanceof DeviceTrackNode && (this.filterByName.isSelected()
                            && CommonUtils.normalize(((Object) nodeData).toString()).toUpperCase().contains(s.toUpperCase())
                            || this.filterByCode.isSelected()
                            && ((DeviceTrackNode) nodeData).getDevice().getImei().toLowerCase().equals(s.toLowerCase())
                            || this.filterByNumber.isSelected() && !s.toLowerCase().replaceAll("[^0-9]", "").isEmpty()
                            && ((DeviceTrackNode) nodeData).getDevice().getSim().toLowerCase().replaceAll("[^0-9]", "")
                            .contains(s.toLowerCase().replaceAll("[^0-9]", ""))) || nodeData instanceof UserNode
                            && (this.filterByLogin.isSelected()
                            && CommonUtils.normalize(((Object) nodeData).toString()).toUpperCase().contains(s.toUpperCase())
                            || CommonUtils.normalize(((UserNode) nodeData).getInfo().getName()).toUpperCase().contains(s.toUpperCase())))) {
                        // Scrolling before selecting shows the match even inside a collapsed
                        // branch.
                        TreePath treePath = new TreePath((Object[]) node.getPath());
                        this.tree.scrollPathToVisible(treePath);
                        this.tree.setSelectionPath(treePath);
                        return;
                    }
                }
                while (true);
            }
            else {
                // Without a selection the search goes level by level, so shallower matches are
                // found before deeper ones.
                Enumeration enumeration = root.breadthFirstEnumeration();
                while (enumeration.hasMoreElements()) {
                    DefaultMutableTreeNode node;
                    try {
                        node = (DefaultMutableTreeNode) enumeration.nextElement();
                    }
                    catch (NoSuchElementException e) {
                        // A NoSuchElementException ends the search with nothing selected.
                        return;
                    }
                    if (!((Object) node instanceof AdminTreeNode) || ((AdminTreeNode) (Object) node).data == null) {
                        continue;
                    }
                    if (!((GTreeNodeDefault) (Object) node).isInitialize()) {
                        ((GTreeNodeDefault) (Object) node).initialize();
                        ((DefaultTreeModel) this.tree.getModel()).nodeStructureChanged(node);
                    }
                    GTreeNodeData nodeData = ((AdminTreeNode) (Object) node).data;
                    // Same match rules as the preorder walk above.
                    if ((cls == null || ((Object) nodeData).getClass().getName().equals(cls.getName()))
                            && (nodeData instanceof DeviceTrackNode && (this.filterByName.isSelected()
                            && CommonUtils.normalize(((Object) nodeData).toString()).toUpperCase().contains(s.toUpperCase())
                            || this.filterByCode.isSelected()
                            && ((DeviceTrackNode) nodeData).getDevice().getImei().toLowerCase().equals(s.toLowerCase())
                            || this.filterByNumber.isSelected() && !s.toLowerCase().replaceAll("[^0-9]", "").isEmpty()
                            && ((DeviceTrackNode) nodeData).getDevice().getSim().toLowerCase().replaceAll("[^0-9]", "")
                            .contains(s.toLowerCase().replaceAll("[^0-9]", ""))) || nodeData instanceof UserNode
                            && (this.filterByLogin.isSelected()
                            && CommonUtils.normalize(((Object) nodeData).toString()).toUpperCase().contains(s.toUpperCase())
                            || CommonUtils.normalize(((UserNode) nodeData).getInfo().getName()).toUpperCase().contains(s.toUpperCase())))) {
                        TreePath treePath = new TreePath((Object[]) node.getPath());
                        this.tree.scrollPathToVisible(treePath);
                        this.tree.setSelectionPath(treePath);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Passes the class and id to the tree, which locates the node itself.
     */
    public void findNodeAt(Class cls, int id) {
        this.tree.findNode(cls, id);
    }

    /**
     * Handles an event in two passes: first by source for the header and export buttons, then, for
     * any event with a command, by command or by menu item source. One event can match in both
     * passes. Tree commands act on the selected tree node; the table popup items act on the
     * selected table rows.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // A search is started only when the field has text.
        if (event.getSource().equals(this.searchButton) && !this.searchField.getText().isEmpty()) {
            new SearchThread(this);
        }
        else if (event.getSource().equals(this.exitButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_LOGOUT", null, null);
        }
        else if (event.getSource().equals(this.minimizeButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_MINIMIZE", null, null);
        }
        else if (event.getSource().equals(this.expandButton)) {
            // The filter panel's visibility follows the toggle state of the expand button.
            this.floatPanelHost.setVisible(this.expandButton.isState());
        }
        else if (event.getSource().equals(this.breadcrumb.getXlsButton())) {
            // The busy flag stops a second Excel export from starting while it is set.
            if (!this.exportXlsBusy) {
                int reportType = 0;
                Date dateFrom = null;
                Date dateTo = null;
                GTableModel model = null;
                Component component = null;
                try {
                    // shownTab unwraps the first child of the content panel; with an empty panel
                    // getComponent(0) throws IndexOutOfBoundsException, component stays null, and
                    // the export ends at the null-model check.
                    component = UserTabbedPanel.shownTab(this.contentPanel.getComponent(0));
                }
                catch (IndexOutOfBoundsException e) {
                }
                if (component != null) {
                    if (component instanceof ConnectionsReportPanel) {
                        // The connections report is the one case that passes a date range along
                        // with its model and report type -1.
                        reportType = -1;
                        dateFrom = ((ConnectionsReportPanel) component).getDateFrom();
                        dateTo = ((ConnectionsReportPanel) component).getDateTo();
                        model = ((ConnectionsReportPanel) component).getTableModel();
                    }
                    else {
                        // Report type comes from the tree selection: -6 for the controllers
                        // folder, -2 for a devices folder or group, 0 otherwise.
                        final AdminTreeNode selectedNode = (this.tree != null) ? ((AdminTreeNode) this.tree.getLastSelectedPathComponent()) : null;
                        if (selectedNode != null && selectedNode.data != null) {
                            if (selectedNode.data instanceof AllEntriesData) {
                                reportType = -6;
                            }
                            else if (selectedNode.data instanceof LocalizedLabelNodeA || selectedNode.data instanceof DeviceInfoNode) {
                                reportType = -2;
                            }
                        }
                        // For other views the model is taken from a GTable inside a scroll pane;
                        // any other view leaves it null.
                        if (component instanceof JScrollPane && ((JScrollPane) component).getViewport() != null
                                && ((JScrollPane) component).getViewport().getView() != null
                                && ((JScrollPane) component).getViewport().getView() instanceof GTable) {
                            final GTable view = (GTable) ((JScrollPane) component).getViewport().getView();
                            if (view != null) {
                                model = view.getModel();
                            }
                        }
                    }
                }
                // Nothing to export when no table model was found.
                if (model == null) {
                    return;
                }
                new ReportExportThread(ReportExportThread.FORMAT_EXCEL, reportType, dateFrom, dateTo, (String[][]) null, null, model, new ReportTaskGuard(this)).start();
            }
        }
        else if (event.getSource().equals(this.breadcrumb.getHtmlButton())) {
            // Same steps as the Excel export, with HTML format, its own busy flag and its own
            // guard object.
            if (!this.exportHtmlBusy) {
                int reportType = 0;
                Date dateFrom = null;
                Date dateTo = null;
                GTableModel model = null;
                Component component = null;
                try {
                    component = UserTabbedPanel.shownTab(this.contentPanel.getComponent(0));
                }
                catch (IndexOutOfBoundsException e) {
                }
                if (component != null) {
                    if (component instanceof ConnectionsReportPanel) {
                        reportType = -1;
                        dateFrom = ((ConnectionsReportPanel) component).getDateFrom();
                        dateTo = ((ConnectionsReportPanel) component).getDateTo();
                        model = ((ConnectionsReportPanel) component).getTableModel();
                    }
                    else {
                        final AdminTreeNode selectedNode = (this.tree != null) ? ((AdminTreeNode) this.tree.getLastSelectedPathComponent()) : null;
                        if (selectedNode != null && selectedNode.data != null) {
                            if (selectedNode.data instanceof AllEntriesData) {
                                reportType = -6;
                            }
                            else if (selectedNode.data instanceof LocalizedLabelNodeA || selectedNode.data instanceof DeviceInfoNode) {
                                reportType = -2;
                            }
                        }
                        if (component instanceof JScrollPane && ((JScrollPane) component).getViewport() != null
                                && ((JScrollPane) component).getViewport().getView() != null
                                && ((JScrollPane) component).getViewport().getView() instanceof GTable) {
                            final GTable view = (GTable) ((JScrollPane) component).getViewport().getView();
                            if (view != null) {
                                model = view.getModel();
                            }
                        }
                    }
                }
                if (model == null) {
                    return;
                }
                new ReportExportThread(ReportExportThread.FORMAT_HTML, reportType, dateFrom, dateTo, (String[][]) null, null, model, new ReportTaskGuardAlt(this)).start();
            }
        }
        else if (event.getSource().equals(this.breadcrumb.getWordButton())) {
            // Same steps again for the Word format.
            if (!this.exportWordBusy) {
                int reportType = 0;
                Date dateFrom = null;
                Date dateTo = null;
                GTableModel model = null;
                Component component = null;
                try {
                    component = UserTabbedPanel.shownTab(this.contentPanel.getComponent(0));
                }
                catch (IndexOutOfBoundsException e) {
                }
                if (component != null) {
                    if (component instanceof ConnectionsReportPanel) {
                        reportType = -1;
                        dateFrom = ((ConnectionsReportPanel) component).getDateFrom();
                        dateTo = ((ConnectionsReportPanel) component).getDateTo();
                        model = ((ConnectionsReportPanel) component).getTableModel();
                    }
                    else {
                        final AdminTreeNode selectedNode = (this.tree != null) ? ((AdminTreeNode) this.tree.getLastSelectedPathComponent()) : null;
                        if (selectedNode != null && selectedNode.data != null) {
                            if (selectedNode.data instanceof AllEntriesData) {
                                reportType = -6;
                            }
                            else if (selectedNode.data instanceof LocalizedLabelNodeA || selectedNode.data instanceof DeviceInfoNode) {
                                reportType = -2;
                            }
                        }
                        if (component instanceof JScrollPane && ((JScrollPane) component).getViewport() != null
                                && ((JScrollPane) component).getViewport().getView() != null
                                && ((JScrollPane) component).getViewport().getView() instanceof GTable) {
                            final GTable view = (GTable) ((JScrollPane) component).getViewport().getView();
                            if (view != null) {
                                model = view.getModel();
                            }
                        }
                    }
                }
                if (model == null) {
                    return;
                }
                new ReportExportThread(ReportExportThread.FORMAT_WORD, reportType, dateFrom, dateTo, (String[][]) null, null, model, new ExportWorker(this)).start();
            }
        }
        else if (event.getSource().equals(this.windowButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
        }
        // Checked even after a source match above; the commands below come from menu items and
        // dialogs.
        if (event.getActionCommand() != null) {
            if (event.getActionCommand().equals("ACTION_REFRESH")) {
                this.refresh();
            }
            else if (event.getActionCommand().equals("ACTION_PATH_SEL")) {
                // For this command the event source is the TreePath itself, not a component.
                this.tree.setSelectionPath((TreePath) event.getSource());
            }
            else if (event.getActionCommand().equals("ACTION_PASSWORD_CHANGE")) {
                final PasswordChangePanel panel = (PasswordChangePanel) event.getSource();
                // Reads the tree selection; only root and manager account nodes go further.
                GTreeNodeData data = ((AdminTreeNode) this.tree.getLastSelectedPathComponent()).data;
                if (data instanceof UserNode && (((UserNode) data).getInfo().getType() == RoleType.ROOT || ((UserNode) data).getInfo().getType() == RoleType.MANAGER)) {
                    final UserNode node = (UserNode) data;
                    // The typed current password is compared with the one stored in the node; on a
                    // mismatch an error is shown and nothing is saved.
                    if (!new String(panel.getCurrentPasswordField().getPassword()).equals(node.getInfo().getPassword())) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(16));
                    }
                    else {
                        new ChangePasswordTask(this, panel, data);
                    }
                }
            }
            else if (event.getActionCommand().equals("ACTION_ROLE_CHANGE")) {
                final UserAccountDialog dialog = (UserAccountDialog) event.getSource();
                RoleSnapshot role = dialog.getUser();
                final AdminTreeNode treeNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                // The save task depends on the edited account's type; these tasks are only
                // constructed, with no start call here, unlike the delete threads below.
                if (null != role.getType()) {
                    switch (role.getType()) {
                        case ROOT: {
                            new RootSaveTask(this, dialog, role, treeNode);
                            break;
                        }
                        case MANAGER: {
                            new SaveManagerThread(this, dialog, role, treeNode);
                            break;
                        }
                        case USER: {
                            new SaveUserThread(this, dialog, role, treeNode);
                            break;
                        }
                    }
                }
            }
            else if (event.getActionCommand().equals("ACTION_DEVICE_GROUP_CHANGE")) {
                final DeviceGroupNameDialog dialog = (DeviceGroupNameDialog) event.getSource();
                AdminTreeNode treeNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                new SaveDeviceThread(this, dialog, treeNode);
            }
            else if (event.getActionCommand().equals("ACTION_TARIFF_CHANGE")) {
                // Tariff, tariff price and controller dialogs each send their own command and get
                // the selected tree node for their save task.
                final TariffPanel panel3 = (TariffPanel) event.getSource();
                AdminTreeNode treeNode3 = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                new SaveCalendarThread(this, panel3, treeNode3);
            }
            else if (event.getActionCommand().equals("ACTION_TARIFFPRICE_CHANGE")) {
                final TariffPricePanel panel4 = (TariffPricePanel) event.getSource();
                AdminTreeNode treeNode4 = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                new SaveCatalogItemThread(this, panel4, treeNode4);
            }
            else if (event.getActionCommand().equals("ACTION_BXCONTROLLER_CHANGE")) {
                final BxControllerPanel panel = (BxControllerPanel) event.getSource();
                AdminTreeNode treeNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                new SaveLinkThread(this, panel, treeNode);
            }
            else if (event.getSource().equals(this.itemAdd)) {
                final AdminTreeNode treeNode6 = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                GTreeNodeData data2 = treeNode6.data;
                GTreeNodeData data3 = null;
                String title = "";
                if (treeNode6.data instanceof LocalizedLabelNodeC) {
                    data3 = new RecordNode(new TariffModel());
                    title = UIManager.getStrings().get(851);
                }
                else if (data2 instanceof RecordNode) {
                    data3 = new CategoryNode(new TariffPriceModel(((RecordNode) data2).getId()));
                    title = UIManager.getStrings().get(856);
                }
                else if (data2 instanceof LocalizedLabelNodeA) {
                    // Under the devices folder the folder's parent is the owning account, whose id
                    // becomes the new device's manager id.
                    data3 = new DeviceTrackNode(new Device2(((AdminTreeNode) treeNode6.getParent()).data.getId()));
                    title = UIManager.getStrings().get(19);
                }
                else if (data2 instanceof LocalizedLabelNodeD) {
                    data3 = new UserNode(RoleType.USER, ((UserNode) ((AdminTreeNode) treeNode6.getParent()).data).getId());
                    title = UIManager.getStrings().get(20);
                }
                else if (data2 instanceof DeviceInfoNode) {
                    final Device2 device = new Device2(((AdminTreeNode) treeNode6.getParent().getParent()).data.getId());
                    device.getBDevice().deviceGroupIdCopy = data2.getId();
                    data3 = new DeviceTrackNode(device);
                    title = UIManager.getStrings().get(19);
                }
                else if (data2 instanceof AllEntriesData) {
                    data3 = new NamedItemData(new ExtendedController());
                    title = UIManager.getStrings().get(976);
                }
                if (data3 != null) {
                    this.openNodeDialog(data3, title);
                }
            }
            else if (event.getSource().equals(this.itemEdit)) {
                // Editing acts only on the first selected row, even when several are selected.
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                if (datas != null && datas.length > 0 && datas[0] != null) {
                    if (datas[0] instanceof RecordNode) {
                        this.openNodeDialog((RecordNode) datas[0], UIManager.getStrings().get(852));
                    }
                    else if (datas[0] instanceof CategoryNode) {
                        this.openNodeDialog((CategoryNode) datas[0], UIManager.getStrings().get(858));
                    }
                    else if (datas[0] instanceof DeviceTrackNode) {
                        this.openNodeDialog((DeviceTrackNode) datas[0], UIManager.getStrings().get(25));
                    }
                    else if (datas[0] instanceof UserNode) {
                        this.openNodeDialog((UserNode) datas[0], UIManager.getStrings().get(24));
                    }
                    else if (datas[0] instanceof NamedItemData) {
                        this.openNodeDialog((NamedItemData) datas[0], UIManager.getStrings().get(977));
                    }
                }
            }
            else if (event.getSource().equals(this.itemDel)) {
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                // Only the first selected row is deleted; an empty selection does nothing.
                GTreeNodeData treeNodeData = (datas != null && datas.length > 0 && datas[0] != null) ? datas[0] : null;
                final AdminTreeNode selectedNode2 = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                if (treeNodeData != null) {
                    final String question = " \"" + treeNodeData.getName() + "\"";
                    if (treeNodeData instanceof RecordNode) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(853) + question + "?") == 0) {
                            new DeleteNodeThread(this, treeNodeData, selectedNode2).start();
                        }
                    }
                    else if (treeNodeData instanceof UserNode && ((UserNode) treeNodeData).getInfo().getType() == RoleType.USER) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(30) + question + "?") == JOptionPane.YES_OPTION) {
                            new DeleteManagerThread(this, treeNodeData, selectedNode2).start();
                        }
                    }
                    else if (treeNodeData instanceof DeviceTrackNode) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(31) + question + "?") == JOptionPane.YES_OPTION) {
                            new DeleteDeviceThread(this, treeNodeData, selectedNode2).start();
                        }
                    }
                    else if (treeNodeData instanceof NamedItemData && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(978) + question + "?") == JOptionPane.YES_OPTION) {
                        new DeleteUserGroupThread(this, treeNodeData, selectedNode2).start();
                    }
                }
            }
            else if (event.getSource().equals(this.itemRefresh)) {
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                final GTreeNodeData treeNodeData = (datas != null && datas.length > 0 && datas[0] != null) ? datas[0] : null;
                if (treeNodeData != null) {
                    // Locates the row's node in the tree by its class and id.
                    this.findNodeAt(((Object) treeNodeData).getClass(), treeNodeData.getId());
                }
            }
            else if (event.getSource().equals(this.itemCopy)) {
                // Copy builds an unsaved template and opens it in the add dialog; nothing is
                // written until that dialog saves.
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                final GTreeNodeData data = (datas != null && datas.length > 0 && datas[0] != null) ? datas[0] : null;
                GTreeNodeData copy = null;
                String title = "";
                if (data != null) {
                    if (data instanceof DeviceTrackNode) {
                        final Device2 device = ((DeviceTrackNode) data).getDevice();
                        // The template takes the source's manager, protocol, settings, regional
                        // data and storage days, is enabled, and gets no IMEI or SIM from the
                        // source.
                        final BDevice bdevice = new BDevice();
                        bdevice.managerId = device.getManagerId();
                        bdevice.deviceProtocol = device.getDeviceProtocol();
                        bdevice.setting = device.getSetting();
                        bdevice.enable = true;
                        bdevice.regionalFlag = device.isRegional();
                        bdevice.regionalType = device.getRegionalType();
                        bdevice.sizeStoreDays = device.getSizeStoreDays();
                        // deviceIdCopy points at the source device, so openNodeDialog loads it as
                        // the copy source.
                        bdevice.deviceIdCopy = device.getId();
                        final BDeviceGroupLink deviceGroupLink = (BDeviceGroupLink) this.deviceGroupLinks.get(data.getId());
                        // The copy joins the source's group, or group 0 when the source has no
                        // link.
                        bdevice.deviceGroupIdCopy = ((deviceGroupLink != null) ? deviceGroupLink.deviceGroupId : 0);
                        copy = new DeviceTrackNode(new Device2(bdevice));
                        title = UIManager.getStrings().get(19);
                    }
                    else if (data instanceof UserNode) {
                        // A user copy keeps only the parent and the regional, multi-access and
                        // payment settings; login and name are left to be filled in.
                        final BUser buser = new BUser();
                        final RoleSnapshot snapshot = ((UserNode) data).getInfo().copy();
                        buser.managerId = snapshot.getParentId();
                        buser.userSetting = new BUserSetting();
                        buser.userSetting.regionalType = (byte) snapshot.getRegionalType();
                        buser.userSetting.regionalZoneId = snapshot.getRegionalZoneId();
                        buser.userSetting.regionalZoneName = snapshot.getRegionalZoneName();
                        buser.userSetting.accessMulti = snapshot.isAccessMulti();
                        buser.userSetting.payment = snapshot.isPayment();
                        copy = new UserNode(new RoleSnapshot(buser));
                        title = UIManager.getStrings().get(20);
                    }
                }
                if (copy != null) {
                    this.openNodeDialog(copy, title);
                }
            }
            else if (event.getSource().equals(this.itemDelTree)) {
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                final GTreeNodeData data = (datas != null && datas.length > 0 && datas[0] != null) ? datas[0] : null;
                // Candidate users: a ROOT session gets every account in usersAll, a MANAGER gets
                // the USER accounts under the device's manager, and any other role passes null.
                if (data != null && data instanceof DeviceTrackNode) {
                    List list = null;
                    final RoleSnapshot role = this.broker.getSession();
                    if (role != null) {
                        if (role.getType() == RoleType.ROOT) {
                            list = new ArrayList();
                            for (final GTreeNodeData nodeData : (List<GTreeNodeData>) this.usersAll) {
                                list.add((UserNode) nodeData);
                            }
                        }
                        else if (role.getType() == RoleType.MANAGER) {
                            list = new ArrayList();
                            for (final GTreeNodeData nodeData : (List<GTreeNodeData>) this.usersAll) {
                                if (((UserNode) nodeData).getInfo().getType() == RoleType.USER && ((UserNode) nodeData).getInfo().getParentId() == ((DeviceTrackNode) data).getDevice().getManagerId()) {
                                    list.add((UserNode) nodeData);
                                }
                            }
                        }
                    }
                    // Catalogs are refreshed before the editor opens.
                    this.catalogRefresher.refreshAll();
                    // The manager node is looked up only for ROOT sessions other than account 1
                    // and is null otherwise.
                    final UserNode managerNode = (this.broker.getSession().getId() != 1 && this.broker.getSession().getType() == RoleType.ROOT) ? (UserNode) this.usersMap.get(Integer.valueOf(((DeviceTrackNode) data).getDevice().getManagerId())) : null;
                    new DeviceListEditPanel(this, this.broker, ((DeviceTrackNode) data).getDevice(), list, true, managerNode).showEditor();
                }
            }
            else if (event.getSource().equals(this.itemAddRoot)) {
                final GTreeNodeData[] datas = this.getSelectedData(this.table);
                if (datas != null && datas.length > 0) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    UserNode managerNode = null;
                    if (selectedNode != null && this.broker.getSession().getId() != 1 && this.broker.getSession().getType() == RoleType.ROOT) {
                        if (selectedNode.data instanceof LocalizedLabelNodeA) {
                            managerNode = (UserNode) this.usersMap.get(((AdminTreeNode) selectedNode.getParent()).data.getId());
                        }
                        else if (selectedNode.data instanceof DeviceInfoNode) {
                            managerNode = (UserNode) this.usersMap.get(((AdminTreeNode) selectedNode.getParent().getParent()).data.getId());
                        }
                    }
                    // Allowed for the main root, for a root when no manager node was found, when
                    // the manager's parent is the session or the manager has adm_managers_edit, or
                    // for a MANAGER session with adm_devices_edit. Example: root 5 on devices of
                    // manager 9 with parent 3 and no flag is refused.
                    final boolean rolePermission = (this.broker.getSession().getType() == RoleType.ROOT && (this.broker.getSession().getId() == 1 || managerNode == null || managerNode.getInfo().getParentId() == this.broker.getSession().getId() || managerNode.getInfo().getFlag("adm_managers_edit"))) || (this.broker.getSession().getType() == RoleType.MANAGER && this.broker.getSession().getFlag("adm_devices_edit"));
                    if (rolePermission) {
                        final int[] ids = new int[datas.length];
                        for (int i = 0; i < datas.length; ++i) {
                            ids[i] = datas[i].getId();
                        }
                        this.assignToGroup(ids);
                    }
                }
            }
            else if (this.tree.getLastSelectedPathComponent() != null) {
                if (event.getActionCommand().equals("ACTION_ADD_ROOT")) {
                    AdminTreeNode treeNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    // Adds a new root account whose parent is the selected account.
                    this.openNodeDialog(new UserNode(RoleType.ROOT, ((UserNode) treeNode.data).getId()), UIManager.getStrings().get(1511));
                }
                else if (event.getActionCommand().equals("ACTION_ADD")) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    GTreeNodeData data8 = selectedNode.data;
                    GTreeNodeData data9 = null;
                    String title3 = "";
                    if (data8 instanceof LocalizedLabelNodeC) {
                        data9 = new RecordNode(new TariffModel());
                        title3 = UIManager.getStrings().get(851);
                    }
                    else if (data8 instanceof RecordNode) {
                        data9 = new CategoryNode(new TariffPriceModel(((RecordNode) data8).getId()));
                        title3 = UIManager.getStrings().get(856);
                    }
                    else if (data8 instanceof UserNode && ((UserNode) data8).getInfo().getType() == RoleType.ROOT) {
                        data9 = new UserNode(RoleType.MANAGER, ((UserNode) data8).getId());
                        title3 = UIManager.getStrings().get(18);
                    }
                    else if (data8 instanceof LocalizedLabelNodeA) {
                        data9 = new DeviceTrackNode(new Device2(((AdminTreeNode) selectedNode.getParent()).data.getId()));
                        title3 = UIManager.getStrings().get(19);
                    }
                    else if (data8 instanceof LocalizedLabelNodeD) {
                        data9 = new UserNode(RoleType.USER, ((UserNode) ((AdminTreeNode) selectedNode.getParent()).data).getId());
                        title3 = UIManager.getStrings().get(20);
                    }
                    else if (data8 instanceof DeviceInfoNode) {
                        final Device2 device = new Device2(((AdminTreeNode) selectedNode.getParent().getParent()).data.getId());
                        device.getBDevice().deviceGroupIdCopy = data8.getId();
                        data9 = new DeviceTrackNode(device);
                        title3 = UIManager.getStrings().get(19);
                    }
                    else if (data8 instanceof AllEntriesData) {
                        data9 = new NamedItemData(new ExtendedController());
                        title3 = UIManager.getStrings().get(976);
                    }
                    if (data9 != null) {
                        this.openNodeDialog(data9, title3);
                    }
                }
                else if (event.getActionCommand().equals("ACTION_GROUP_ADD")) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final GTreeNodeData data = selectedNode.data;
                    DeviceInfoNode info = null;
                    if (data instanceof LocalizedLabelNodeA) {
                        info = new DeviceInfoNode(new DeviceGroup(((AdminTreeNode) selectedNode.getParent()).data.getId()));
                    }
                    else if (data instanceof DeviceTrackNode) {
                        info = new DeviceInfoNode(new DeviceGroup(((DeviceTrackNode) data).getDevice().getManagerId()));
                    }
                    else if (data instanceof DeviceInfoNode) {
                        info = new DeviceInfoNode(new DeviceGroup(((DeviceInfoNode) data).getGroup().getUserId()));
                    }
                    if (info != null) {
                        this.openNodeDialog(info, UIManager.getStrings().get(10));
                    }
                }
                else if (event.getActionCommand().equals("ACTION_EDIT")) {
                    final GTreeNodeData data10 = ((AdminTreeNode) this.tree.getLastSelectedPathComponent()).data;
                    String title4 = "";
                    if (data10 instanceof RecordNode) {
                        title4 = UIManager.getStrings().get(852);
                    }
                    else if (data10 instanceof UserNode) {
                        switch (((UserNode) data10).getInfo().getType()) {
                            case ROOT: {
                                title4 = UIManager.getStrings().get(22);
                                break;
                            }
                            case MANAGER: {
                                title4 = UIManager.getStrings().get(23);
                                break;
                            }
                            case USER: {
                                title4 = UIManager.getStrings().get(24);
                                break;
                            }
                        }
                    }
                    else if (data10 instanceof DeviceTrackNode) {
                        title4 = UIManager.getStrings().get(25);
                    }
                    else if (data10 instanceof DeviceInfoNode) {
                        title4 = UIManager.getStrings().get(26);
                    }
                    else if (data10 instanceof NamedItemData) {
                        // Controllers that are not editable stop here with a warning instead of
                        // opening the dialog.
                        final boolean editable = ((NamedItemData) data10).getItem().isEditable();
                        if (!editable) {
                            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                            return;
                        }
                        title4 = UIManager.getStrings().get(977);
                    }
                    this.openNodeDialog(data10, title4);
                }
                else if (event.getActionCommand().equals("ACTION_DEL")) {
                    final AdminTreeNode treeNode7 = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final String question2 = " \"" + treeNode7.data.getName() + "\"";
                    if (treeNode7.data instanceof RecordNode) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(853) + question2 + "?") == 0) {
                            new DeleteTreeNodeThread(this, treeNode7).start();
                        }
                    }
                    else if (treeNode7.data instanceof UserNode) {
                        switch (((UserNode) treeNode7.data).getInfo().getType()) {
                            case ROOT: {
                                if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1517) + question2 + "?") == JOptionPane.YES_OPTION) {
                                    new DeleteObjectThread(this, treeNode7).start();
                                    break;
                                }
                                break;
                            }
                            case MANAGER: {
                                // A manager is deleted only when the first two child nodes under
                                // it are both empty; otherwise an error is shown. Example: two
                                // devices in the first child folder block the delete.
                                if (treeNode7.getChildAt(0).getChildCount() <= 0 && treeNode7.getChildAt(1).getChildCount() <= 0) {
                                    if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(29) + question2 + "?") == JOptionPane.YES_OPTION) {
                                        new DeleteDeviceGroupThread(this, treeNode7).start();
                                    }
                                    break;
                                }
                                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(27));
                                break;
                            }
                            case USER: {
                                if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(30) + question2 + "?") == JOptionPane.YES_OPTION) {
                                    new DeleteManagerNodeThread(this, treeNode7).start();
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    else if (treeNode7.data instanceof DeviceTrackNode) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(31) + question2 + "?") == JOptionPane.YES_OPTION) {
                            new DeleteDeviceGroupLinkThread(this, treeNode7).start();
                        }
                    }
                    else if (treeNode7.data instanceof DeviceInfoNode) {
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(34) + question2 + "?") == JOptionPane.YES_OPTION) {
                            new UnlinkNodeThread(this, treeNode7).start();
                        }
                    }
                    else if (treeNode7.data instanceof NamedItemData) {
                        final boolean editable = ((NamedItemData) treeNode7.data).getItem().isEditable();
                        if (!editable) {
                            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                            return;
                        }
                        if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(978) + question2 + "?") == JOptionPane.YES_OPTION) {
                            new DeleteUserGroupNodeThread(this, treeNode7).start();
                        }
                    }
                }
                else if (event.getActionCommand().equals("ACTION_COPY")) {
                    AdminTreeNode treeNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    GTreeNodeData data = treeNode.data;
                    String title = "";
                    if (data instanceof DeviceTrackNode) {
                        final BDevice bdevice = new BDevice();
                        final Device2 device = ((DeviceTrackNode) data).getDevice();
                        bdevice.managerId = device.getManagerId();
                        bdevice.deviceProtocol = device.getDeviceProtocol();
                        bdevice.setting = device.getSetting();
                        bdevice.enable = true;
                        bdevice.regionalFlag = device.isRegional();
                        bdevice.regionalType = device.getRegionalType();
                        bdevice.sizeStoreDays = device.getSizeStoreDays();
                        bdevice.deviceIdCopy = device.getId();
                        // The copy joins the group it was copied from when the device was under a
                        // group node.
                        if (((AdminTreeNode) treeNode.getParent()).data instanceof DeviceInfoNode) {
                            bdevice.deviceGroupIdCopy = ((AdminTreeNode) treeNode.getParent()).data.getId();
                        }
                        data = new DeviceTrackNode(new Device2(bdevice));
                        title = UIManager.getStrings().get(19);
                    }
                    else if (data instanceof UserNode) {
                        final BUser buser2 = new BUser();
                        final RoleSnapshot role2 = ((UserNode) data).getInfo().copy();
                        buser2.managerId = role2.getParentId();
                        buser2.userSetting = new BUserSetting();
                        buser2.userSetting.regionalType = (byte) role2.getRegionalType();
                        buser2.userSetting.regionalZoneId = role2.getRegionalZoneId();
                        buser2.userSetting.regionalZoneName = role2.getRegionalZoneName();
                        buser2.userSetting.accessMulti = role2.isAccessMulti();
                        buser2.userSetting.payment = role2.isPayment();
                        data = new UserNode(new RoleSnapshot(buser2));
                        title = UIManager.getStrings().get(20);
                    }
                    this.openNodeDialog(data, title);
                }
                else if (event.getActionCommand().indexOf("ACTION_DEVICE_MOVE") == 0) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final GTreeNodeData data = selectedNode.data;
                    if (data instanceof LocalizedLabelNodeA || data instanceof DeviceInfoNode) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            final int[] ids = new int[datas.length];
                            for (int j = 0; j < datas.length; ++j) {
                                ids[j] = datas[j].getId();
                            }
                            new MoveDeviceThread(this, ids, event, selectedNode).start();
                        }
                    }
                    else if (data instanceof DeviceTrackNode) {
                        new MoveDeviceObjectThread(this, data, event, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().indexOf("ACTION_USER_MOVE") == 0) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final GTreeNodeData data = selectedNode.data;
                    if (data instanceof LocalizedLabelNodeD) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            final int[] ids = new int[datas.length];
                            for (int k = 0; k < datas.length; ++k) {
                                ids[k] = datas[k].getId();
                            }
                            new MoveUserThread(this, ids, event, selectedNode).start();
                        }
                    }
                    else if (data instanceof UserNode) {
                        new MoveUserManagerThread(this, data, event, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().equals("ACTION_GROUP_MOVE_FROM")) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final GTreeNodeData data = selectedNode.data;
                    final GTreeNodeData parentData = (selectedNode.getParent() != null) ? ((AdminTreeNode) selectedNode.getParent()).data : null;
                    if (data instanceof LocalizedLabelNodeA || data instanceof DeviceInfoNode) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            // Only devices that have a group link contribute a link id; when none
                            // has one, no task starts.
                            final List linkIds = new ArrayList();
                            for (int l = 0; l < datas.length; ++l) {
                                final BDeviceGroupLink deviceGroupLink = (BDeviceGroupLink) this.deviceGroupLinks.get(datas[l].getId());
                                if (deviceGroupLink != null) {
                                    linkIds.add(Integer.valueOf(deviceGroupLink.id));
                                }
                            }
                            if (!linkIds.isEmpty()) {
                                new UserLinkRemoveThread(this, linkIds, selectedNode).start();
                            }
                        }
                    }
                    else if (data instanceof DeviceTrackNode && parentData != null && parentData instanceof DeviceInfoNode) {
                        new UnlinkGroupThread(this, parentData, data, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().contains("ACTION_GROUP_MOVE_TO")) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    final GTreeNodeData data = selectedNode.data;
                    if (data instanceof LocalizedLabelNodeA || data instanceof DeviceInfoNode) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            final int[] ids = new int[datas.length];
                            for (int n = 0; n < datas.length; ++n) {
                                ids[n] = datas[n].getId();
                            }
                            new DeviceGroupLinkTask(this, event, ids, selectedNode).start();
                        }
                    }
                    else if (data instanceof DeviceTrackNode) {
                        new DeviceGroupLinkCreateTask(this, event, data, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().indexOf("ACTION_COPY_BX_PANELS_AND_LABELS") == 0) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    NamedItemData data = null;
                    // From the controllers folder the first selected table row is used; from a
                    // controller node, that node.
                    if (selectedNode.data instanceof AllEntriesData) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            data = (NamedItemData) datas[0];
                        }
                    }
                    else if (selectedNode.data instanceof NamedItemData) {
                        data = (NamedItemData) selectedNode.data;
                    }
                    if (data != null) {
                        final boolean editable = data.getItem().isEditable();
                        if (!editable) {
                            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                            return;
                        }
                        new PanelSettingsCopyTask(this, event, data, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().indexOf("ACTION_COPY_BX_SCREEN_SETTING") == 0) {
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    NamedItemData data = null;
                    if (selectedNode.data instanceof AllEntriesData) {
                        final GTreeNodeData[] datas = this.getSelectedData(this.table);
                        if (datas != null && datas.length > 0) {
                            data = (NamedItemData) datas[0];
                        }
                    }
                    else if (selectedNode.data instanceof NamedItemData) {
                        data = (NamedItemData) selectedNode.data;
                    }
                    if (data != null) {
                        final boolean editable = data.getItem().isEditable();
                        if (!editable) {
                            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                            return;
                        }
                        new ScreenSettingsCopyTask(this, event, data, selectedNode).start();
                    }
                }
                else if (event.getActionCommand().indexOf("ACTION_COPY_BX_PANELS_WITHOUT_LABELS") == 0) {
                    // This copy runs only when a single controller node is selected in the tree.
                    final AdminTreeNode selectedNode = (AdminTreeNode) this.tree.getLastSelectedPathComponent();
                    if (selectedNode.data instanceof NamedItemData) {
                        final NamedItemData data = (NamedItemData) selectedNode.data;
                        final boolean editable = data.getItem().isEditable();
                        if (!editable) {
                            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                            return;
                        }
                        new PanelsClearCopyTask(this, event, data, selectedNode).start();
                    }
                }
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        // Enter in the search field is turned into a search button click, so both follow the same
        // path.
        if (keyEvent.getSource().equals((Object) this.searchField) && keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            this.actionPerformed(new ActionEvent(this.searchButton, 0, null));
        }
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public void mouseClicked(MouseEvent MouseEvent) {
        // Double clicks only; single clicks are left to the tree and the drag handlers.
        if (MouseEvent.getClickCount() == 2) {
            if (MouseEvent.getSource().equals((Object) this.tree)) {
                if (this.tree.getLastSelectedPathComponent() == null) {
                    return;
                }
                Object d = ((AdminTreeNode) this.tree.getLastSelectedPathComponent()).data;
                if (d instanceof UserNode) {
                    switch (((UserNode) d).getInfo().getType()) {
                        case ROOT: {
                            // The edit dialog opens only when the account type's edit flag is set;
                            // types not listed pass straight through.
                            if (permRootUser[1] == 0) {
                                return;
                            }
                            else {
                                break;
                            }
                        }
                        case MANAGER: {
                            if (permManager[1] == 0) {
                                return;
                            }
                            else {
                                break;
                            }
                        }
                        case USER: {
                            if (permUserPerm[1] == 0) {
                                return;
                            }
                            else {
                                break;
                            }
                        }
                    }
                }
                else if (d instanceof DeviceTrackNode && permDevice[1] == 0) {
                    return;
                }
                else if (d instanceof DeviceInfoNode && permUserLink[1] == 0) {
                    return;
                }
                // The tree node is the event source, and the ACTION_EDIT branch reads the tree
                // selection to find its target.
                this.actionPerformed(new ActionEvent(this.tree.getLastSelectedPathComponent(), 0, "ACTION_EDIT"));
            }
            else if (MouseEvent.getSource().equals((Object) this.headerPanel)) {
                UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
            }
        }
    }

    /**
     * Swing reports the popup trigger on press on some platforms and on release on others, so both
     * handlers call this. It returns true for any trigger, even off the tree, so no drag starts on
     * that event.
     */
    private boolean popupTrigger(MouseEvent MouseEvent) {
        if (MouseEvent.isPopupTrigger()) {
            if (MouseEvent.getSource().equals((Object) this.tree)) {
                // The row under the pointer is selected first, so the popup and its actions apply
                // to the clicked node.
                this.tree.setSelectionRow(this.tree.getRowForLocation(MouseEvent.getX(), MouseEvent.getY()));
                final JPopupMenu popupMenu = this.buildPopupMenu((AdminTreeNode) this.tree.getLastSelectedPathComponent());
                if (popupMenu != null) {
                    // Shown 2 pixels off the pointer so the first item is not under it.
                    popupMenu.show(this.tree, MouseEvent.getX() + 2, MouseEvent.getY() + 2);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void mousePressed(MouseEvent MouseEvent) {
        if (this.popupTrigger(MouseEvent)) {
            return;
        }
        else {
            // Each press clears both drag flags, and one of them is set again only when the press
            // lands on a drag area.
            this.dragStart = MouseEvent.getPoint();
            this.dragFrame = false;
            this.dragResize = false;
            if (MouseEvent.getSource().equals((Object) this.dragComponent)) {
                // Only the lower-right half of the triangle starts a resize: on the 12-pixel
                // square, press (8,7) gives 15 > 12 and resizes, while (3,4) gives 7 and is
                // ignored.
                if (this.dragStart.x + this.dragStart.y > this.dragComponent.getWidth()) {
                    // The buffer is redrawn once and painting then stays on it, so paint redraws
                    // only the stored image during the drag.
                    this.repaintBuffer();
                    this.setPaintBuffer(true);
                    this.dragResize = true;
                    return;
                }
            }
            else if (MouseEvent.getSource().equals((Object) this.headerPanel) || MouseEvent.getSource().equals((Object) this.footerPanel)) {
                if (!UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", Boolean.valueOf(true))) {
                    this.repaintBuffer();
                    this.setPaintBuffer(true);
                    this.dragFrame = true;
                }
            }
        }
    }

    /**
     * Release turns buffer painting off and ends any frame drag or resize.
     */
    @Override
    public void mouseReleased(MouseEvent MouseEvent) {
        if (this.popupTrigger(MouseEvent)) {
            return;
        }
        else {
            this.setPaintBuffer(false);
            if (this.dragFrame) {
                this.dragFrame = false;
            }
            if (this.dragResize) {
                this.dragResize = false;
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
    }

    @Override
    public void mouseExited(MouseEvent MouseEvent) {
    }

    @Override
    public void mouseDragged(MouseEvent MouseEvent) {
        if (this.dragStart != null) {
            if ((MouseEvent.getSource().equals((Object) this.headerPanel) || MouseEvent.getSource().equals((Object) this.footerPanel)) && this.dragFrame) {
                final Point loc = MouseEvent.getPoint();
                // The press point is in panel coordinates and the panel moves with the frame, so
                // the offset is added to the frame location. Example: press (100,5), drag to
                // (130,12), frame moves by (30,7).
                loc.translate(-this.dragStart.x, -this.dragStart.y);
                final Point frameLoc = UIManager.getLocationMainFrame();
                frameLoc.translate(loc.x, loc.y);
                UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_LOCATION", null, frameLoc);
            }
            else if (MouseEvent.getSource().equals((Object) this.dragComponent) && this.dragResize) {
                // New size is the frame size plus the pointer's offset from the press point, for
                // example 800x600 with offset (20,-10) giving 820x590.
                UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_SIZE", null, new Dimension(UIManager.getWidthMainFrame() + MouseEvent.getX() - this.dragStart.x, UIManager.getHeightMainFrame() + MouseEvent.getY() - this.dragStart.y));
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent mouseEvent) {
    }

    /**
     * Saves the controllers folder's expanded state so expandDefaultRows can restore it after a
     * reload.
     */
    @Override
    public void treeWillExpand(TreeExpansionEvent TreeExpansionEvent) {
        final TreePath path = TreeExpansionEvent.getPath();
        if (path == null) {
            return;
        }
        final GTreeNodeData nodeData = ((AdminTreeNode) path.getLastPathComponent()).data;
        if (nodeData == null) {
            return;
        }
        else if (nodeData instanceof AllEntriesData) {
            UIManager.settings.put("AdminPanelBXControllersCollapsed", Boolean.valueOf(false));
        }
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent TreeExpansionEvent) {
        final TreePath path = TreeExpansionEvent.getPath();
        if (path == null) {
            return;
        }
        final GTreeNodeData nodeData = ((AdminTreeNode) path.getLastPathComponent()).data;
        if (nodeData == null) {
            return;
        }
        else if (nodeData instanceof AllEntriesData) {
            UIManager.settings.put("AdminPanelBXControllersCollapsed", Boolean.valueOf(true));
        }
    }

    /**
     * Expands the default rows after a tree build. The listener is removed first, so these
     * programmatic expansions do not overwrite the saved collapse flag, and is added back at the
     * end.
     */
    final void expandDefaultRows() {
        this.tree.removeTreeWillExpandListener(this);
        // getRowCount is read on each pass, so rows inserted by an expansion come after i and are
        // checked in turn, letting nested defaults open too.
        for (int i = 0; i < this.tree.getRowCount(); ++i) {
            final TreePath tp = this.tree.getPathForRow(i);
            if (tp != null) {
                if (tp.getLastPathComponent() != null) {
                    final GTreeNodeData tnd = ((AdminTreeNode) tp.getLastPathComponent()).data;
                    // Opens empty nodes, the billing folder, root and manager accounts, and the
                    // controllers folder unless it was saved as collapsed.
                    if (this.tree.isCollapsed(i) && (tnd instanceof EmptyNodeData || tnd instanceof LocalizedLabelNodeC || (tnd instanceof AllEntriesData && !UIManager.settings.getBoolean("AdminPanelBXControllersCollapsed", Boolean.valueOf(false))) || (tnd instanceof UserNode && (((UserNode) tnd).getInfo().getType() == RoleType.ROOT || ((UserNode) tnd).getInfo().getType() == RoleType.MANAGER)))) {
                        this.tree.expandRow(i);
                    }
                }
            }
        }
        this.tree.addTreeWillExpandListener(this);
    }

    @Override
    public void valueChanged(TreeSelectionEvent TreeSelectionEvent) {
        // Permissions are recomputed for the new selection before its task starts.
        this.updatePermissions();
        new TreeSelectionTask(this, this.threadPool, TreeSelectionEvent);
    }

    /**
     * Sets the static permission arrays from the session role, its flags and, for root sessions,
     * the selected node. A null session leaves the arrays as they were.
     */
    private void updatePermissions() {
        RoleSnapshot role = this.broker.getSession();
        if (role != null) {
            // Root defaults; the branches below narrow them.
            if (role.getType() == RoleType.ROOT) {
                AdminPanel.permBilling = new int[] { 0, 0, 0 };
                AdminPanel.permRootAdd = new int[] { 1, 0, 0 };
                AdminPanel.permBillingEdit = new int[] { 1, 1, 1 };
                AdminPanel.permUnused = new int[] { 0, 0, 0 };
                AdminPanel.permRootUser = new int[] { 1, 1, 0 };
                AdminPanel.permBxScreen = new int[] { 1, 0, 0 };
                AdminPanel.permBx = new int[] { 0, 1, 1 };
                AdminPanel.permManager = new int[] { 0, 1, 1 };
                AdminPanel.permGroupDevice = new int[] { 1, 0, 0 };
                AdminPanel.permUserLink = new int[] { 1, 1, 1 };
                AdminPanel.permDevice = new int[] { 0, 1, 1 };
                AdminPanel.permUserGroup = new int[] { 1, 0, 0 };
                AdminPanel.permUserPerm = new int[] { 0, 1, 1 };
                // The main root account may edit and delete other root accounts but not add under
                // them.
                if (role.getId() == 1) {
                    final AdminTreeNode tn = (this.tree != null) ? ((AdminTreeNode) this.tree.getLastSelectedPathComponent()) : null;
                    if (tn != null) {
                        if (tn.data.getId() != 1) {
                            if (tn.data instanceof UserNode) {
                                if (((UserNode) tn.data).getInfo().getType() == RoleType.ROOT) {
                                    AdminPanel.permRootUser = new int[] { 0, 1, 1 };
                                }
                            }
                        }
                    }
                }
                else {
                    // Walk up to the manager node that owns the selection
                    AdminTreeNode tn = (this.tree != null) ? ((AdminTreeNode) this.tree.getLastSelectedPathComponent()) : null;
                    // Walks up from the selection until a manager account node, the root, or a
                    // parent that is not an AdminTreeNode.
                    while (tn != null && !tn.isRoot() && (!(tn.data instanceof UserNode) || ((UserNode) tn.data).getInfo().getType() != RoleType.MANAGER) && tn.getParent() instanceof AdminTreeNode) {
                        tn = (AdminTreeNode) tn.getParent();
                    }
                    if (!role.getFlag("adm_billing_edit")) {
                        AdminPanel.permBilling = new int[] { 0, 0, 0 };
                        AdminPanel.permRootAdd = new int[] { 0, 0, 0 };
                        AdminPanel.permBillingEdit = new int[] { 0, 0, 0 };
                    }
                    if (role.getFlag("adm_bx_controllers_edit")) {
                        AdminPanel.permBxScreen = new int[] { 1, 0, 0 };
                        AdminPanel.permBx = new int[] { 0, 1, 1 };
                    }
                    else {
                        AdminPanel.permBxScreen = new int[] { 0, 0, 0 };
                        AdminPanel.permBx = new int[] { 0, 0, 0 };
                    }
                    // Manager editing is off without adm_managers_edit, or when the owning manager
                    // belongs to another parent and lacks that flag. Example: session 5, manager 9
                    // with parent 3 and no flag: all its menus turn off.
                    if (!role.getFlag("adm_managers_edit") || (tn != null && tn.data instanceof UserNode && ((UserNode) tn.data).getInfo().getType() == RoleType.MANAGER && ((UserNode) tn.data).getInfo().getParentId() != role.getId() && !((UserNode) tn.data).getInfo().getFlag("adm_managers_edit"))) {
                        AdminPanel.permRootUser = new int[] { 0, 1, 0 };
                        AdminPanel.permManager = new int[] { 0, 0, 0 };
                    }
                    // Devices and groups of such a foreign manager are also read-only.
                    if (tn != null && tn.data instanceof UserNode && ((UserNode) tn.data).getInfo().getType() == RoleType.MANAGER && ((UserNode) tn.data).getInfo().getParentId() != role.getId() && !((UserNode) tn.data).getInfo().getFlag("adm_managers_edit")) {
                        AdminPanel.permGroupDevice = new int[] { 0, 0, 0 };
                        AdminPanel.permUserLink = new int[] { 0, 0, 0 };
                        AdminPanel.permDevice = new int[] { 0, 0, 0 };
                    }
                    if (tn != null && tn.data instanceof UserNode && ((UserNode) tn.data).getInfo().getType() == RoleType.MANAGER && ((UserNode) tn.data).getInfo().getParentId() != role.getId() && !((UserNode) tn.data).getInfo().getFlag("adm_managers_edit")) {
                        AdminPanel.permUserGroup = new int[] { 0, 0, 0 };
                        AdminPanel.permUserPerm = new int[] { 0, 0, 0 };
                    }
                    // Edit on root accounts follows adm_password_edit alone, whatever was set
                    // above.
                    AdminPanel.permRootUser[1] = (role.getFlag("adm_password_edit") ? 1 : 0);
                }
            }
            else if (role.getType() == RoleType.MANAGER) {
                AdminPanel.permBilling = new int[] { 0, 0, 0 };
                AdminPanel.permRootAdd = new int[] { 0, 0, 0 };
                AdminPanel.permBillingEdit = new int[] { 0, 0, 0 };
                AdminPanel.permUnused = new int[] { 0, 0, 0 };
                AdminPanel.permManager = new int[] { 0, 1, 0 };
                AdminPanel.permGroupDevice = new int[] { 1, 0, 0 };
                AdminPanel.permUserLink = new int[] { 1, 1, 1 };
                AdminPanel.permDevice = new int[] { 0, 1, 1 };
                AdminPanel.permUserGroup = new int[] { 1, 0, 0 };
                AdminPanel.permUserPerm = new int[] { 0, 1, 1 };
                if (!role.getFlag("adm_billing_edit")) {
                    AdminPanel.permBilling = new int[] { 0, 0, 0 };
                    AdminPanel.permRootAdd = new int[] { 0, 0, 0 };
                    AdminPanel.permBillingEdit = new int[] { 0, 0, 0 };
                }
                if (role.getFlag("adm_bx_controllers_edit")) {
                    AdminPanel.permBxScreen = new int[] { 1, 0, 0 };
                    AdminPanel.permBx = new int[] { 0, 1, 1 };
                }
                else {
                    AdminPanel.permBxScreen = new int[] { 0, 0, 0 };
                    AdminPanel.permBx = new int[] { 0, 0, 0 };
                }
                if (!role.getFlag("adm_devices_edit")) {
                    AdminPanel.permGroupDevice = new int[] { 0, 0, 0 };
                    AdminPanel.permUserLink = new int[] { 0, 0, 0 };
                    AdminPanel.permDevice = new int[] { 0, 0, 0 };
                }
                if (!role.getFlag("adm_users_edit")) {
                    AdminPanel.permUserGroup = new int[] { 0, 0, 0 };
                    AdminPanel.permUserPerm = new int[] { 0, 0, 0 };
                }
                // Editing manager accounts follows adm_password_edit alone.
                AdminPanel.permManager[1] = (role.getFlag("adm_password_edit") ? 1 : 0);
            }
        }
    }

    public void refresh() {
        // A full rebuild with no paths to expand and nothing to reselect.
        this.reloadTree(true, null, null, null);
    }

    /**
     * While a refresh task exists, calls only reset its timer, so bursts of reloads share one
     * task, and a later call's arguments do not reach the existing task. The value 200 is passed
     * to a new task.
     */
    public void reloadTree(boolean rebuild, Object[] expandedPaths, Class cls, Object selectedId) {
        if (this.refreshThread != null) {
            this.refreshThread.resetTimer();
        }
        else {
            this.refreshThread = new TreeRefreshTask(this, 200, rebuild, expandedPaths, selectedId, cls);
        }
    }

    public GTree getTree() {
        return this.tree;
    }

    /**
     * Opens the dialog for the node kind; title is used as given, except the password dialog,
     * which gets its own.
     */
    void openNodeDialog(GTreeNodeData d, String title) {
        if (d instanceof RecordNode) {
            TariffPanel panel = new TariffPanel(((RecordNode) d).getRecord(), this);
            panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/138.png"), title, false, null);
        }
        else if (d instanceof CategoryNode) {
            TariffPricePanel panel = new TariffPricePanel(this.broker.getDeviceProtocols(), ((CategoryNode) d).getCategory(), this);
            panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/138.png"), title, false, null);
        }
        else if (d instanceof UserNode) {
            RoleSnapshot session = this.broker.getSession();
            switch (((UserNode) d).getInfo().getType()) {
                case ROOT: {
                    // A root or manager opening their own account gets the password change panel
                    // instead of the account dialog.
                    if (session.getId() == d.getId()) {
                        title = UIManager.getStrings().get(230);
                        PasswordChangePanel panel = new PasswordChangePanel(this);
                        panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/42.png"), title, false, null);
                        break;
                    }
                    else {
                        UserAccountDialog dialog = new UserAccountDialog(((UserNode) d).getInfo(), this);
                        dialog.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/42.png"), title, false, null);
                        break;
                    }
                }
                case MANAGER: {
                    if (session.getId() == d.getId()) {
                        title = UIManager.getStrings().get(230);
                        PasswordChangePanel panel = new PasswordChangePanel(this);
                        panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/manager.png"), title, false, null);
                        break;
                    }
                    else {
                        UserAccountDialog dialog = new UserAccountDialog(((UserNode) d).getInfo(), this);
                        dialog.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/manager.png"), title, false, null);
                        break;
                    }
                }
                case USER: {
                    UserAccountDialog dialog = new UserAccountDialog(((UserNode) d).getInfo(), this);
                    dialog.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/user.png"), title, false, null);
                    break;
                }
            }
        }
        else if (d instanceof DeviceInfoNode) {
            DeviceGroupNameDialog dialog = new DeviceGroupNameDialog(((DeviceInfoNode) d).getGroup(), this);
            dialog.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/10.png"), title, false, null);
        }
        else if (d instanceof DeviceTrackNode) {
            final List list = new ArrayList();
            final RoleSnapshot role = this.broker.getSession();
            // The device dialog offers the USER accounts under the device's manager; other roles
            // get an empty list.
            if (role.getType() == RoleType.ROOT || role.getType() == RoleType.MANAGER) {
                for (final GTreeNodeData nodeData : (List<GTreeNodeData>) this.usersAll) {
                    if (((UserNode) nodeData).getInfo().getType() == RoleType.USER && ((UserNode) nodeData).getInfo().getParentId() == ((DeviceTrackNode) d).getDevice().getManagerId()) {
                        list.add((UserNode) nodeData);
                    }
                }
            }
            final UserNode managerNode = (this.broker.getSession().getId() != 1 && this.broker.getSession().getType() == RoleType.ROOT) ? (UserNode) this.usersMap.get(Integer.valueOf(((DeviceTrackNode) d).getDevice().getManagerId())) : null;
            // enabled and allowEdit differ only for manager sessions: enabled needs adm_users and
            // allowEdit needs adm_devices_edit.
            final boolean enabled = (this.broker.getSession().getType() == RoleType.ROOT && (this.broker.getSession().getId() == 1 || managerNode == null || managerNode.getInfo().getParentId() == this.broker.getSession().getId() || managerNode.getInfo().getFlag("adm_managers_edit"))) || (this.broker.getSession().getType() == RoleType.MANAGER && this.broker.getSession().getFlag("adm_users"));
            final boolean allowEdit = (this.broker.getSession().getType() == RoleType.ROOT && (this.broker.getSession().getId() == 1 || managerNode == null || managerNode.getInfo().getParentId() == this.broker.getSession().getId() || managerNode.getInfo().getFlag("adm_managers_edit"))) || (this.broker.getSession().getType() == RoleType.MANAGER && this.broker.getSession().getFlag("adm_devices_edit"));
            // For a copy, the source device is loaded once and kept on the new device.
            if (((DeviceTrackNode) d).getDevice().getBDevice().deviceIdCopy > 0 && ((DeviceTrackNode) d).getDevice().getCopySource() == null) {
                ((DeviceTrackNode) d).getDevice().setCopySource(this.broker.loadDevice(((DeviceTrackNode) d).getDevice().getBDevice().deviceIdCopy));
            }
            final DeviceEditDialogHelper helper = new DeviceEditDialogHelper(this);
            final DeviceEditDialogPanel dialog;
            // enabled chooses the extended dialog, which also gets the user list; otherwise the
            // simple dialog opens.
            if (enabled) {
                dialog = new ExtendedDeviceDialog(this, this.broker, ((DeviceTrackNode) d).getDevice(), null, null, null, 0, helper, allowEdit, list);
            }
            else {
                dialog = new DeviceEditDialogSimple(this, this.broker, ((DeviceTrackNode) d).getDevice(), null, null, null, 0, helper, allowEdit);
            }
            dialog.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/24.png"), title);
        }
        else if (d instanceof NamedItemData) {
            final ExtendedController controller = ((NamedItemData) d).getItem();
            if (controller != null) {
                // A new controller (id 0 or less) always opens; an existing one needs its edit
                // access setting.
                if (controller.id <= 0 || controller.isAccessSetting("edit")) {
                    final BxControllerPanel panel = new BxControllerPanel(controller, this);
                    panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/143.png"), title, false, null);
                }
                else {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1774));
                }
            }
        }
    }

    /**
     * Destroys the previous table before building the new one, so only one table per panel is
     * live.
     */
    JScrollPane createTablePanel(AdminTreeNode treeNode) {
        TreeDoubleClickListener dcl = new TreeDoubleClickListener(this);
        TreePopupMenuListener pml = new TreePopupMenuListener(this);
        if (this.table != null) {
            this.table.destroy();
        }
        this.table = this.createTable(treeNode, dcl, pml);
        return new GScrollPane(this.table);
    }

    /**
     * Builds the table rows for a node. The first cell of every row is the node data itself, read
     * back by getSelectedData; the rest are display values. Kinds not listed give an empty list.
     */
    final List buildRows(AdminTreeNode treeNode) {
        List rows = new ArrayList();
        if (treeNode.data instanceof LocalizedLabelNodeC) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.tariffs) {
                rows.add(new Object[] { data, data.getName(), ((RecordNode) data).getRecord().currency, Double.valueOf(((RecordNode) data).getRecord().simSupportPrice), Integer.valueOf(((RecordNode) data).getRecord().paymentInterval), UIManager.dateFormat.format(((RecordNode) data).getRecord().getStartDate()) });
            }
        }
        else if (treeNode.data instanceof RecordNode) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.tariffPrices) {
                // Only prices whose tariffId equals the selected record's id are listed.
                if (((CategoryNode) data).getCategory().tariffId != ((RecordNode) treeNode.data).getId()) {
                    continue;
                }
                rows.add(new Object[] { data, data.getName(), Double.valueOf(((CategoryNode) data).getCategory().price), ((RecordNode) treeNode.data).getRecord().currency });
            }
        }
        else if (treeNode.data instanceof LocalizedLabelNodeA) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.devicesList) {
                if (!(data instanceof DeviceTrackNode)) {
                    continue;
                }
                // Devices of the folder's owning account only.
                if (((DeviceTrackNode) data).getDevice().getManagerId() != ((AdminTreeNode) treeNode.getParent()).data.getId()) {
                    continue;
                }
                final BDeviceGroupLink link = (BDeviceGroupLink) this.deviceGroupLinks.get(data.getId());
                // The group column is empty when the device has no link or its group is not in
                // deviceGroupsById.
                DeviceInfoNode group = (link != null) ? (DeviceInfoNode) this.deviceGroupsById.get(Integer.valueOf(link.deviceGroupId)) : null;
                DeviceGroup deviceGroup = (group != null) ? group.getGroup() : null;
                final Device2 device = ((DeviceTrackNode) data).getDevice();
                final BDeviceInfo info = (BDeviceInfo) this.deviceInfosMap.get(data.getId());
                CatalogCompany company = null;
                CatalogDepartment department = null;
                // Company and department are looked up only when the info has its company flag set
                // and company data.
                if (info != null && info.company && info.deviceCompanyInfo != null) {
                    company = this.catalogRefresher.getCompany(info.deviceCompanyInfo.catalogCompanyId);
                    department = this.catalogRefresher.getDepartment(info.deviceCompanyInfo.catalogCompanyDepartmentId);
                }
                TrackPoint tp = ((DeviceTrackNode) data).getTrackPoint();
                Double mg = null;
                if (tp != null) {
                    // Double.MIN_VALUE marks "no reading": protocol codes ending in m or p read
                    // getAnalogValue(2), any other code leaves the column null.
                    double mgv = Double.MIN_VALUE;
                    if (device.getDeviceProtocol().code.matches(".*m$")) {
                        mgv = tp.getAnalogValue(2);
                    }
                    else if (device.getDeviceProtocol().code.matches(".*p$")) {
                        mgv = tp.getAnalogValue(2);
                    }
                    if (mgv != Double.MIN_VALUE) {
                        mg = (Double) mgv;
                    }
                }
                String deviceRegional = "";
                if (device.isRegional()) {
                    deviceRegional += UIManager.getStrings().get(32);
                    // Regional type 1, 2 or 3 appends its own label after the yes label; any other
                    // type gives only the yes label.
                    switch (device.getRegionalType()) {
                        case 1: {
                            deviceRegional += UIManager.getStrings().get(37);
                            break;
                        }
                        case 2: {
                            deviceRegional += UIManager.getStrings().get(38);
                            break;
                        }
                        case 3: {
                            deviceRegional += UIManager.getStrings().get(39);
                            break;
                        }
                    }
                }
                // Device folder row order: node, group, name, IMEI, SIM, protocol, enabled,
                // storage days, connected, regional, added, disconnected, firmware, last track
                // time, reading, company, department.
                final Object[] row = {data, (deviceGroup != null) ? deviceGroup.toString() : "", data.getName(), device.getImei(), device.getSim(), device.getProtocolName(), device.isEnable() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), Integer.valueOf(device.getSizeStoreDays()), device.isConnect() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), device.isRegional() ? deviceRegional : "", (device.getAddDate() != null) ? UIManager.dateFormat.format(device.getAddDate()) : "", (device.getDisconnectDate() != null) ? UIManager.dateFormat.format(device.getDisconnectDate()) : "", device.getFirmware(), (tp != null) ? tp.getDateTimeTrackFormatted() : "", mg == null ? null : mg, (company != null) ? company.toString() : "", (department != null) ? department.toString() : "" };
                rows.add(row);
            }
        }
        else if (treeNode.data instanceof DeviceInfoNode) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.devicesList) {
                if (!(data instanceof DeviceTrackNode)) {
                    continue;
                }
                if (((DeviceTrackNode) data).getDevice().getManagerId() != ((DeviceInfoNode) treeNode.data).getGroup().getUserId()) {
                    continue;
                }
                // The device is listed only when linksMap holds an entry for this group and
                // device.
                if (this.linksMap.get(treeNode.data.getId() + "," + data.getId()) == null) {
                    continue;
                }
                final Device2 device = ((DeviceTrackNode) data).getDevice();
                final BDeviceInfo info = (BDeviceInfo) this.deviceInfosMap.get(data.getId());
                CatalogCompany company = null;
                CatalogDepartment department = null;
                if (info != null && info.company && info.deviceCompanyInfo != null) {
                    company = this.catalogRefresher.getCompany(info.deviceCompanyInfo.catalogCompanyId);
                    department = this.catalogRefresher.getDepartment(info.deviceCompanyInfo.catalogCompanyDepartmentId);
                }
                TrackPoint tp = ((DeviceTrackNode) data).getTrackPoint();
                Double mg = null;
                if (tp != null) {
                    double mgv = Double.MIN_VALUE;
                    if (device.getDeviceProtocol().code.matches(".*m$")) {
                        mgv = tp.getAnalogValue(2);
                    }
                    else if (device.getDeviceProtocol().code.matches(".*p$")) {
                        mgv = tp.getAnalogValue(2);
                    }
                    if (mgv != Double.MIN_VALUE) {
                        mg = (Double) mgv;
                    }
                }
                String deviceRegional = "";
                if (device.isRegional()) {
                    deviceRegional += UIManager.getStrings().get(32);
                    switch (device.getRegionalType()) {
                        case 1: {
                            deviceRegional += UIManager.getStrings().get(37);
                            break;
                        }
                        case 2: {
                            deviceRegional += UIManager.getStrings().get(38);
                            break;
                        }
                        case 3: {
                            deviceRegional += UIManager.getStrings().get(39);
                            break;
                        }
                    }
                }
                // Same columns as the devices folder without the group column.
                final Object[] row = { data, data.getName(), device.getImei(), device.getSim(), device.getProtocolName(), device.isEnable() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), Integer.valueOf(device.getSizeStoreDays()), device.isConnect() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), device.isRegional() ? deviceRegional : "", (device.getAddDate() != null) ? UIManager.dateFormat.format(device.getAddDate()) : "", (device.getDisconnectDate() != null) ? UIManager.dateFormat.format(device.getDisconnectDate()) : "", device.getFirmware(), (tp != null) ? tp.getDateTimeTrackFormatted() : "", mg == null ? null : mg, (company != null) ? company.toString() : "", (department != null) ? department.toString() : "" };
                rows.add(row);
            }
        }
        else if (treeNode.data instanceof LocalizedLabelNodeD) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.usersAll) {
                // Accounts whose parent is the folder's owner only.
                if (((UserNode) data).getInfo().getParentId() != ((AdminTreeNode) treeNode.getParent()).data.getId()) {
                    continue;
                }
                // The user records hold no last-login time, so that column stays empty; an account is active while its access-to date is unset or still ahead.
                rows.add(new Object[] { data, ((UserNode) data).getUserCode(), data.getName(), ((UserNode) data).getInfo().getName(), (((UserNode) data).getInfo().getAddDate() != null) ? UIManager.dateFormat.format(((UserNode) data).getInfo().getAddDate()) : "", (((UserNode) data).getInfo().getAccessTo() == null || ((UserNode) data).getInfo().getAccessTo().after(new Date())) ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), null, !((UserNode) data).getInfo().isAccessMulti() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), ((UserNode) data).getInfo().isPayment() ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33) });
            }
        }
        else if (treeNode.data instanceof AllEntriesData) {
            for (GTreeNodeData data : (List<GTreeNodeData>) this.bxList) {
                ExtendedController controller = ((NamedItemData) data).getItem();
                // Type and error codes are shown through labels built from localized "::" lists;
                // an unknown code gives a null cell.
                GComboBoxItem typeItem = GComboBox.getComboBoxItem(GComboBox.instanceItems(CommonUtils.splitKeys(UIManager.getStrings().get(974), "::"), UIManager.getStrings().get(975).split("::")), Integer.valueOf(controller.type));
                GComboBoxItem errorItem = GComboBox.getComboBoxItem(GComboBox.instanceItems(CommonUtils.splitKeys(UIManager.getStrings().get(1314), "::"), UIManager.getStrings().get(1315).split("::")), Integer.valueOf(controller.lastSendError));
                rows.add(new Object[] { data, Integer.valueOf(controller.id), controller.name, (typeItem != null) ? typeItem.getValue() : null, controller.ip, Integer.valueOf(controller.port), controller.info, controller.screenEnable ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33), CommonUtils.formatDate(controller.getLastSendDate()), (errorItem != null) ? errorItem.getValue() : null });
            }
        }
        return rows;
    }

    /**
     * Builds a table for the node kind: the settings key, localized column names split at "::",
     * alignments and selection mode differ per kind; other kinds get the generic key with no
     * columns.
     */
    private GTable createTable(final AdminTreeNode treeNode, final GMouseClickedListener dcl, final GTablePopupTriggerListenerInterface pml) {
        String key = "AdminTable";
        String[] strings = new String[0];
        int[] alignments = new int[0];
        int selectionMode = ListSelectionModel.SINGLE_SELECTION;
        if (treeNode.data instanceof LocalizedLabelNodeC) {
            key = "AdminTariffsTable";
            strings = UIManager.getStrings().get(854).split("::");
            alignments = new int[] { 4, 2, 0, 4, 4, 0 };
        }
        else if (treeNode.data instanceof RecordNode) {
            key = "AdminTariffPriceTable";
            strings = UIManager.getStrings().get(857).split("::");
            alignments = new int[] { 4, 2, 4, 0 };
        }
        else if (treeNode.data instanceof LocalizedLabelNodeA) {
            key = "AdminDevicesTable0";
            strings = UIManager.getStrings().get(1769).split("::");
            alignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT };
            // Device and user lists allow multiple rows, which the move and group actions use;
            // other tables take one row.
            selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        }
        else if (treeNode.data instanceof DeviceInfoNode) {
            key = "AdminDevicesTable1";
            strings = UIManager.getStrings().get(35).split("::");
            alignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT };
            selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        }
        else if (treeNode.data instanceof LocalizedLabelNodeD) {
            key = "AdminUsersTable";
            strings = UIManager.getStrings().get(43).split("::");
            alignments = new int[] { SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER };
            selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        }
        else if (treeNode.data instanceof AllEntriesData) {
            key = "AdminBXControllersTable";
            strings = UIManager.getStrings().get(985).split("::");
            alignments = new int[] { SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT };
        }
        final GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(strings);
        config.setHeaderColumnsTooltips(strings);
        config.setColumnsAlignment(alignments);
        boolean[] sorting = new boolean[strings.length];
        Arrays.fill(sorting, true);
        // Column 0 holds the node data, so it is the one column that cannot be sorted.
        sorting[0] = false;
        config.setColumnsSorting(sorting);
        config.setMenuColumnsCopy(this.menuColumnsCopySub);
        config.setMenuColumns(this.menuColumnsSub);
        config.setMenuItemClear(this.itemClearWidths);
        config.setMenuItemResetWidths(this.itemResetWidths);
        config.setHeaderEditorValueSaving(true);
        // The model is filled from buildRows at creation, so the table shows the lists as they are
        // now.
        GTable table = new NodeColumnsTable(this, key, config, new FilteredTableModel(this, strings, this.buildRows(treeNode)), treeNode, dcl, pml);
        table.setSelectionMode(selectionMode);
        table.getModel().fireTableDataChanged();
        if (treeNode.data instanceof LocalizedLabelNodeA || treeNode.data instanceof DeviceInfoNode) {
            // Device tables replace any previous loader task with a new one for this node, with
            // 500 as its first numeric argument.
            if (this.loaderThread != null) {
                this.loaderThread.destroy();
            }
            this.loaderThread = new LocationLoader(this, 500, treeNode);
        }
        return table;
    }

    /**
     * Shows a picker of the devices under a devices folder and returns the chosen Device2, or null
     * on cancel, on any other node kind, or for a null node.
     */
    public Object pickDevice(final AdminTreeNode tn, Object d) {
        if (tn == null) {
            return null;
        }
        else {
            Object res = null;
            if (tn.data instanceof LocalizedLabelNodeA) {
                final GSelectFromTableDialogPanel panel = new SizedSelectPanel(this);
                final GTable table = this.createTable(tn, new DoubleClickOkListener(this, panel), new HideAllPopupListener(this));
                panel.setTable(table);
                // When a current device is given, its row is preselected and scrolled into view.
                if (d != null && d instanceof Device2) {
                    List data = table.getModel().getFilteredDataList();
                    for (int i = 0; i < data.size(); ++i) {
                        Object row = data.get(i);
                        if (row != null && row instanceof Object[]) {
                            if (((Object[]) row).length > 0) {
                                if (((Object[]) row)[0] != null) {
                                    if (((Object[]) row)[0] instanceof GTreeNodeData) {
                                        if (((GTreeNodeData) ((Object[]) row)[0]).getId() == ((Device2) d).getId()) {
                                            table.getSelectionModel().setSelectionInterval(i, i);
                                            table.scrollRectToVisible(table.getCellRect(i, 0, true));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                final String result = panel.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/tracker_.png"), UIManager.getStrings().get(699));
                // Only the OK result with a device row selected returns a device.
                if (result != null && result.equals("ACTION_OK")) {
                    final GTreeNodeData[] datas = this.getSelectedData(table);
                    if (datas != null && datas.length > 0 && datas[0] != null && datas[0] instanceof DeviceTrackNode) {
                        res = ((DeviceTrackNode) datas[0]).getDevice();
                    }
                }
            }
            return res;
        }
    }

    /**
     * Reads the node data from column 0 of the selected rows. Returns null for a null table, an
     * empty single selection, no selected rows, or a selection mode other than the two handled;
     * multiple selection may return an empty array.
     */
    GTreeNodeData[] getSelectedData(final GTable table) {
        if (table == null) {
            return null;
        }
        else {
            GTreeNodeData[] result = null;
            switch (table.getSelectionModel().getSelectionMode()) {
                case ListSelectionModel.SINGLE_SELECTION: {
                    final Object selectedRow = table.getModel().getDataSelectedRow();
                    if (selectedRow != null && selectedRow instanceof Object[]) {
                        if (((Object[]) selectedRow).length > 0) {
                            if (((Object[]) selectedRow)[0] != null) {
                                if (((Object[]) selectedRow)[0] instanceof GTreeNodeData) {
                                    result = new GTreeNodeData[] { (GTreeNodeData) ((Object[]) selectedRow)[0] };
                                }
                            }
                        }
                    }
                    break;
                }
                case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION: {
                    final Object[] rows = table.getModel().getDataSelectedRows();
                    if (rows != null && rows.length > 0) {
                        final List data = new ArrayList();
                        final Object[] array = rows;
                        for (int length = array.length, i = 0; i < length; ++i) {
                            Object row = array[i];
                            if (row != null && row instanceof Object[]) {
                                if (((Object[]) row).length != 0) {
                                    if (((Object[]) row)[0] != null) {
                                        if (((Object[]) row)[0] instanceof GTreeNodeData) {
                                            data.add((GTreeNodeData) ((Object[]) row)[0]);
                                        }
                                    }
                                }
                            }
                        }
                        // Rows without node data in column 0 are skipped, so the array can be
                        // shorter than the selection.
                        result = (GTreeNodeData[]) data.toArray(new GTreeNodeData[0]);
                    }
                    break;
                }
            }
            return result;
        }
    }

    public GLoader getLoader() {
        return this.loader;
    }

    public int getBusyCount() {
        return this.loadingCount;
    }

    /**
     * Counts nested loads: two starts and one end leave 1 and the loader visible; an extra end at
     * 0 is clamped back to 0.
     */
    public void setBusy(boolean loading) {
        if (loading) {
            ++this.loadingCount;
        }
        else {
            --this.loadingCount;
        }
        if (this.loadingCount < 0) {
            this.loadingCount = 0;
        }
        if (this.loader != null) {
            this.loader.setVisible(this.loadingCount > 0);
        }
    }

    @Override
    public void componentHidden(ComponentEvent ComponentEvent) {
    }

    @Override
    public void componentMoved(ComponentEvent ComponentEvent) {
    }

    @Override
    public void componentResized(ComponentEvent ComponentEvent) {
        // Only left-panel resizes save the divider; the panel's own resize events are ignored.
        if (ComponentEvent.getSource().equals((Object) this.leftPanel)) {
            UIManager.settings.put("AdminPanelSplitPaneDividerLocation", Integer.valueOf(this.splitPane.getDividerLocation()));
        }
    }

    @Override
    public void componentShown(ComponentEvent ComponentEvent) {
    }

    public Map getGroupsById() {
        return this.groupsById;
    }

    public Map getUsersMap() {
        return this.usersMap;
    }

    /**
     * Paints through an off-screen image: children are drawn into the buffer only when buffer
     * painting is off or a repaint is pending, then the buffer is copied to the screen.
     */
    @Override
    public void paint(Graphics g) {
        // A size change forces a full repaint into the buffer.
        if (this.bufferImage == null || this.bufferImage.getWidth() != this.getWidth() || this.bufferImage.getHeight() != this.getHeight()) {
            this.repaintBuffer++;
        }

        this.bufferImage = this.getBufferedImageFromHeap(1);
        // Without a buffer nothing is drawn.
        if (this.bufferImage == null) {
            return;
        }
        if (!this.isPaintBuffer() || this.repaintBuffer > 0) {
            if (this.repaintBuffer > 0) {
                this.repaintBuffer = 0;
            }
            Graphics2D g2 = this.bufferImage.createGraphics();
            g2.setRenderingHints(RenderingHints);
            // The buffer gets the caller's clip, so only the damaged area is repainted into it.
            g2.setClip(g.getClip());
            super.paint(g2);
            g2.dispose();
        }
        g.drawImage(this.bufferImage, 0, 0, null);
    }

    /**
     * Handles Escape and Enter for the panel after the superclass; it always returns false, so the
     * key is never consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (super.dispatchKeyEvent(e)) {
            return true;
        }
        // Only one event id is handled; all others return false at once.
        if (e.getID() != 402) {
            return false;
        }
        switch (e.getKeyCode()) {
            case 27: {
                Component focusOwner;
                GDialog dialog = (!GDialog.DIALOGS_LIST.isEmpty()) ? GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1) : null;
                // The topmost dialog is the target when it holds an option pane, or when the main
                // frame is inactive; otherwise focus is taken from the main frame and no dialog is
                // targeted.
                if (dialog != null && (Object) dialog.getContentPane() instanceof GOptionPane || !this.broker.isFrameActive() && dialog != null) {
                    focusOwner = dialog.getFocusOwner();
                }
                else {
                    focusOwner = UIManager.mainFrame.getFocusOwner();
                    dialog = null;
                }
                // An open menu closes first, and the key goes no further.
                if (menuOpen) {
                    final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                    if (path != null && path.length > 0 && path[0] != null) {
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                        if (focusOwner != null) {
                            focusOwner.repaint();
                        }
                    }
                    break;
                }
                if (focusOwner != null) {
                    // When focus is in a table cell editor, Escape cancels the edit instead of
                    // reaching a dialog.
                    if (((focusOwner instanceof JTextField && focusOwner.getName() != null && focusOwner.getName().equals("Table.editor.textField")) || ((focusOwner instanceof JTextField || focusOwner instanceof JComboBox) && focusOwner.getName() != null && focusOwner.getName().equals("Table.editor.comboBox")) || focusOwner instanceof JTable)) {
                        TableCellEditor tce = (focusOwner instanceof JTable) ? ((JTable) focusOwner).getCellEditor() : null;
                        if (tce == null) {
                            // Climbs from the editor field to its JTable to find the active cell
                            // editor.
                            while (!(focusOwner instanceof JTable)) {
                                focusOwner = focusOwner.getParent();
                                if (focusOwner == null) {
                                    break;
                                }
                            }
                            if (focusOwner != null && focusOwner instanceof JTable) {
                                tce = ((JTable) focusOwner).getCellEditor();
                            }
                        }
                        if (tce != null) {
                            tce.cancelCellEditing();
                            break;
                        }
                    }
                }
                if (dialog != null) {
                    // Otherwise the key goes to the targeted dialog.
                    dialog.actionKeyEvent(e);
                    break;
                }
                break;
            }
            case 10: {
                // Enter goes to the topmost dialog, if any.
                if (!GDialog.DIALOGS_LIST.isEmpty()) {
                    GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1).actionKeyEvent(e);
                    break;
                }
                break;
            }
        }
        return false;
    }

    private void assignToGroup(int[] usersDevices) {
        // The helper and the panel both receive the chosen device ids; the panel opens with the
        // localized title.
        SensorIntervalHelper dialog = new SensorIntervalHelper(this, usersDevices);
        new SensorIntervalPanel(this, dialog, usersDevices).showDialog(UIManager.mainFrame, UIManager.getStrings().get(2307));
    }

}
