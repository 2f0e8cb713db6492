/*
 * Zone access tab built on UserAccessZonesPanel, resolving account ids through the owning
 * AccessTabsPanel. AccessTabsPanel calls loadOnce on each selection.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class ZonesAccessTab extends UserAccessZonesPanel
{
 final AccessTabsPanel owner;
  
 ZonesAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end ZonesAccessTab
  
 @Override
 protected UserNode findUserById(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end findUserById
}
