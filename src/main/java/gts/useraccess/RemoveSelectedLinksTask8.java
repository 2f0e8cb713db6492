/*
 * Deletes the links selected in the links table, by link id, then reloads the panel so both tables
 * are refilled.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

class RemoveSelectedLinksTask8 extends LoadingThread3 {

    private final UserRoutesPanel owner;

    RemoveSelectedLinksTask8(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super(userRoutesPanel);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.linksTable.getModel().getFilteredDataList().toArray();
        int[] rows = owner.linksTable.getSelectedRows();
        int[] ids = new int[rows.length];
        BUserRouteLink link;
        for (int i = 0; i < rows.length; i++) {
            // Selected row indices are positions in the filtered list; a null entry becomes id 0
            // and no selection sends an empty array.
            link = (BUserRouteLink) data[rows[i]];
            ids[i] = link != null ? link.id : 0;
        }
        owner.session.deleteUserRouteLinks(ids);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.reload();
    }
}
