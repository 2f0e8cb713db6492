/*
 * Typed wrapper whose constructor only calls BSyncUID with the array.
 */
package gts.broker.sync;

public class BSyncCatalogCompanyUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncCatalogCompanyUID(String[] uid)
  {
    super(uid);
  }
}
