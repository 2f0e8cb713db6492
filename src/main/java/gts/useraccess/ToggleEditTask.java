package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogObjectLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggle edit task
 * <p>
 * Allows to toggle edit access of selection/objects in links table
 * <ul>
 * <li>If all selection/objects is in edit state, it will be set to view state
 * <li>If selection/objects has any object in view state, view state will be removed and object will edit state
 * </ul>
 */
class ToggleEditTask extends BusyTask {

    /**
     * Table
     */
    final LinksTable2 table;

    /**
     * If links changed
     */
    private boolean changed;

    /**
     * Construct
     * 
     * @param table
     */
    ToggleEditTask(LinksTable2 table) {
        this.table = table;
        super(table.panel);
    }

    @Override
    public void run() {
        super.run();

        // Indices from getSelectedRows are used directly on the filtered list, so this assumes
        // view rows match its order without sort mapping.
        Object[] objects = table.getModel().getFilteredDataList().toArray();
        if (objects.length == 0) {
            return;
        }

        int[] selectedIndexes = table.getSelectedRows();
        // A single selected row counts as no selection: the toggle then covers every filtered
        // link. Only two or more selected rows narrow it.
        int selected = selectedIndexes.length > 1 ? selectedIndexes.length : objects.length;

        int edits = 0;
        int views = 0;
        List userCatalogObjectLinkIds = new ArrayList();

        for (int i = 0; i < selected; i++) {
            BUserCatalogObjectLink link = (BUserCatalogObjectLink) (selectedIndexes.length > 1 ? objects[selectedIndexes[i]] : objects[i]);
            userCatalogObjectLinkIds.add(Integer.valueOf(link.id));
            if (link.edit) {
                edits++;
            } else {
                views++;
            }
        }

        // action is false only when every link already has edit access. With mixed links both
        // saves run, ending in action true, which grants edit to all.
        boolean action = edits > 0 && views == 0 ? false : true;
        if (action && edits == 0) {
            table.panel.session.saveUserCatalogObjectLinks(new BUserCatalogObjectLinks1(CommonUtils.getIntegerArray(userCatalogObjectLinkIds), true));
            changed = true;
            // Marks the save done so the second save is skipped.
            edits = -1;
        }
        if (edits >= 0) {
            table.panel.session.saveUserCatalogObjectLinks(new BUserCatalogObjectLinks1(CommonUtils.getIntegerArray(userCatalogObjectLinkIds), action));
            changed = true;
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        if (changed) {
            // Reloads only when something was saved; an empty table skips it.
            table.panel.reloadData();
        }
    }
}
