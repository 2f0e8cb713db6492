/*
 * Table model that lists routes under the users above them. Column 0 holds the 1-based row number,
 * columns 1 to 3 hold names from the owner's chain of parents found through the screen's
 * findManager, and columns 4 and 5 hold the route text and its info. Rows that are not routes, and
 * rows past the list, show empty cells.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.routes.Route;

class LinkInfoTableModel extends GTableModel {

    public LinkInfoTableModel(UserAccessRoutesPanel screen, String[] columnNames) {
        this.screen = screen;
        super(columnNames);
    }

    final UserAccessRoutesPanel screen;

    @Override
    public Object getValue(Object rowObject, int column) {
        Object value = null;
        if (rowObject != null) {
            if (rowObject instanceof Route) {
                Route r = (Route) rowObject;
                switch (column) {
                    case 1:
                        // When the owner is a plain user, the chain steps up one level before the
                        // parent is read. For example, user U under manager M under P gives P, and
                        // a route owned directly by M also gives P.
                        UserNode m = screen.findManager(r.userId);
                        if (m != null && m.getInfo().getType() == RoleType.USER) {
                            m = screen.findManager(m.getInfo().getParentId());
                        }
                        UserNode m0 = m != null ? screen.findManager(m.getInfo().getParentId()) : null;
                        value = m0 != null ? m0.getName() : "";
                        break;
                    case 2:
                        // Shows the manager level: the owner itself, or the owner's parent when
                        // the owner is a plain user, so both U and M above give M.
                        UserNode m1 = screen.findManager(r.userId);
                        if (m1 != null && m1.getInfo().getType() == RoleType.USER) {
                            m1 = screen.findManager(m1.getInfo().getParentId());
                        }
                        value = m1 != null ? m1.getName() : "";
                        break;
                    case 3:
                        UserNode m2 = screen.findManager(r.userId);
                        // The name appears only when the owner is a plain user; a route owned by a
                        // manager leaves this column empty.
                        value = m2 != null && m2.getInfo().getType() == RoleType.USER ? m2.getName() : "";
                        break;
                    case 4:
                        value = r.toString();
                        break;
                    case 5:
                        value = r.info;
                        break;
                }
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object rowObject = null;
        try {
            // A row past the end of the filtered list leaves rowObject null, so every cell of that
            // row becomes an empty string instead of throwing.
            rowObject = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException ioobe) {

        }
        Object value = getValue(rowObject, column);
        if (column == 0) {
            // Column 0 ignores the row object and shows the 1-based position, so it also fills for
            // rows that are not routes.
            value = row + 1;
        }
        return value != null ? value : "";
    }
}
