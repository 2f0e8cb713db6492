/*
 * Task that sends a changed group of user route links, as given at construction, through the
 * owner's session in run, then reopens the owner's editor dialog in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLinks1;

/**
 * Отправка изменения флага в группе назначенных маршрутов, затем обновление панели.
 */
class SubmitRouteLinksTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;
    private final BUserRouteLinks1 links;

    SubmitRouteLinksTask(UserAccessRoutesPanel owner, BUserRouteLinks1 links) {
        this.owner = owner;
        this.links = links;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        owner.session.updateUserRouteLink(links);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.openEditorDialog();
    }
}
