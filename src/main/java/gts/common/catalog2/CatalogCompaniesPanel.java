/*
 * Builds a panel with a company table and a department table side by side in a split pane, plus an
 * optional user combo above them, all fed from one shared CatalogRefresher. The company model
 * filters its rows by the combo's user, and a selection listener refills the department table from
 * the selected company. Buttons route through actionPerformed, which checks the selection and edit
 * rights before opening a name editor. The dialog size and split divider position are saved to
 * settings when the dialog hides; the divider is restored when the panel is initialized, and the
 * size when the dialog is shown.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogCompanyLink;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogRefresher;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Catalog editor for companies (table, left) and the departments of the selected company (table,
 * right). It also serves as a modal picker through showWithPresets: after "ACTION_OK" the chosen
 * company and department are read with getSelectedCompany and getSelectedDepartment. With a user
 * list the companies are filtered by the chosen user, and that user's company links are listed
 * after the user's own companies.
 */
public class CatalogCompaniesPanel extends GDialogPanel implements ActionListener, ListSelectionListener {
    /**
     * Action commands set on the toolbar buttons; actionPerformed compares them only after it has
     * checked the combo, OK and Cancel sources.
     */
    public static final String
            COMPANY_ADD_ACTION = "ACTION_CATALOG_COMPANY_ADD",
            COMPANY_EDIT_ACTION = "ACTION_CATALOG_COMPANY_EDIT",
            COMPANY_REFRESH_ACTION = "ACTION_CATALOG_COMPANY_REFRESH",
            DEPARTMENT_ADD_ACTION = "ACTION_CATALOG_DEPARTMENT_ADD",
            DEPARTMENT_EDIT_ACTION = "ACTION_CATALOG_DEPARTMENT_EDIT";

    /**
     * Only read back through getBroker.
     */
    AppBrokerConnection broker;
    /**
     * Shared catalog source: it supplies the company list, lookups of companies and departments by
     * id, and the user-to-company link map used by the filter and the edit checks.
     */
    protected CatalogRefresher catalogData;
    /**
     * A null or empty list means no combo is built and no user filter applies.
     */
    private List users;

    protected GComboBox userCombo;
    private GComponent companyPanel;
    private GButton addCompanyButton;
    private GButton editCompanyButton;
    private GButton refreshCompanyButton;
    /**
     * Rows are CatalogCompany objects or BUserCatalogCompanyLink entries; the model maps both
     * kinds to a company for display.
     */
    DefaultTable companyTable;

    private GComponent departmentPanel;
    private GButton addDepartmentButton;
    private GButton editDepartmentButton;
    /**
     * Holds only the departments of the selected company; showDepartments replaces its whole
     * contents.
     */
    DefaultTable departmentTable;

    private GSplitPane splitPane;
    /**
     * OK and Cancel are visible only from showWithPresets until afterHideDialog.
     */
    GButton okButton;
    GButton cancelButton;

