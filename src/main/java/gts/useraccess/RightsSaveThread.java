/*
 * Saves the rights edited in AdminRightsPanel to the server through a GThread. beforeRun shows the
 * hosting tab's loader. run copies the controls into the account info and sends it through the
 * client's broker. afterRun hides the loader and clears the panel's saveThread, so the next edit
 * starts a new save. A refused answer restores the info as it was before the changes and
 * redisplays it.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.RoleSnapshot;

import java.awt.event.ActionEvent;

class RightsSaveThread extends GThread
{
 /**
  * First event of the edit burst; only its source decides whether the refresher rebuilds its tabs.
  */
 final ActionEvent    triggerEvent;
 final AdminRightsPanel panel;
  
 RightsSaveThread(AdminRightsPanel aPanel, int aPeriod, ActionEvent aTriggerEvent)
 {
  panel        = aPanel;
  triggerEvent = aTriggerEvent; 
  
  super(aPeriod);
 } // end RightsSaveThread
 
 public void beforeRun()
 {
  super.beforeRun();
  
  if (panel.tab != null)
  panel.tab.setVisibleGLoader(true);
 } // end beforeRun
  
 public void run()
 {
  super.run();
  
  // Snapshot taken before any setter runs, used to roll back when the server refuses the change.
  RoleSnapshot lOldInfo  = panel.account.getInfo().copy();
  
  panel.account.getInfo().setAccessTo((panel.expiryDateBox.getSelectedItem() != null && 
                                           ((GDateTimeComboBoxItem)panel.expiryDateBox.getSelectedItem()).getDate() != null) ? 
                                            ((GDateTimeComboBoxItem)panel.expiryDateBox.getSelectedItem()).getDate() : null);
  
  // All three messages are stored trimmed, even when empty.
  String[] s = new String[3];
  
  s[0] = panel.firstNoteArea.getText().trim();
  s[1] = panel.secondNoteArea.getText().trim();
  s[2] = panel.thirdNoteArea.getText().trim();
  
  panel.account.getInfo().setMsgAccessDenied(s);
  
  panel.account.getInfo().setAccessIP((panel.extraField.getText() != null) ? panel.extraField.getText() : "");
  
  panel.account.getInfo().getAppSetting().put("adm_password_edit", panel.passwordEditBox.isSelected());
  
  panel.account.getInfo().getAppSetting().put("adm_catalog_calendar", panel.catalogCalendarBox.isSelected());
  // Edit flags are forced false when their parent box is clear, matching what actionPerformed
  // shows.
  panel.account.getInfo().getAppSetting().put("adm_catalog_calendar_edit", panel.catalogCalendarBox.isSelected() ?
		  													   panel.catalogCalendarEditBox.isSelected() : false);
  panel.account.getInfo().getAppSetting().put("adm_billing", panel.billingBox.isSelected());
  panel.account.getInfo().getAppSetting().put("adm_billing_edit", panel.billingBox.isSelected() ?
		  													   panel.billingEditBox.isSelected() : false);
  
  panel.account.getInfo().getAppSetting().put("adm_bx_controllers", panel.bxControllersBox.isSelected());
  panel.account.getInfo().getAppSetting().put("adm_bx_controllers_access", panel.bxControllersAccessBox.isSelected());
  panel.account.getInfo().getAppSetting().put("adm_bx_controllers_edit", panel.bxControllersEditBox.isSelected());
  
  panel.account.getInfo().getAppSetting().put("adm_managers", panel.managersBox.isSelected());
  panel.account.getInfo().getAppSetting().put("adm_managers_edit", panel.managersBox.isSelected() ?
		  	  panel.managersEditBox.isSelected() : false);
  
  // A null answer leaves the new values in the account and skips both the rollback and the
  // refresh.
  BMessage answer = panel.client.getBroker().send(panel.account.getInfo().toRoot());
  
  if (answer != null)
  {
   if (answer.type != BMessage.TYPE_OK)
   {
    panel.account.setInfo(lOldInfo);
    	
    // Redisplays the restored values. initialize sets updating, so the text it writes doesn't
    // start another save.
    panel.initialize();
   } 
   else
	  if (triggerEvent.getSource().equals(panel.bxControllersBox) ||
		  triggerEvent.getSource().equals(panel.managersBox))  
	   if (panel.refresher != null)
		   panel.refresher.updateTabs();
  }
 } // end run
  
 public void afterRun()
 {
  super.afterRun();
  
  // Cleared here so the next edit creates a fresh thread instead of resetting this finished one.
  panel.saveThread = null;
  
  if (panel.tab != null)
  panel.tab.setVisibleGLoader(false);
 } // end afterRun
}
