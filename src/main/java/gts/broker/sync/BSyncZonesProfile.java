/*
 * Holds a synced zone profile with name, int type and info. The full constructor also sets the
 * inherited uid and update_timestamp.
 */
package gts.broker.sync;

public class BSyncZonesProfile extends BSync {
	
	private static final long serialVersionUID = 0;

	@BSyncFieldRequired
	public String name;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	public String info;
	
	public BSyncZonesProfile() {
		
	}
	
	public BSyncZonesProfile(String uid, String name, int type, String info, Object update_timestamp) {
		
		this.uid = uid;
		this.name = name;
		this.type = type;
		this.info = info;
		this.update_timestamp = update_timestamp;
		
	}

}
