/*
 * Base record for the sync classes: an identifier and an update time, both set by the two-argument
 * constructor.
 */
package gts.broker.sync;

public class BSync extends BSyncObject
{
	private static final long serialVersionUID = 0;
	@BSyncFieldRequired public String uid;
	@BSyncFieldTime public Object update_timestamp;
	
	public BSync() {}
	
	public BSync(String uid, Object update_timestamp)
	{
		this.uid = uid;
		this.update_timestamp = update_timestamp;
	}
}
