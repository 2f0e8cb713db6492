/*
 * Typed wrapper that forwards the uid array to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroWorkTypeUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroWorkTypeUID(String[] uid)
  {
    super(uid);
  }
}
