/*
 * Turns each catalog object into cell text by walking the user hierarchy through panel.findUser.
 * Column 4 is the object name, 3 the owning user, 2 the manager and 1 the office above that.
 * getValueAt puts a 1-based row number in column 0 and replaces missing values with empty strings.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Objects table model
 *
 */
class ObjectsTableModel extends GTableModel {
    
    /**
     * Panel
     */
    final UserObjectsAccessPanel panel;
    
    /**
     * Construct
     * 
     * @param panel
     * @param columnNames
     */
    public ObjectsTableModel(UserObjectsAccessPanel panel, String[] columnNames) {
        this.panel = panel;
        super(columnNames);
    }
    
    /**
     * Get value
     * 
     * @param object
     * @param column
     * @return
     */
    @Override
    public Object getValue(Object object, int column) {
        String value = null;
        
        // Anything that is not a BCatalogObject yields null, which getValueAt then shows as an
        // empty string.
        if (object != null && object instanceof BCatalogObject) {
            BCatalogObject userObject = (BCatalogObject) object;
            switch (column) {
                case 4: /* Object */
                    value = userObject.name;
                    break;
                // The owner's name is shown only when the owner is a USER-type node; any other
                // owner gives an empty string.
                case 3: /* User */
                    UserNode user = panel.findUser(userObject.userId);
                    value = user != null && user.getInfo().getType() == RoleType.USER ? user.getName() : "";
                    break;
                // If the owner is a USER, its parent is the manager; otherwise the owner itself
                // counts as the manager. For example, an object of user U under M shows M, and an
                // object owned directly by M also shows M.
                case 2: /* Manager */
                    user = panel.findUser(userObject.userId);
                    if (user != null && user.getInfo().getType() == RoleType.USER) {
                        user = panel.findUser(user.getInfo().getParentId());
                    }
                    value = user != null ? user.getName() : "";
                    break;
                // The manager is resolved as in column 2, then one more step goes up to its
                // parent; a missing manager or parent gives an empty string.
                case 1: /* Office */
                    user = panel.findUser(userObject.userId);
                    if (user != null && user.getInfo().getType() == RoleType.USER) {
                        user = panel.findUser(user.getInfo().getParentId());
                    }
                    user = user != null ? panel.findUser(user.getInfo().getParentId()) : null;
                    value = user != null ? user.getName() : "";
                    break;
            }
        }
        
        return value;
    }
    
    /**
     * Get value at
     * 
     * @param rowIndex
     * @param columnIndex
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object object = null;
        
        try {
            object = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
            object = null;
        }
        // Column 0 always shows the 1-based row number; for example, row 0 shows "1".
        if (columnIndex == 0) {
            object = String.valueOf(rowIndex + 1);
        }
        
        return object != null ? object : "";
    }
}
