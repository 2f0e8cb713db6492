/*
 * Builds work-group and equipment-group trees from an AgroDataCache. Each node fetches the
 * children of its data id when it is constructed and adds a child node for each entry, so the
 * whole subtree is built recursively. WorkGroupData nodes expand into work groups and
 * EquipmentGroupData nodes into equipment groups, so a branch never mixes the two kinds. Any other
 * data type gets no children.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroWorkGroup;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

public class WorkGroupTreeNode extends GTreeNodeDefault {
	private AgroDataCache dataSource;

	public WorkGroupTreeNode(MutableTreeNode parent, GTreeNodeData workData, AgroDataCache dataSource) {
		this.parent = parent;
		this.data = workData;
		this.dataSource = dataSource;
		setAllowsChildren(true);
		initialize();
	}

	@Override
	public void initialize() {
		// initialize can run again after construction, so old children are cleared first;
		// otherwise a rebuild would duplicate every child.
		if (children != null) {
			children.clear();
		}
		if (data instanceof WorkGroupData) {
			List<AgroWorkGroup> groups = dataSource.getWorkGroupChildren(data.getId());
			for (AgroWorkGroup group : groups) {
				insert(new WorkGroupTreeNode(this, new WorkGroupData(group), dataSource));
			}
		} else if (data instanceof EquipmentGroupData) {
			List<AgroEquipmentGroup> groups = dataSource.getEquipmentGroupChildren(data.getId());
			for (AgroEquipmentGroup group : groups) {
				insert(new WorkGroupTreeNode(this, new EquipmentGroupData(group), dataSource));
			}
		}
		initialize = true;
	}
	
	@Override
	public String toString() {
		return " " + data.toString() + " ";
	}

}
