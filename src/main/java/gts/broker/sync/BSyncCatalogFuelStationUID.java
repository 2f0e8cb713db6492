/*
 * Typed wrapper passing its uid array straight to BSyncUID.
 */
package gts.broker.sync;

public class BSyncCatalogFuelStationUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncCatalogFuelStationUID(String[] uid)
  {
    super(uid);
  }
}
