package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.EquipmentGroupData;
import gts.common.catalog2.UserNode;
import gts.common.catalog2.WorkGroupTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Equipment-groups tab of ObjectTabsPanel: the equipment panel whose tree is filtered by the user
 * chosen in the combo box, like WorkGroupTreeBuilder for work groups.
 */
class EquipmentGroupsTab extends AgroEquipmentPanel {

    final ObjectTabsPanel owner;

    EquipmentGroupsTab(ObjectTabsPanel owner, AppBrokerConnection session, AgroDataCache dataModel, List objects) {
	this.owner = owner;
	super(session, dataModel, objects);
    }

    /**
     * Builds the root of the equipment-group tree: the top-level groups of the chosen user and the
     * groups linked to that user, or every top-level group when no user is chosen.
     */
    protected GTreeNodeRoot createTreeRoot() {
	// The combo box may not exist yet; then no user is chosen.
	Object selectedItem = this.userComboBox != null ? this.userComboBox.getSelectedItem() : null;
	UserNode selectedUser = selectedItem instanceof UserNode ? (UserNode) selectedItem : null;
	// A user with id 0 counts as no choice, so every top-level group is shown.
	if (selectedUser != null && selectedUser.getId() == 0) {
	    selectedUser = null;
	}
	List<EquipmentGroupData> groups = new ArrayList<EquipmentGroupData>();
	Iterator iterator = this.dataModel.getEquipmentGroupsList().iterator();
	while (iterator.hasNext()) {
	    AgroEquipmentGroup group = (AgroEquipmentGroup) iterator.next();
	    // A group is top-level when its parent id is 0 or equals its own id.
	    if ((group.parentId == 0 || group.parentId == group.id)
		    && (selectedUser == null || group.userId == selectedUser.getId())) {
		groups.add(new EquipmentGroupData(group));
	    }
	}
	if (selectedUser != null) {
	    // Linked groups are added whatever their parent and carry their link.
	    List links = (List) this.dataModel.getEquipmentGroupLinks().get(selectedUser.getId());
	    if (links != null) {
		for (Object o : links) {
		    BUserAgroEquipmentGroupLink link = (BUserAgroEquipmentGroupLink) o;
		    // Links to groups missing from the cache are skipped.
		    AgroEquipmentGroup group = this.dataModel.getEquipmentGroup(link.agroEquipmentGroupId);
		    if (group != null) {
			groups.add(new EquipmentGroupData(group, link));
		    }
		}
	    }
	}
	// Sorted before insertion, so the tree order follows EquipmentGroupData's ordering.
	Collections.sort(groups);
	GTreeNodeRoot root = new GTreeNodeRoot();
	for (EquipmentGroupData group : groups) {
	    root.insert(new WorkGroupTreeNode(root, group, this.dataModel));
	}
	return root;
    }
}
