/*
 * Typed wrapper handing its uid array to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroOrderWorkTransUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroOrderWorkTransUID(String[] uid)
  {
    super(uid);
  }
}
