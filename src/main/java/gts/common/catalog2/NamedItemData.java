/*
 * Exposes an ExtendedController's id and name as tree-node data; renaming writes through to the
 * wrapped controller, and two instances are equal when their ids match.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.config.ExtendedController;

public class NamedItemData implements GTreeNodeData {
	/**
	 * The no-arg constructor keeps this fresh controller, so the getters and setName have an
	 * object to work on.
	 */
	private ExtendedController item = new ExtendedController();
	
	public NamedItemData() {
	}
	
	public NamedItemData (ExtendedController item) {
		this.item = item;
	}

	@Override
	public int getId() {
		return item.id;
	}

	@Override
	public String getName() {
		return item.name;
	}

	public void setName(String name) {
		item.name = name;
	}

	public ExtendedController getItem () {
		return item;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof NamedItemData)) {
			return false;
		} else {
			return (((NamedItemData)obj).getId() == getId());
		}
	}
}
