/*
 * Supplies cell values for a table whose rows are ZonesProfile objects, looking up the profile's
 * user and that user's parents through the panel to fill three hierarchy columns. getValueAt takes
 * the row from the filtered list, delegates to getValue, then puts a 1-based row number in column
 * 0 and shows every null as an empty string.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.UserNode;
import gts.common.account.RoleType;
import gts.common.zones.ZonesProfile;

class CatalogGroupTableModel extends GTableModel {
    final UserAccessZonesPanel panel;

    public CatalogGroupTableModel(UserAccessZonesPanel panel, String[] columns) {
        // panel is set before super(columns) runs, so it is already available if the superclass
        // constructor calls back into getValue.
        this.panel = panel;
        super(columns);
    }

    @Override
    public Object getValue(Object row, int column) {
        Object value = null;

        if (row == null || !(row instanceof ZonesProfile)) return value;

        ZonesProfile ap = (ZonesProfile)row;
        // Columns 1 to 3 walk up from the profile's userId. If user 42 has type USER with parent
        // 7, and 7's parent is 3, then column 3 shows 42's name, column 2 shows 7's and column 1
        // shows 3's. If 42 is not a USER, column 3 is empty and columns 2 and 1 show 42 and its
        // parent.
        switch (column) {
            case 1: {
                UserNode user = panel.findUserById(ap.userId);
                if (user != null && user.getInfo().getType() == RoleType.USER)
                    user = panel.findUserById(user.getInfo().getParentId());

                UserNode manager = user != null ? panel.findUserById(user.getInfo().getParentId()) : null;
                value = manager != null ? manager.getName() : "";
                break;
            }
            case 2: {
                UserNode user = panel.findUserById(ap.userId);
                if (user != null && user.getInfo().getType() == RoleType.USER)
                    user = panel.findUserById(user.getInfo().getParentId());

                value = user != null ? user.getName() : "";
                break;
            }
            case 3: {
                UserNode user = panel.findUserById(ap.userId);
                value = user != null && user.getInfo().getType() == RoleType.USER
                    ? user.getName() : "";
                break;
            }
            case 4: {
                value = ap.name;
                break;
            }
            case 5: {
                // A profile with no zone list gives null here, which getValueAt shows as an empty
                // cell rather than 0.
                value = ap.getZones() != null ? ap.getZones().size() : null;
                break;
            }
            case 6: {
                value = ap.info;
                break;
            }
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        // A row index past the filtered list is swallowed and leaves value null, so the cell
        // renders empty.
        try {
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        if (columnIndex == 0)
            value = String.valueOf(rowIndex + 1);

        return value != null ? value : "";
    }
}
