/*
 * Holds a synced route zone: the owning route uid, internal number, type, GeoJSON-marked geometry
 * and center kept as Object, a radius, a name array and info text. Every field here is marked
 * BSyncFieldRequired. The constructor stores each argument, arrays and objects by reference, and
 * also sets the inherited uid and update_timestamp.
 */
package gts.broker.sync;

public class BSyncRouteZone extends BSync {
	
	private static final long serialVersionUID = 0;

	@BSyncFieldRequired
	public String route_uid;
	
	@BSyncFieldRequired
	public int internal_number;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	@BSyncFieldGeoJSON
	public Object geom;
	
	@BSyncFieldRequired
	public double radius;
	
	@BSyncFieldRequired
	@BSyncFieldGeoJSON
	public Object center;
	
	@BSyncFieldRequired
	public String[] name;
	
	@BSyncFieldRequired
	public String info;
	
	public BSyncRouteZone() {
		
	}
	
	public BSyncRouteZone(String uid, String route_uid, int internal_number, int type, Object geom, double radius,
		Object center, String[] name, String info, Object update_timestamp) {
		
		this.uid = uid;
		this.route_uid = route_uid;
		this.internal_number = internal_number;
		this.type = type;
		this.geom = geom;
		this.radius = radius;
		this.center = center;
		this.name = name;
		this.info = info;
		this.update_timestamp = update_timestamp;
		
	}

}
