/*
 * Rebuilds both tables for the panel's user. It fetches the user's controller links for the linked
 * table, then puts each named controller node from the owner's list that has no link into the
 * available table. A node counts as linked when its id equals a link's controller id. So with
 * links to controllers 3 and 7 and nodes 3, 5 and 7, only controller 5 is offered.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.CommonUtils;
import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReloadLinksTask extends LoaderThread3 {
  ReloadLinksTask(WorkGroupsPanel owner) {
    this.owner = owner;
    super(owner);
  }

  final WorkGroupsPanel owner;

  @Override
  public void run() {
    super.run();

    // fill linked groups table

    List<BUserBXControllerLink> linkedControllers = new ArrayList<BUserBXControllerLink>();
    Map<Integer, BUserBXControllerLink> linkedControllersMap = new HashMap<Integer, BUserBXControllerLink>();

    BUserBXControllerLink[] bUserBXControllerLinks = owner.owner.getBroker().getUserControllerLinks(
      owner.user.getId()
    );

    // A null or empty result leaves both the list and the map empty, so every named controller
    // shows as available.
    if (bUserBXControllerLinks != null && bUserBXControllerLinks.length > 0) {
      linkedControllers = CommonUtils.getList(bUserBXControllerLinks);

      for (BUserBXControllerLink bUserBXControllerLink : bUserBXControllerLinks)
        linkedControllersMap.put(bUserBXControllerLink.bxControllerId, bUserBXControllerLink);
    }

    // fill available groups table

    List<ExtendedController> availableControllers = new ArrayList<ExtendedController>();
    List<GTreeNodeData> extendedControllerList = owner.owner.getBxList();

    if (extendedControllerList != null && !extendedControllerList.isEmpty()) {
      for (GTreeNodeData data : extendedControllerList) {
        // Nodes that are null or are not NamedItemData are skipped and appear in neither table.
        if (data != null
          && data instanceof NamedItemData
          && linkedControllersMap.get(data.getId()) == null) {

          availableControllers.add(((NamedItemData) data).getItem());
        }
      }
    }

    // Both tables are replaced with the lists built in this run, and rows from earlier loads are
    // not kept.
    owner.availableGroupsTable.getModel().fireTableDataChanged(availableControllers);
    owner.linkedGroupsTable.getModel().fireTableDataChanged(linkedControllers);
  }

}
