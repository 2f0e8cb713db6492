/*
 * General access tab built on AbstractEditPanel, resolving account ids through the owning
 * AccessTabsPanel's getAccount.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class CommonAccessTab extends AbstractEditPanel
{
 final AccessTabsPanel owner;
  
 CommonAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end CommonAccessTab
  
 @Override
 protected UserNode findItem(int idAccount)
 {
  return owner.getAccount(idAccount);
 }
}
