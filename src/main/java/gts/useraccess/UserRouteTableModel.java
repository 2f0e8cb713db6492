/*
 * Table model for a user's route links: each row is a BUserRouteLink. Its route is looked up
 * through the owner's routeLoader to fill the owner, name and info columns, while columns 6 to 13
 * show the link's permission flags. Edits to those columns go through setValueAt, which hands each
 * one to a task class that saves it through the owner's session and reopens the owner's editor
 * dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.routes.Route;

class UserRouteTableModel extends GTableModel {
    final UserAccessRoutesPanel owner;
    
    public UserRouteTableModel(UserAccessRoutesPanel owner, String[] columns) {
        this.owner = owner;
        super(columns);
    }

    /**
     * Rows that are route links report their id, so two link objects with the same id give the
     * same value. Missing rows and other row types fall back to the superclass.
     */
    @Override
    public int getHashCodeForRow(int rowIndex) {
        Object row = null;

        try {
            row = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        return row != null && row instanceof BUserRouteLink
            ? ((BUserRouteLink)row).id
            : super.getHashCodeForRow(rowIndex);
    }

    @Override
    public Object getValue(Object row, int column) {
        Object value = null;

        if (
            row == null ||
            !(row instanceof BUserRouteLink)
        ) return value;

        BUserRouteLink ruv = (BUserRouteLink)row;
        // The route may be missing from the loader. Columns 1 to 5 then show empty strings, while
        // the flag columns still read from the link.
        Route route = owner.routeLoader.getRoute(ruv.routeId);

        switch (column) {
            // Same walk as in CatalogGroupTableModel, but it starts from the route's userId. A
            // USER-type owner is replaced by its parent for column 2, and column 1 shows that
            // node's parent.
            case 1: {
                UserNode user = route != null ? owner.findManager(route.userId) : null;
                if (user != null && user.getInfo().getType() == RoleType.USER) {
                    user = owner.findManager(user.getInfo().getParentId());
                }

                UserNode manager = user != null
                    ? owner.findManager(user.getInfo().getParentId())
                    : null;

                value = manager != null ? manager.getName() : "";
                break;
            }
            case 2: {
                UserNode user = route != null ? owner.findManager(route.userId) : null;
                if (user != null && user.getInfo().getType() == RoleType.USER) {
                    user = owner.findManager(user.getInfo().getParentId());
                }

                value = user != null ? user.getName() : "";
                break;
            }
            case 3: {
                UserNode user = route != null ? owner.findManager(route.userId) : null;
                value = user != null && user.getInfo().getType() == RoleType.USER
                        ? user.getName() : "";
                break;
            }
            case 4:
                value = route != null ? route.toString() : "";
                break;
            case 5:
                value = route != null ? route.info : "";
                break;
            case 6:
                value = ruv.edit;
                break;
            case 7:                 
                value = ruv.editDevicesLink;
                break;
            case 8: {
                // Column 8 is derived, not stored: it is true when owner.scheduleLinksByLink has
                // an entry for this route, the same map SetScheduleLinkTask reads when unchecking.
                value = owner.scheduleLinksByLink.get(ruv.routeId) != null;
                break;
            }
            case 9: {
                value = ruv.schedulesOnlyCurrent;
                break;
            }
            case 10: {
                value = ruv.editSchedules;
                break;
            }
            case 11: {
                value = ruv.editSchedulesStartEndDates;
                break;
            }
            case 12: {
                value = ruv.editSchedulesDevicesLink;
                break;
            }
            case 13: {
                value = ruv.editSchedulesDevicesLinkTimes;
                break;
            }
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        try {
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        // Column 0 is always the 1-based row number as an Integer, so row index 4 shows 5, whether
        // or not a link exists at that index.
        if (columnIndex == 0)
            value = rowIndex + 1;

        return value != null ? value : "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {        
        // Only the flag columns 6 to 13 can be edited, and only while the owner's add-route button
        // is enabled, so edit rights follow that button's state.
        return owner.addRouteButton.isEnabled()
            && columnIndex >= 6
            && columnIndex <= 13;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        BUserRouteLink ruv = null;

        try {
            ruv = (BUserRouteLink)getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        // An index outside the filtered list drops the edit without effect.
        if (ruv == null) return;

        // Each branch only constructs a task and keeps no reference to it. A value that is not a
        // Boolean is ignored, which also keeps the Boolean casts inside the tasks valid.
        if (columnIndex == 6 && aValue instanceof Boolean) {
            new SetEditTask(this, ruv, aValue);
        } else if (columnIndex == 7 && aValue instanceof Boolean) {
            new SetEditDevicesTask(this, ruv, aValue);
        } else if (columnIndex == 8 && aValue instanceof Boolean) {
            new SetScheduleLinkTask(this, aValue, ruv);
        } else if (columnIndex == 9 && aValue instanceof Boolean) {
            new SetOnlyCurrentTask(this, ruv, aValue);
        } else if (columnIndex == 10 && aValue instanceof Boolean) {
            new SetEditSchedulesTask(this, ruv, aValue);
        } else if (columnIndex == 11 && aValue instanceof Boolean) {
            new SetEditSchedulesDatesTask(this, ruv, aValue);
        } else if (columnIndex == 12 && aValue instanceof Boolean) {
            new SetEditSchedulesDevicesTask(this, ruv, aValue);
        } else if (columnIndex == 13 && aValue instanceof Boolean) {
            new SetEditSchedulesTimesTask(this, ruv, aValue);
        }
    }
}
