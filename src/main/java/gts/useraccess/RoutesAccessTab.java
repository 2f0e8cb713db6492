/*
 * Route access tab built on RouteTabsPanel, resolving account ids through the owning
 * AccessTabsPanel. AccessTabsPanel calls buildTabs on each selection.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class RoutesAccessTab extends RouteTabsPanel
{
 final AccessTabsPanel owner;
  
 RoutesAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end RoutesAccessTab
  
 @Override
 protected UserNode getUser(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end getUser
}
