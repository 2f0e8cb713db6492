/*
 * Admin tree node with the same data sources as SubTreeNodeA: the broker session as entity, and
 * the AdminPanel's lists and link map, read afresh on each call. Note the mapping: sensor data is
 * devicesList, device data is deviceGroupsList, manager data is usersList, and sub-node data is
 * tariffs.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.account.RoleSnapshot;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

class SubTreeNodeB
  extends AdminTreeNode
{
  final TreeRefreshTask owner;

  SubTreeNodeB( TreeRefreshTask refreshTask, MutableTreeNode parent, GTreeNodeData data )
  {
    super( refreshTask.panel, parent, data );
    owner = refreshTask;
  }

  public RoleSnapshot getEntity()
  {
    return owner.panel.broker.getSession();
  }

  protected List getUserNodeData()
  {
    return owner.panel.usersAll;
  }
  protected List getSensorNodeData()
  {
    return owner.panel.devicesList;
  }
  protected List getDeviceNodeData()
  {
    return owner.panel.deviceGroupsList;
  }
  protected List getControllerNodeData()
  {
    return owner.panel.bxList;
  }
  protected List getManagerNodeData()
  {
    return owner.panel.usersList;
  }
  protected List getRootNodeData()
  {
    return owner.panel.rootNodes;
  }
  protected List getSubNodeData()
  {
    return owner.panel.tariffs;
  }
  protected Object getCachedNode( String key )
  {
    return owner.panel.linksMap.get( key );
  }
}
