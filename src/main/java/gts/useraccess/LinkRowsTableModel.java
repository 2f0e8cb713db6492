/*
 * Table model for the linked-groups table, where each row is a BUserAgroWorkGroupLink resolved to
 * its BAgroWorkGroup through the controller's lookup map. Cells show a row number, owner-tree
 * names, the group name and the link's edit flag. Only the edit flag can be changed, and a change
 * is not written into the row here but handed to SetLinkEditTask, which saves it and reloads.
 */
package gts.useraccess;

import gts.broker.agro.BAgroWorkGroup;
import gts.broker.users.BUserAgroWorkGroupLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class LinkRowsTableModel extends GTableModel
{
    final  AbstractAgroWorkGroupsPanel controller;
    public LinkRowsTableModel(final AbstractAgroWorkGroupsPanel controller, final String[] columnNames)
    {

        this.controller  =  controller;
        super(columnNames);
    }
    @Override
    public Object getValue(final Object object, final int column)
    {
        Object  value  =  null;

        if (object != null && object instanceof BUserAgroWorkGroupLink)
        {
            final    BUserAgroWorkGroupLink  bLink;

            bLink  =  (BUserAgroWorkGroupLink)object;

            final BAgroWorkGroup bGroup;

            // A link whose group id is missing from the lookup leaves bGroup null, so columns 1 to
            // 4 all come out empty.
            bGroup  =  (BAgroWorkGroup)this.controller.lookup.get(bLink.agroWorkGroupId);

            switch (column)
            {
                // Same owner walk as the available-groups model: step from a USER-role owner to
                // its parent, then show that node's parent. For example, owner U under A under D
                // gives D.
                case 1:
                {
                    UserNode  userNode0;

                    userNode0  =  bGroup != null ? this.controller.findUserById(bGroup.userId) : null;

                    if (userNode0 != null && userNode0.getInfo().getType() == RoleType.USER)
                    {
                        userNode0  =  this.controller.findUserById(userNode0.getInfo().getParentId());
                    }

                    UserNode  userNode1;

                    userNode1  =  userNode0 != null ? this.controller.findUserById(userNode0.getInfo().getParentId()) : null;

                    value  =  userNode1 != null ? userNode1.getName() : "";
                }
                break;
                case 2:
                {
                    UserNode  userNode0;

                    userNode0  =  bGroup != null ? this.controller.findUserById(bGroup.userId) : null;

                    if (userNode0 != null && userNode0.getInfo().getType() == RoleType.USER)
                    {
                        userNode0  =  this.controller.findUserById(userNode0.getInfo().getParentId());
                    }

                    value  =  userNode0 != null ? userNode0.getName() : "";
                }
                break;
                case 3:
                {
                    UserNode  userNode0;

                    userNode0  =  bGroup != null ? this.controller.findUserById(bGroup.userId) : null;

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
                    value  =  bGroup != null ? bGroup.name : "";
                }
                break;
                case 5:
                {
                    // Column 5 returns the link's edit value itself rather than a string.
                    value  =  bLink.edit;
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

        // Column 0 always shows the one-based row number, overriding getValue and the missing-row
        // case.
        if (column == 0)
        {
            value  =  String.valueOf(row+1);
        }

        return (value != null) ? value : "";
    }
    @Override
    public boolean isCellEditable(final int row,final int column)
    {
        // Only the edit column is editable, and only while the add button is enabled, so editing
        // the flag follows the same enabled state as linking.
        return this.controller.addButton.isEnabled() && column == 5;
    }
    @Override
    public void setValueAt(final Object value,final int row,final int column)
    {
        BUserAgroWorkGroupLink bLink0;

        bLink0  =  null;

        try
        {
            bLink0  =  (BUserAgroWorkGroupLink)this.getFilteredDataList().get(row);
        }
        catch (final IndexOutOfBoundsException exception0)
        {
            // row no longer present, nothing to update
        }

        // A row that left the filtered list between render and edit is ignored.
        if  (bLink0   ==  null)
        {
            return;
        }

        final BUserAgroWorkGroupLink bLink1;

        bLink1  =  bLink0;

        switch (column)
        {
            case 5:
            {
                // Non-Boolean values are dropped. A Boolean starts a task that sets the flag,
                // saves the link and calls the controller's reloadData, so the cell shows the new
                // value only after that reload.
                if (value instanceof Boolean)
                {
                    new SetLinkEditTask(this,bLink1,value);
                }
            }
            break;
        }
    }
}
