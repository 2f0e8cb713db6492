/*
 * Table model for user-to-device-group links. It turns each link into a row of owner names, the
 * group name and the edit flag, looking groups and users up through the owning panel. Only the
 * edit-flag column can be changed. A change does not touch the row directly: it builds a
 * LinkEditTask, which saves the link and reloads the panel's data.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroup;
import gts.broker.users.BUserDeviceGroupLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class UserDeviceGroupLinkModel extends GTableModel {

    final UserAccessDevicesGroupsPanel owner;

    public UserDeviceGroupLinkModel(UserAccessDevicesGroupsPanel owner, String[] columnNames) {
        this.owner = owner;
        super(columnNames);
    }

    /**
     * Column 3 holds the group's owner only when that owner is a plain USER. Column 2 holds that
     * user's parent, or else the owner itself, and column 1 holds the parent of column 2's user.
     * Example: a group owned by user u, under manager m, under root r, shows r, m, u. A group
     * owned by manager m shows r, m and a blank.
     */
    @Override
    public Object getValue(Object o, int column) {
        Object value = null;
        if (o != null && o instanceof BUserDeviceGroupLink) {
            BUserDeviceGroupLink deviceLink = (BUserDeviceGroupLink) o;
            // A group missing from deviceGroupsById leaves columns 1 to 4 as empty strings.
            BDeviceGroup group = (BDeviceGroup) owner.deviceGroupsById.get(deviceLink.deviceGroupId);
            switch (column) {
                case 1:
                    // a plain user is shown under its manager, whose parent fills this column
                    UserNode parent = group != null ? owner.getUser(group.userId) : null;
                    parent = parent != null && parent.getInfo().getType() == RoleType.USER ? owner.getUser(parent.getInfo().getParentId()) : parent;
                    UserNode grandParent = parent != null ? owner.getUser(parent.getInfo().getParentId()) : null;
                    value = grandParent != null ? grandParent.getName() : "";
                    break;
                case 2:
                    parent = group != null ? owner.getUser(group.userId) : null;
                    parent = parent != null && parent.getInfo().getType() == RoleType.USER ? owner.getUser(parent.getInfo().getParentId()) : parent;
                    value = parent != null ? parent.getName() : "";
                    break;
                case 3:
                    parent = group != null ? owner.getUser(group.userId) : null;
                    value = parent != null && parent.getInfo().getType() == RoleType.USER ? parent.getName() : "";
                    break;
                case 4:
                    value = group != null ? group.name : "";
                    break;
                case 5:
                    value = deviceLink.edit;
                    break;
            }
        }
        return value;
    }

    /**
     * A row past the end of the filtered list leaves the value null. Column 0 is always the
     * one-based row number, so row 0 shows "1". Any null left over becomes an empty string.
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        try {
            Object data = super.getFilteredDataList().get(row);
            value = this.getValue(data, col);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        if (col == 0) {
            value = String.valueOf(row + 1);
        }
        return value != null ? value : "";
    }

    /**
     * Only the edit column is editable, and only while the panel's addSelectedButton is enabled.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return owner.addSelectedButton.isEnabled() && col == 5;
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        BUserDeviceGroupLink data = null;
        try {
            data = (BUserDeviceGroupLink) super.getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        // Rows outside the filtered list are ignored. A non-Boolean value for column 5 starts no
        // task.
        if (data == null) {
            return;
        }
        BUserDeviceGroupLink deviceLinkFinal = data;
        switch (col) {
            case 5:
                if (aValue instanceof Boolean) {
                    new LinkEditTask(this, deviceLinkFinal, aValue);
                }
                break;
        }
    }
}
