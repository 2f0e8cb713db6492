/*
 * Writes the panel's current form values into the session's record and submits the result through
 * the panel. It puts the previous record back if the answer is neither null nor TYPE_OK. beforeRun
 * and afterRun show and hide the tab's loader around the save, and afterRun clears
 * panel.saveThread so the next change creates a fresh thread.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.RoleSnapshot;

import java.awt.event.ActionEvent;

class SaveManagerThread2 extends GThread {

    /**
     * Event of the first change in the burst; run checks whether it came from controllersBox.
     */
    final ActionEvent sourceEvent;
    final ManagerEditPanel panel;

    /**
     * panel and event are stored before the superclass constructor runs; the millisecond value
     * goes to GThread.
     */
    SaveManagerThread2(ManagerEditPanel panel, int milliseconds, ActionEvent event) {
        this.panel = panel;
        this.sourceEvent = event;
        super(milliseconds);
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        if (this.panel.tab != null) {
            this.panel.tab.setVisibleGLoader(true);
        }
    }

    @Override
    public void run() {
        super.run();

        // The copy is taken before any setter runs, so a failed submit can restore the record as
        // it was.
        RoleSnapshot backupManager = this.panel.session.getInfo().copy();

        // A null item, or an item without a date, clears the expiry.
        this.panel.session.getInfo().setAccessTo(
                this.panel.dateCombo.getSelectedItem() != null
                && ((GDateTimeComboBoxItem) this.panel.dateCombo.getSelectedItem()).getDate() != null
                        ? ((GDateTimeComboBoxItem) this.panel.dateCombo.getSelectedItem()).getDate()
                        : null);
        // All three entries are always written, trimmed, so an empty area is saved as an empty
        // string rather than dropped.
        String[] msgAccessDenied = new String[]{"", "", ""};
        msgAccessDenied[0] = this.panel.firstTextArea.getText().trim();
        msgAccessDenied[1] = this.panel.secondTextArea.getText().trim();
        msgAccessDenied[2] = this.panel.thirdTextArea.getText().trim();
        this.panel.session.getInfo().setMsgAccessDenied(msgAccessDenied);
        this.panel.session.getInfo().setAccessIP(this.panel.extraField.getText() != null ? this.panel.extraField.getText() : "");
        this.panel.session.getInfo().getAppSetting().put("adm_password_edit", this.panel.passwordEditBox.isSelected());

        // Hidden groups are skipped, which leaves their stored flags untouched.
        if (this.panel.billingBox.isVisible()) {
            this.panel.session.getInfo().getAppSetting().put("adm_billing", this.panel.billingBox.isSelected());
            // The billing, devices and users dependent flags are ANDed with their parent, so an
            // unchecked parent always saves them as false.
            this.panel.session.getInfo().getAppSetting().put("adm_billing_edit",
                    this.panel.billingBox.isSelected()
                    && this.panel.billingEditBox.isSelected());
        }
        if (this.panel.controllersBox.isVisible()) {
            this.panel.session.getInfo().getAppSetting().put("adm_bx_controllers", this.panel.controllersBox.isSelected());
            // The controllers edit flag is saved as shown, without the parent check.
            this.panel.session.getInfo().getAppSetting().put("adm_bx_controllers_edit", this.panel.controllersEditBox.isSelected());
        }
        if (this.panel.devicesBox.isVisible()) {
            this.panel.session.getInfo().getAppSetting().put("adm_devices", this.panel.devicesBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_devices_edit",
                    this.panel.devicesBox.isSelected()
                    && this.panel.devicesEditBox.isSelected());
        }
        if (this.panel.usersBox.isVisible()) {
            this.panel.session.getInfo().getAppSetting().put("adm_users", this.panel.usersBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_edit",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersEditBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_common",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessCommonBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_software",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessSoftwareBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_devices",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessDevicesBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_groups",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessGroupsBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_zones",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessZonesBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_routes",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessRoutesBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_agro",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessAgroBox.isSelected());
            this.panel.session.getInfo().getAppSetting().put("adm_users_access_catalog",
                    this.panel.usersBox.isSelected()
                    && this.panel.usersAccessCatalogBox.isSelected());
        }
        this.panel.session.getInfo().getAppSetting().put("adm_devices_sim_empty", this.panel.devicesSimEmptyBox.isSelected());

        BMessage message = this.panel.submit(this.panel.session.getInfo().toManager());
        // A null answer keeps the edited record and does nothing else.
        if (message == null) {
        } else if (message.type == BMessage.TYPE_OK) {
            // Only a save started by the controllers box refreshes the owner's tabs, and only when
            // an owner is set.
            if (this.sourceEvent.getSource().equals(this.panel.controllersBox)
                    && this.panel.owner != null) {
                this.panel.owner.updateTabs();
            }
        } else {
            // Saving failed: roll back to the previous state and refresh the form
            this.panel.session.setInfo(backupManager);
            // initialize sets updating and detaches the combo listener, so refilling the form from
            // the restored record does not queue another save through text or date events.
            this.panel.initialize();
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Clearing the field makes the next change build a new thread rather than reuse this
        // finished one.
        this.panel.saveThread = null;
        if (this.panel.tab != null) {
            this.panel.tab.setVisibleGLoader(false);
        }
    }
}
