/*
 * Table model for the fuel-type tab that filters rows by the user chosen in the owner's user
 * selector. Rows are FuelType objects or BUserCatalogFuelTypeLink entries. getValue resolves a
 * link to its fuel type through the catalog, and getValueAt turns a resolved column 0 into a row
 * number. getCellBackgroundType marks link rows by their edit flag.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.FuelType;

import java.util.ArrayList;
import java.util.List;

class UserFuelTypeTableModel extends GTableModel {

    final FuelTypeCatalogPanel owner;

    public UserFuelTypeTableModel(FuelTypeCatalogPanel owner, String[] columnTitles, List tableDataList) {

        this.owner = owner;
        super(columnTitles, tableDataList);
    }

    @Override
    public List filter(List list) {
        Object o = (owner.userPanel.getSelector() != null ? owner.userPanel.getSelector().getSelectedItem() : null);

        // No selection, a non-UserNode entry or id 0 means no user filter: the whole data list is
        // returned as is.
        if (o == null || !(o instanceof UserNode) || ((UserNode) o).getId() == 0) {
            return getTableDataList();
        } else {
            // For a user with id 7, the result lists the data list's fuel types whose userId is 7,
            // then the link entries stored for 7 in the catalog's link map; null and non-FuelType
            // entries are skipped.
            List list2 = new ArrayList();

            for (Object o2 : getTableDataList()) {
                if (o2 != null && (o2 instanceof FuelType)) {
                    FuelType ft = (FuelType) o2;

                    if (ft.userId == ((UserNode) o).getId()) {
                        list2.add(ft);
                    }
                }
            }

            List lst = (List) owner.catalog.getUserFuelTypeLinkMap().get(((UserNode) o).getId());

            if (lst != null && !lst.isEmpty()) {
                list2.addAll(lst);
            }

            return list2;
        }
    }

    @Override
    public Object getValue(Object o, int c) {
        Object res = null;
        FuelType ft = null;

        if (o != null) {
            if (o instanceof FuelType) {
                ft = (FuelType) o;
            } else if (o instanceof BUserCatalogFuelTypeLink) {
                ft = owner.catalog.findFuelType(((BUserCatalogFuelTypeLink) o).catalogFuelTypeId);
            }

            if (ft != null) {
                switch (c) {
                    case 0:
                        res = ft;
                        break;
                    case 1:
                        res = ft.number;
                        break;
                    case 2:
                        res = ft.name;
                        break;
                }
            }
        }

        return res;
    }

    @Override
    public Object getValueAt(int r, int c) {
        Object o = null;

        try {
            o = getValue(getFilteredDataList().get(r), c);
        } catch (IndexOutOfBoundsException ex) {
        }

        // Column 0 becomes the 1-based row number, so row 0 shows 1, but only when the row
        // resolves to a fuel type. Null results, including rows past the end of the list, show as
        // an empty string.
        if (o != null) {
            switch (c) {
                case 0:
                    o = r + 1;
                    break;
                default:
                    break;
            }
        }

        return (o == null) ? "" : o;
    }

    @Override
    public int getCellBackgroundType(int r, int c) {
        int res;
        Object o = null;

        try {
            o = getFilteredDataList().get(r);
        } catch (IndexOutOfBoundsException ex) {
        }

        if (o != null && o instanceof BUserCatalogFuelTypeLink) {
            // Link rows get background type 5 when editable and 6 otherwise; all other rows use
            // the base type.
            res = (((BUserCatalogFuelTypeLink) o).edit ? 5 : 6);
        } else {
            res = super.getCellBackgroundType(r, c);
        }

        return res;
    }
}
