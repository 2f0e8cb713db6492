/*
 * Typed wrapper passing its uid array to BSyncUID and nothing more.
 */
package gts.broker.sync;

public class BSyncAgroEquipmentUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroEquipmentUID(String[] uid)
  {
    super(uid);
  }
}
