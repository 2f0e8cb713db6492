/*
 * Equipment record holding a group reference, name, working width, serial number, rfid and
 * technical condition, each marked with BSyncFieldRequired.
 */
package gts.broker.sync;

public class BSyncAgroEquipment extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String agro_equipment_group_uid;
	@BSyncFieldRequired public String name;
	@BSyncFieldRequired public double width_work;
	@BSyncFieldRequired public String serial_number;
	@BSyncFieldRequired public String rfid;
	@BSyncFieldRequired public String tech_cond;
	
	public BSyncAgroEquipment() {}
	
	/**
	 * Arguments map one to one onto fields in declaration order, with update_timestamp last; the
	 * no-arg constructor leaves the strings null and width_work at 0.0.
	 */
	public BSyncAgroEquipment(String uid, String agro_equipment_group_uid, String name, double width_work, String serial_number, String rfid, String tech_cond, Object update_timestamp)
	{
		this.uid = uid;
		this.agro_equipment_group_uid = agro_equipment_group_uid;
		this.name = name;
		this.width_work = width_work;
		this.serial_number = serial_number;
		this.rfid = rfid;
		this.tech_cond = tech_cond;
		this.update_timestamp = update_timestamp;
	}
}
