/*
 * Saves an edit of column 11 of UserRouteTableModel: run stores the Boolean in the link's
 * editSchedulesStartEndDates flag and pushes the link through the owner's session. Once that is
 * done, afterRun reopens the owner's editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

class SetEditSchedulesDatesTask extends LoadingThread4 {
    final BUserRouteLink ruv;
    final Object aValue;
    final UserRouteTableModel model;
    
    SetEditSchedulesDatesTask(UserRouteTableModel model, BUserRouteLink ruv, Object aValue) {
        this.model = model;
        this.ruv = ruv;
        this.aValue = aValue;
        super(model.owner);
    }

    @Override
    public void run() {
        super.run();
        ruv.editSchedulesStartEndDates = (Boolean)aValue;
        model.owner.session.updateUserRouteLink(ruv);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        model.owner.openEditorDialog();
    }
}
