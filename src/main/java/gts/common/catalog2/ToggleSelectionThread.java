/*
 * Toggles the checkbox of every driver row in the table's filtered list on a GThread. It first
 * counts checked and unchecked drivers, then sets them all to one state, ignoring link rows. It
 * updates the panel's count label and repaints the table in afterRun.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogDriver;

class ToggleSelectionThread extends GThread {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriversTable table;

	//************************************************ METHODS **************************************************************************************************************

	ToggleSelectionThread(CatalogDriversTable table) {

		this.table = table;
		super();
	}

	@Override
	public void run() {
		super.run();

		int itemsSelected = 0;
		int isUnselected = 0;
		// Works on an array copy of the filtered list, so only rows visible under the current
		// filter change.
		Object items[] = table.getModel().getFilteredDataList().toArray();
		for(int i = 0; i < items.length; ++i) {
			if(!(items[i] instanceof CatalogDriver)) {
				continue;
			}
			if(((CatalogDriver) items[i]).isSelected()) {
				++itemsSelected;
			} else {
				++isUnselected;
			}
		}

		// unselect all only when every row is already selected
		boolean setSelected = !((itemsSelected > 0) && (isUnselected == 0));

		// For example, 2 checked and 1 unchecked gives true, 3 checked gives false, and no drivers
		// gives true with nothing to set.
		for(int i = 0; i < items.length; ++i) {
			if(!(items[i] instanceof CatalogDriver)) {
				continue;
			}
			((CatalogDriver) items[i]).setSelected(setSelected);
		}

		table.panel.updateCountLabel();
	}

    @Override
    public void afterRun() {
        super.afterRun();

        // The repaint is needed because the flags change without any table model event.
        table.repaint();
    }

}
