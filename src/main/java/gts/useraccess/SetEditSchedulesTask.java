/*
 * Saves an edit of column 10 of UserRouteTableModel: run copies the Boolean into the link's
 * editSchedules flag and sends the link through the owner's session, after which afterRun reopens
 * the owner's editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

class SetEditSchedulesTask extends LoadingThread4 {
    final BUserRouteLink ruv;
    final Object aValue;
    final UserRouteTableModel model;
    
    SetEditSchedulesTask(UserRouteTableModel model, BUserRouteLink ruv, Object aValue) {
        this.model = model;
        this.ruv = ruv;
        this.aValue = aValue;
        super(model.owner);
    }

    @Override
    public void run() {
        super.run();
        ruv.editSchedules = (Boolean)aValue;
        model.owner.session.updateUserRouteLink(ruv);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        model.owner.openEditorDialog();
    }
}
