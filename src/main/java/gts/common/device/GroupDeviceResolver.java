package gts.common.device;

import gts.broker.devices.BDeviceGroupLink;

/**
 * Обертка для устройства из списка устройств, позволяющая заменить текущую группу
 * на основную группу пользователя
 */
class GroupDeviceResolver extends Device
{
    final DeviceList owner;
    
    GroupDeviceResolver(DeviceList parent, DeviceData device)
    {
        super(device);
        owner = parent;
    }
    
    /**
     * Установка и получение группы
     */
    @Override
    public DeviceGroup getDeviceGroup()
    {
        BDeviceGroupLink groupLink = deviceGroupLink;
        
        // The group is resolved lazily from the link and cached; an id of zero or less means no
        // group.
        if (deviceGroup == null && groupLink != null && groupLink.deviceGroupId > 0)
        {
            this.deviceGroup = owner.getGroup(groupLink.deviceGroupId);
        }
        
        if (deviceGroup == null)
        {
            // Devices without a resolvable group fall back to the common all-group, so this getter
            // never returns null unless allGroup is null.
            this.deviceGroup = owner.allGroup;
        }
        
        return deviceGroup;
    }    
}
