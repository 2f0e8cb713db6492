/*
 * Background job behind a check-all toggle: it counts the checked rows among the table's filtered
 * rows, sets every one of those rows to a single state, updates the panel's count label and
 * repaints in afterRun.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.ComboItem;

class ToggleAllThread2 extends GThread {

    final CatalogObjectsClientsTable owner;

    ToggleAllThread2(CatalogObjectsClientsTable owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void run() {
        super.run();
        int checked = 0;
        int unchecked = 0;
        // Only filtered rows are read and changed; rows hidden by the filter keep their state.
        final Object[] comboItems = owner.getModel().getFilteredDataList().toArray();
        for (int i = 0; i < comboItems.length; i++) {
            if (((ComboItem) comboItems[i]).isSelected())
                checked++;
            else unchecked++;
        }
        // Uncheck everything only when all rows are already checked, otherwise check everything
        final boolean _flag = checked > 0 && unchecked == 0 ? false : true;
        // With 3 of 3 rows checked the flag is false; with 2 of 3 checked, or with no rows at all,
        // it is true, and an empty list changes nothing.
        for (int i = 0; i < comboItems.length; i++) {
            ((ComboItem) comboItems[i]).setSelected(_flag);
        }
        owner.panel.updateCountLabel();
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.repaint();
    }
}
