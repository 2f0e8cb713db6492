/*
 * Background task that passes its stored reload flag, key and level to the owner's showAndRefresh.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ReloadTask extends GThread {
	final boolean reloadAll;
	final String key;
	final int level;
	final CatalogVehiclesPanel owner;
	ReloadTask(CatalogVehiclesPanel owner,boolean reloadAll,String key,int level){
		this.owner=owner;
		this.reloadAll=reloadAll;
		this.key=key;
		this.level=level;
		super();
	}
	@Override
	public void run() {
		super.run();
		owner.showAndRefresh(reloadAll, key, level);
	}
}
