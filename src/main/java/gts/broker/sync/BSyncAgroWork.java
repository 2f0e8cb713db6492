/*
 * Work record with device, equipment and work type references, a working width and nine fuel and
 * speed norms, every field marked required.
 */
package gts.broker.sync;

public class BSyncAgroWork extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String device_uid;
	@BSyncFieldRequired public String agro_equipment_uid;
	@BSyncFieldRequired public String agro_work_type_uid;
	/**
	 * These norm fields match BSyncAgroOrder's by name and type, but there they carry no required
	 * marker while here each one does.
	 */
	@BSyncFieldRequired public double width_work;
	@BSyncFieldRequired public double fuel_norm_move_0;
	@BSyncFieldRequired public double fuel_norm_move_1;
	@BSyncFieldRequired public double fuel_norm_move_unit_0;
	@BSyncFieldRequired public double fuel_norm_move_unit_1;
	@BSyncFieldRequired public double fuel_norm_work_unit_0;
	@BSyncFieldRequired public double fuel_norm_work_unit_1;
	@BSyncFieldRequired public double fuel_norm_work_area;
	@BSyncFieldRequired public double speed_norm_move;
	@BSyncFieldRequired public double speed_norm_move_work;
	
	public BSyncAgroWork() {}
	
	/**
	 * Parameters run in field declaration order, with uid first and update_timestamp last; the
	 * no-arg constructor leaves the strings and update_timestamp null and every double at 0.0.
	 */
	public BSyncAgroWork(
			String uid,
			String device_uid,
			String agro_equipment_uid,
			String agro_work_type_uid,
			double width_work,
			double fuel_norm_move_0,
			double fuel_norm_move_1,
			double fuel_norm_move_unit_0,
			double fuel_norm_move_unit_1,
			double fuel_norm_work_unit_0,
			double fuel_norm_work_unit_1,
			double fuel_norm_work_area,
			double speed_norm_move,
			double speed_norm_move_work,
			Object update_timestamp)
	{
		// Inherited fields are assigned directly instead of through the BSync(uid,
		// update_timestamp) constructor, which gives the same result.
		this.uid = uid;
		this.device_uid = device_uid;
		this.agro_equipment_uid = agro_equipment_uid;
		this.agro_work_type_uid = agro_work_type_uid;
		this.width_work = width_work;
		this.fuel_norm_move_0 = fuel_norm_move_0;
		this.fuel_norm_move_1 = fuel_norm_move_1;
		this.fuel_norm_move_unit_0 = fuel_norm_move_unit_0;
		this.fuel_norm_move_unit_1 = fuel_norm_move_unit_1;
		this.fuel_norm_work_unit_0 = fuel_norm_work_unit_0;
		this.fuel_norm_work_unit_1 = fuel_norm_work_unit_1;
		this.fuel_norm_work_area = fuel_norm_work_area;
		this.speed_norm_move = speed_norm_move;
		this.speed_norm_move_work = speed_norm_move_work;
		this.update_timestamp = update_timestamp;
	}
}
