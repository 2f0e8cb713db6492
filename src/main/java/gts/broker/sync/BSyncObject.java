/*
 * Empty subclass of BObject that the event, location and command classes extend.
 */
package gts.broker.sync;

import gts.broker.BObject;

public class BSyncObject extends BObject {
	
	private static final long serialVersionUID = 0L;
		
	public BSyncObject() {}
}
