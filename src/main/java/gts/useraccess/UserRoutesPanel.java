/*
 * Abstract panel for editing a user's route access in two tables placed side by side in a split
 * pane. routesTable sits on the left with a column of four arrow buttons beside it, and linksTable
 * sits on the right. The constructor stores the session, user and a RouteChecker, then creates,
 * lays out and initializes the components in that order. Each button starts a background task that
 * works on this panel, and reload starts LoadUserLinksTask2; loadOnce runs it only on its first
 * call. The split position is saved to and restored from the shared settings under one key.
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
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.CommonUtils;
import gts.common.catalog2.UserNode;
import gts.common.routes.RouteChecker;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class UserRoutesPanel extends GComponent implements ActionListener, ComponentListener {
    /**
     * Set by loadOnce, so that only its first call reloads.
     */
    private boolean loaded;
    private String[] columnNames;
    private String[] columnTooltips;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;
    private String[] linkColumnNames;
    private String[] linkColumnTooltips;
    private int[] linkColumnAlignments;
    private boolean[] linkColumnSorting;
    private boolean[] linkColumnResizing;

    /**
     * Broker connection shared with the tables and tasks; UserRoutesTable reads the current role
     * from it.
     */
    AppBrokerConnection session;
    private GArrowButton addLinkButton;
    private GArrowButton editLinkButton;
    private GArrowButton removeLinkButton;
    private GArrowButton refreshButton;

    GTable routesTable;
    GTable linksTable;

    private GComponent routesPanel;
    private GComponent linksPanel;
    private JSplitPane splitPane;

    RouteChecker routeStore;
    UserNode user;
    GTabbedPaneTab tab;

    public UserRoutesPanel(AppBrokerConnection session, UserNode user) {
        this.session = session;
        this.user = user;
        this.routeStore = new RouteChecker(session, null, null);
        // The fields are assigned before super(...), so they are already set while the superclass
        // constructor runs.
        super(new GridBagLayout(), false);
        // Order matters: layout places the components that create builds, and initialization moves
        // the divider of the split pane both of them set up.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @SuppressWarnings("unchecked")
    protected void createComponents() {
        super.createComponents();

        // Titles and tooltips are localized strings split on "::". The alignment, sorting and
        // resizing arrays give six entries, one per routes-table column.
        columnNames = UIManager.getStrings().get(352).split("::");
        columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(353).split("::"));
        columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT};
        columnSorting = new boolean[]{false, true, true, true, true, true};
        columnResizing = new boolean[]{false, true, true, true, true, true};

        linkColumnNames = UIManager.getStrings().get(355).split("::");
        linkColumnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(356).split("::"));
        // The links table has thirteen entries per array. Column 0 is right-aligned and fixed,
        // columns 1 to 5 sort, and columns 6 and up are centered and unsortable.
        linkColumnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER};
        linkColumnSorting = new boolean[]{false, true, true, true, true, true, false, false, false, false, false, false, false};
        linkColumnResizing = new boolean[]{false, true, true, true, true, true, true, true, true, true, true, true, true};

        routesPanel = new GComponent(new GridBagLayout());
        routesPanel.addComponentListener(this);

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(columnTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnsSorting(columnSorting);
        tableConfig.setColumnsResizing(columnResizing);
        tableConfig.setHeaderEditorValueSaving(true);
        routesTable = new UserRoutesTable(this, "UsersRoutesTable1", tableConfig, new RouteTableModel(this, columnNames));
        // Multiple selection lets the add and remove tasks act on several rows at once.
        routesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        GTableConfig linkTableconfig = new GTableConfig();
        linkTableconfig.setHeaderColumnsTooltips(linkColumnTooltips);
        linkTableconfig.setColumnsAlignment(linkColumnAlignments);
        linkTableconfig.setColumnsSorting(linkColumnSorting);
        linkTableconfig.setColumnsResizing(linkColumnResizing);
        linkTableconfig.setHeaderEditorValueSaving(true);
        linksTable = new RouteGroupTable(this, "UsersRoutesLinkTable1", linkTableconfig, new RouteLinkTableModel2(this, linkColumnNames));
        linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        Dimension minimumSize = null;
        // Swing's UIManager.getInt gives 0 when the key is absent, so minimumSize stays null
        // unless the look and feel sets a positive GButton.minHeight; otherwise the buttons get a
        // square minimum size.
        int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minHeight > 0) {
            minimumSize = new Dimension(minHeight, minHeight);
        }

        addLinkButton = new GArrowButton(SwingConstants.EAST, minimumSize);
        addLinkButton.setToolTipText(UIManager.getStrings().get(358));
        addLinkButton.addActionListener(this);
        editLinkButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, minimumSize);
        editLinkButton.setToolTipText(UIManager.getStrings().get(359));
        editLinkButton.addActionListener(this);
        removeLinkButton = new GArrowButton(SwingConstants.WEST, minimumSize);
        removeLinkButton.setToolTipText(UIManager.getStrings().get(360));
        removeLinkButton.addActionListener(this);

        refreshButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, minimumSize);
        refreshButton.setToolTipText(UIManager.getStrings().get(363));
        refreshButton.addActionListener(this);

        linksPanel = new GComponent(new GridBagLayout());

        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, routesPanel, linksPanel);

    }

    protected void layoutComponents() {
        super.layoutComponents();
        GScrollPane routesScrollPane = new GScrollPane(routesTable);
        GScrollPane linkScrollPane = new GScrollPane(linksTable);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(5, 5, 5, 2);
        gbc.fill = GridBagConstraints.BOTH;
        // The routes table fills the left pane and takes all extra space there.
        routesPanel.add(routesScrollPane, gbc);

        GComponent panel2 = new GComponent(new GridBagLayout());

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.insets = new Insets(2, 2, 0, 0);
        gbc2.fill = GridBagConstraints.BOTH;
        panel2.add(addLinkButton, gbc2);
        gbc2.gridy++;
        panel2.add(editLinkButton, gbc2);
        gbc2.gridy++;
        panel2.add(removeLinkButton, gbc2);
        gbc2.gridy++;
        gbc2.insets = new Insets(2, 2, 2, 0);
        panel2.add(refreshButton, gbc2);
        gbc2.gridy++;
        // The spacer absorbs all extra height, so the four buttons stay packed at the top.
        gbc2.weighty = 1;
        gbc2.insets = new Insets(0, 0, 0, 0);
        panel2.add(new GSpaceComponent(), gbc2);

        gbc.gridx++;
        // The button column sits in the next grid cell with zero weight, so it keeps its preferred
        // width and anchors at the top left.
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        routesPanel.add(panel2, gbc);

        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbc3.weightx = 1;
        gbc3.weighty = 1;
        gbc3.insets = new Insets(5, 0, 5, 5);
        gbc3.fill = GridBagConstraints.BOTH;
        linksPanel.add(linkScrollPane, gbc3);

        GridBagConstraints gbc4 = new GridBagConstraints();
        gbc4.gridx = 0;
        gbc4.gridy = 0;
        gbc4.weightx = 1;
        gbc4.weighty = 1;
        gbc4.insets = new Insets(0, 0, 0, 0);
        gbc4.fill = GridBagConstraints.BOTH;
        this.add(splitPane, gbc4);
    }

    protected void initializeComponents() {
        super.initializeComponents();
        // Restores the divider position that componentResized stores.
        splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessRoutesPanelSplitPaneDividerLocation").intValue());
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    public void actionPerformed(ActionEvent event) {
        // Add and remove do nothing without a selection in their source table; the other two
        // buttons act whatever is selected.
        if (event.getSource().equals(addLinkButton) && routesTable.getSelectedRowCount() > 0) {
            new AssignSelectedLinksTask(this);
        } else if (event.getSource().equals(editLinkButton)) {
            new AssignAllLinksTask(this);
        } else if (event.getSource().equals(removeLinkButton) && linksTable.getSelectedRowCount() > 0) {
            new RemoveSelectedLinksTask8(this);
        } else if (event.getSource().equals(refreshButton)) {
            new RemoveAllLinksTask9(this);
        }
    }


    public void componentHidden(ComponentEvent event) {

    }

    public void componentMoved(ComponentEvent event) {

    }

    public void componentResized(ComponentEvent event) {
        // Only resizes of the left pane are tracked; dragging the divider resizes it, so each new
        // position is stored.
        if (event.getSource().equals(this.routesPanel)) {
            UIManager.settings.put("UserAccessRoutesPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
        }
    }

    public void componentShown(ComponentEvent event) {

    }

    public void loadOnce() {
        if (!loaded) {
            // The flag is set before reload, so any later call returns without starting another
            // load.
            loaded = true;
            reload();
        }
    }

    public void reload() {
        new LoadUserLinksTask2(this);
    }


    /**
     * Lets each subclass resolve a user id to its node.
     */
    protected abstract UserNode getUserById(int id);
}
