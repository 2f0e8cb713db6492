/*
 * Tree-node data with a constant id of 0 and a fixed label, read from the UIManager string table
 * when the instance is created.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;

public class EmptyNodeData implements GTreeNodeData {
	private String label = UIManager.getStrings().get (846);
	
	@Override
	public int getId() {
		return 0;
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
