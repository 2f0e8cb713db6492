package gts.useraccess;

import gts.broker.agro.BAgroCrop;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Model class for the table "Crops".
 */
class CropsTableModel extends GTableModel {
    /** The panel that owns the model. */
    final UserAccessAgroCropsPanel owner;

    /**
     * Constructor.
     *
     * @param   panel       parent panel
     * @param   headers     table headers
     */
    public CropsTableModel(UserAccessAgroCropsPanel panel, String[] headers) {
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
            if (obj instanceof BAgroCrop) {
                BAgroCrop crop = (BAgroCrop) obj;

                switch (column) {
                    case 1:
                        // User, manager and company are resolved the same way as in the links
                        // model, so the two tables line up column by column.
                        UserNode user = owner.findUser(crop.userId);

                        if ((user != null) && (user.getInfo().getType() == RoleType.USER)) {
                            user = owner.findUser(user.getInfo().getParentId());
                        }

                        UserNode comp =
                            (user != null) ? owner.findUser(user.getInfo().getParentId()) : null;

                        value = (comp != null) ? comp.getName() : "";

                        break;

                    case 2:
                        user = owner.findUser(crop.userId);

                        if ((user != null) && (user.getInfo().getType() == RoleType.USER)) {
                            user = owner.findUser(user.getInfo().getParentId());
                        }

                        value = (user != null) ? user.getName() : "";

                        break;

                    case 3:
                        user = owner.findUser(crop.userId);
                        value = ((user != null) && (user.getInfo().getType() == RoleType.USER))
                                ? user.getName() : "";

                        break;

                    case 4:
                        // Unlike the links model, the crop always exists here, so the name is used
                        // directly; a null name becomes "" in getValueAt.
                        value = crop.name;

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
            // An out-of-range row is ignored and shows an empty cell.
            o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
            // Empty
        }

        if (columnIndex == 0) {
            // Column 0 always shows the 1-based display row number.
            o = String.valueOf(rowIndex + 1);
        }

        return (o != null) ? o : "";
    }
}//end of CropsTableModel
