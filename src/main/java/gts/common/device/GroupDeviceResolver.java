package gts.common.device;

import gts.broker.devices.BDeviceGroupLink;

/**
 * Обертка для устройства из списка устройств, позволяющая заменить текущую группу
 * на основную группу пользователя
 */
class GroupDeviceResolver extends Device
{
    final DeviceList owner;
    
    GroupDeviceResolver(DeviceList parent, Device2 device)
    {
        super(device);
        owner = parent;
    }
    
    /**
     * Установка и получение группы
     */
    @Override
    public DeviceGroup getGroup()
    {
        BDeviceGroupLink groupLink = deviceGroupLink;
        
        // The group is resolved lazily from the link and cached; an id of zero or less means no
        // group.
        if (group == null && groupLink != null && groupLink.deviceGroupId > 0)
        {
            this.group = owner.getGroup(groupLink.deviceGroupId);
        }
        
        if (group == null)
        {
            // Devices without a resolvable group fall back to the common all-group, so this getter
            // never returns null unless allGroup is null.
            this.group = owner.allGroup;
        }
        
        return group;
    }    
}
