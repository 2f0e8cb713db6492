/*
 * Applies one checkbox edit from the links table: it sets the link's edit flag, saves the whole
 * link through the service, then reloads the panel so the table shows the stored state.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogDriverLink;

/**
 * Задание для изменения прав на редактирование водителей <br>
 *
 */
class SetLinkEditTask4 extends UserLinkTask {

    final LinkTableModel4 owner;
    final BUserCatalogDriverLink link;
    final Object value;

    SetLinkEditTask4(LinkTableModel4 linkTableModel, BUserCatalogDriverLink link, Object value) {
        owner = linkTableModel;
        this.link = link;
        this.value = value;
        super(linkTableModel.dialog);
    }

    @Override
    public void run() {
        super.run();
        // value must be a Boolean; LinkTableModel4 creates this task only after checking that.
        link.edit = (Boolean) value;
        owner.dialog.service.addCatalogDriverLinks(link);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.dialog.reloadData();
    }

}
