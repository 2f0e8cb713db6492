/*
 * Agro access tab built on AbstractUserAccessPanel. Its account lookup by id is answered by the
 * owning AccessTabsPanel's getAccount; AccessTabsPanel calls loadTabs on each selection.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class AgroAccessTab extends AbstractUserAccessPanel
{
 final AccessTabsPanel owner;
  
 AgroAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end AgroAccessTab
  
 @Override
 protected UserNode findUserById(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end findUserById
}
