/*
 * Table model over BUserRouteLink rows. Each link is resolved through the panel's route store to
 * its Route, and that route owner's parent chain fills the name columns. Column 0 is a 1-based row
 * number, and values that cannot be resolved show as empty text.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.routes.Route;

class RouteLinkTableModel2 extends GTableModel {
    final private UserRoutesPanel owner;
    
    public RouteLinkTableModel2(UserRoutesPanel userRoutesPanel, String[] stringArray) {
        this.owner = userRoutesPanel;
        super(stringArray);
    }

    public Object getValue(Object obj, int fieldID) {
        String value = null;

        if (obj == null || !(obj instanceof BUserRouteLink))
            return value;
        
        BUserRouteLink link = (BUserRouteLink) obj;
        // A link whose route is not in the store yields empty text in columns 1 to 5.
        Route route = this.owner.routeStore.getRoute(link.routeId);
        UserNode user;

        switch (fieldID) {
            // With a USER owner u under parent g under parent r, columns 1, 2 and 3 show r, g and
            // u. A non-USER owner g under r gives r, g and empty text.
            case 1:
                user = route != null ? owner.getUserById(route.userId) : null;
                if (user != null && user.getInfo().getType() == RoleType.USER) {
                    user = owner.getUserById(user.getInfo().getParentId());
                }
                user = user != null ? owner.getUserById(user.getInfo().getParentId()) : null;
                value = user != null ? user.getName() : "";
                break;
            case 2:
                user = route != null ? owner.getUserById(route.userId) : null;
                if (user != null && user.getInfo().getType() == RoleType.USER)
                    user = owner.getUserById(user.getInfo().getParentId());
                value = user != null ? user.getName() : "";
                break;
            case 3:
                user = route != null ? owner.getUserById(route.userId) : null;
                value = user != null && user.getInfo().getType() == RoleType.USER ? user.getName() : "";
                break;
            case 4:
                value = route != null ? route.toString() : "";
                break;
            case 5:
                value = route != null ? route.info : "";
                break;

        }
        return value;
    }

    public Object getValueAt(int row, int col) {
        Object val = null;
        try {
            // An out-of-range row is caught and treated as no value, so the cell shows empty text;
            // column 0 still shows its number.
            val = getValue(getFilteredDataList().get(row), col);
        } catch (IndexOutOfBoundsException ex) {

        }
        if (col == 0) {
            val = Integer.valueOf(row + 1);
        }
        return val != null ? val : "";
    }
    
}
