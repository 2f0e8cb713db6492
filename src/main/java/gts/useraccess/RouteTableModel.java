/*
 * Read-only table model over Route rows. Columns 1 to 3 name users along the route owner's parent
 * chain, column 4 shows the route's text form, and column 5 shows its info.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.routes.Route;

class RouteTableModel extends GTableModel {
    final private UserRoutesPanel owner;
    
    public RouteTableModel(UserRoutesPanel userRoutesPanel, String[] stringArray) {
        this.owner = userRoutesPanel;
        super(stringArray);
    }

    public Object getValue(Object obj, int fieldID) {
        String value = null;
        if (obj == null || !(obj instanceof Route)) {
            return value;
        }
        UserNode user;
        Route r = (Route) obj;
        switch (fieldID) {
            // Column 1 climbs one extra level for USER owners: owner u under g under r gives r,
            // and a non-USER owner g under r also gives r. A user missing at any step gives empty
            // text.
            case 1:
                user = this.owner.getUserById(r.userId);
                if (user != null && user.getInfo().getType() == RoleType.USER) {
                    user = this.owner.getUserById(user.getInfo().getParentId());
                }
                user = user != null ? this.owner.getUserById(user.getInfo().getParentId()) : null;
                value = user != null ? user.getName() : "";
                break;
            // Column 2 names the owner's parent for a USER owner and the owner itself otherwise;
            // column 3 names the owner only when it is a USER.
            case 2:
                user = this.owner.getUserById(r.userId);
                if (user != null && user.getInfo().getType() == RoleType.USER) {
                    user = this.owner.getUserById(user.getInfo().getParentId());
                }
                value = user != null ? user.getName() : "";
                break;
            case 3:
                user = this.owner.getUserById(r.userId);
                value = user != null && user.getInfo().getType() == RoleType.USER ? user.getName() : "";
                break;
            case 4:
                value = r.toString();
                break;
            case 5:
                value = r.info;
                break;

        }
        return value;
    }

    /**
     * Every cell, the row-number column included, is reported as not editable.
     */
    public boolean isCellEditable(int param, int param2) {
        return false;
    }

    /**
     * Column 0 always shows the 1-based row number; a row outside the filtered list is caught and
     * shows empty text in the other columns.
     */
    public Object getValueAt(int row, int col) {
        Object val = null;
        try {
            val = getValue(getFilteredDataList().get(row), col);
        } catch (IndexOutOfBoundsException ex) {
        }
        if (col == 0) {
            val = Integer.valueOf(row + 1);
        }
        return val != null ? val : "";
    }
}
