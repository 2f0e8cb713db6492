/*
 * Saves an edit of column 6 of UserRouteTableModel into the link's edit flag through the owner's
 * session, then reopens the owner's editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

class SetEditTask extends LoadingThread4 {
    final BUserRouteLink ruv;
    final Object aValue;
    final UserRouteTableModel model;
    
    SetEditTask(UserRouteTableModel model, BUserRouteLink ruv, Object aValue) {
        this.model = model;
        this.ruv = ruv;
        this.aValue = aValue;
        super(model.owner);
    }

    @Override
    public void run() {
        super.run();
        // ruv is the table's row object itself, so the cell shows the new flag from the next
        // repaint on.
        ruv.edit = (Boolean)aValue;
        model.owner.session.updateUserRouteLink(ruv);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        model.owner.openEditorDialog();
    }
}
