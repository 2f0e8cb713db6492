/*
 * Typed wrapper that gives its uid array to BSyncUID unchanged.
 */
package gts.broker.sync;

public class BSyncAgroOrderUID extends BSyncUID
{
  private static final long serialVersionUID = 0L;

  public BSyncAgroOrderUID(String[] uid)
  {
    super(uid);
  }
}
