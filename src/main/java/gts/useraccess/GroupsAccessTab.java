/*
 * Device group access tab built on UserAccessDevicesGroupsPanel, resolving account ids through the
 * owning AccessTabsPanel. AccessTabsPanel calls its refresh each time the tab is selected.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class GroupsAccessTab extends UserAccessDevicesGroupsPanel
{
 final AccessTabsPanel owner;
  
 GroupsAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end GroupsAccessTab
  
 @Override
 protected UserNode getUser(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end getUser
}
