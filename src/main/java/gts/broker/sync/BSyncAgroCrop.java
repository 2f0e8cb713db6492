/*
 * Crop record with a name; the constructor assigns the inherited uid and update_timestamp directly
 * rather than through the base constructor.
 */
package gts.broker.sync;

public class BSyncAgroCrop extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String name;
	
	public BSyncAgroCrop() {}
	
	public BSyncAgroCrop(String uid, String name, Object update_timestamp)
	{
		this.uid = uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
