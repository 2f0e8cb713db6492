/*
 * Builds the work-group tree for the user chosen in the group combo, or for all users when none is
 * chosen. Top-level work groups owned by that user are gathered first. For a chosen user, groups
 * reached through that user's work-group links are added next. The combined list is sorted by
 * WorkGroupData's natural order and placed as a flat list of nodes under a new root.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroWorkGroupLink;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.catalog2.AgroWorkGroupsTypesPanel;
import gts.common.catalog2.UserNode;
import gts.common.catalog2.WorkGroupData;
import gts.common.catalog2.WorkGroupTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class WorkGroupTreeBuilder extends AgroWorkGroupsTypesPanel {

    final ObjectTabsPanel owner;

    WorkGroupTreeBuilder(ObjectTabsPanel owner, AppBrokerConnection session, AgroDataCache dataFacade, List objects) {
	this.owner = owner;
	super(session, dataFacade, objects);
    }

    protected GTreeNodeRoot buildWorkGroupTree() {
	// A missing combo or a selection that is not a UserNode both leave no user filter.
	Object selectedItem = this.groupComboBox != null ? this.groupComboBox.getSelectedItem() : null;
	UserNode selectedUser = selectedItem != null && selectedItem instanceof UserNode ? (UserNode) selectedItem : null;
	// A UserNode with id 0 is treated as no selection, so groups of every user are listed.
	if (selectedUser != null && selectedUser.getId() == 0) {
	    selectedUser = null;
	}
	List<WorkGroupData> unsortedUserGroups = new ArrayList<WorkGroupData>();
	List dataList;
	Iterator iterator;
	AgroWorkGroup workGroup;
	Iterator iterator2;
	BUserAgroWorkGroupLink workGroupLink;
	dataList = this.dataFacade.getWorkGroupsList();
	iterator = dataList.iterator();
	while (iterator.hasNext()) {
	    workGroup = (AgroWorkGroup) iterator.next();
	    // A group counts as top-level when its parentId is 0 or equal to its own id.
	    if ((workGroup.parentId == 0 || workGroup.parentId == workGroup.id)
		    && (selectedUser == null || workGroup.userId == selectedUser.getId())) {
		unsortedUserGroups.add(new WorkGroupData(workGroup));
	    }
	}
	// Linked groups are wrapped with their link. A group can appear both as owned and as linked if
	// both apply.
	if (selectedUser != null) {
	    List workGroupLinks = (List) this.dataFacade.getWorkGroupLinks().get(selectedUser.getId());
	    if (workGroupLinks != null && !workGroupLinks.isEmpty()) {
		iterator2 = workGroupLinks.iterator();
		while (iterator2.hasNext()) {
		    workGroupLink = (BUserAgroWorkGroupLink) iterator2.next();
		    workGroup = this.dataFacade.getWorkGroup(workGroupLink.agroWorkGroupId);
		    if (workGroup != null) {
			unsortedUserGroups.add(new WorkGroupData(workGroup, workGroupLink));
		    }
		}
	    }
	}
	// Sorting happens before insertion, so the tree order is the Comparable order of
	// WorkGroupData, not the cache order.
	Collections.sort(unsortedUserGroups);
	GTreeNodeRoot root = new GTreeNodeRoot();
	Iterator iterator3 = unsortedUserGroups.iterator();
	while (iterator3.hasNext()) {
	    WorkGroupData workGroup2 = (WorkGroupData) iterator3.next();
	    // Every group becomes a direct child of the root; this method does not nest any group
	    // under another.
	    WorkGroupTreeNode node = new WorkGroupTreeNode(root, workGroup2, this.dataFacade);
	    root.insert(node);
	}
	return root;
    }

}
