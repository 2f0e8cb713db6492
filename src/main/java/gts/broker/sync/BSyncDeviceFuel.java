/*
 * Holds one fuel check for a device: the check time, tagged as a time field, and four double
 * amounts for start, in, out and end, none marked required.
 */
package gts.broker.sync;

public class BSyncDeviceFuel extends BSyncObject {

	private static final long serialVersionUID = 0L;

	public String device_uid;

	@BSyncFieldTime
	public Object fuel_check_time;
	
	/**
	 * The four amounts are stored as given; nothing here derives one from the others or checks
	 * that they agree.
	 */
	public double fuel_value_start;
	public double fuel_value_in;
	public double fuel_value_out;
	public double fuel_value_end;
	
	public BSyncDeviceFuel() {}
	
	public BSyncDeviceFuel(String device_uid, Object fuel_check_time, double fuel_value_start,
			double fuel_value_in, double fuel_value_out, double fuel_value_end) {
		this.device_uid = device_uid;
		this.fuel_check_time = fuel_check_time;
		this.fuel_value_start = fuel_value_start;
		this.fuel_value_in = fuel_value_in;
		this.fuel_value_out = fuel_value_out;
		this.fuel_value_end = fuel_value_end;
	}
}
