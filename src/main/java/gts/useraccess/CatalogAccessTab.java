/*
 * Catalog access tab built on UserAccessTabs. getUserAt passes its index unchanged to the owner's
 * getAccount, which takes it as an id.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class CatalogAccessTab extends UserAccessTabs
{
 final AccessTabsPanel owner;
  
 CatalogAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end CatalogAccessTab
  
 @Override
 protected UserNode getUserAt(int index)
 {
  return owner.getAccount(index);
 } // end getUserAt
}
