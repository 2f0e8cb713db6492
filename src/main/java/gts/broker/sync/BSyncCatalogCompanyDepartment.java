/*
 * Department record holding catalog_company_uid and a name; the constructor sets both together
 * with the inherited uid and update_timestamp.
 */
package gts.broker.sync;

public class BSyncCatalogCompanyDepartment extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String catalog_company_uid;
	@BSyncFieldRequired public String name;
	
	public BSyncCatalogCompanyDepartment() {}
	
	public BSyncCatalogCompanyDepartment(String uid, String catalog_company_uid, String name, Object update_timestamp)
	{
		this.uid = uid;
		this.catalog_company_uid = catalog_company_uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
