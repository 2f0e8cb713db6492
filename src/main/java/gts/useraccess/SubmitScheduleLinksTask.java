/*
 * Task that saves a changed group of user route schedule links through the owner's session in run,
 * then reopens the owner's editor dialog in afterRun; both steps call the base step first.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteScheduleLinks1;

/**
 * Отправка изменения флага в группе назначенных расписаний, затем обновление панели.
 */
class SubmitScheduleLinksTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;
    private final BUserRouteScheduleLinks1 links;

    SubmitScheduleLinksTask(UserAccessRoutesPanel owner, BUserRouteScheduleLinks1 links) {
        this.owner = owner;
        this.links = links;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        owner.session.saveUserRouteScheduleLink(links);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.openEditorDialog();
    }
}
