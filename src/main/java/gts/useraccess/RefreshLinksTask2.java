/*
 * Reloads the panel's data in the background by fetching the user's links and all catalog objects
 * with one service call each. It rebuilds the panel's typesById map from every fetched object. The
 * clients table gets only the objects the user neither owns nor already links to; the links table
 * gets the fetched links unchanged.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RefreshLinksTask2 extends LoadingThread2 {
	final UserCatalogObjectsPanel owner;

	RefreshLinksTask2(UserCatalogObjectsPanel owner) {
		this.owner = owner;
		super(owner);
    }		
    @Override
    public void run() {
        super.run();
    	List<BUserCatalogObjectLink> links = new ArrayList<BUserCatalogObjectLink>();
    	Map<Integer, BUserCatalogObjectLink> usedObjects = new HashMap<Integer, BUserCatalogObjectLink>();
    	BUserCatalogObjectLink[] res = null;
    	res = owner.service.getUserCatalogObjectLinks(owner.owner.getId(), 2);
		if (res != null && res.length > 0) {
			links = CommonUtils.getList(res);
			for (BUserCatalogObjectLink o: res) {
				// Keyed by catalog object id; a later link to the same object replaces an earlier
				// one, which only affects the exclusion test below.
				usedObjects.put(o.catalogObjecttId, o);
			}
		}
    	List<BCatalogObject> objects = new ArrayList<BCatalogObject>();
    	Map<Integer, BCatalogObject> typesById = new HashMap<Integer, BCatalogObject>();
    	BCatalogObject[] objs = null;
    	objs = owner.service.getCatalogObjects(new Object[] {null, Integer.valueOf(2)});
		if (objs != null && objs.length > 0) {
			for (BCatalogObject bco: objs) {
				typesById.put(bco.id, bco);
				if (bco.userId != owner.owner.getId()) {
					if (usedObjects.get(bco.id) == null) {
						objects.add(bco);
					}
				}
			}
		}
		// typesById is replaced before either table is refreshed, so LinkTableModel5 can resolve
		// each link's object when the links table repaints.
		owner.typesById = typesById;
        owner.clientsTable.getModel().fireTableDataChanged(objects);
        owner.linksTable.getModel().fireTableDataChanged(links);
	}
}
