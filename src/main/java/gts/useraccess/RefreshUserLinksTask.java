/*
 * Rebuilds both tables of the panel for its selected item. The groups table gets the item's links
 * from the broker plus every user from the owner's list whose manager root is that item. The roots
 * table gets each remaining user that is not already linked to the item.
 */
package gts.useraccess;

import gts.broker.users.BUserLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.CommonUtils;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RefreshUserLinksTask extends LoaderThread {

	final RootManagersPanel owner;
	
	RefreshUserLinksTask(RootManagersPanel owner) {
		
		this.owner = owner;
		super(owner);
	}
	
	@Override
	public void run() {

		super.run();
		
		// holds both user links and managers of the selected root
		List userLinks = new ArrayList();
		// Keyed by manager id so that the scan below can tell with one lookup whether a user is
		// already linked. When manager ids repeat, the last link is kept.
		Map<Integer, BUserLink> links = new HashMap<Integer,BUserLink>();
		BUserLink[] rootLinks = owner.owner.getBroker().getUserLinks(owner.selectedItem.getId());
		if (rootLinks != null && rootLinks.length > 0) {
			userLinks = CommonUtils.getList(rootLinks);
			for (BUserLink link : rootLinks) {
				links.put(link.managerId, link);
			}
		}

		List<RoleSnapshot> otherRoots = new ArrayList<RoleSnapshot>();
		List<GTreeNodeData> treeList = owner.owner.getUsersList();
		if (treeList != null && !treeList.isEmpty()) {
			for (GTreeNodeData data : treeList) {
				if (data != null && data instanceof UserNode) {
					if (((UserNode) data).getInfo().toManager().rootId == 
							owner.selectedItem.getId()) {
						userLinks.add(((UserNode) data).getInfo());
					} else if (links.get(data.getId()) == null) {
						otherRoots.add(((UserNode) data).getInfo());
					}
				}
			}
		}

		owner.rootsTable.getModel().fireTableDataChanged(otherRoots);
		owner.groupsTable.getModel().fireTableDataChanged(userLinks);
	}

	@Override
	public void afterRun() {

		super.afterRun();
	}
	
}
