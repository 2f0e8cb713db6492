/*
 * Builds a tree of vehicle groups from a CatalogRefresher. Each node asks the refresher for the
 * child groups of its own data id when it is constructed, and wraps each one in a new
 * CategoryTreeNode. The whole subtree below a VehicleGroupNode is therefore built eagerly and
 * recursively. A node whose data is of any other type gets no children.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicleGroup;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

public class CategoryTreeNode extends GTreeNodeDefault {
	private CatalogRefresher dataSource;

	public CategoryTreeNode(MutableTreeNode parent, GTreeNodeData ddGroupNode, CatalogRefresher dataSource) {
		this.parent = parent;
		this.data = ddGroupNode;
		this.dataSource = dataSource;
		setAllowsChildren(true);
		initialize();
	}

	@Override
	public void initialize() {
		// initialize can run again after construction, so old children are cleared first; without
		// this a rebuild would add a second copy of every child.
		if (children != null) {
			children.clear();
		}
		if (data instanceof VehicleGroupNode) {
			List<CatalogVehicleGroup> groups = dataSource.getVehicleGroupChildren(data.getId());
			for (CatalogVehicleGroup group : groups) {
				// Each child wraps its group in a VehicleGroupNode, so the instanceof test above
				// passes for it and the recursion continues one level down.
				insert(new CategoryTreeNode(this, new VehicleGroupNode(group), dataSource));
			}
		}
		initialize = true;
	}
	
	@Override
	public String toString() {
		return " " + data.toString() + " ";
	}

}
