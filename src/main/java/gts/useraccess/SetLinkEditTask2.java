/*
 * Applies one table edit of a link's edit flag. It sets the flag on the link object itself, saves
 * that link through the session, then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;

class SetLinkEditTask2 extends gts.useraccess.LoadingTask {
    final BUserAgroEquipmentGroupLink link;
    final Object value;
    final LinksTableModel model;

    SetLinkEditTask2(final LinksTableModel dfm, BUserAgroEquipmentGroupLink link,
            final Object value) {
        model = dfm;
        this.link = link;
        this.value = value;
        super(dfm.panel);
    }

    public void run() {
        super.run();

        // value is always a Boolean, because LinksTableModel starts this task only for Boolean
        // values.
        link.edit = ((Boolean) value).booleanValue();
        model.panel.session.saveUserAgroEquipmentGroupLinks(link);
    }

    public void afterRun() {
        super.afterRun();
        model.panel.reloadData();
    }
}
