/*
 * Loads the selected entity's links and all catalog objects, then fills the panel. That covers the
 * links table, the users table of objects still available to link, the company combo, and the
 * editorValues map that UserLinkTableModel3 uses to resolve a link's object.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.common.CommonUtils;
import gts.common.catalog.ComboItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadLinksTask2 extends LoaderThread6 {
	
	final UserAccessPanel2 panel;

	LoadLinksTask2(UserAccessPanel2 owner) {
		this.panel = owner;
		super(owner);
	}
	
	public void run() {
		super.run();
		
		List links = new ArrayList();
		// Links keyed by object id, used only to test whether an object is already linked.
		Map linksHash = new HashMap();
		BUserCatalogObjectLink[] links1 =
			panel.currentUser.getUserCatalogObjectLinks(panel.selectedEntity.getId(), 0);
		if (links1 != null && links1.length > 0) {
			links = CommonUtils.getList(links1);
			for (int i = 0; i < links1.length; i++)
				linksHash.put(links1[i].catalogObjecttId, links1[i]);
		}
		
		Map objectHash;
		List objects1 = new ArrayList();
		List objects2 = new ArrayList();
		// An empty item is added before the sort, so the combo has a blank choice for when the
		// entity's object is not found.
		objects2.add(new ComboItem((byte) 0, ""));
		objectHash = new HashMap();
		BCatalogObject[] objects = panel.currentUser.getCatalogObjects(
			new Object[]{null, Integer.valueOf(0)});
		
		// objects of other users that are not linked yet go to the users table
		if (objects != null && objects.length > 0) {
			for (int i = 0; i < objects.length; i++) {
				objectHash.put(new Integer(objects[i].id), objects[i]);
				objects2.add(new ComboItem(objects[i]));
				// Objects owned by the selected entity, or already linked, are left out of the
				// users table.
				if (objects[i].userId != panel.selectedEntity.getId() &&
					linksHash.get(new Integer(objects[i].id)) == null)
					objects1.add(objects[i]);
			}
		}
		
		panel.editorValues = objectHash;
		Collections.sort(objects2);
		panel.companyCombo.setObjects(objects2);
		// The panel's listener is detached while the selection is set in code, so this change does
		// not reach its handler.
		panel.companyCombo.removeActionListener(panel);
		
		BCatalogObject co = (BCatalogObject)panel.editorValues.get(
			panel.selectedEntity.getInfo().getCatalogObjectId());
		
		if (co != null)
			panel.companyCombo.setSelectedItem(
				new ComboItem(co));
		else panel.companyCombo.setSelectedIndex(0);
		
		panel.companyCombo.addActionListener(panel);
		
		panel.usersTable.getModel().fireTableDataChanged(objects1);
		panel.linksTable.getModel().fireTableDataChanged(links);
	}
}
