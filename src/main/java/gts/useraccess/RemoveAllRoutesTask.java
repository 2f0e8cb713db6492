/*
 * Collects the ids of all route links in the links table's filtered list, a null row giving id 0.
 * run passes them to deleteUserRouteLinks, and afterRun calls owner.openEditorDialog, with the tab
 * loader shown and hidden by LoadingThread4.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;

/**
 * Удаление всех назначений маршрутов, видимых в таблице (скрытые фильтром остаются).
 */
class RemoveAllRoutesTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;

    RemoveAllRoutesTask(UserAccessRoutesPanel owner) {
        this.owner = owner;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        Object[] data = owner.linksTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            BUserRouteLink link = (BUserRouteLink) data[i];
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
