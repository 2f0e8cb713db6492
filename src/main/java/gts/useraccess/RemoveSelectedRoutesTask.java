/*
 * Deletes the route links at the selected rows of the links table through deleteUserRouteLinks.
 * afterRun then calls owner.openEditorDialog, with the tab loader handled by LoadingThread4.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

/**
 * Удаление назначений маршрутов, выбранных в таблице назначенных маршрутов.
 */
class RemoveSelectedRoutesTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;

    RemoveSelectedRoutesTask(UserAccessRoutesPanel owner) {
        this.owner = owner;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.linksTable.getModel().getFilteredDataList().toArray();
        int[] rows = owner.linksTable.getSelectedRows();
        int[] ids = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Selected row numbers are used directly as indices into the filtered list, so they
            // must match its order; a null entry gives id 0.
            BUserRouteLink link = (BUserRouteLink) data[rows[i]];
            ids[i] = link != null ? link.id : 0;
        }
        owner.session.deleteUserRouteLinks(ids);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.openEditorDialog();
    }
}
