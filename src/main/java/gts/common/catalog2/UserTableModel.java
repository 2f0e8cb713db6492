/*
 * Table model for the clients panel, whose rows are catalog items and user-to-object links. When
 * the panel's user combo holds a user node with a nonzero id, filter narrows the rows to that
 * user's items plus that user's links from the catalog manager. getValue resolves a link row to
 * its catalog item, so both kinds of row show the same four columns. Only the check box column is
 * editable, and toggling it updates the panel's count label.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogObjectLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.ComboItem;

import java.util.ArrayList;
import java.util.List;

class UserTableModel extends GTableModel {
    final CatalogObjectsClientsPanel owner;

    public UserTableModel(CatalogObjectsClientsPanel owner, String[] columnNames, List dataList) {
        this.owner = owner;
        super(columnNames, dataList);
    }

    @Override
    public List filter(List dataList) {
        // A null combo, a selection that is not a UserNode, or id 0 all fall through to the
        // unfiltered super.filter(dataList).
        Object _user = owner.userCombo != null ? owner.userCombo
            .getSelectedItem() : null;
        if (_user != null && _user instanceof UserNode
            && ((UserNode) _user).getId() != 0) {
            List tempList = new ArrayList();
            // Matches are drawn from getTableDataList, not from the dataList argument; for user id
            // 7, every ComboItem with userId 7 is kept and the map's list for id 7 is then
            // appended.
            for (Object no : getTableDataList()) {
                if (no != null && no instanceof ComboItem) {
                    ComboItem catalogObject = (ComboItem) no;
                    if (catalogObject.userId == ((UserNode) _user)
                        .getId())
                        tempList.add(catalogObject);
                }
            }
            // A missing or empty entry in the link map adds nothing.
            List _tempList = (List) owner.catalogManager.getUserObjectLinkMap().get(
                ((UserNode) _user).getId());
            if (_tempList != null && !_tempList.isEmpty()) {
                tempList.addAll(_tempList);
            }
            return super.filter(tempList);
        }
        return super.filter(dataList);
    }

    @Override
    public Object getValue(Object value, int column) {
        Object ret = null;
        if (value != null) {
            ComboItem catalogObject = null;
            // A link row shows the catalog object found by its catalogObjecttId; if no object is
            // found, every column of that row yields null.
            if (value instanceof ComboItem)
                catalogObject = (ComboItem) value;
            else if (value instanceof BUserCatalogObjectLink) catalogObject = owner
                .catalogManager
                .findObject(((BUserCatalogObjectLink) value).catalogObjecttId);
            if (catalogObject != null) {
                // Column 0 is the check state, 1 the item itself, 2 its name and 3 its info; any
                // other column gives null.
                switch (column) {
                    case 0:
                        ret = catalogObject.isSelected() ? true : false;
                        break;
                    case 1:
                        ret = catalogObject;
                        break;
                    case 2:
                        ret = catalogObject.name;
                        break;
                    case 3:
                        ret = catalogObject.info;
                        break;
                }
            }
        }
        return ret;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object ret = null;
        try {
            // A row index past the end of the filtered list is caught and treated as an empty
            // cell.
            ret = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }
        // Column 1 is replaced only when getValue found an item, so unresolved link rows stay
        // blank.
        if (ret != null)
            switch (columnIndex) {
                // The second column shows the row number
                case 1:
                    // Row numbers are 1-based: row 0 shows 1.
                    ret = rowIndex + 1;
                    break;
            }
        // Cells without a value are returned as an empty string instead of null.
        return ret == null ? "" : ret;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0 ? true : false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // The change goes to the row that getDataSelectedRow returns, not to the row argument;
        // link rows and non-Boolean values are ignored.
        Object contextRow = getDataSelectedRow();
        if (aValue != null && contextRow != null
            && contextRow instanceof ComboItem) {
            if (column == 0 && aValue instanceof Boolean) {
                ((ComboItem) contextRow).setSelected((Boolean) aValue);
                // Keeps the panel's checked count in step with the new state.
                owner.updateCountLabel();
            }
        }
    }

    @Override
    public int getCellBackgroundType(int row, int column) {
        Object contextRow = null;
        try {
            // An out-of-range row leaves contextRow null and falls back to the superclass
            // background.
            contextRow = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        // Link rows get their own background, depending on the edit flag
        if (contextRow != null && contextRow instanceof BUserCatalogObjectLink) {
            if (((BUserCatalogObjectLink) contextRow).edit)
                return 5;
            else return 6;
        }
        return super.getCellBackgroundType(row, column);
    }
}
