/*
 * Orders the selector's table rows, which may hold both devices and device groups. Devices are
 * ordered by group name first, but only when grouping is on for the current mode, and then by the
 * table's column comparator. Groups are ordered by name and then by id. A group is placed before a
 * device of its own group so each group header comes right above its devices.
 */
package app.monitor;

import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;

import java.text.Collator;
import java.util.Comparator;

class DeviceComparator implements Comparator {
    private GTableComparator tableComparator;
    private Collator collator;
    final DeviceSelector owner;

    DeviceComparator(DeviceSelector owner, GTableModel tableModel, int index) {
        this.owner = owner;
        tableComparator = new GTableComparator(tableModel, index);
        collator = Collator.getInstance();
    }

    /**
     * The group name is only compared when the grouping setting for the current mode is on;
     * otherwise the table column comparator alone decides.
     */
    private int compareByGroup(Device device1, Device device2) {
        int i = 0;
        String groupName1 = "";
        String groupName2 = "";
        if (UIManager.settings.getBoolean("SelectTrackersPanelShowGroups" + owner.currentMode, false)) {
            if (device1 != null && device1.getGroup() != null) {
                groupName1 = device1.getGroup().getName();
            }

            if (device2 != null && device2.getGroup() != null) {
                groupName2 = device2.getGroup().getName();
            }

            // devices without a group name sort last
            if (groupName1.isEmpty() && !groupName2.isEmpty()) {
                i = 1;
            }
            else if (groupName2.isEmpty() && !groupName1.isEmpty()) {
                i = -1;
            }
            else if (!groupName1.isEmpty() && !groupName2.isEmpty()) {
                i = collator.compare(groupName1, groupName2);
            }
        }

        // Devices whose group names are equal or both empty, or any devices when grouping is off,
        // fall back to the column sort of the table model.
        if (i == 0) {
            i = tableComparator.compare(device1, device2);
        }

        return i;
    }

    /**
     * Empty names sort after named groups, and named groups follow collator order for the default
     * locale.
     */
    private int compareByName(DeviceGroup deviceGroup1, DeviceGroup deviceGroup2) {
        int i = 0;
        String string1 = "";
        String string2 = "";
        String groupName1 = deviceGroup1.getName();
        String groupName2 = deviceGroup2.getName();
        if (groupName1.isEmpty() && !groupName2.isEmpty()) {
            i = 1;
        }
        else if (groupName2.isEmpty() && !groupName1.isEmpty()) {
            i = -1;
        }
        else if (!groupName1.isEmpty() && !groupName2.isEmpty()) {
            i = collator.compare(groupName1, groupName2);
        }

        // Ties are broken by id, so groups with equal names keep a fixed order. Example: ids 3 and
        // 7 compare as 3.0 against 7.0, which gives -1.
        if (i == 0) {
            Double d1 = Double.valueOf(0.0D);
            Double d2 = Double.valueOf(0.0D);
            d1 = Double.valueOf((double) deviceGroup1.getId());
            d2 = Double.valueOf((double) deviceGroup2.getId());
            i = d1.compareTo(d2);
        }

        return i;
    }

    public int compare(Object object1, Object object2) {
        int i = 0;
        // A null on either side counts as equal.
        if (object1 == null || object2 == null) {
            return i;
        }

        if (object1 instanceof Device && object2 instanceof Device) {
            i = compareByGroup((Device)object1, (Device)object2);
        }
        else if (object1 instanceof DeviceGroup && object2 instanceof DeviceGroup) {
            i = compareByName((DeviceGroup)object1, (DeviceGroup)object2);
        }
        else {
            // a group sorts directly before its own devices
            DeviceGroup deviceGroup1 = null;
            DeviceGroup deviceGroup2 = null;
            if (object1 instanceof DeviceGroup && object2 instanceof Device) {
                deviceGroup1 = (DeviceGroup)object1;
                deviceGroup2 = ((Device)object2).getGroup();
                if (deviceGroup2 != null) {
                    // Example: group 5 compared with a device in group 5 gives -1, so the group
                    // comes first. For a device in group 8 the two group names decide, and a
                    // device with no group leaves 0.
                    if (deviceGroup1.getId() == deviceGroup2.getId()) {
                        i = -1;
                    }
                    else {
                        i = compareByName(deviceGroup1, deviceGroup2);
                    }
                }
            }
            else if (object1 instanceof Device && object2 instanceof DeviceGroup) {
                deviceGroup1 = ((Device)object1).getGroup();
                deviceGroup2 = (DeviceGroup)object2;
                if (deviceGroup1 != null) {
                    if (deviceGroup1.getId() == deviceGroup2.getId()) {
                        i = 1;
                    }
                    else {
                        i = compareByName(deviceGroup1, deviceGroup2);
                    }
                }
            }
        }

        return i;
    }
}
