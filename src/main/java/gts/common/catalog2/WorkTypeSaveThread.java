/*
 * Saves an edited copy of a work type through the parent panel's broker while the dialog's buttons
 * are disabled. On success it copies the result into the dialog's original work type, hides the
 * dialog and reloads the panel.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

class WorkTypeSaveThread extends GThread 
{
    final AgroWorkType workType;
    final WorkTypeEditDialog owner;

    WorkTypeSaveThread(WorkTypeEditDialog owner, AgroWorkType workType) 
    {
        this.owner = owner;
        this.workType = workType;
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
        BMessage errMessage = owner.parentPanel.getBroker().saveWorkType(workType.toBroker());
        // Success requires a non-null reply of type TYPE_OK. Any other outcome keeps the dialog
        // open and the original unchanged, and afterRun re-enables the controls.
        if (errMessage != null && errMessage.type == BMessage.TYPE_OK)
        {
            owner.workType.update(workType);
            owner.hideDialog();
            owner.parentPanel.reload(false);
        }
    }

    @Override
    public void afterRun()
    {
        super.afterRun();
        owner.enableControls();
    }
}
