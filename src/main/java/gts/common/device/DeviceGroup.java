/*
 * Wraps a broker BDeviceGroup and exposes its id, name, user id and edit flag. Every accessor
 * copes with a null wrapped group: getters return 0, an empty string or false, and setters do
 * nothing. Copies made by copy or clone share the same BDeviceGroup object, so a setter called on
 * a copy also changes the original.
 */
package gts.common.device;

import gts.broker.devices.BDeviceGroup;

public class DeviceGroup implements Cloneable {

    private BDeviceGroup deviceGroup;

    public DeviceGroup() {
        deviceGroup = new BDeviceGroup(0, 0, "", true);
    }

    public DeviceGroup(BDeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public DeviceGroup(int userId) {
        deviceGroup = new BDeviceGroup(0, userId, "");
    }

    public int getId() {
        return deviceGroup != null ? deviceGroup.id : 0;
    }

    public void setId(int id) {
        if (deviceGroup != null) {
            deviceGroup.id = id;
        }
    }

    public String getName() {
        return deviceGroup != null ? deviceGroup.name : "";
    }

    public void setName(String name) {
        if (deviceGroup != null) {
            deviceGroup.name = name;
        }
    }

    public int getUserId() {
        return deviceGroup != null ? deviceGroup.userId : 0;
    }

    public void setUserId(int userId) {
        if (deviceGroup != null) {
            deviceGroup.userId = userId;
        }
    }

    public boolean isEdit() {
        return deviceGroup != null ? deviceGroup.edit : false;
    }

    public BDeviceGroup getBDeviceGroup() {
        return deviceGroup;
    }

    public void setBDeviceGroup(BDeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object obj) {
        // Groups are equal by id alone. If either side wraps null the result is false, even when a
        // group is compared with itself.
        if (obj != null && ((obj instanceof DeviceGroup)) && deviceGroup != null && ((DeviceGroup) obj).deviceGroup != null) {
            return deviceGroup.id == ((DeviceGroup) obj).deviceGroup.id;
        }
        return false;
    }

    public DeviceGroup copy() {
        return new DeviceGroup(deviceGroup);
    }

    @Override
    public Object clone() {
        return copy();
    }
}
