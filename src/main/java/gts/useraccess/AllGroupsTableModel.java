/*
 * Table model for the available-groups table, where each row is a BAgroWorkGroup. Its cells show a
 * row number, names taken from the user tree above the group's owner, and the group name. Owner
 * names are resolved through the controller's findUserById each time a cell value is asked for, so
 * renaming or moving users shows up on the next repaint.
 */
package gts.useraccess;

import gts.broker.agro.BAgroWorkGroup;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class AllGroupsTableModel extends GTableModel
{
    final  AbstractAgroWorkGroupsPanel controller;
    public AllGroupsTableModel(final AbstractAgroWorkGroupsPanel controller, final String[] columnNames)
    {

        this.controller  =  controller;
        super(columnNames);
    }
    @Override
    public Object getValue(final Object object, final int columnIndex)
    {
        // Non-group rows, null rows and columns outside 1 to 4 return null, which getValueAt shows
        // as an empty string.
        Object  value  =  null;

        if (object != null && object instanceof BAgroWorkGroup)
        {
            final BAgroWorkGroup bGroup;

            bGroup  =  (BAgroWorkGroup)object;

            switch (columnIndex)
            {
                // Column 1 walks up from the owner: if the owner has role USER, first step to its
                // parent, then show that node's parent. Example: a group owned by USER U under A
                // under D gives D here, A in column 2 and U in column 3. A group owned directly by
                // A gives D, A and an empty column 3.
                case 1:
                {
                    UserNode  userNode0;

                    userNode0  =  this.controller.findUserById(bGroup.userId);

                    if (userNode0 != null && userNode0.getInfo().getType() == RoleType.USER)
                    {
                        userNode0  =  this.controller.findUserById(userNode0.getInfo().getParentId());
                    }

                    UserNode  userNode1;

                    userNode1  =  (userNode0 != null) ? this.controller.findUserById(userNode0.getInfo().getParentId()) : null;

                    value  =  (userNode1 != null) ? userNode1.getName() : "";
                }
                break;
                case 2:
                {
                    UserNode  userNode0;

                    userNode0  =  this.controller.findUserById(bGroup.userId);

                    if (userNode0 != null && userNode0.getInfo().getType() == RoleType.USER)
                    {
                        userNode0  =  this.controller.findUserById(userNode0.getInfo().getParentId());
                    }

                    value  =  (userNode0 != null) ? userNode0.getName() : "";
                }
                break;
                case 3:
                {
                    final UserNode  userNode0;

                    userNode0  =  this.controller.findUserById(bGroup.userId);

                    if (userNode0 != null && userNode0.getInfo().getType() == RoleType.USER)
                    {
                        value  =  userNode0.getName();
                    }
                    else
                    {
                        value  =  "";
                    }
                }
                break;
                case 4:
                {
                    value  =  bGroup.name;
                }
                break;
            }
        }

        return value;
    }
    @Override
    public Object getValueAt(final int row,final int column)
    {
        Object value  =  null;

        try
        {
            value  =  getValue(this.getFilteredDataList().get(row),column);
        }
        catch (final IndexOutOfBoundsException exception0)
        {
            // row no longer present, shown as empty
        }

        // Column 0 is always the one-based row number, replacing whatever getValue gave, even for
        // a row that is no longer in the list.
        if (column == 0)
        {
            value  =  String.valueOf(row+1);
        }

        return (value != null) ? value : "";
    }
}
