/*
 * Presents a DeviceGroup as tree node data. The id and name are read from the group at each call
 * and setName writes into it, so after setGroup the node reports the new group's values.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.device.DeviceGroup;

public class DeviceInfoNode
implements GTreeNodeData {
    
    private DeviceGroup group;
    

    public DeviceInfoNode(DeviceGroup _group) {
         this.group = _group;
    }

    @Override
    public int getId() {
        return group.getId();
    }
    
    @Override
    public String getName() {
        return group.getName();
    }
    
    public void setName(String groupName) {
        this.group.setName(groupName);
    }
    
    public DeviceGroup getGroup() {
        return group;
    }
    
    public void setGroup(DeviceGroup _group) {
        this.group = _group;
    }
    
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and gives false; otherwise only the group ids
        // are compared, not the names.
        if (!(obj instanceof DeviceInfoNode))
            return false;
        else return (this.getId() == ((DeviceInfoNode) obj).getId());
    }

    @Override
    public String toString() {
        return getName();
    }
}
