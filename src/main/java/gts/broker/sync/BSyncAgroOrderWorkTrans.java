/*
 * Transport entry of an order: crop, download and upload places with their times, and a weight,
 * each marked required.
 */
package gts.broker.sync;

public class BSyncAgroOrderWorkTrans extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String agro_order_uid;
	@BSyncFieldRequired public String agro_crop_uid;
	@BSyncFieldRequired public String download_place;
	/**
	 * Both time fields are typed Object, so any object type is accepted; each carries both the
	 * time and the required marker.
	 */
	@BSyncFieldRequired @BSyncFieldTime public Object download_time;
	@BSyncFieldRequired public String upload_place;
	@BSyncFieldRequired @BSyncFieldTime public Object upload_time;
	@BSyncFieldRequired public double value_weight;
	
	public BSyncAgroOrderWorkTrans() {}
	
	/**
	 * upload_time follows upload_place in the argument list, and value_weight comes just before
	 * update_timestamp.
	 */
	public BSyncAgroOrderWorkTrans(String uid, String agro_order_uid, String agro_crop_uid, String download_place, Object download_time, String upload_place , Object upload_time, double value_weight, Object update_timestamp)
	{
		this.uid = uid;
		this.agro_order_uid = agro_order_uid;
		this.agro_crop_uid = agro_crop_uid;
		this.download_place = download_place;
		this.download_time = download_time;
		this.upload_place = upload_place;
		this.upload_time = upload_time;
		this.value_weight = value_weight;
		this.update_timestamp = update_timestamp;
	}
}
