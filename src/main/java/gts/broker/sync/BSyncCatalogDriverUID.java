/*
 * Typed wrapper that forwards its uid array to BSyncUID.
 */
package gts.broker.sync;

public class BSyncCatalogDriverUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncCatalogDriverUID(String[] uid)
  {
    super(uid);
  }
}
