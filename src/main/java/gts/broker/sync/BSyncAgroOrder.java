/*
 * Order record that gathers references to device, drivers, equipment and work type, along with
 * fuel and speed norms, four groups of monitoring settings, work counters and arrays of works and
 * transport entries. Three constructors chain from the fewest arguments to the full form. Only the
 * full form assigns fields; the shorter forms fill whatever they omit with zero, false or null. No
 * constructor sets works or works_trans, so both stay null until they are assigned directly.
 */
package gts.broker.sync;

public class BSyncAgroOrder extends BSync
{
	private static final long serialVersionUID = 0L;
	/**
	 * Only start_time, device_uid and agro_work_type_uid carry BSyncFieldRequired; the other
	 * fields of this class have no required marker.
	 */
	public String uname;
	@BSyncFieldTime public Object add_time;
	public String add_user_fio;
	/**
	 * start_time carries both the required and the time marker, while add_time and end_time are
	 * marked as times only.
	 */
	@BSyncFieldRequired @BSyncFieldTime public Object start_time;
	@BSyncFieldTime public Object end_time;
	public String client_object_uid;
	@BSyncFieldRequired public String device_uid;
	public String catalog_driver_uid_0;
	public String catalog_driver_uid_1;
	public String agro_equipment_uid;
	public double width_work;
	@BSyncFieldRequired public String agro_work_type_uid;
	public double fuel_norm_move_0;
	public double fuel_norm_move_1;
	public double fuel_norm_move_unit_0;
	public double fuel_norm_move_unit_1;
	public double fuel_norm_work_unit_0;
	public double fuel_norm_work_unit_1;
	public double fuel_norm_work_area;
	public double speed_norm_move;
	public double speed_norm_move_work;
	public String responsible;
	/**
	 * Monitoring settings come in four groups (error_gps, connect, stop, speed). Each group has an
	 * on flag, a double value, alarm and popup flags and an int priority; mon_control stands alone
	 * before them.
	 */
	public boolean mon_control;
	public boolean mon_control_error_gps;
	public double mon_control_error_gps_value;
	public boolean mon_control_error_gps_alarm;
	public boolean mon_control_error_gps_popup;
	public int mon_control_error_gps_priority;
	public boolean mon_control_connect;
	public double mon_control_connect_value;
	public boolean mon_control_connect_alarm;
	public boolean mon_control_connect_popup;
	public int mon_control_connect_priority;
	public boolean mon_control_stop;
	public double mon_control_stop_value;
	public boolean mon_control_stop_alarm;
	public boolean mon_control_stop_popup;
	public int mon_control_stop_priority;
	public boolean mon_control_speed;
	public double mon_control_speed_value;
	public boolean mon_control_speed_alarm;
	public boolean mon_control_speed_popup;
	public int mon_control_speed_priority;
	/**
	 * Counts are stored exactly as passed in; no constructor compares them with the lengths of
	 * works or works_trans, which are still null after construction.
	 */
	public int numb_works;
	public int numb_closed_works;
	public int numb_works_trans;
	public BSyncAgroOrderWork[] works;
	public BSyncAgroOrderWorkTrans[] works_trans;
	
	public BSyncAgroOrder() {}
	
	/**
	 * Short form for orders without norms or monitoring. It passes 0 for the nine fuel and speed
	 * norms, null for responsible, and false, 0.0, false, false, 0 for each monitoring group. For
	 * example, width_work 3.5 keeps 3.5, while fuel_norm_work_area and mon_control_speed_value end
	 * as 0.0 and mon_control as false.
	 */
	public BSyncAgroOrder(
			String uid,
			String uname,
			Object add_time,
			String add_user_fio,
			Object start_time,
			Object end_time,
			String client_object_uid,
			String device_uid,
			String catalog_driver_uid_0,
			String catalog_driver_uid_1,
			String agro_equipment_uid,
			String agro_work_type_uid,
			double width_work,
			int numb_works,
			int numb_closed_works,
			int numb_works_trans,
			Object update_timestamp)
	{
		// Argument order follows the full constructor, which puts agro_work_type_uid before
		// width_work, the reverse of the field declarations.
		this(uid, uname, add_time, add_user_fio, start_time, end_time, client_object_uid, device_uid, catalog_driver_uid_0, catalog_driver_uid_1,
				agro_equipment_uid, agro_work_type_uid, width_work, 0, 0, 0, 0, 0, 0, 0, 0, 0, null,
				false, false, 0.0, false, false, 0,
				false, 0.0, false, false, 0,
				false, 0.0, false, false, 0,
				false, 0.0, false, false, 0,
				numb_works, numb_closed_works, numb_works_trans, update_timestamp);
	}
	
