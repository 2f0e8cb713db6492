/*
 * Base of all link tasks on the panel: it holds the panel and shows its tab's loader in beforeRun
 * and hides it in afterRun; subclasses call super in both hooks.
 */
package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Задание для работы с привязкой водителей, добавление или удаление  <br>
 *
 */
class UserLinkTask extends GThread {

    final UserAccessCatalogDriversPanel dialog;

    UserLinkTask(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        // The tab may be null, and then no loader is shown or hidden.
        if (dialog.tab != null) dialog.tab.setVisibleGLoader(true, true);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (dialog.tab != null) dialog.tab.setVisibleGLoader(false, true);
    }

}
