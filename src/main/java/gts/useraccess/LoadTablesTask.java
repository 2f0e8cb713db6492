/*
 * Background load for the two tables. It fetches the selected user's links and all work groups
 * from the session, builds lookups keyed by id, and hands each table its new row list. The lookup
 * of all groups is stored on the controller before the tables are refreshed, so link rows can
 * resolve their group names when they redraw.
 */
package gts.useraccess;

import gts.broker.agro.BAgroWorkGroup;
import gts.broker.users.BUserAgroWorkGroupLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadTablesTask extends LoaderThread2
{
    final  AbstractAgroWorkGroupsPanel controller;
    LoadTablesTask(final AbstractAgroWorkGroupsPanel controller)
    {

        this.controller   =  controller;
        super(controller);
    }
    @Override
    public void run()
    {
        super.run();

        List<BAgroWorkGroup>      availableGroups;
        Map<Integer,BAgroWorkGroup>  availableGroupsLookup;

        List<BUserAgroWorkGroupLink>    linkedGroups;
        Map<Integer,BUserAgroWorkGroupLink>  linkedGroupsLookup;

        linkedGroups  =  new ArrayList<BUserAgroWorkGroupLink>();

        linkedGroupsLookup  =  new HashMap<Integer,BUserAgroWorkGroupLink>();

        final BUserAgroWorkGroupLink[]  bLinks;

        bLinks  =  this.controller.session.getUserAgroWorkGroupLinks(this.controller.selectedUser.getId());

        // A null or empty answer leaves both the link list and its lookup empty, so every root
        // group of other users counts as available.
        if (bLinks != null && bLinks.length > 0)
        {
            linkedGroups  =  CommonUtils.getList(bLinks);

            for (final BUserAgroWorkGroupLink bLink : bLinks)
            {
                // This map is keyed by group id. If two links share a group id, the later one wins
                // here, though both stay in the list.
                linkedGroupsLookup.put(bLink.agroWorkGroupId,bLink);
            }
        }

        availableGroups        =  new ArrayList<BAgroWorkGroup>();

        availableGroupsLookup  =  new HashMap<Integer,BAgroWorkGroup>();

        final BAgroWorkGroup[] bGroups;

        bGroups  =  this.controller.session.getAgroWorkGroups();

        if (bGroups != null && bGroups.length > 0)
        {
            for (final BAgroWorkGroup bGroup : bGroups)
            {
                // Every group goes into the lookup, including child groups and those of the
                // selected user; only the list below is filtered.
                availableGroupsLookup.put(bGroup.id,bGroup);

                // only root groups of other users that are not linked yet
                if (bGroup.parentId == 0 && bGroup.userId != this.controller.selectedUser.getId() && linkedGroupsLookup.get(bGroup.id) == null)
                {
                    availableGroups.add  (bGroup);
                }
            }
        }

        this.controller.lookup  =  availableGroupsLookup;

        this.controller.workGroupsTable.getModel().fireTableDataChanged(availableGroups);

        this.controller.linksTable.getModel().fireTableDataChanged(linkedGroups);
    }
}
