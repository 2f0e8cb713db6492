/*
 * Device access tab built on UserDevicesPanelBase, using the device group list the owner passes
 * in. Account and device lookups by id go to the owning AccessTabsPanel's getAccount and
 * getDevice.
 */
package gts.useraccess;

import java.util.List;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;

class DevicesAccessTab extends UserDevicesPanelBase
{
 final AccessTabsPanel owner;
  
 DevicesAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, 
                  UserNode anAccount, List aDeviceGroups)
 {
  super(aSession, anAccount, aDeviceGroups);
  
  owner = anOwner;
 } // end DevicesAccessTab
  
 @Override
 protected UserNode findUser(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end findUser
  
 @Override
 protected DeviceGroup findDevice(int idDevice)
 {
  return owner.getDevice(idDevice);
 } // end findDevice
}
