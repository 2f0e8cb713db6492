/*
 * Typed wrapper whose only step passes the uid array to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroOrderWorkUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroOrderWorkUID(String[] uid)
  {
    super(uid);
  }
}
