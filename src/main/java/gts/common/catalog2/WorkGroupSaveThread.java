/*
 * Saves an edited copy of a work group through the parent panel's broker while the dialog's
 * controls are disabled. On success it writes the copy back into the dialog's original group,
 * closes the dialog and reloads the panel.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkGroup;

class WorkGroupSaveThread extends GThread 
{
    final AgroWorkGroup workGroup;
    final WorkGroupEditDialog owner;

    WorkGroupSaveThread(WorkGroupEditDialog owner, AgroWorkGroup workGroup) 
    {
        this.owner = owner;
        this.workGroup = workGroup;
        super();
    }

    @Override
    public void beforeRun() 
    {
        super.beforeRun();
        owner.disableControls();
    }

    @Override
    public void run() 
    {
        super.run();
        BMessage errMessage = owner.parentPanel.getBroker().saveWorkGroup(workGroup.toBroker());
        // Only a non-null reply of type TYPE_OK counts as success. Any other reply leaves the
        // dialog open and the original group unchanged, and afterRun's enableControls turns the
        // buttons back on for another try.
        if (errMessage != null && errMessage.type == BMessage.TYPE_OK)
        {
            owner.workGroup.update(workGroup);
            owner.hideDialog();
            // Reload selects the saved work group by its name and id.
            owner.parentPanel.showOrReloadAt(false, workGroup.name, workGroup.id);
        }
    }

    @Override
    public void afterRun()
    {
        super.afterRun();
        owner.enableControls();
    }
}
