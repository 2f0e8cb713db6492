/*
 * Typed wrapper that passes the uid array to BSyncUID and adds nothing.
 */
package gts.broker.sync;

public class BSyncAgroEquipmentGroupUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroEquipmentGroupUID(String[] uid)
  {
    super(uid);
  }
}
