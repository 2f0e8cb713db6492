/*
 * Typed wrapper giving the uid array to BSyncUID unchanged.
 */
package gts.broker.sync;

public class BSyncCatalogCompanyDepartmentUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncCatalogCompanyDepartmentUID(String[] uid)
  {
    super(uid);
  }
}
