/*
 * Supplies cell text for the available device groups table by climbing the user tree from each
 * group's owner through the panel's getUser lookup. Column 0 is a 1-based row number, columns 1 to
 * 3 show the root, the owner above a plain user and the plain user itself, and column 4 shows the
 * group name.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroup;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class DeviceGroupTableModel extends GTableModel {

    final UserAccessDevicesGroupsPanel panel;

    public DeviceGroupTableModel(UserAccessDevicesGroupsPanel panel, String[] names) {
        this.panel = panel;

        super(names);
    }

    /**
     * Example: a group owned by U of type USER, whose parent is M and M's parent R, gives R in
     * column 1, M in column 2 and U in column 3; if M owns it directly, column 3 is empty. Null
     * users, unlisted columns and non-BDeviceGroup rows yield null.
     */
    @Override
    public Object getValue(Object object, int column) {
        String value = null;
        if ((object != null) && ((object instanceof BDeviceGroup))) {
            BDeviceGroup deviceGroup = (BDeviceGroup) object;
            switch (column) {
                case 1:
                    UserNode parentUser = panel.getUser(deviceGroup.userId);
                    if ((parentUser != null) && parentUser.getInfo().getType() == RoleType.USER) {
                        parentUser = panel.getUser(parentUser.getInfo().getParentId());
                    }
                    UserNode rootUser = parentUser != null ? panel.getUser(parentUser.getInfo().getParentId()) : null;
                    value = rootUser != null ? rootUser.getName() : "";
                    break;
                case 2:
                    parentUser = panel.getUser(deviceGroup.userId);
                    if ((parentUser != null) && parentUser.getInfo().getType() == RoleType.USER) {
                        parentUser = panel.getUser(parentUser.getInfo().getParentId());
                    }
                    value = parentUser != null ? parentUser.getName() : "";
                    break;
                case 3:
                    parentUser = panel.getUser(deviceGroup.userId);
                    value = (parentUser != null) && (parentUser.getInfo().getType() == RoleType.USER) ? parentUser.getName() : "";
                    break;
                case 4:
                    value = deviceGroup.name;
                    break;
            }

        }

        return value;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;
        try {
            // An out-of-range row is swallowed here, so the cell falls back to an empty string
            // instead of throwing.
            value = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException ex) {
        }
        if (column == 0) {
            // Row numbering does not depend on the data, so row 4 shows "5" even when the list
            // lookup failed.
            value = String.valueOf(row + 1);
        }

        return value != null ? value : "";
    }
}
