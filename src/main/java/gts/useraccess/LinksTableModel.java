/*
 * Turns each link row into display values by finding its group in the panel's groupsById and
 * walking the owner's parent chain with findUser. Edits to the edit-flag column are passed on to a
 * background save.
 */
package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class LinksTableModel extends GTableModel {
    final UserAgroEquipmentGroupsPanel panel;

    public LinksTableModel(UserAgroEquipmentGroupsPanel panel, String[] columnNames) {
        this.panel = panel;
        super(columnNames);
    }

    /**
     * For a group owned by a USER u whose parent is m and grandparent is r, columns 1 to 3 give r,
     * m and u. If the owner is m itself (not USER), they give r, m and an empty string. A missing
     * group gives empty strings in columns 1 to 4.
     */
    public Object getValue(Object obj, int columnIndex) {
        Object retObj = null;
        if ((obj == null) || (!(obj instanceof BUserAgroEquipmentGroupLink)))
            return retObj;
        BUserAgroEquipmentGroupLink link = (BUserAgroEquipmentGroupLink) obj;
        BAgroEquipmentGroup group = (BAgroEquipmentGroup) panel.groupsById.get(Integer
                .valueOf(link.agroEquipmentGroupId));
        UserNode user;
        UserNode user0;
        switch (columnIndex) {
        case 1:
            user = (group != null ? panel.findUser(group.userId) : null);
            if ((user != null) && (user.getInfo().getType() == RoleType.USER))
                user = panel.findUser(user.getInfo().getParentId());
            user0 = (user != null ? panel.findUser(user.getInfo().getParentId()) : null);
            retObj = user0 != null ? user0.getName() : "";
            break;

        case 2:
            user = (group != null ? panel.findUser(group.userId) : null);
            if ((user != null) && (user.getInfo().getType() == RoleType.USER))
                user = panel.findUser(user.getInfo().getParentId());
            retObj = user != null ? user.getName() : "";
            break;

        case 3:
            user = (group != null ? panel.findUser(group.userId) : null);
            user = user != null ? user.getInfo().getType() == RoleType.USER ? user : null :
                    null;
            retObj = user != null ? user.getName() : "";
            break;

        case 4:
            retObj = group != null ? group.name : "";
            break;

        case 5:
            // Column 5 needs no group lookup, so the flag still shows when groupsById lacks the
            // group.
            retObj = Boolean.valueOf(link.edit);
        }

        return retObj;
    }

    public Object getValueAt(int row, int column) {
        Object retObj = null;
        // A row past the end of the filtered list leaves retObj null, which is then returned as an
        // empty string.
        try {
            retObj = getValue(getFilteredDataList().get(row), column);
        }
        catch (IndexOutOfBoundsException e) {
        }
        if (column == 0)
            retObj = String.valueOf(row + 1);
        return retObj != null ? retObj : "";
    }

    public boolean isCellEditable(int row, int col) {
        // Only the edit-flag column is editable, and only while the panel's addButton is enabled.
        return (panel.addButton.isEnabled()) && (col == 5);
    }

    public void setValueAt(Object value, int row, int column) {
        BUserAgroEquipmentGroupLink link = null;
        try {
            link = (BUserAgroEquipmentGroupLink) getFilteredDataList().get(row);
        }
        catch (IndexOutOfBoundsException e) {
        }
        if (link == null)
            return;
        final BUserAgroEquipmentGroupLink link0 = link;
        // The new value is not stored here. The task sets the link's flag and saves it, and the
        // reload that follows refreshes the row.
        if ((column == 5) && ((value instanceof Boolean)))
            new SetLinkEditTask2(this, link0, value);
    }
}
