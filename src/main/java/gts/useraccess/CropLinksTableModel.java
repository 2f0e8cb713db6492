package gts.useraccess;

import gts.broker.agro.BAgroCrop;
import gts.broker.users.BUserAgroCropLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Model class for the table "Crop links".
 */
class CropLinksTableModel extends GTableModel {
    /** The panel that owns the model. */
    final UserAccessAgroCropsPanel owner;

    /**
     * Constructor.
     *
     * @param   panel       parent panel
     * @param   headers     table headers
     */
    public CropLinksTableModel(UserAccessAgroCropsPanel panel, String[] headers) {
        super(headers);
        owner = panel;
    }

    /**
     * Gets value of the requested row's column.
     *
     * @param   obj     requested data object
     * @param   column  column index
     *
     * @return   column value of data object
     */
    public Object getValue(Object obj, int column) {
        Object value = null;

        if (obj != null) {
            // Column 0 is not handled here; getValueAt fills it with the row number.
            if (obj instanceof BUserAgroCropLink) {
                BUserAgroCropLink link = (BUserAgroCropLink) obj;
                BAgroCrop crop = (BAgroCrop) owner.cache.get(link.agroCropId);

                switch (column) {
                    case 1:
                        // For a USER the chain moves up one extra level, so column 1 shows the
                        // company above the manager that owns the crop.
                        UserNode user = (crop != null) ? owner.findUser(crop.userId) : null;

                        if ((user != null) && (user.getInfo().getType() == RoleType.USER)) {
                            user = owner.findUser(user.getInfo().getParentId());
                        }

                        UserNode comp =
                            (user != null) ? owner.findUser(user.getInfo().getParentId()) : null;

                        // A missing crop or user shows an empty string, not null.
                        value = (comp != null) ? comp.getName() : "";

                        break;

                    case 2:
                        user = (crop != null) ? owner.findUser(crop.userId) : null;

                        if ((user != null) && (user.getInfo().getType() == RoleType.USER)) {
                            user = owner.findUser(user.getInfo().getParentId());
                        }

                        value = (user != null) ? user.getName() : "";

                        break;

                    case 3:
                        user = (crop != null) ? owner.findUser(crop.userId) : null;
                        value = ((user != null) && (user.getInfo().getType() == RoleType.USER))
                                ? user.getName() : "";

                        break;

                    case 4:
                        value = (crop != null) ? crop.name : "";

                        break;

                    case 5:
                        // This returns a Boolean, which is the only value setValueAt accepts for
                        // column 5.
                        value = link.edit;

                        break;
                }
            }
        }

        return value;
    }

    /**
     * Gets value of the requested cell.
     *
     * @param   rowIndex    row index
     * @param   columnIndex column index
     *
     * @return   cell value
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object o = null;

        try {
            // A row index past the filtered list is ignored and gives an empty cell instead of an
            // exception.
            o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
            // Empty
        }

        if (columnIndex == 0) {
            // Column 0 always shows the 1-based display row, for example "3" for rowIndex 2.
            o = String.valueOf(rowIndex + 1);
        }

        return (o != null) ? o : "";
    }

    /**
     * Tells if the cell is editable.
     *
     * @param   rowIndex    row index
     * @param   columnIndex column index
     *
     * @return   <code>true</code> if the cell is editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the "edit" column is editable, and only while the buttons are enabled by the role
        // check.
        return owner.addButton.isEnabled() && (columnIndex == 5);
    }

    /**
     * Sets cell value.
     *
     * @param   value   new value
     * @param   row     row index
     * @param   column  column index
     */
    public void setValueAt(Object value, int row, int column) {
        // Find object to save
        BUserAgroCropLink link = null;

        try {
            link = (BUserAgroCropLink) getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
            // Empty
        }

        if (link == null) {
            return;
        }

        final BUserAgroCropLink targetLink = link;
        final Object targetValue = value;

        // Begin asynchronous save
        if ((column == 5) && (value instanceof Boolean)) {
            new SaveLinkEditThread(this, targetLink, targetValue);
        }
    }
}//end of CropLinksTableModel
