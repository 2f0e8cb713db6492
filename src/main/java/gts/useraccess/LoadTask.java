/*
 * Refills both tables of the panel from the session. The user's links become the links table rows.
 * Catalog objects that are neither owned by the user nor already linked become the objects table
 * rows. The panel's id-to-object map is rebuilt along the way.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Load task
 */
class LoadTask extends BusyTask {
    
    /**
     * Construct
     * 
     * @param panel
     */
    LoadTask(UserObjectsAccessPanel panel) {
        super(panel);
    }

    @Override
    public void run() {
        super.run();
        
        // Prepare objects linked to the user
        List editableObjects = new ArrayList();
        Map objectObjects = new HashMap();
        // If this returns null or no links, the links table gets an empty list and no object is
        // excluded as already linked.
        BUserCatalogObjectLink[] userCatalogObjectLinks = panel.session.getUserCatalogObjectLinks(panel.user.getId(), 1);
        if (userCatalogObjectLinks != null && userCatalogObjectLinks.length > 0) {
            editableObjects = CommonUtils.getList(userCatalogObjectLinks);
            for (BUserCatalogObjectLink userObject : userCatalogObjectLinks) {
                objectObjects.put(userObject.catalogObjecttId, userObject);
            }
        }
        
        // Prepare available objects
        List availableObjects = new ArrayList();
        Map objectsById = new HashMap();
        BCatalogObject[] objects = panel.session.getCatalogObjects(new Object[] { null, Integer.valueOf(1) });
        if (objects != null && objects.length > 0) {
            for (BCatalogObject object : objects) {
                objectsById.put(object.id, object);
                // For example, an object owned by the user, or one whose id is in the link map, is
                // left out of the available list but is still indexed by id.
                if (object.userId != panel.user.getId() && objectObjects.get(object.id) == null) {
                    availableObjects.add(object);
                }
            }
        }
        
        // The map is replaced as a whole, not merged, so ids from earlier loads disappear.
        panel.objectsById = objectsById;
        
        panel.objectsTable.getModel().fireTableDataChanged(availableObjects);
        panel.linksTable.getModel().fireTableDataChanged(editableObjects);
    }
}
