/*
 * Typed wrapper that sends its uid array to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroWorkUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroWorkUID(String[] uid)
  {
    super(uid);
  }
}
