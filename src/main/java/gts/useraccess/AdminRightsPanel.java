/*
 * Edits an account's administrative rights: an expiry date, three access-denied messages, an
 * access IP string and a set of permission check boxes, some of which depend on a parent box.
 * initialize copies the account's stored info into the controls while the updating flag is set.
 * User edits arrive at actionPerformed, directly from the check boxes and the date box, and
 * through DocumentChangeListener2 for text. actionPerformed keeps the dependent boxes consistent
 * and starts or postpones a RightsSaveThread, which writes the controls back to the account, sends
 * it, and rolls back on a refused answer.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.catalog2.DateTimeCombo;
import gts.common.catalog2.UserNode;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.ScrollPaneConstants;

public class AdminRightsPanel extends GComponent implements ActionListener
{
 
 /**
  * Its broker sends the saved info; with a null client no save is ever started.
  */
 AdminPanel                       client;
 /**
  * Asked to rebuild its tabs after an accepted save that bxControllersBox or managersBox started;
  * may be null.
  */
 UserTabbedPanel                  refresher;
 

 
 /**
  * Account whose info is shown and edited. With null, initialize does nothing and no save starts.
  */
 UserNode                         account;
 
 GDateTimeComboBox          expiryDateBox;
 
 private GTabbedPane                accessTabs;
 /**
  * The three areas hold entries 0, 1 and 2 of the access-denied message array; extraField holds
  * the access IP string.
  */
 GTextArea                        firstNoteArea;
 GTextArea                        secondNoteArea;
 GTextArea                        thirdNoteArea;
 GTextField                       extraField;
 /**
  * Each check box maps to one adm_ flag of the account's info, read in initialize and written in
  * RightsSaveThread.run.
  */
 GCheckBox                        passwordEditBox;
 
 GCheckBox                        catalogCalendarBox;
 /**
  * Each Edit or Access box under a parent box is enabled only while its parent is selected.
  */
 GCheckBox                        catalogCalendarEditBox;
 GCheckBox                        billingBox;
 GCheckBox                        billingEditBox;
 
 GCheckBox                        bxControllersBox;
 GCheckBox                        bxControllersAccessBox;
 GCheckBox                        bxControllersEditBox;  
 
 GCheckBox                        managersBox;
 GCheckBox                        managersEditBox;  
 
 
 /**
  * Tab hosting this panel. RightsSaveThread shows its loader while saving; a null tab skips the
  * loader.
  */
 GTabbedPaneTab                   tab;
 /**
  * Pending save, or null when there is none. RightsSaveThread.afterRun clears it.
  */
 GThread                          saveThread;
 /**
  * True while initialize fills the controls, so DocumentChangeListener2 drops the text events that
  * setText produces instead of starting a save.
  */
 boolean                          updating;
 
 public AdminRightsPanel(AdminPanel aClient, UserTabbedPanel refresher, UserNode anAccount)
 {
  
  client = aClient;  
  this.refresher = refresher;
  super(new GridBagLayout(), false);

  
  account        = anAccount;
  
  // Order matters: layout places the components created first, and initialize then fills them from
  // the account.
  createComponents();
  layoutComponents();
  initializeComponents();
 }
 
 /**
  * Every control reports to actionPerformed. The date box and check boxes do so directly; each
  * text component goes through a DocumentChangeListener2 that names that component as the event
  * source.
  */
 protected void createComponents()
 {
  super.createComponents();
  
  expiryDateBox = new DateTimeCombo();
  expiryDateBox.addActionListener(this);
  
  accessTabs = new GTabbedPane();
  
  firstNoteArea = new GTextArea(4, 1);
  firstNoteArea.getDocument().addDocumentListener(
                                                  new DocumentChangeListener2(this, 
                                                                              firstNoteArea));
  
  secondNoteArea = new GTextArea(4, 1);
  secondNoteArea.getDocument().addDocumentListener(
                                                   new DocumentChangeListener2(this, 
                                                                               secondNoteArea));
  
  thirdNoteArea = new GTextArea(4, 1);
  thirdNoteArea.getDocument().addDocumentListener(
                                                  new DocumentChangeListener2(this, 
                                                                              thirdNoteArea));
  
  extraField = new GTextField();
  extraField.getDocument().addDocumentListener(
                                               new DocumentChangeListener2(this, 
                                                                           extraField));
  
  
  passwordEditBox = new GCheckBox(
  								 UIManager.getStrings().get(230)
  								 );
  passwordEditBox.setFont(UIManager.getFontDelta(Font.BOLD));
  passwordEditBox.addActionListener(this);
  
  
  catalogCalendarBox = new GCheckBox(
 		 UIManager.getStrings().get(1842)
 		 );
  catalogCalendarBox.addActionListener(this);
  
  // All dependent Edit boxes share one label string; their meaning comes from the parent box
  // placed above them.
  catalogCalendarEditBox = new GCheckBox(
	  	 UIManager.getStrings().get(1518)
	  	 );
  catalogCalendarEditBox.addActionListener(this);
  
  billingBox = new GCheckBox(
 		 UIManager.getStrings().get(846)
 		 );
  billingBox.addActionListener(this);
  
  billingEditBox = new GCheckBox(
	  	 UIManager.getStrings().get(1518)
	  	 );
  billingEditBox.addActionListener(this);
  
  bxControllersBox = new GCheckBox(
	  	 UIManager.getStrings().get(973)
	  	 );
  bxControllersBox.addActionListener(this);
  
  bxControllersEditBox = new GCheckBox(
 	 UIManager.getStrings().get(1518)
 	 );
  bxControllersEditBox.addActionListener(this);
   
  bxControllersAccessBox = new GCheckBox(
 	 UIManager.getStrings().get(597)
 	 );
  bxControllersAccessBox.addActionListener(this);
  
  
  managersBox = new GCheckBox(
 	 UIManager.getStrings().get(1519)
 	 );
  managersBox.addActionListener(this);
   
  managersEditBox = new GCheckBox(
 	 UIManager.getStrings().get(1518)
 	 );
  managersEditBox.addActionListener(this);
  
 }
 
 
 
 /**
  * Builds a two-column grid inside a scroll pane. Column 0 stacks headings and controls one per
  * row, with left insets of 12, 22 and 37 indenting the second and third levels. Column 1 holds
  * only a spacer.
  */
 protected void layoutComponents()
 {
  super.layoutComponents();
  
  Font plainFont  = UIManager.getFontDelta(Font.BOLD);
  Font boldFont   = UIManager.getFontDelta(Font.BOLD, +1);
  
  GComponent adminPanel = new GComponent(new GridBagLayout());

  GridBagConstraints gbc = new GridBagConstraints(); 
 
  gbc.gridx       = 0;
  gbc.gridy       = 0;
  gbc.fill        = GridBagConstraints.NONE;
  gbc.anchor      = GridBagConstraints.LINE_START;
  gbc.insets      = new Insets(10, 2, 0, 2);
  
  adminPanel.add(GLabel.newInstance
                    (UIManager.getStrings().get(507) + ":", boldFont),
                 gbc);
  
  gbc.gridy++;
  gbc.insets      = new Insets(2, 12, 0, 2);
  adminPanel.add(expiryDateBox, gbc);

  
  gbc.gridy++;
  gbc.insets      = new Insets(10, 2, 0, 2);
  adminPanel.add(GLabel.newInstance
                    (UIManager.getStrings().get(508) + ":", boldFont),
                 gbc);
  
  gbc.gridy++;
  gbc.weightx = 0.7;
  gbc.insets  = new Insets(2, 12, 0, 2);
  gbc.fill    = GridBagConstraints.HORIZONTAL;
  
  
  // String 841 is split on "::" and needs at least three parts, or the index throws. The tabs go
  // in the order second, first, third: with "A::B::C" they read B, A, C and hold secondNoteArea,
  // firstNoteArea and thirdNoteArea.
  accessTabs.add(UIManager.getStrings().get(
		  841).split("::")[1], 
		  new GScrollPane(secondNoteArea,
                          ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
  
  accessTabs.add(UIManager.getStrings().get(
		  841).split("::")[0], 
		  new GScrollPane(firstNoteArea,
                          ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
  
  accessTabs.add(UIManager.getStrings().get(
		  841).split("::")[2], 
		  new GScrollPane(thirdNoteArea,
                          ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
  
  
  adminPanel.add(accessTabs, gbc);
  
  gbc.gridy++;
  gbc.weightx = 0;
  gbc.fill    = GridBagConstraints.NONE;
  gbc.insets  = new Insets(10, 2, 0, 2);
  adminPanel.add(GLabel.newInstance
                     (UIManager.getStrings().get(597) + ":", boldFont),
                 gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(10, 12, 0, 2);
  adminPanel.add(passwordEditBox, gbc);
  
  gbc.gridy++;
  adminPanel.add(GLabel.newInstance
                      (UIManager.getStrings().get(648) + ":", plainFont),
                 gbc);
  
  gbc.gridy++;
  gbc.weightx = 0.7;
  gbc.insets  = new Insets(5, 22, 0, 2);
  gbc.fill    = GridBagConstraints.HORIZONTAL;
  adminPanel.add(extraField, gbc);
  
  gbc.gridy++;
  gbc.weightx = 0;
  gbc.fill    = GridBagConstraints.NONE;
  gbc.insets  = new Insets(10, 12, 0, 2);
  
  gbc.gridy++;
  adminPanel.add(GLabel.newInstance
          (UIManager.getStrings().get(972) + ":", plainFont),
           gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 22, 0, 2);
  adminPanel.add(catalogCalendarBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 37, 0, 2);
  adminPanel.add(catalogCalendarEditBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 22, 0, 2);
  adminPanel.add(billingBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 37, 0, 2);
  adminPanel.add(billingEditBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 22, 0, 2);
  adminPanel.add(bxControllersBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 37, 0, 2);
  adminPanel.add(bxControllersEditBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 37, 0, 2);
  adminPanel.add(bxControllersAccessBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 22, 0, 2);
  adminPanel.add(managersBox, gbc);
  
  gbc.gridy++;
  gbc.insets  = new Insets(5, 37, 0, 2);
  adminPanel.add(managersEditBox, gbc);
  
  
  // A spacer with weighty 1 in the last row takes the leftover height, keeping the controls packed
  // at the top.
  gbc.gridy++;
  gbc.weighty = 1;
  gbc.insets  = new Insets(0, 0, 0, 0);
  gbc.fill    = GridBagConstraints.BOTH;
  adminPanel.add(new GSpaceComponent(), gbc);
  
  // The spacer in column 1 has weightx 0.3 against 0.7 on the stretched rows. With 100 extra
  // pixels, the text components' column gets about 70 and the spacer about 30.
  gbc.gridx++;
  gbc.gridy = 0;
  gbc.weightx = 0.3;
  gbc.weighty = 0;
  adminPanel.add(new GSpaceComponent(), gbc);
  
  GScrollPane scrollPane = new GScrollPane(
                                             adminPanel
                                           );
  
  // gbc still carries BOTH fill and zero insets from the last rows, so the scroll pane fills this
  // whole panel.
  gbc.gridx   = 0;
  gbc.gridy   = 0;
  gbc.weightx = 1;
  gbc.weighty = 1;
  
  add(scrollPane, gbc);
 }
 
 /**
  * initialize runs after the base class initializer, once all controls exist.
  */
 protected void initializeComponents()
 {
  super.initializeComponents();
  
  initialize();
 }
 
 public GTabbedPaneTab getTab()
 {
	 return tab;
 }
 
 public void setTabTabbedPane(GTabbedPaneTab pTab)
 {
	 tab = pTab;
 }
 
 /**
  * Copies the account's info into the controls. It can run again later, as RightsSaveThread does
  * after a refused save.
  */
 final void initialize()
 {
  if (account == null) return;
  
  int oldCaretPosition;
  
  updating = true;
  try
  {
	  
	  // A null expiry date leaves the box's current selection as it is. The listener is removed
	  // around setSelectedItem so the programmatic selection doesn't reach actionPerformed and
	  // start a save.
	  if (account.getInfo().getAccessTo() != null)
	  {  
		expiryDateBox.removeActionListener(this);
	    expiryDateBox.setSelectedItem(account.getInfo().getAccessTo());
	    expiryDateBox.addActionListener(this);
	  }
  
	  // setText moves the caret, so the old position is saved and restored. If restoring throws,
	  // the exception is ignored.
	  oldCaretPosition = firstNoteArea.getCaretPosition();
	  // Each area takes its entry only when the array is long enough. For example, a two-entry
	  // array fills the first two areas and clears the third.
	  firstNoteArea.setText((account.getInfo().getMsgAccessDenied() != null && 
	                            account.getInfo().getMsgAccessDenied().length > 0) ? 
	                           account.getInfo().getMsgAccessDenied()[0] : "");
	  try {firstNoteArea.setCaretPosition(oldCaretPosition);} catch (Exception e) {} 
	  
	  oldCaretPosition = secondNoteArea.getCaretPosition();
	  secondNoteArea.setText((account.getInfo().getMsgAccessDenied() != null && 
	                            account.getInfo().getMsgAccessDenied().length > 1) ? 
	                           account.getInfo().getMsgAccessDenied()[1] : "");
	  try {secondNoteArea.setCaretPosition(oldCaretPosition);} catch (Exception e) {} 
	  
	  
	  oldCaretPosition = thirdNoteArea.getCaretPosition();
	  thirdNoteArea.setText((account.getInfo().getMsgAccessDenied() != null && 
	                            account.getInfo().getMsgAccessDenied().length > 2) ? 
	                           account.getInfo().getMsgAccessDenied()[2] : "");
	  try {thirdNoteArea.setCaretPosition(oldCaretPosition);} catch (Exception e) {}
	  
	  
	  passwordEditBox.setSelected(account.getInfo().getFlag("adm_password_edit"));
	  
	  extraField.setText((account.getInfo().getAccessIP() != null) ? 
	                      account.getInfo().getAccessIP() : "");
	  
	  // A dependent box is enabled only while its parent is selected. For these pairs, it shows
	  // its flag only when the parent flag is also set.
	  catalogCalendarBox.setSelected(account.getInfo().getFlag("adm_catalog_calendar"));
	  catalogCalendarEditBox.setEnabled(catalogCalendarBox.isSelected());
	  catalogCalendarEditBox.setSelected(catalogCalendarBox.isSelected() && account.getInfo().getFlag("adm_catalog_calendar_edit"));
	  
	  billingBox.setSelected(account.getInfo().getFlag("adm_billing"));
	  billingEditBox.setEnabled(billingBox.isSelected());
	  billingEditBox.setSelected(billingBox.isSelected() && account.getInfo().getFlag("adm_billing_edit"));
	  
	  bxControllersBox.setSelected(account.getInfo().getFlag("adm_bx_controllers"));
	  bxControllersAccessBox.setEnabled(bxControllersBox.isSelected());
	  bxControllersAccessBox.setSelected(account.getInfo().getFlag("adm_bx_controllers_access"));
	  bxControllersEditBox.setEnabled(bxControllersBox.isSelected());
	  bxControllersEditBox.setSelected(account.getInfo().getFlag("adm_bx_controllers_edit"));
	  
	  managersBox.setSelected(account.getInfo().getFlag("adm_managers"));
	  managersEditBox.setEnabled(managersBox.isSelected());
	  managersEditBox.setSelected(managersBox.isSelected() && account.getInfo().getFlag("adm_managers_edit"));
  
  }
  finally
  {
   // Reset in finally, so a failure while reading the info doesn't leave text edits ignored from
   // then on.
   updating = false;
  }  
  
 }
 
 /**
  * Handles every edit. It drops date events that match the stored date, updates the dependent
  * boxes, then starts or postpones a save.
  */
 public void actionPerformed(ActionEvent evt)
 {
  // Objects.equals treats two nulls as equal. So re-selecting the stored date, or choosing an
  // empty date when none is stored, saves nothing.
  if (evt.getSource().equals(expiryDateBox) && 
      account != null &&
      Objects.equals(account.getInfo().getAccessTo(),
                         ((expiryDateBox.getSelectedItem() != null && 
                           ((GDateTimeComboBoxItem)expiryDateBox.getSelectedItem()).getDate() != null) ? 
                            ((GDateTimeComboBoxItem)expiryDateBox.getSelectedItem()).getDate() : null))
     )
   return;
  
  // Events from other sources are ignored. The text components only arrive here through
  // DocumentChangeListener2.
  if (evt.getSource().equals(expiryDateBox) || 
      evt.getSource().equals(firstNoteArea) ||
      evt.getSource().equals(secondNoteArea) || 
      evt.getSource().equals(thirdNoteArea) ||
      evt.getSource().equals(extraField) || 
      evt.getSource() instanceof GCheckBox)
  {
	  
	  // Clearing a parent box disables and clears its dependent boxes, so the save that follows
	  // stores them as false.
	  if (evt.getSource().equals(catalogCalendarBox))
	  {
		  if (catalogCalendarBox.isSelected())
		  {
			  catalogCalendarEditBox.setEnabled(true);
		  }
		  else
		  {
			  catalogCalendarEditBox.setEnabled(false);
			  catalogCalendarEditBox.setSelected(false);
		  }
	  }
	  
	  if (evt.getSource().equals(billingBox))
	  {
		  if (billingBox.isSelected())
		  {
			  billingEditBox.setEnabled(true);
		  }
		  else
		  {
			  billingEditBox.setEnabled(false);
			  billingEditBox.setSelected(false);
		  }
	  }
	  
	  if (evt.getSource().equals(bxControllersBox))
	  {
		  if (bxControllersBox.isSelected())
		  {
			  bxControllersAccessBox.setEnabled(true);
			  bxControllersEditBox.setEnabled(true);
		  }
		  else
		  {
			  bxControllersAccessBox.setEnabled(false);
			  bxControllersAccessBox.setSelected(false);
			  bxControllersEditBox.setEnabled(false);
			  bxControllersEditBox.setSelected(false);
		  }
	  }
	  
	  if (evt.getSource().equals(managersBox))
	  {
		  if (managersBox.isSelected())
		  {
			  managersEditBox.setEnabled(true);
		  }
		  else
		  {
			  managersEditBox.setEnabled(false);
			  managersEditBox.setSelected(false);
		  }
	  }
 
	  // Only the first event of a burst creates a RightsSaveThread with period 500; later ones
	  // call resetTimer on it. The thread keeps that first event, so its check for
	  // bxControllersBox or managersBox sees only the source that started the burst.
	  if (saveThread == null)
	  {
		   // Without an account or client nothing is saved, and the boxes keep their new state.
		   if (account == null || client == null) return;
		    
		   saveThread = new RightsSaveThread(this, 500, evt);
	  }
	  else
	   saveThread.resetTimer();
  }
 }

 /**
  * Stops a pending save and drops the reference before the base class tears down.
  */
 public void destroy()
 {
  if (saveThread != null)
  {
   saveThread.destroy(); 
   saveThread = null;
  }
  
  super.destroy();
 } // end destroy
}
