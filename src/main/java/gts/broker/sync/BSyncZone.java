/*
 * Holds a synced zone with its profile uid, name, kind, GeoJSON-marked geometry, radius, area,
 * outline and fill colors, info, type, and current and previous agro crop uids. The constructor
 * assigns each argument plus the inherited uid and update_timestamp. The no-arg constructor leaves
 * all fields at Java defaults.
 */
package gts.broker.sync;

public class BSyncZone extends BSync {
	
	private static final long serialVersionUID = 0;
	
	@BSyncFieldRequired
	public String zone_profile_uid;
	
	@BSyncFieldRequired
	public String name;
	
	@BSyncFieldRequired
	public int kind;
	
	@BSyncFieldRequired
	@BSyncFieldGeoJSON
	public Object geom;
	
	@BSyncFieldRequired
	public double radius;
	
	/**
	 * Only area and agro_crop_prev_uid lack BSyncFieldRequired, so they may stay at 0 and null.
	 */
	public double area;
	
	@BSyncFieldRequired
	public String outline_color;
	
	@BSyncFieldRequired
	public String fill_color;
	
	@BSyncFieldRequired
	public String info;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	public String agro_crop_uid;
	
	public String agro_crop_prev_uid;
	
	public BSyncZone() {
		
	}
	
	public BSyncZone(String uid, String zone_profile_uid, String name, int kind, Object geom, double radius,
		double area, String outline_color, String fill_color, String info, int type, String agro_crop_uid,
		String agro_crop_prev_uid, Object update_timestamp) {
		
		this.uid = uid;
		this.zone_profile_uid = zone_profile_uid;
		this.name = name;
		this.kind = kind;
		this.geom = geom;
		this.radius = radius;
		this.area = area;
		this.outline_color = outline_color;
		this.fill_color = fill_color;
		this.info = info;
		this.type = type;
		this.agro_crop_uid = agro_crop_uid;
		this.agro_crop_prev_uid = agro_crop_prev_uid;
		this.update_timestamp = update_timestamp;
		
	}

}
