/*
 * Handles the schedule-link checkbox in column 8 of UserRouteTableModel. Checking it saves a new
 * schedule link for the owner's manager and the row's route. Unchecking it deletes the link that
 * scheduleLinksByLink holds for that route. The editor dialog is reopened afterwards.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.broker.users.BUserRouteScheduleLink;

class SetScheduleLinkTask extends LoadingThread4 {
    final Object aValue;
    final BUserRouteLink ruv;
    final UserRouteTableModel model;
    
    SetScheduleLinkTask(UserRouteTableModel model, Object aValue, BUserRouteLink ruv) {
        this.model = model;
        this.aValue = aValue;
        this.ruv = ruv;
        super(model.owner);
    }

    @Override
    public void run() {
        super.run();
        if ((Boolean)aValue) {
            BUserRouteScheduleLink usl = new BUserRouteScheduleLink();
            usl.userId = model.owner.manager.getId();
            usl.routeId = ruv.routeId;
            model.owner.session.saveUserRouteScheduleLink(usl);
        } else {
            BUserRouteScheduleLink usl
                    = (BUserRouteScheduleLink)model.owner.scheduleLinksByLink.get(ruv.routeId);
            // Nothing is deleted when the map has no entry for the route.
            if (usl != null) model.owner.session.deleteUserRouteScheduleLink(usl.id);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        model.owner.openEditorDialog();
    }
}
