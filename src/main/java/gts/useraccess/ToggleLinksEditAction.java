/*
 * Started by a column 6 header click on CheckedLinksTable, it sets or clears the edit flag on a
 * group of links in one save. With more than one row selected it acts on the selection; otherwise
 * it acts on every row of the filtered list. An empty list returns at once, and the panel is
 * reloaded only if a save was sent.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogObjectLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ToggleLinksEditAction extends LoadingThread2 {
    final CheckedLinksTable owner;
    private boolean linksChanged;

    ToggleLinksEditAction(CheckedLinksTable owner) {
        this.owner = owner;
        super(owner.owner);
    }

    @Override
    public void run() {
        super.run();
        Object[] objs = owner.getModel().getFilteredDataList().toArray();
        if (objs.length == 0)return;
        int[] selection = owner.getSelectedRows();
        int selected = 0;
        int notSelected = 0;
        BUserCatalogObjectLink link = null;
        List<Integer> ids = new ArrayList<Integer>();
        // A single selected row counts as no selection, so a click with one row selected still
        // toggles every row.
        for (int i = 0; i < (selection.length > 1 ? selection.length : objs.length); i++) {
            link = (BUserCatalogObjectLink) (selection.length > 1 ? objs[selection[i]] : objs[i]);
            ids.add(link.id);
            if (link.edit) {
                selected++;
            } else {
                notSelected++;
            }
        }
        // clear the edit flag only when every link has it, otherwise set it on all
        boolean status = false;
        if (selected > 0 && notSelected == 0) {
            status = false;
        } else {
            status = true;
        }
        // With no flagged link, one save sets all to true, and selected becomes -1 so the next
        // block does not save again. For example, 2 flagged and 1 unflagged gives status true, and
        // the second block saves true for all three.
        if (status && selected == 0) {
            owner.owner.service.saveUserCatalogObjectLinks(new BUserCatalogObjectLinks1(CommonUtils.getIntegerArray(ids), true));
            linksChanged = true;
            selected = -1;
        }
        if (selected >= 0) {
            owner.owner.service.saveUserCatalogObjectLinks(new BUserCatalogObjectLinks1(CommonUtils.getIntegerArray(ids), status));
            linksChanged = true;
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (linksChanged) {
            owner.owner.reload();
        }
    }
}
