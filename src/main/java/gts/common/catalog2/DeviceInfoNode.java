package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.device.DeviceGroup;

/**
 * Tree node wrapping a device group; its id and name come from the group on each call.
 */
public class DeviceInfoNode
implements GTreeNodeData {
    
    private DeviceGroup device;
    

    public DeviceInfoNode(DeviceGroup _device) {
         // A null group is accepted here but makes getId and getName throw later.
         this.device = _device;
    }

    @Override
    public int getId() {
        return device.getId();
    }
    
    @Override
    public String getName() {
        return device.getName();
    }
    
    public void setName(String deviceName) {
        this.device.setName(deviceName);
    }
    
    public DeviceGroup getDevice() {
        return device;
    }
    
    public void setDevice(DeviceGroup _device) {
        this.device = _device;
    }
    
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null compares as unequal.
        if (!(obj instanceof DeviceInfoNode))
            return false;
        else return (this.getId() == ((DeviceInfoNode) obj).getId());
    }

    @Override
    public String toString() {
        return getName();
    }
}
