/*
 * Typed wrapper passing the uid array on to BSyncUID.
 */
package gts.broker.sync;

public class BSyncAgroWorkGroupUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroWorkGroupUID(String[] uid)
  {
    super(uid);
  }
}
