/*
 * Tree-node data whose id is supplied by the caller and whose name is a fixed label, read once
 * from the UIManager string table when the instance is created.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;

public class AllEntriesData implements GTreeNodeData {
	private int nodeId;
	private String label = UIManager.getStrings().get(973);
	
	public AllEntriesData (int nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public int getId() {
		return nodeId;
	}

	@Override
	public String getName() {
		return label;
	}

	public void setName(String name) {
	}
	
	@Override
	public String toString() {
		return getName();
	}

}
