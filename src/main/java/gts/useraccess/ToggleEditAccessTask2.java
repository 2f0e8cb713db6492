/*
 * Flips edit access for many links at once from a header click. When more than one row is
 * selected, only those links are used; otherwise every filtered row is. If all of them already
 * have edit access it is removed from all; in any other case it is granted to all, in one service
 * call, and the panel reloads only when a call was made.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogDriverLink;
import gts.broker.users.BUserCatalogDriverLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Задание на изменение доступа для водителей <br>
 *
 */
class ToggleEditAccessTask2 extends UserLinkTask {

    /**
     * Stays false when the table is empty, so afterRun skips the reload.
     */
    private boolean linksChanged;

    final EditableLinkTable2 owner;

    ToggleEditAccessTask2(EditableLinkTable2 owner) {
        this.owner = owner;
        super(owner.dialog);
    }

    @Override
    public void run() {
        super.run();
        Object[] os = owner.getModel().getFilteredDataList().toArray();
        if (os.length == 0 ) return;
        boolean edit = true;
        int yesEdit = 0;
        int noEdit = 0;
        int[] selectedRows = owner.getSelectedRows();
        List list = new ArrayList();
        // With zero or one row selected the loop covers all filtered rows, so a single selected
        // row does not limit the change.
        for ( int i = 0; i < (selectedRows.length > 1 ? selectedRows.length:os.length); i++) {
            //если выделено более 1 строки то учитываем все линки, выделенные
            //иначе обрабатываем все строки
            BUserCatalogDriverLink link = (BUserCatalogDriverLink) (selectedRows.length > 1 ? os[selectedRows[i]]:os[i]);
            list.add(link.id);
            if (link.edit) yesEdit++; else noEdit++;
        }
        // edit is false only when every link counted already has edit access; e.g. 3 yes and 0 no
        // gives false, while 2 yes and 1 no gives true.
        edit = yesEdit > 0 && noEdit == 0 ? false : true;
        if (edit && yesEdit == 0) {
            owner.dialog.service.addCatalogDriverLinks(new BUserCatalogDriverLinks1(
                    CommonUtils.getIntegerArray(list), true));
            // When none had access, the grant has just been sent; -1 keeps the second call from
            // repeating it.
            yesEdit = -1;
            linksChanged = true;
        }
        if (yesEdit >= 0) {
            owner.dialog.service.addCatalogDriverLinks(new BUserCatalogDriverLinks1(
                    CommonUtils.getIntegerArray(list), edit));
            linksChanged = true;
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (linksChanged)
            owner.dialog.reloadData();
    }

}