    /**
     * The fields are set before the superclass constructor runs. The three build steps then run in
     * order, because layout places the components made by create, and initialize sets the divider
     * of the split pane built there.
     */
    public CatalogCompaniesPanel(AppBrokerConnection broker, CatalogRefresher catalogData, List users) {
        this.broker = broker;
        this.catalogData = catalogData;
        this.users = users;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The user combo exists only for a non-empty user list; a null combo or a UserNode with
        // id 0 means "no user filter".
        if (users != null && !users.isEmpty()) {
            userCombo = new GComboBox(users);
            userCombo.addActionListener(this);
        }

        // Add and Edit use the same label string for both tables, so actionPerformed tells the
        // four buttons apart by their action commands.
        addCompanyButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1461));
        addCompanyButton.setActionCommand(COMPANY_ADD_ACTION);
        editCompanyButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1461));
        editCompanyButton.setActionCommand(COMPANY_EDIT_ACTION);
        refreshCompanyButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));
        refreshCompanyButton.setActionCommand(COMPANY_REFRESH_ACTION);

        addDepartmentButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1462));
        addDepartmentButton.setActionCommand(DEPARTMENT_ADD_ACTION);
        editDepartmentButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1462));
        editDepartmentButton.setActionCommand(DEPARTMENT_EDIT_ACTION);

        String[] companyColumns = new String[]{UIManager.getStrings().get(1461)};
        GTableConfig companyConfig = new GTableConfig();
        companyConfig.setHeaderColumnsNames(companyColumns);
        companyConfig.setHeaderColumnsTooltips(companyColumns);
        companyTable = new DefaultTable("CatalogCompaniesTable", companyConfig,
                new GTableModel(companyColumns, catalogData.getCompanyList()) {
                    // With user 0, the full list goes to the base filter unchanged. Otherwise only
                    // companies whose userId matches are kept, then that user's link entries are
                    // appended, and the base filter runs on the combined list. Example: user 7
                    // owns A and B and is linked to C, giving rows A, B, then the link to C.
                    @Override
                    public List filter(List dataList) {
                        int userId = getSelectedUserId();
                        if (userId == 0) {
                            return super.filter(dataList);
                        }
                        List filtered = new ArrayList();
                        for (Object o : dataList) {
                            if (o instanceof CatalogCompany && ((CatalogCompany) o).userId == userId) {
                                filtered.add(o);
                            }
                        }
                        // The int id is autoboxed for the map lookup; a user with no entry adds no
                        // link rows.
                        List links = (List) catalogData.getUserCompanyLinkMap().get(userId);
                        if (links != null) {
                            filtered.addAll(links);
                        }
                        return super.filter(filtered);
                    }

                    // Every column shows the company itself, with a link row resolved to the
                    // company it points to.
                    @Override
                    public Object getValue(Object data, int column) {
                        return toCompany(data);
                    }

                    // Rows are indexed in the filtered list, not the full one, so row numbers
                    // match what filter produced.
                    @Override
                    public Object getValueAt(int rowIndex, int columnIndex) {
                        return getValue(getFilteredDataList().get(rowIndex), columnIndex);
                    }
                });
        // Single selection, because getSelectedCompany and showDepartments read just one selected
        // row.
        companyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        companyTable.getSelectionModel().addListSelectionListener(this);

        String[] departmentColumns = new String[]{UIManager.getStrings().get(1462)};
        GTableConfig departmentConfig = new GTableConfig();
        departmentConfig.setHeaderColumnsNames(departmentColumns);
        departmentConfig.setHeaderColumnsTooltips(departmentColumns);
        departmentTable = new DefaultTable("CatalogDepartmentsTable", departmentConfig,
                new GTableModel(departmentColumns, new ArrayList()) {
                    @Override
                    public Object getValue(Object data, int column) {
                        // Rows are CatalogDepartment objects, shown as themselves.
                        return data;
                    }

                    @Override
                    public Object getValueAt(int rowIndex, int columnIndex) {
                        return getValue(getFilteredDataList().get(rowIndex), columnIndex);
                    }
                });
        // No listener is attached here; the department selection is read only on demand by
        // getSelectedDepartment.
        departmentTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        companyPanel = new GComponent(new GridBagLayout());
        companyPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1461)));
        departmentPanel = new GComponent(new GridBagLayout());
        departmentPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1462)));

        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, companyPanel, departmentPanel);

        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.anchor = GridBagConstraints.LINE_START;
        companyPanel.add(addCompanyButton, gbc);
        // Edit shares Add's cell and is pushed right by Add's width plus 5 pixels. With Add 80
        // wide, Edit's left inset becomes 5 + 5 + 80 = 90. Both buttons stay in column 0 and the
        // spacer in column 1 takes the extra width.
        gbc.insets.left += 5 + addCompanyButton.getPreferredSize().width;
        companyPanel.add(editCompanyButton, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        companyPanel.add(new GSpaceComponent(), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        companyPanel.add(refreshCompanyButton, gbc);
        // The table spans every column used above: after the refresh button gridx is 2, so
        // gridwidth is 3.
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        companyPanel.add(new GScrollPane(companyTable), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.anchor = GridBagConstraints.LINE_START;
        departmentPanel.add(addDepartmentButton, gbc);
        // Same overlap as in the company toolbar, with a right inset of 5 because no refresh
        // button follows.
        gbc.insets.left += 5 + addDepartmentButton.getPreferredSize().width;
        gbc.insets.right = 5;
        departmentPanel.add(editDepartmentButton, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        departmentPanel.add(new GSpaceComponent(), gbc);
        // Here gridx is 1, so the table spans 2 columns. The fill and weightx carried over from
        // the spacer (BOTH and 1) let it stretch both ways.
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.weighty = 1;
        departmentPanel.add(new GScrollPane(departmentTable), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The combo and its label share one cell, anchored at the line end.
        if (userCombo != null) {
            gbc.insets = new Insets(5, 0, 0, 5);
            gbc.anchor = GridBagConstraints.LINE_END;
            add(userCombo, gbc);
            // The label's right inset is the combo's inset plus its width plus 2, which places the
            // label just left of the combo. With a combo 120 wide: 5 + 120 + 2 = 127.
            gbc.insets = new Insets(5, 5, 0, gbc.insets.right + userCombo.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), gbc);
            // The split pane moves down to row 1 only when the combo row exists.
            gbc.gridy++;
        }
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        add(splitPane, gbc);

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        // OK shares Cancel's cell, and its right inset clears Cancel's width. With Cancel 80 wide,
        // OK's right inset is 100 against Cancel's 10, leaving a 10-pixel gap between them.
        gbc.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, gbc);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // With no saved position, the divider starts at 250.
        splitPane.setDividerLocation(UIManager.settings.getInteger("CatalogCompaniesPanelSplitPaneDivLoc", 250));
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    public CatalogRefresher getDataManager() {
        return catalogData;
    }

    /**
     * Refreshes the companies, departments and the user's company links from the broker and
     * redraws; with async the work runs on a GThread. Returns this for chaining.
     */
    public CatalogCompaniesPanel reload(boolean async) {
        // With async, reloadData runs inside the GThread's run method after the base run, so the
        // table updates are issued from that thread.
        if (async) {
            new GThread() {
                @Override
                public void run() {
                    super.run();
                    reloadData();
                }
            };
        } else {
            reloadData();
        }
        return this;
    }

    /**
     * Companies are refreshed before the links are rebuilt, and both happen before the table is
     * refired, so the filter sees the new list and link map. Departments are then redrawn for
     * whatever company row is still selected.
     */
    private void reloadData() {
        catalogData.refreshCompanies(false);
        catalogData.rebuildUserCompanyLinks();
        companyTable.getModel().fireTableDataChanged(catalogData.getCompanyList());
        showDepartments();
    }

    /** The company of the selected row (a company or a user link to one), or null. */
    public CatalogCompany getSelectedCompany() {
        return toCompany(companyTable.getModel().getDataSelectedRow());
    }

    /**
     * Null when no row is selected or the selected row is not a department.
     */
    public CatalogDepartment getSelectedDepartment() {
        Object obj = departmentTable.getModel().getDataSelectedRow();
        return obj instanceof CatalogDepartment ? (CatalogDepartment) obj : null;
    }

    /**
     * Opens the panel as a modal picker with the given company and department selected (0 for
     * none) and returns "ACTION_OK" or "ACTION_CANCEL".
     */
    public String showWithPresets(int companyId, int departmentId) {
        // The reload runs synchronously so the tables hold fresh data before the presets are
        // looked up.
        reload(false);
        // Selecting the company row raises valueChanged, which loads that company's departments,
        // so the department preset is searched in the right list.
        selectRow(companyTable, catalogData.getCompany(companyId));
        selectRow(departmentTable, catalogData.getDepartment(departmentId));

        // Shown only for the modal picker and hidden again in afterHideDialog.
        okButton.setVisible(true);
        cancelButton.setVisible(true);
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"),
                UIManager.getStrings().get(1461),
                true,
                UIManager.settings.getDimension("CatalogCompaniesPanel", (Dimension) null));
    }

    /**
     * Clears the selection, then finds the item in the filtered model list and converts that model
     * index to a view index, because sorting can reorder rows. A null item, or one not in the
     * filtered list (such as a company hidden by the user filter), leaves nothing selected.
     */
    private static void selectRow(DefaultTable table, Object item) {
        table.clearSelection();
        int row = item != null ? table.getModel().getFilteredDataList().indexOf(item) : -1;
        if (row >= 0) {
            row = table.convertRowIndexToView(row);
            table.setRowSelectionInterval(row, row);
        }
    }

    @Override
    protected boolean beforeHideDialog() {
        // The size and divider position are stored on each hide and read back by showWithPresets
        // and initializeComponents.
        UIManager.settings.put("CatalogCompaniesPanel", dialog.getFrontPanel().getSize());
        UIManager.settings.put("CatalogCompaniesPanelSplitPaneDivLoc", splitPane.getDividerLocation());
        return super.beforeHideDialog();
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();
        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    /**
     * Returns 0 when there is no combo or the selected item is not a UserNode; callers treat 0 as
     * no user filter.
     */
    private int getSelectedUserId() {
        Object obj = userCombo != null ? userCombo.getSelectedItem() : null;
        return obj instanceof UserNode ? ((UserNode) obj).getId() : 0;
    }

    /**
     * Link rows are resolved through the catalog by their company id; any other row type gives
     * null.
     */
    private CatalogCompany toCompany(Object row) {
        if (row instanceof CatalogCompany) {
            return (CatalogCompany) row;
        }
        if (row instanceof BUserCatalogCompanyLink) {
            return catalogData.getCompany(((BUserCatalogCompanyLink) row).catalogCompanyId);
        }
        return null;
    }

    /** A company may be changed when it is editable and the selected user's link allows it. */
    private boolean isEditable(CatalogCompany company) {
        if (company == null || !company.edit) {
            return false;
        }
        // Example: an editable company with user 7 whose link has edit false gives false; with
        // user 0, or no link found, the result is true.
        int userId = getSelectedUserId();
        BUserCatalogCompanyLink link = userId != 0 ? catalogData.findUserCompanyLink(userId, company.id) : null;
        return link == null || link.edit;
    }

    /**
     * With no selection an empty list is shown, so departments of a previously selected company do
     * not linger.
     */
    private void showDepartments() {
        CatalogCompany company = getSelectedCompany();
        departmentTable.getModel().fireTableDataChanged(company != null ? company.getDepartments() : new ArrayList());
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so departments reload once per final
        // selection.
        if (!e.getValueIsAdjusting()) {
            showDepartments();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Source checks come before command checks. With no combo, userCombo is null, so equals
        // returns false and this branch never matches.
        if (e.getSource().equals(userCombo)) {
            // Refired without a new list, so the company rows follow the newly chosen user, and
            // the departments are redrawn to match.
            companyTable.getModel().fireTableDataChanged();
            showDepartments();
        } else if (e.getSource().equals(okButton)) {
            hideDialog("ACTION_OK");
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog("ACTION_CANCEL");
        } else if (COMPANY_REFRESH_ACTION.equals(command)) {
            reload(true);
        } else if (COMPANY_ADD_ACTION.equals(command)) {
            // A new company is editable and owned by the current filter user, which is 0 when
            // there is no combo.
            CatalogCompany company = new CatalogCompany();
            company.edit = true;
            company.userId = getSelectedUserId();
            new ItemNameEditPanel(UIManager.getStrings().get(1461), company, this).showEditor();
        } else if (COMPANY_EDIT_ACTION.equals(command) || DEPARTMENT_ADD_ACTION.equals(command)) {
            CatalogCompany company = getSelectedCompany();
            if (company == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(191));
            } else if (!isEditable(company)) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else if (COMPANY_EDIT_ACTION.equals(command)) {
                new ItemNameEditPanel(UIManager.getStrings().get(1461), company, this).showEditor();
            } else {
                // The new department is bound to the selected company's id.
                new NameEditPanel(UIManager.getStrings().get(1462), new CatalogDepartment(company.id), this).showEditor();
            }
        } else if (DEPARTMENT_EDIT_ACTION.equals(command)) {
            CatalogDepartment department = getSelectedDepartment();
            if (department == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(191));
            } else if (!isEditable(catalogData.getCompany(department.catalogCompanyId))) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1358));
            } else {
                new NameEditPanel(UIManager.getStrings().get(1462), department, this).showEditor();
            }
        }
    }
}
