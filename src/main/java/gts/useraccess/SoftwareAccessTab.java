/*
 * Software access tab built on MonitoringSettingsPanel. Both the accessible account list and
 * lookups by id come from the owning AccessTabsPanel's getItemList and getAccount.
 */
package gts.useraccess;

import java.util.List;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.UserNode;

class SoftwareAccessTab extends MonitoringSettingsPanel
{
 final AccessTabsPanel owner;
  
 SoftwareAccessTab(AccessTabsPanel anOwner, AppBrokerConnection aSession, UserNode anAccount)
 {
  super(aSession, anAccount);
  
  owner = anOwner;
 } // end SoftwareAccessTab
  
 @Override
 protected List getAccessibleAccounts()
 {
  return owner.getItemList();
 } // end getAccessibleAccounts
  
 @Override
 protected UserNode findAccountById(int idAccount)
 {
  return owner.getAccount(idAccount);
 } // end findAccountById
}
