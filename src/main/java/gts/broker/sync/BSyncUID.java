/*
 * Base holding a uid string array, stored exactly as passed, not copied.
 */
package gts.broker.sync;

public class BSyncUID extends BSyncObject {
	
	private static final long serialVersionUID = 0;
	
	public String[] uid;
	
	public BSyncUID(String[] uid) {
		this.uid = uid;
	}

}
