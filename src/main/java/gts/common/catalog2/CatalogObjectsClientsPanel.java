/*
 * Panel listing the catalog manager's tertiary object list. It has add, edit, delete and refresh
 * buttons, a popup menu with the same commands and, when users are supplied, a user combo whose
 * changes redraw the table. It works as an embedded tab and, through showSelector, as a dialog.
 * The dialog reveals the checkbox column, the selection count and OK/Cancel, and afterHideDialog
 * hides them again. The constructor stores the broker, catalog manager and user list before
 * createComponents, layoutComponents and initializeComponents run in that order, since
 * createComponents reads them. Edits open CatalogObjectEditPanel, deletes start RemoveUserThread
 * and reloads go through reloadData.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogObjectLink;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class CatalogObjectsClientsPanel extends GDialogPanel implements ActionListener {

    /**
     * Buttons and popup items carry the same commands, so actionPerformed handles a button click
     * and its menu entry in one branch.
     */
    public static final String ADD_CLIENT_COMMAND = "ACTION_CATALOG_OBJECT_ADD_CLIENT";
    public static final String EDIT_CLIENT_COMMAND = "ACTION_CATALOG_OBJECT_EDIT_CLIENT";
    public static final String DELETE_CLIENT_COMMAND = "ACTION_CATALOG_OBJECT_DEL_CLIENT";
    public static final String REFRESH_CLIENT_COMMAND = "ACTION_CATALOG_OBJECT_REFRESH_CLIENT";
    gts.common.AppBrokerConnection broker;
    gts.common.catalog.CatalogRefresher catalogManager;
    /**
     * Raw list handed to the user combo; null or empty means no combo is built.
     */
    private List userList;
    /**
     * Null when there are no users; every use checks for null first.
     */
    GComboBox userCombo;
    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;
    private GButton refreshButton;
    private String[] columnTitles;
    private String[] columnTooltips;
    /**
     * The alignment, sorting and resizing arrays each hold four entries; index 0 is the narrow
     * checkbox column set up by CatalogObjectsClientsTable.
     */
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;
    GTable table;
    JPopupMenu popupMenu;
    private GTabbedPaneTab tab;
    /**
     * Set by showSelector; the table toggles all checkboxes from a header click on column 0 only
     * while this is true.
     */
    boolean selectMode;
    private JLabel countLabel;
    GButton okButton;
    GButton cancelButton;

    public CatalogObjectsClientsPanel(gts.common.AppBrokerConnection broker, gts.common.catalog.CatalogRefresher catalogMan, List l) {

        this.broker = broker;
        this.catalogManager = catalogMan;
        this.userList = l;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();

    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Titles and tooltips come from string-table entries split on "::".
        columnTitles = UIManager.getStrings().get(1862).split("::");
        columnTooltips = UIManager.getStrings().get(1863).split("::");
        columnAlignments = new int[]{SwingConstants.CENTER,
                    SwingConstants.RIGHT,
                    SwingConstants.LEFT,
                    SwingConstants.LEFT};

        // Only the two text columns can be sorted or resized; the table fixes the widths of
        // columns 0 and 1.
        columnSorting = new boolean[]{false, false, true, true};
        columnResizing = new boolean[]{false, false, true, true};

        if (userList == null || userList.isEmpty()) {
            userCombo = null;
        } else {
            // The panel listens to the combo, so a change of user redraws the table (see the last
            // branch of actionPerformed).
            userCombo = new GComboBox(userList);
            userCombo.addActionListener(this);
        }

        popupMenu = new GPopupMenu();
        JMenuItem popupMenuItem;
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(0));
        popupMenuItem.setActionCommand(ADD_CLIENT_COMMAND);
        popupMenuItem.addActionListener(this);
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(1));
        popupMenuItem.setActionCommand(EDIT_CLIENT_COMMAND);
        popupMenuItem.addActionListener(this);
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(2));
        popupMenuItem.setActionCommand(DELETE_CLIENT_COMMAND);
        popupMenuItem.addActionListener(this);

        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1858));
        addButton.setActionCommand(ADD_CLIENT_COMMAND);
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1859));
        editButton.setActionCommand(EDIT_CLIENT_COMMAND);
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1860));
        deleteButton.setActionCommand(DELETE_CLIENT_COMMAND);
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));
        refreshButton.setActionCommand(REFRESH_CLIENT_COMMAND);

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(columnTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnsSorting(columnSorting);
        tableConfig.setColumnsResizing(columnResizing);
        // The model reads the catalog manager's tertiary object list directly, the same list
        // updateCountLabel counts.
        table = new CatalogObjectsClientsTable(this, "CatalogObjectsClientsTable",
                tableConfig,
                new UserTableModel(this, columnTitles, catalogManager.getTertiaryObjectList()));

        // Hidden in tab use; showSelector shows it only in select mode.
        countLabel = GLabel.newInstance("", table.getFont(), SwingConstants.RIGHT);
        countLabel.setVisible(false);

        // OK and Cancel stay hidden until showSelector, and afterHideDialog hides them again.
        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane scrollPane = new GScrollPane(table);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;

        // The combo and its label share one LINE_END cell spanning three columns. The label's
        // right inset is the combo's 5 px plus the combo's width plus 2. For a 150 px combo the
        // label therefore ends 157 px from the right, 2 px left of the combo.
        if (userCombo != null) {
            c.gridwidth = 3;
            c.insets = new Insets(5, 0, 0, 5);
            c.anchor = GridBagConstraints.LINE_END;
            add(userCombo, c);
            c.insets = new Insets(5, 5, 0, c.insets.right + userCombo.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), c);
            c.gridwidth = 1;
            c.gridy++;
        }

        // Add, Edit and Delete share column 0 and are spaced by growing the left inset. With a 70
        // px Add button that spans 5–75, Edit gets a left inset of 80, leaving a 5 px gap.
        c.insets = new Insets(5, 5, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add(addButton, c);
        c.insets.left += 5 + addButton.getPreferredSize().width;
        add(editButton, c);
        c.insets.left += 5 + editButton.getPreferredSize().width;
        add(deleteButton, c);
        c.gridx++;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        // The spacer in column 1 takes all extra width, pushing Refresh to the right edge in
        // column 2.
        add(new GSpaceComponent(), c);
        c.gridx++;
        c.insets = new Insets(5, 5, 0, 5);
        c.weightx = 0.0;
        add(refreshButton, c);

        // gridx is 2 here, so a gridwidth of 3 makes the table and the rows below span all
        // columns.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(2, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // Only the scroll pane has weighty 1, so it absorbs all extra height.
        add(scrollPane, c);

        c.gridy++;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // The -3 top inset pulls the count label up toward the table.
        c.insets = new Insets(-3, 5, 5, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        add(countLabel, c);

        c.gridy++;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // Same cell sharing as in CatalogObjectEditPanel: OK's right inset reserves Cancel's width
        // plus a 10 px gap.
        c.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth()); // место справа под кнопку отмены
        add(okButton, c);
        c.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, c);

    }

    public gts.common.AppBrokerConnection getBroker() {
        return broker;
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
        this.tab = tabTabbedPane;
    }

    /**
     * Empty hook run after a reload that fetched data; subclasses may override it.
     */
    public void onDataLoaded() {
    }

    /**
     * Runs the fetch and table redraw through ApplyFlagThread instead of on the caller's thread.
     */
    public CatalogObjectsClientsPanel reloadAsync() {
        return reloadData(true, true);
    }

    /**
     * force is passed as runInThread. reload(false), as CatalogObjectSaveThread calls it, fetches
     * and redraws synchronously on the caller's thread, while reload(true) equals reloadAsync.
     */
    public CatalogObjectsClientsPanel reload(boolean force) {
        return reloadData(force, true);
    }

    /**
     * update decides whether data is fetched from the catalog manager; with false only the table
     * is redrawn from the current list.
     */
    public CatalogObjectsClientsPanel reloadData(boolean runInThread, boolean update) {
        if (runInThread) {
            new ApplyFlagThread(this, update);
        } else {
            refreshData(update);
        }
        return this;
    }

    /**
     * The tab's loader indicator, if there is a tab, shows during the fetch; the finally block
     * hides it even when a refresh throws.
     */
    private void loadData() {
        if (tab != null) {
            tab.setVisibleGLoader(true, true);
        }
        try {
            catalogManager.refreshObjects(false);
            // User-object links are rebuilt only after the objects are refreshed.
            catalogManager.rebuildUserObjectLinks();
        } finally {
            if (tab != null) {
                tab.setVisibleGLoader(false, true);
            }
        }

    }

    private void refreshTable() {
        table.getModel().fireTableDataChanged();
    }

    /**
     * onDataLoaded fires only after a fetch, never after a plain redraw.
     */
    final void refreshData(boolean update) {
        if (update) {
            loadData();
        }
        refreshTable();
        if (update) {
            onDataLoaded();
        }
    }

    /**
     * Opens the dialog without select mode: the checkbox column appears, but the count stays
     * hidden and the header toggle is off.
     */
    public String selectCatalogObject() {
        return showSelector(false);
    }

    /**
     * Each call clears all item selections and resets the count before the dialog opens. The
     * dialog size is read from settings, where beforeHideDialog saves it under the same key.
     */
    public String showSelector(boolean selectMode) {
        this.selectMode = selectMode;
        table.setVisibleColumn(true, 0);
        countLabel.setVisible(selectMode);

        catalogManager.resetObjectSelection();
        updateCountLabel();

        okButton.setVisible(true);
        cancelButton.setVisible(true);

        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"),
                UIManager.getStrings().get(1864),
                true,
                UIManager.settings.getDimension("CatalogObjectsClientsPanel", (Dimension) null)
        );
    }

    @Override
    protected void afterShowDialog() {
        super.afterShowDialog();
        new RefreshThread3(this);
    }

    @Override
    protected boolean beforeHideDialog() {
        UIManager.settings.put("CatalogObjectsClientsPanel", dialog.getFrontPanel().getSize());
        return super.beforeHideDialog();
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();
        // Restores the tab layout: checkbox column, count and OK/Cancel hidden.
        table.setVisibleColumn(false, 0);
        countLabel.setVisible(false);
        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    /**
     * Counts selected items over the whole tertiary list, not only the rows the table shows; with
     * 3 selected, the string-table pattern receives "3".
     */
    final void updateCountLabel() {
        int selected = 0;
        for (Object o : catalogManager.getTertiaryObjectList().toArray()) {
            if (((ComboItem) o).isSelected()) {
                selected++;
            }
        }
        countLabel.setText(String.format(
                UIManager.getStrings().get(1431),
                String.valueOf(selected)
        ));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch matches either the event source or the action command, so both buttons and
        // popup items reach it; a null command skips the command test.
        if (e.getSource().equals(addButton)
                || (e.getActionCommand() != null && e.getActionCommand().equals(ADD_CLIENT_COMMAND))) {

            // New items get type 2. A user is preset only from a UserNode combo entry with a
            // nonzero id; otherwise userId keeps the new item's default.
            ComboItem cv = new ComboItem();
            cv.type = 2;
            Object selectedUser = (userCombo != null ? userCombo.getSelectedItem() : null);

            if (selectedUser != null && selectedUser instanceof UserNode && ((UserNode) selectedUser).getId() != 0) {
                cv.userId = ((UserNode) selectedUser).getId();
            }

            new CatalogObjectEditPanel(UIManager.getStrings().get(1858), cv, this).showEditor();

        } else if (e.getSource().equals(editButton)
                || (e.getActionCommand() != null && e.getActionCommand().equals(EDIT_CLIENT_COMMAND))) {
            // A selected row is either a ComboItem or a BUserCatalogObjectLink; a link is resolved
            // to its item through catalogObjecttId.
            Object o = table.getModel().getDataSelectedRow();
            ComboItem cv = null;
            BUserCatalogObjectLink catalogObjectLink = null;

            if (o != null) {
                if (o instanceof ComboItem) {
                    cv = (ComboItem) o;
                } else if (o instanceof BUserCatalogObjectLink) {
                    catalogObjectLink = (BUserCatalogObjectLink) o;
                    cv = catalogManager.findObject(catalogObjectLink.catalogObjecttId);
                }
            }

            // cv is null when no row is selected or a link's item is not found.
            if (cv == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1861)
                );

            } else if (!cv.edit || (catalogObjectLink != null && !catalogObjectLink.edit)) {

                // Editing needs the item's edit flag and, for a link row, the link's edit flag
                // too.
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1866)
                );

            } else {

                new CatalogObjectEditPanel(UIManager.getStrings().get(1859), cv, this).showEditor();
            }

        } else if (e.getSource().equals(deleteButton)
                || (e.getActionCommand() != null && e.getActionCommand().equals(DELETE_CLIENT_COMMAND))) {
            // Same row resolution and permission checks as editing, with a delete-specific
            // warning.
            Object o = table.getModel().getDataSelectedRow();
            ComboItem cv = null;
            BUserCatalogObjectLink catalogObjectLink = null;

            if (o != null) {
                if (o instanceof ComboItem) {
                    cv = (ComboItem) o;
                } else if (o instanceof BUserCatalogObjectLink) {
                    catalogObjectLink = (BUserCatalogObjectLink) o;
                    cv = catalogManager.findObject(catalogObjectLink.catalogObjecttId);
                }
            }

            if (cv == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1861)
                );

            } else if (!cv.edit || (catalogObjectLink != null && !catalogObjectLink.edit)) {

                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1867)
                );

            } else {

                // Only a Yes answer starts RemoveUserThread; any other answer does nothing.
                if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                        UIManager.getStrings().get(1868)
                ) == JOptionPane.YES_OPTION) {

                    new RemoveUserThread(this, cv);
                }

            }

        } else if (e.getSource().equals(refreshButton)
                || (e.getActionCommand() != null && e.getActionCommand().equals(REFRESH_CLIENT_COMMAND))) {

            reloadAsync();

        } else if (e.getSource().equals(okButton)) {

            // hideDialog receives "ACTION_OK" or "ACTION_CANCEL" to tell how the selector was
            // closed.
            hideDialog("ACTION_OK");

        } else if (e.getSource().equals(cancelButton)) {

            hideDialog("ACTION_CANCEL");

        } else if (e.getSource().equals(userCombo)) {

            // A new user choice only redraws from the model; no data is reloaded.
            table.getModel().fireTableDataChanged();
        }
    }

}
