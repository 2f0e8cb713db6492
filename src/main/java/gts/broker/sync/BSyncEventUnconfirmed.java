/*
 * Wraps an event of any kind as a plain Object, with an int type tag and an optional location;
 * type and event are marked required, location is not.
 */
package gts.broker.sync;

public class BSyncEventUnconfirmed extends BSyncObject {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	public Object event;
	
	public BSyncLocation location;
	
	public BSyncEventUnconfirmed() {
	}
	
	public BSyncEventUnconfirmed(int type, Object event, BSyncLocation location) {
		this.type = type;
		this.event = event;
		this.location = location;
	}
}
