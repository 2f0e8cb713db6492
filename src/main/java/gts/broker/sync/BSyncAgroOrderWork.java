/*
 * Work line of an order: order, zone and crop references, a crop year and the repeated and new
 * flags, all marked required.
 */
package gts.broker.sync;

public class BSyncAgroOrderWork extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String agro_order_uid;
	@BSyncFieldRequired public String zone_uid;
	@BSyncFieldRequired public String agro_crop_uid;
	@BSyncFieldRequired public int year_crop;
	@BSyncFieldRequired public boolean work_repeated;
	@BSyncFieldRequired public boolean work_new;
	/**
	 * work_closed and close_area_specified carry no required marker; the no-arg constructor leaves
	 * them at false and 0.0.
	 */
	public boolean work_closed;
	public double close_area_specified;
	
	public BSyncAgroOrderWork() {}
	
	/**
	 * Arguments follow field order, with the inherited uid first and update_timestamp last.
	 */
	public BSyncAgroOrderWork(String uid, String agro_order_uid, String zone_uid, String agro_crop_uid, int year_crop, boolean work_repeated, boolean work_new, boolean work_closed, double close_area_specified, Object update_timestamp)
	{
		this.uid = uid;
		this.agro_order_uid = agro_order_uid;
		this.zone_uid = zone_uid;
		this.agro_crop_uid = agro_crop_uid;
		this.year_crop = year_crop;
		this.work_repeated = work_repeated;
		this.work_new = work_new;
		this.work_closed = work_closed;
		this.close_area_specified = close_area_specified;
		this.update_timestamp = update_timestamp;
	}
}
