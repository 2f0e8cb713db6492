/*
 * Builds a split panel for linking one user to agro crops: on the left a table of crops that can
 * be linked plus a column of four arrow buttons, on the right a table of the user's crop links.
 * The constructor creates, lays out and initializes components in that order, since layout needs
 * the components and initialization needs the buttons. initializeComponents decides from the
 * session role whether the buttons are enabled, and that state also gates link editing. Loading is
 * deferred until refreshHeaderEditors is first called, and each arrow button hands the panel to a
 * new add or remove task object. The divider position is saved to settings on resize and restored
 * on construction.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;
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

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel for linking a user to agro crops: the left table lists crops that can still be linked,
 * the right table lists the user's links. Subclasses supply user lookup through findUser.
 */
public abstract class UserAccessAgroCropsPanel extends GComponent implements ActionListener,
        ComponentListener {
    /**
     * Set on the first refreshHeaderEditors call and never cleared, so the initial load and filter
     * presets happen once per panel; later loads go through reloadTables.
     */
    private boolean initialized;

    AppBrokerConnection session;
    GArrowButton addButton;
    private GArrowButton addAllButton;
    private GArrowButton removeButton;
    private GArrowButton removeAllButton;
    GTable cropsTable;
    GTable cropLinksTable;
    private GComponent leftPanel;
    private GComponent rightPanel;
    private GSplitPane splitPane;
    /**
     * Crop id to crop, rebuilt by LoadTablesThread on every reload and read by CropLinksTableModel.
     */
    Map cache;
    /**
     * The user whose crop links are edited; its parent is treated as the company and the company's
     * parent as the manager for filters and rights.
     */
    UserNode user;
    final AbstractUserAccessPanel parent;
    GTabbedPaneTab tab;

    /**
     * Fields are assigned ahead of the super call, so any override reached from the superclass
     * constructor already sees session, parent and user.
     */
    public UserAccessAgroCropsPanel(AppBrokerConnection session, AbstractUserAccessPanel parent,
            UserNode user) {
        this.session = session;
        this.parent = parent;
        this.user = user;
        super(new GridBagLayout(), false);
        // Created before createComponents builds the table models that read it.
        cache = new HashMap();
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /**
     * Callers here treat a null result as an unknown user and skip the step that needs it.
     */
    protected abstract UserNode findUser(int id);

    protected void createComponents() {
        super.createComponents();

        // Headers and tooltips are '::'-separated localized lists; the configuration arrays below
        // assume five columns for the crop table and six for the link table.
        String[] cropHeaders = UIManager.getStrings().get(1825).split("::");
        String[] cropTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1826).split("::"));
        String[] linkHeaders = UIManager.getStrings().get(1827).split("::");
        String[] linkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1828).split("::"));

        leftPanel = new GComponent(new GridBagLayout());
        // The left panel changes width whenever the divider moves, so its resize events are used
        // to track the divider; see componentResized.
        leftPanel.addComponentListener(this);

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(cropTooltips);
        // Column 0 is fixed: right-aligned, not sortable and not resizable, and CropTable also
        // pins it to 40 pixels.
        tableConfig.setColumnsAlignment(new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT });
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        // An edit column of -1 means the crop table gets no check box editor.
        cropsTable = new CropTable("UsersAgroCropsTable", tableConfig, new CropsTableModel(this, cropHeaders), -1);
        cropsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(linkTooltips);
        tableConfig.setColumnsAlignment(new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER });
        tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, false });
        tableConfig.setColumnsResizing(new boolean[] { false, true, true, true, true, true });
        tableConfig.setHeaderEditorValueSaving(true);
        // Column 5 holds the link's edit flag.
        cropLinksTable = new CropTable("UsersAgroCropsLinkTable", tableConfig, new CropLinksTableModel(this, linkHeaders), 5);
        cropLinksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // With a positive GButton.minHeight from the look-and-feel defaults the arrow buttons are
        // made square, e.g. 24 gives 24 by 24; otherwise a null size is passed on.
        Dimension buttonSize = (Dimension) null;
        int minSize = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minSize > 0)
            buttonSize = new Dimension(minSize, minSize);
        addButton = new GArrowButton(SwingConstants.EAST, buttonSize);
        addButton.setToolTipText(UIManager.getStrings().get(797));
        addButton.addActionListener(this);
        addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
        addAllButton.setToolTipText(UIManager.getStrings().get(798));
        addAllButton.addActionListener(this);
        removeButton = new GArrowButton(SwingConstants.WEST, buttonSize);
        removeButton.setToolTipText(UIManager.getStrings().get(799));
        removeButton.addActionListener(this);
        removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
        removeAllButton.setToolTipText(UIManager.getStrings().get(800));
        removeAllButton.addActionListener(this);
        rightPanel = new GComponent(new GridBagLayout());
        splitPane = new GSplitPane(1, leftPanel, rightPanel);
    }

    /**
     * The button column sits inside the left panel at grid column 1, beside the crop table, so the
     * buttons move with the left side when the divider is dragged.
     */
    protected void layoutComponents() {
        super.layoutComponents();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 5, 5, 2);
        constraints.fill = GridBagConstraints.BOTH;
        leftPanel.add(new GScrollPane(cropsTable), constraints);
        GComponent buttonsPanel = new GComponent(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2, 2, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        buttonsPanel.add(addButton, constraints);
        constraints.gridy += 1;
        buttonsPanel.add(addAllButton, constraints);
        constraints.gridy += 1;
        buttonsPanel.add(removeButton, constraints);
        constraints.gridy += 1;
        constraints.insets = new Insets(2, 2, 2, 0);
        buttonsPanel.add(removeAllButton, constraints);
        constraints.gridy += 1;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(0, 0, 0, 0);
        // The spacer takes all spare height (weighty 1), keeping the four buttons packed at the
        // top.
        buttonsPanel.add(new GSpaceComponent(), constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // No weight is set, so the button column keeps its preferred width and the crop table gets
        // the spare space.
        leftPanel.add(buttonsPanel, constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(5, 0, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        rightPanel.add(new GScrollPane(cropLinksTable), constraints);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.fill = GridBagConstraints.BOTH;
        add(splitPane, constraints);
    }

    protected void initializeComponents() {
        super.initializeComponents();

        // Reads the key written by componentResized; with no stored value the split pane keeps its
        // default divider.
        Integer location = UIManager.settings.getInteger("UserAccessAgroCropsPanelSplitPaneDividerLocation");
        if (location != null)
            splitPane.setDividerLocation(location.intValue());
        // The buttons' enabled state doubles as the edit permission: CropLinksTableModel checks
        // addButton.isEnabled() before allowing edit-flag changes.
        boolean enabled = true;
        RoleSnapshot role = session.getSession();
        if (role != null)
            if (role.getId() > 1 && role.getType() == RoleType.ROOT) {
                UserNode manager = findUser(user.getInfo().getParentId());
                if ((manager != null) && (manager.getInfo().getParentId() != role.getId()) &&
                        (!manager.getInfo().getFlag("adm_managers_edit")))
                    enabled = false;
            } else if ((role.getType() == RoleType.MANAGER) && (!role.getFlag("adm_users_edit")))
                enabled = false;
        addButton.setEnabled(enabled);
        addAllButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        removeAllButton.setEnabled(enabled);
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    // Loads the data on first call and presets the header filters to the user's owners
    public void refreshHeaderEditors() {
        if (initialized)
            return;
        initialized = true;
        // Starts the load before the filters are preset; reloadTables only creates the load task
        // and returns.
        reloadTables();
        RoleSnapshot role = session.getSession();
        if ((role != null) && (role.getType() == RoleType.ROOT)) {
            // Presets are made only for a root session: column 2 gets the user's parent and, for
            // root id 1 alone, column 1 gets that parent's parent, matching the columns CropTable
            // shows to each role.
            UserNode company = findUser(user.getInfo().getParentId());
            UserNode manager = company != null ? findUser(company.getInfo().getParentId()) : null;
            if ((role.getId() == 1) && (manager != null)) {
                setHeaderEditorValue(cropsTable, 1, manager.getName());
                setHeaderEditorValue(cropLinksTable, 1, manager.getName());
            }
            if (company != null) {
                setHeaderEditorValue(cropsTable, 2, company.getName());
                setHeaderEditorValue(cropLinksTable, 2, company.getName());
            }
        }
    }

    /**
     * The column must be one of 1 to 3, where CropTable installs combo box header editors; the
     * casts also require the table header to be a GTableHeaderGroupable.
     */
    private static void setHeaderEditorValue(GTable table, int column, String value) {
        ((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) table.getTableHeader()).getCellEditor(column))
                .setEditorValue(value);
    }

    /**
     * Single add and remove act only with at least one selected row in their source table; the
     * add-all and remove-all branches need no selection.
     */
    public void actionPerformed(ActionEvent event) {
        if ((event.getSource().equals(addButton)) && (cropsTable.getSelectedRowCount() > 0))
            new SaveSelectedCropLinksThread(this);
        else if (event.getSource().equals(addAllButton))
            new SaveAllCropLinksThread(this);
        else if ((event.getSource().equals(removeButton)) && (cropLinksTable.getSelectedRowCount() > 0))
            new SaveSelectedLinksThread(this);
        else if (event.getSource().equals(removeAllButton))
            new SaveAllLinksThread(this);
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    /**
     * Any resize of the left panel, from a divider drag or a window resize, stores the current
     * divider location under the key read in initializeComponents.
     */
    public void componentResized(ComponentEvent event) {
        if (event.getSource().equals(leftPanel))
            UIManager.settings.put("UserAccessAgroCropsPanelSplitPaneDividerLocation",
                    Integer.valueOf(splitPane.getDividerLocation()));
    }

    public void componentShown(ComponentEvent event) {
    }

    /**
     * Loads on a background task; the tables fill after this returns.
     */
    final void reloadTables() {
        new LoadTablesThread(this);
    }

    /**
     * Crop and crop-link table: row number column, header filters on columns 1 to 3 (company
     * columns only for root), and a checkbox editor on the edit column if there is one.
     */
    private class CropTable extends DefaultTable {
        /**
         * Model column that gets a check box cell editor; a negative value means none.
         */
        private final int editColumn;

        CropTable(String name, GTableConfig config, GTableModel model, int editColumn) {
            // Assigned ahead of the super call so that any override the superclass constructor
            // reaches already sees it.
            this.editColumn = editColumn;
            super(name, config, model);
        }

        protected void initializeColumns() {
            super.initializeColumns();
            columnModel.getColumn(0).setMinWidth(40);
            columnModel.getColumn(0).setMaxWidth(40);
            GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
            // These combo box header editors are what setHeaderEditorValue casts to, so columns 1
            // to 3 must keep them.
            for (int column = 1; column <= 3; column++) {
                setHeaderCellRenderer(renderer, column);
                setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), column);
            }
            if (editColumn >= 0) {
                GCheckBox checkBox = new GCheckBox();
                checkBox.setFont(getFont());
                checkBox.setForeground(getForeground());
                checkBox.setBackground(getBackground());
                columnModel.getColumn(editColumn).setCellEditor(new GTableCellEditorDefault(checkBox));
            }
        }

        protected void initializeWidthColumns() {
            super.initializeWidthColumns();
            RoleSnapshot role = session.getSession();
            // Column 1 is shown only to root id 1 and column 2 to any root; e.g. root 5 sees
            // column 2 but not 1, and a manager sees neither.
            setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);
            setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);
        }
    }
}
