/*
 * Deletes every link currently shown in the links table in one request, then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

class RemoveAllLinksTask9 extends LoadingThread3 {

    private final UserRoutesPanel owner;

    RemoveAllLinksTask9(UserRoutesPanel userRoutesPanel) {
        owner = userRoutesPanel;
        super(userRoutesPanel);
    }

    @Override
    public void run() {
        super.run();
        // Only the filtered list is used, so links hidden by the table filter are kept; the ids
        // sent are link ids, not route ids.
        Object[] data = owner.linksTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[data.length];
        BUserRouteLink link;
        for (int i = 0; i < data.length; i++) {
            link = (BUserRouteLink) data[i];
            // A null entry is sent as id 0, so the array keeps one slot per row.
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
