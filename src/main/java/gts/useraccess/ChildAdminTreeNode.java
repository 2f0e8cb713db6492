/*
 * A tree node that takes every data lookup from the node that created it, so a whole subtree
 * shares one source for its role, lists and cache. Each getter forwards directly to parentNode,
 * and placeholder children with null data forward the same way. A lookup from a deep node passes
 * through one call per level until it reaches a node that supplies the data itself.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.account.RoleSnapshot;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

class ChildAdminTreeNode extends AdminTreeNode
{
    /**
     * The node that created this one. AdminTreeNode passes itself both here and as the Swing
     * parent.
     */
    final AdminTreeNode parentNode;

    ChildAdminTreeNode(AdminTreeNode parentNode, MutableTreeNode parent, GTreeNodeData data)
    {
        // Assigned first: the super constructor already asks this node for its lists.
        this.parentNode = parentNode;
        super(parentNode.adminPanel, parent, data);
    }

    @Override
    public RoleSnapshot getEntity()
    {
        // The role that decides permissions comes from the creating node, so every node in a
        // subtree sees the same role.
        return parentNode.getEntity();
    }

    @Override
    protected List getUserNodeData()
    {
        return parentNode.getUserNodeData();
    }

    @Override
    protected Object getCachedNode(String key)
    {
        return parentNode.getCachedNode(key);
    }

    @Override
    protected List getSensorNodeData()
    {
        return parentNode.getSensorNodeData();
    }

    @Override
    protected List getDeviceNodeData()
    {
        return parentNode.getDeviceNodeData();
    }

    @Override
    protected List getControllerNodeData()
    {
        return parentNode.getControllerNodeData();
    }

    @Override
    protected List getManagerNodeData()
    {
        return parentNode.getManagerNodeData();
    }

    @Override
    protected List getRootNodeData()
    {
        return parentNode.getRootNodeData();
    }

    @Override
    protected List getSubNodeData()
    {
        return parentNode.getSubNodeData();
    }
}
