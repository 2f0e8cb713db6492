/*
 * Holds one catalog object record for sync with an int type, a name, an info text and a BJSONMap
 * of extra data, all marked required, plus the inherited uid and update_timestamp.
 */
package gts.broker.sync;

import gts.broker.BJSONMap;

public class BSyncCatalogObject extends BSync {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	public String name;
	
	@BSyncFieldRequired
	public String info;
	
	@BSyncFieldRequired
	public BJSONMap data;
	
	public BSyncCatalogObject() {}
	
	public BSyncCatalogObject(String uid, int type, String name, String info, BJSONMap data, Object update_timestamp) {
		this.uid = uid;
		this.type = type;
		this.name = name;
		this.info = info;
		// Keeps the caller's map reference, so later changes to that map show through this object.
		this.data = data;
		this.update_timestamp = update_timestamp;
	}
}
