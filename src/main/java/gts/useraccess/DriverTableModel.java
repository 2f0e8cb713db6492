/*
 * Supplies cell values for the free-drivers table: each row is a BCatalogDriver, and the ownership
 * columns are found by walking up the user tree from the driver's owner through the panel's
 * findUser. getValueAt wraps getValue, numbers the rows and turns missing values into empty
 * strings.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Табличная модель для непривязанных водителей запрошенного пользователя <br>
 *
 */
class DriverTableModel extends GTableModel {

    final UserAccessCatalogDriversPanel dialog;

    public DriverTableModel(UserAccessCatalogDriversPanel dialog, String[] header) {
        this.dialog = dialog;
        super(header);
    }

    @Override
    public Object getValue(Object obj, int column) {
        Object value = null;

        if (obj != null && obj instanceof BCatalogDriver) {

            BCatalogDriver driver = (BCatalogDriver) obj;
            switch (column) {
                // Column 1 climbs two levels: from the owner, first to its parent if the owner is
                // a USER node, then to that node's parent; e.g. owner U (USER) under branch B
                // under company C gives C's name.
                case 1 : UserNode company = dialog.findUser(driver.userId);
                    if (company != null && company.getInfo().getType() == RoleType.USER)
                        company = dialog.findUser(company.getInfo().getParentId());
                    UserNode mainCompany = company != null ? dialog.findUser(company.getInfo().getParentId()) : null;
                    value = mainCompany != null ? mainCompany.getName() : "";
                    break;
                // Column 2 shows the owner itself, or its parent when the owner is a USER node;
                // with the example above it shows B.
                case 2 : company = dialog.findUser(driver.userId);
                    if (company != null && company.getInfo().getType() == RoleType.USER)
                        company = dialog.findUser(company.getInfo().getParentId());
                    value = company != null ? company.getName() : "";
                    break;
                // Column 3 names the owner only when it is a USER node, otherwise it stays empty.
                case 3 : company = dialog.findUser(driver.userId);
                    value = company != null && company.getInfo().getType() == RoleType.USER ? company.getName() : "";
                    break;
                case 4 : value = driver.fio;//фио
                    break;
                case 5 : value = driver.rfid;//код
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            // A row index past the filtered list is caught and leaves the value null, which is
            // returned as an empty string.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}
        // Column 0 always holds the 1-based row number, so row 0 shows "1" whatever the data.
        if ( columnIndex == 0 ) value = String.valueOf(rowIndex + 1);
        return value != null ? value : "";
    }

    @Override
    public int getCellFontStyle(int row, int column) {
        // Column 5 (the code) gets its own font style; every other column keeps the inherited
        // style.
        return column == 5 ? 5 : super.getCellFontStyle(row, column);
    }

}
