/*
 * Supplies and accepts cell values for the linked-drivers table: each row is a
 * BUserCatalogDriverLink, resolved to its driver through the panel's companyMap, which
 * LoadLinksTask fills. Ownership columns walk the user tree the same way as the free-drivers
 * model, and column 6 holds the link's edit flag. Edits to that flag are not applied in place but
 * sent to the service by SetLinkEditTask4, which then reloads the data.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.users.BUserCatalogDriverLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Табличная модель для привязанных водителей запрошенного пользователя <br>
 *
 */
class LinkTableModel4 extends GTableModel {

    final UserAccessCatalogDriversPanel dialog;

    public LinkTableModel4(UserAccessCatalogDriversPanel dialog, String[] header) {
        this.dialog = dialog;
        super(header);
    }

    @Override
    public Object getValue(Object obj, int column) {
        Object value = null;
        if (obj != null && obj instanceof BUserCatalogDriverLink) {
            BUserCatalogDriverLink link = (BUserCatalogDriverLink) obj;
            // The map is keyed by driver id, so a link whose driver is absent from the last load
            // gives null and all driver-based columns fall back to empty strings.
            BCatalogDriver driver = (BCatalogDriver) dialog.companyMap.get(link.catalogDriverId);
            switch (column) {
                // Same climb as the free-drivers model: owner, then its parent if the owner is a
                // USER node, then that node's parent for the company name.
                case 1 : UserNode company = (driver != null ? dialog.findUser(driver.userId) : null);
                    if (company != null && company.getInfo().getType() == RoleType.USER)
                        company = dialog.findUser(company.getInfo().getParentId());
                    UserNode mainCompany = company != null ? dialog.findUser(company.getInfo().getParentId()) : null;
                    value = mainCompany != null ? mainCompany.getName() : "";
                    break;
                case 2 : company = driver != null ? dialog.findUser(driver.userId) : null;
                    if (company != null && company.getInfo().getType() == RoleType.USER)
                        company = dialog.findUser(company.getInfo().getParentId());
                    value = company != null ? company.getName() : "";
                    break;
                case 3 : company = driver != null ? dialog.findUser(driver.userId) : null;
                    value = (company != null && company.getInfo().getType() == RoleType.USER ? company.getName() : "");
                    break;
                case 4 : value = driver != null ? driver.fio : "";//фио
                    break;
                case 5 : value = driver != null ? driver.rfid : "";//код
                    break;
                // Returned as a Boolean so the checkbox editor in column 6 can show it.
                case 6 : value = link.edit;//доступ к редактированию (true/false)
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            // Out-of-range rows are caught and shown as empty strings, and column 0 is always
            // replaced by the 1-based row number.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}
        if ( columnIndex == 0 ) value = String.valueOf(rowIndex+1);
        return value != null ? value : "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the edit-access column can be edited, and only while the add button is enabled.
        return dialog.addButton.isEnabled() && columnIndex == 6;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        BUserCatalogDriverLink link = null;
        try {
            link = (BUserCatalogDriverLink) getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {}
        if (link == null) return;
        BUserCatalogDriverLink link2 = link;
        if (column == 6 && value instanceof Boolean) {
            // The new value is not written to the link here; the task sets it, saves it and
            // reloads, so the cell shows the stored state afterwards.
            new SetLinkEditTask4(this, link2, value);
        }
    }

    @Override
    public int getCellFontStyle(int row, int column) {
        // Column 5 (the code) gets its own font style; the rest keep the inherited style.
        return column == 5 ? 5 : super.getCellFontStyle(row, column);
    }

}
