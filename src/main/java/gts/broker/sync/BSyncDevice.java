/*
 * Holds one tracked device record for sync: uids linking it to its device group, vehicle, company,
 * department and agro equipment, vehicle registration and condition details, a fuel norm and an
 * RFID, plus connection state and stop and move times. Most fields carry BSyncFieldRequired; imei,
 * connected, stop_time and move_time do not. Date and time values are kept as Object and tagged
 * with BSyncFieldDate or BSyncFieldTime, and because these annotations are retained at runtime,
 * reflection can find them.
 */
package gts.broker.sync;

public class BSyncDevice extends BSync {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public String device_group_uid;
	
	@BSyncFieldRequired
	public String catalog_vehicle_uid;
	
	@BSyncFieldRequired
	public String catalog_company_uid;
	
	@BSyncFieldRequired
	public String catalog_company_department_uid;
	
	@BSyncFieldRequired
	public String agro_equipment_uid;
	
	/**
	 * Unlike the linking uids and vehicle details around it, imei carries no BSyncFieldRequired
	 * mark.
	 */
	public String imei;
	
	@BSyncFieldRequired
	public String name;
	
	@BSyncFieldRequired
	public String auto_gov_number;
	
	@BSyncFieldRequired
	public String auto_body_gov_number;
	
	@BSyncFieldRequired
	public String auto_serial_number;
	
	/**
	 * The year is a String rather than a number, so nothing here parses or range-checks it.
	 */
	@BSyncFieldRequired
	public String auto_year;
	
	@BSyncFieldRequired
	public String auto_color_name;
	
	@BSyncFieldRequired
	public String auto_tech_cond;
	
	/**
	 * The only field in this class tagged as a date rather than a time, and it is also required.
	 */
	@BSyncFieldRequired
	@BSyncFieldDate
	public Object auto_repair_last_date;
	
	@BSyncFieldRequired
	public boolean auto_rent;
	
	@BSyncFieldRequired
	public double auto_fuel_norm_move;
	
	@BSyncFieldRequired
	public String auto_rfid;
	
	/**
	 * connected, stop_time and move_time are the optional state fields; none carries
	 * BSyncFieldRequired.
	 */
	public boolean connected;
	
	@BSyncFieldTime
	public Object stop_time;
	
	@BSyncFieldTime
	public Object move_time;

	public BSyncDevice() {}

	/**
	 * Takes every field of the class in declaration order, with the inherited uid first and
	 * update_timestamp last, and stores each argument as given.
	 */
	public BSyncDevice(String uid, String device_group_uid, String catalog_vehicle_uid,
			String catalog_company_uid,	String catalog_company_department_uid, String agro_equipment_uid,
			String imei, String name, String auto_gov_number,
			String auto_body_gov_number, String auto_serial_number, String auto_year,
			String auto_color_name, String auto_tech_cond, Object auto_repair_last_date,
			boolean auto_rent, double auto_fuel_norm_move, String auto_rfid, boolean connected,
			Object stop_time, Object move_time, Object update_timestamp) {
		this.uid = uid;
		this.device_group_uid = device_group_uid;
		this.catalog_vehicle_uid = catalog_vehicle_uid;
		this.catalog_company_uid = catalog_company_uid;
		this.catalog_company_department_uid = catalog_company_department_uid;
		this.agro_equipment_uid = agro_equipment_uid;
		this.name = name;
		this.imei = imei;
		this.auto_gov_number = auto_gov_number;
		this.auto_body_gov_number = auto_body_gov_number;
		this.auto_serial_number = auto_serial_number;
		this.auto_year = auto_year;
		this.auto_color_name = auto_color_name;
		this.auto_tech_cond = auto_tech_cond;
		this.auto_repair_last_date = auto_repair_last_date;
		this.auto_rent = auto_rent;
		this.auto_fuel_norm_move = auto_fuel_norm_move;
		this.auto_rfid = auto_rfid;
		this.connected = connected;
		this.stop_time = stop_time;
		this.move_time = move_time;
		this.update_timestamp = update_timestamp;
	}
}
