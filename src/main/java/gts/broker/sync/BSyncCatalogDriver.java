/*
 * Driver record with fio and rfid strings, both marked required and set together with uid and
 * update_timestamp.
 */
package gts.broker.sync;

public class BSyncCatalogDriver extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String fio;
	@BSyncFieldRequired public String rfid;
	
	public BSyncCatalogDriver() {}
	
	public BSyncCatalogDriver(String uid, String fio, String rfid, Object update_timestamp)
	{
		this.uid = uid;
		this.fio = fio;
		this.rfid = rfid;
		this.update_timestamp = update_timestamp;
	}
}
