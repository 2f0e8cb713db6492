/*
 * Background toggle of the edit flag over a group of links. If every link in the group is
 * editable, the flag is cleared on all of them; otherwise it is set on all of them. The tables
 * reload only when a save happened.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.broker.users.BUserCatalogFuelTypeLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class UpdateLinkEditTask extends LoaderThread4 {
	private boolean           changed;
	private LinkTable  linkTable;

	UpdateLinkEditTask(LinkTable linkTable) {
		this.linkTable = linkTable;
		super(linkTable.owner);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	public void run() {
		super.run();
		// Получаем модель данных и оставляем только те строки, которые находятся на экране
		Object[] items = linkTable.getModel().getFilteredDataList().toArray();
		// With no visible rows nothing is saved, changed stays false and afterRun skips the
		// reload.
		if (items.length == 0) {
			return;
		}
		// Получаем коллекцию индексов выделенных в таблице строк
		int[]                        indices = linkTable.getSelectedRows();
		int                          i;
		boolean                      linkEditEnabled = false;
		int 						notEdit=0;
		int 						edit=0;
		BUserCatalogFuelTypeLink                 link;
		List<Integer>        nodes = new ArrayList<Integer>();

		// The group is the selected rows only when more than one row is selected. With zero or one
		// selected row, it is every visible row.
		for (i = 0; i < ( (indices.length > 1) ? indices.length : items.length); i++) {
			link = (BUserCatalogFuelTypeLink) ( (indices.length > 1) ? items[indices[i]] : items[i]);
			nodes.add(
				link.id);
			if(link.edit){
				edit++;
			}
			else{
				notEdit++;
			}
		}
		
		// Examples: 3 editable and 0 not gives false; 0 editable and 2 not gives true; 1 and 1
		// gives true.
		if (edit>0 && notEdit==0){
			linkEditEnabled=false;
		}
		else{
			linkEditEnabled=true;
		}
		
		if(linkEditEnabled && edit==0){
			linkTable.owner.service.saveUserCatalogFuelTypeLinks(new BUserCatalogFuelTypeLinks1(CommonUtils.getIntegerArray(nodes), true)
			);
			// Setting notEdit to -1 skips the second save, so the all-not-editable case is saved
			// once.
			notEdit=-1;
			changed = true;
		}
		
		if(notEdit>=0){
			linkTable.owner.service.saveUserCatalogFuelTypeLinks(new BUserCatalogFuelTypeLinks1(CommonUtils.getIntegerArray(nodes), linkEditEnabled)
			);
			changed = true;
		}
	}

	public void afterRun() {
		super.afterRun();
		if (changed) {
			linkTable.owner.reloadTables();
		}
	}
}