	/**
	 * Keeps the norms and responsible but switches every monitoring group off.
	 */
	public BSyncAgroOrder(
			String uid,
			String uname,
			Object add_time,
			String add_user_fio,
			Object start_time,
			Object end_time,
			String client_object_uid,
			String device_uid,
			String catalog_driver_uid_0,
			String catalog_driver_uid_1,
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
			String responsible,
			int numb_works,
			int numb_closed_works,
			int numb_works_trans,
			Object update_timestamp)
	{
		// The int literal 0 passed for the double value parameters widens to 0.0, so the stored
		// monitoring values equal those of the short form.
		this(uid, uname, add_time, add_user_fio, start_time, end_time, client_object_uid, device_uid, catalog_driver_uid_0, catalog_driver_uid_1, agro_equipment_uid, agro_work_type_uid, width_work,
				fuel_norm_move_0, fuel_norm_move_1, fuel_norm_move_unit_0, fuel_norm_move_unit_1, fuel_norm_work_unit_0, fuel_norm_work_unit_1, fuel_norm_work_area, speed_norm_move, speed_norm_move_work, responsible, false, false, 0, false, false, 0, false, 0, false, false, 0, false, 0, false, false, 0, false, 0, false, false, 0,
				numb_works, numb_closed_works, numb_works_trans, update_timestamp);
	}
	
	/**
	 * The only constructor that assigns fields; the other two reach it through this(...).
	 */
	public BSyncAgroOrder(
			String uid,
			String uname,
			Object add_time,
			String add_user_fio,
			Object start_time,
			Object end_time,
			String client_object_uid,
			String device_uid,
			String catalog_driver_uid_0,
			String catalog_driver_uid_1,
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
			String responsible,
			boolean mon_control,
			boolean mon_control_error_gps,
			double mon_control_error_gps_value,
			boolean mon_control_error_gps_alarm,
			boolean mon_control_error_gps_popup,
			int mon_control_error_gps_priority,
			boolean mon_control_connect,
			double mon_control_connect_value,
			boolean mon_control_connect_alarm,
			boolean mon_control_connect_popup,
			int mon_control_connect_priority,
			boolean mon_control_stop,
			double mon_control_stop_value,
			boolean mon_control_stop_alarm,
			boolean mon_control_stop_popup,
			int mon_control_stop_priority,
			boolean mon_control_speed,
			double mon_control_speed_value,
			boolean mon_control_speed_alarm,
			boolean mon_control_speed_popup,
			int mon_control_speed_priority,
			int numb_works,
			int numb_closed_works,
			int numb_works_trans,
			Object update_timestamp)
	{
		// Explicit super() matches the implicit call, so the inherited uid and update_timestamp
		// are assigned below like any other field.
		super();
		this.uid = uid;
		this.uname = uname;
		this.add_time = add_time;
		this.add_user_fio = add_user_fio;
		this.start_time = start_time;
		this.end_time = end_time;
		this.client_object_uid = client_object_uid;
		this.device_uid = device_uid;
		this.catalog_driver_uid_0 = catalog_driver_uid_0;
		this.catalog_driver_uid_1 = catalog_driver_uid_1;
		this.agro_equipment_uid = agro_equipment_uid;
		this.width_work = width_work;
		this.agro_work_type_uid = agro_work_type_uid;
		this.fuel_norm_move_0 = fuel_norm_move_0;
		this.fuel_norm_move_1 = fuel_norm_move_1;
		this.fuel_norm_move_unit_0 = fuel_norm_move_unit_0;
		this.fuel_norm_move_unit_1 = fuel_norm_move_unit_1;
		this.fuel_norm_work_unit_0 = fuel_norm_work_unit_0;
		this.fuel_norm_work_unit_1 = fuel_norm_work_unit_1;
		this.fuel_norm_work_area = fuel_norm_work_area;
		this.speed_norm_move = speed_norm_move;
		this.speed_norm_move_work = speed_norm_move_work;
		this.responsible = responsible;
		this.mon_control = mon_control;
		this.mon_control_error_gps = mon_control_error_gps;
		this.mon_control_error_gps_value = mon_control_error_gps_value;
		this.mon_control_error_gps_alarm = mon_control_error_gps_alarm;
		this.mon_control_error_gps_popup = mon_control_error_gps_popup;
		this.mon_control_error_gps_priority = mon_control_error_gps_priority;
		this.mon_control_connect = mon_control_connect;
		this.mon_control_connect_value = mon_control_connect_value;
		this.mon_control_connect_alarm = mon_control_connect_alarm;
		this.mon_control_connect_popup = mon_control_connect_popup;
		this.mon_control_connect_priority = mon_control_connect_priority;
		this.mon_control_stop = mon_control_stop;
		this.mon_control_stop_value = mon_control_stop_value;
		this.mon_control_stop_alarm = mon_control_stop_alarm;
		this.mon_control_stop_popup = mon_control_stop_popup;
		this.mon_control_stop_priority = mon_control_stop_priority;
		this.mon_control_speed = mon_control_speed;
		this.mon_control_speed_value = mon_control_speed_value;
		this.mon_control_speed_alarm = mon_control_speed_alarm;
		this.mon_control_speed_popup = mon_control_speed_popup;
		this.mon_control_speed_priority = mon_control_speed_priority;
		this.numb_works = numb_works;
		this.numb_closed_works = numb_closed_works;
		this.numb_works_trans = numb_works_trans;
		// update_timestamp is the last parameter in every constructor of this class.
		this.update_timestamp = update_timestamp;
	}
}
