/*
 * Equipment group record; agro_equipment_group_uid is its own field, set apart from the inherited
 * uid, so the two values can differ.
 */
package gts.broker.sync;

public class BSyncAgroEquipmentGroup extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String agro_equipment_group_uid;
	@BSyncFieldRequired public String name;
	
	public BSyncAgroEquipmentGroup() {}
	
	public BSyncAgroEquipmentGroup(String uid, String agro_equipment_group_uid, String name, Object update_timestamp)
	{
		this.uid = uid;
		this.agro_equipment_group_uid = agro_equipment_group_uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
