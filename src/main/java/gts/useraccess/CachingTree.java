/*
 * Tree whose preferred size comes from the superclass on every call while the model has no root.
 * Once a root exists, the first size measured is kept and returned on all later calls.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTree;

import java.awt.Dimension;

class CachingTree extends GTree {

	private Dimension cachedPreferredSize;

	final AdminPanel owner;

	CachingTree(final AdminPanel owner) {
		this.owner = owner;
		super();
	}

	@Override
	public Dimension getPreferredSize() { // reuses the cached size once tree data is set
		if (getModel().getRoot() == null)
			return super.getPreferredSize();
		if (cachedPreferredSize == null)
			cachedPreferredSize = super.getPreferredSize();
		return cachedPreferredSize;
	}

}
