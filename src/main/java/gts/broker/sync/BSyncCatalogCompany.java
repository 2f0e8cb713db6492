/*
 * Company record with a single name field; the no-arg constructor leaves name, uid and
 * update_timestamp null.
 */
package gts.broker.sync;

public class BSyncCatalogCompany extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String name;
	
	public BSyncCatalogCompany() {}
	
	public BSyncCatalogCompany(String uid, String name, Object update_timestamp)
	{
		this.uid = uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
